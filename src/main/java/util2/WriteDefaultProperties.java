/*
 * Creates a new settings file at the given path, filled with the program's default preferences:
 * theme, table column sizes, generator options, colors, warnings and dialog options. The
 * constructor does all the work. It creates the file, loads it into a Properties object, sets each
 * default key and stores the result with a header comment. Any failure, including a file that
 * already exists, is printed and swallowed inside the constructor.
 */
package util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

final public class WriteDefaultProperties {

    /** Creates a new instance of WriteDefaultProperties */
    public WriteDefaultProperties(String filePath) {

        try {
            File file2 = new File(filePath);

            // createNewFile returns false when the file already exists, so an existing settings
            // file is never overwritten; the IOException skips every write below and is caught at
            // the end.
            boolean createNewFile = file2.createNewFile();
            if (!createNewFile) {
                throw new IOException("File can' be create \n" + filePath);
            }

            Properties propFile = new Properties();
            // The file was just created empty, so loading it yields no keys, and every value below
            // is a default.
            FileInputStream in = new FileInputStream(file2);
            propFile.load(in);
            in.close();

            propFile.setProperty("Theme", "Whidbey");
            propFile.setProperty("Hide_PasswordC", "false");
            propFile.setProperty("Hide_UserNameC", "false");
            propFile.setProperty("Show_StatusBar", "true");
            propFile.setProperty("Show_ToolBar", "true");
            propFile.setProperty("Generator_Letters", "true");
            propFile.setProperty("Generator_Numbers", "true");
            propFile.setProperty("Generator_EspChar", "true");
            propFile.setProperty("Generator_Mixed", "true");
            propFile.setProperty("Generator_Upper", "false");
            propFile.setProperty("Generator_Lower", "false");
            // Numbers are stored as text because Properties holds strings; "" + 10 becomes "10".
            propFile.setProperty("Generator_Length", "" + 10);
            propFile.setProperty("ToolBar_IconTextOrText", "iconAndText");
            propFile.setProperty("AddEntry_Expire", "false");
            propFile.setProperty("AddEntry_SpinnerLength", "" + 8);
            propFile.setProperty("EditEntry_SpinnerLength", "" + 8);
            propFile.setProperty("FindDialog_Title", "true");
            propFile.setProperty("FindDialog_UserName", "true");
            propFile.setProperty("FindDialog_Password", "true");
            propFile.setProperty("FindDialog_Website", "true");
            propFile.setProperty("FindDialog_Email", "true");
            propFile.setProperty("FindDialog_Expire", "false");
            propFile.setProperty("FindDialog_Added", "false");
            propFile.setProperty("FindDialog_Notes", "false");

            // Column settings for columns 0 to 7, keyed by index followed by C: preferred 75,
            // minimum 15 and maximum 2147483647, which equals Integer.MAX_VALUE.
            propFile.setProperty("0C_prefSize", "75");
            propFile.setProperty("0C_miniSize", "15");
            propFile.setProperty("0C_maxiSize", "2147483647");
            propFile.setProperty("1C_prefSize", "75");
            propFile.setProperty("1C_miniSize", "15");
            propFile.setProperty("1C_maxiSize", "2147483647");
            propFile.setProperty("2C_prefSize", "75");
            propFile.setProperty("2C_miniSize", "15");
            propFile.setProperty("2C_maxiSize", "2147483647");
            propFile.setProperty("3C_prefSize", "75");
            propFile.setProperty("3C_miniSize", "15");
            propFile.setProperty("3C_maxiSize", "2147483647");
            propFile.setProperty("4C_prefSize", "75");
            propFile.setProperty("4C_miniSize", "15");
            propFile.setProperty("4C_maxiSize", "2147483647");
            propFile.setProperty("5C_prefSize", "75");
            propFile.setProperty("5C_miniSize", "15");
            propFile.setProperty("5C_maxiSize", "2147483647");
            propFile.setProperty("6C_prefSize", "75");
            propFile.setProperty("6C_miniSize", "15");
            propFile.setProperty("6C_maxiSize", "2147483647");
            propFile.setProperty("7C_prefSize", "75");
            propFile.setProperty("7C_miniSize", "15");
            propFile.setProperty("7C_maxiSize", "2147483647");

            propFile.setProperty("WarningDeleteEntry", "true");
            propFile.setProperty("WarningExportData", "true");
            propFile.setProperty("ClearClipboard", "true");
            propFile.setProperty("WindowsSize", "true");
            propFile.setProperty("WarnPCtime", "true");
            propFile.setProperty("WarnBefore", "false");

            propFile.setProperty("ExpirationDays", "" + 7);
            propFile.setProperty("ExpirationDialog", "true");

            // Colors are stored as separate red, green, blue and alpha entries; the odd-row color
            // here is 217, 228, 254 with alpha 255.
            propFile.setProperty("OddRowColorRed", "" + 217);
            propFile.setProperty("OddRowColorGreen", "" + 228);
            propFile.setProperty("OddRowColorBlue", "" + 254);
            propFile.setProperty("OddRowColorAlpha", "" + 255);
            propFile.setProperty("EnableOddRowColor", "true");
            propFile.setProperty("SelectionColorRed", "" + 125);
            propFile.setProperty("SelectionColorGreen", "" + 162);
            propFile.setProperty("SelectionColorBlue", "" + 255);
            propFile.setProperty("SelectionColorAlpha", "" + 255);
            propFile.setProperty("RowOrCellSelection", "true");

            // All four grid line entries are 0, including alpha.
            propFile.setProperty("GridLineColorRed", "" + 0);
            propFile.setProperty("GridLineColorGreen", "" + 0);
            propFile.setProperty("GridLineColorBlue", "" + 0);
            propFile.setProperty("GridLineColorAlpha", "" + 0);
            propFile.setProperty("GridLineWay", "both");

            propFile.setProperty("MadeSecondBackup", "false");
            propFile.setProperty("SecondBackupTo", "!@#$%^ZQas");

            propFile.setProperty("RegisterDialog_FullName", "false");
            propFile.setProperty("RegisterDialog_Serial", "false");
            // Opening the output stream truncates the file, whose contents were already read
            // above. store then writes every key, with the header as a # comment line followed by
            // a timestamp line.
            FileOutputStream out2 = new FileOutputStream(file2);
            String cadena = "/* properties default */";
            propFile.store(out2, cadena);
            out2.close();

        } catch (RuntimeException se) {
            se.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
