/*
 * Exercises the File menu's save, save as, open, export and import commands on one logged-in
 * session shared by all tests. Methods run in name order, so each test sees the rows left by
 * earlier ones: the CSV export edits row 1, the TXT import adds two rows, the CSV import fills up
 * to the trial limit, and Open appends two more. The exports go through a shared helper that
 * answers the prompt and the file chooser, then waits for the status bar. The save tests decrypt
 * the written file and compare it with the table.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Save (job 7), Save As (8), Open (9), the exports (jobs 10 to 13) and imports (14 and 15) of the File menu */
@org.junit.jupiter.api.TestMethodOrder(org.junit.jupiter.api.MethodOrderer.MethodName.class)
class FileTransferTest extends GuiTest {


	@BeforeAll
	static void logIn() throws Exception {
		// The angle brackets in the password and the ampersand in the notes test escaping in the
		// HTML and XML exports.
		main = session("fay", "pw", "Bank|fay|p<1>|bank.example|fay@bank.example|||a & b|#Mail|fay2|pw2|||||x|#");
	}

	/**
	 * Answers the message that appears before the chooser, picks the target file, then polls the
	 * status bar, since the export finishes after the click returns.
	 */
	static void export(String item, File file) {
		click(main.menuItemWithPath("File", "Export To", item));
		click(message().okButton());
		choose(file);
		waitFor(() -> statusText().contains("exported to"));
	}

	static String read(File file) throws Exception {
		// Decodes with the platform default charset.
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	void exportToTxtWritesOneLinePerEntry() throws Exception {
		File txt = file("fay.txt");
		export("TXT File...", txt);
		java.util.List<String> lines = Files.readAllLines(txt.toPath());
		// One line per table row, and the first line is the stored record as is, including its
		// "|#" end.
		assertThat(lines).hasSize(main.table().rowCount());
		assertThat(lines.get(0)).isEqualTo("Bank|fay|p<1>|bank.example|fay@bank.example|||a & b|#");
	}

	@Test
	void exportToHtmlWritesATableOfTheEntries() throws Exception {
		File html = file("fay.html");
		export("HTML File...", html);
		String text = read(html);
		assertThat(text).contains("<th>Title</th>", "<td>fay</td><td>p<1></td><td><a href=bank.example>bank.example</a></td><td>fay@bank.example</td>");
		// Splitting on "<tr>" yields the text before the first row, the header row and one piece
		// per entry, so two entries give four pieces.
		assertThat(text.split("<tr>")).hasSize(main.table().rowCount() + 2);
	}

	@Test
	void exportToCsvWritesAHeaderAndOneQuotedLinePerEntry() throws Exception {
		File csv = file("fay.csv");
		main.table().selectRows(1);
		click(main.menuItemWithPath("Edit", "Edit/View Entry..."));
		org.assertj.swing.fixture.DialogFixture edit = dialog("Edit Entry");
		// Quotes are put in row 1's notes so the export must double them, as the last assertion
		// expects.
		type(edit, "Notes:", "say \"hi\"");
		click(edit.button(byText("OK")));
		export("CSV File...", csv);
		java.util.List<String> lines = Files.readAllLines(csv.toPath());
		// One header line plus one line per entry, and the header labels are padded to eleven
		// characters inside their quotes.
		assertThat(lines).hasSize(main.table().rowCount() + 1);
		assertThat(lines.get(0)).startsWith("\"Title      \",\"User Name  \"");
		// Every field is quoted, even empty ones, and each line ends with a trailing comma.
		assertThat(lines.get(1)).isEqualTo("\"Bank\",\"fay\",\"p<1>\",\"bank.example\",\"fay@bank.example\",\"\",\"\",\"a & b\",");
		assertThat(lines.get(2)).endsWith(",\"say \"\"hi\"\"\",");
	}

	@Test
	void exportToXmlWritesEveryEntryAndField() throws Exception {
		File xml = file("fay.xml");
		export("XML File...", xml);
		assertThat(statusText()).contains("Xml file exported to");
		String text = read(xml);
		assertThat(text).contains("<entry>\n    <Title>Bank</Title>\n    <UserName>fay</UserName>\n    <Password>p&lt;1&gt;</Password>\n"
				+ "    <Website>bank.example</Website>\n    <Email>fay@bank.example</Email>\n    <DateExpire></DateExpire>\n"
				+ "    <DateAdded></DateAdded>\n    <Notes>a &amp; b</Notes>\n  </entry>");
		// Splitting on "<entry>" gives the preamble plus one piece per entry.
		assertThat(text.split("<entry>")).hasSize(main.table().rowCount() + 1);
		// The parse throws if the file is not well-formed XML, which fails the test.
		javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);

		// an existing file is replaced only when the user agrees
		click(main.menuItemWithPath("File", "Export To", "XML File..."));
		click(message().okButton());
		choose(xml);
		// Declining the overwrite returns to the chooser, which is then cancelled on the event
		// thread, so the file must keep its earlier bytes.
		click(message().noButton());
		javax.swing.JFileChooser chooser = org.assertj.swing.finder.JFileChooserFinder.findFileChooser().using(robot).target();
		javax.swing.SwingUtilities.invokeLater(chooser::cancelSelection);
		waitFor(() -> statusText().equals("Export xml file dialog close"));
		assertThat(read(xml)).isEqualTo(text);
	}

	@Test
	void importFromTxtAppendsTheEntriesOfAnExportedFile() throws Exception {
		File txt = file("in.txt");
		// The "#" terminator, not the newline, ends a record, so the second record's notes span
		// two lines, and it also carries an expiry date.
		Files.write(txt.toPath(), "Shop|sam|s1|shop.example|||||#\nBlog|bo|b2||||Mon Jan 01 2024|two\nlines|#\n".getBytes());
		int rows = main.table().rowCount();
		click(main.menuItemWithPath("File", "Import From", "TXT File..."));
		choose(txt);
		waitFor(() -> main.table().rowCount() == rows + 2);
		assertThat(main.table().contents()[rows]).containsExactly("Shop", "sam", "s1", "shop.example", "", "", "", "");
		assertThat(main.table().contents()[rows + 1]).containsExactly("Blog", "bo", "b2", "", "", "", "Mon Jan 01 2024", "two\nlines");
		// An import counts as an unsaved change and enables Save.
		assertThat(FileMenu.save.isEnabled()).isTrue();
	}

	@Test
	void importUpToTheTrialLimitFromCsvAppendsTheEntriesOfAnExportedFile() throws Exception {
		// Twenty records after the header that the CSV export writes, with a comma inside a field
		// and doubled quotes, to test the parser.
		StringBuilder csv = new StringBuilder("\"Title      \",\"User Name  \",\"Password   \",\"Website    \",\"Email      \",\"Date Expire\",\"Date Added \",\"Notes      \",\n");
		for (int i = 0; i < 20; i++) {
			csv.append("\"T" + i + "\",\"u, v\",\"p\",\"w\",\"e@x.y\",\"\",\"\",\"say \"\"hi\"\"\",\n");
		}
		File file = file("in.csv");
		Files.write(file.toPath(), csv.toString().getBytes());
		int rows = main.table().rowCount();
		click(main.menuItemWithPath("File", "Import From", "CSV File..."));
		choose(file);
		// The trial allows 15 entries in total. At this point the table holds the 2 starting rows
		// plus 2 from the TXT import, so rows is 4 and 11 of the 20 records are added.
		click(message().requireMessage("UNREGISTERED, TRIAL VERSION, doesn't allow more than 15 entry's").okButton());
		waitFor(() -> main.table().rowCount() == 15);
		assertThat(main.table().contents()[rows]).containsExactly("T0", "u, v", "p", "w", "e@x.y", "", "", "say \"hi\"");
		assertThat(statusText()).endsWith("imported, " + (15 - rows) + " entries added");
	}

	@Test
	void openAppendsTheEntriesOfAnotherDatabaseAfterItsPassword() throws Exception {
		// A second user's database, encrypted with its own password, is opened from the shared
		// working directory.
		database("other", "otherpw", "Other|o|op|||||on|#Two|t|tp|||||tn|#");
		File other = file("data/other/other.tpm");
		int rows = main.table().rowCount();
		click(main.menuItemWithPath("File", "Open..."));
		choose(other);
		click(message().yesButton());
		// A wrong password shows the decryption error, reports that the file can't be opened and
		// leaves the row count unchanged.
		answer("wrong");
		click(message().requireMessage("Decryption failed").okButton());
		waitFor(() -> statusText().equals("other.tpm can't be open"));
		main.table().requireRowCount(rows);

		click(main.menuItemWithPath("File", "Open..."));
		choose(other);
		click(message().yesButton());
		answer("otherpw");
		// With the right password, both records are appended after the current rows.
		waitFor(() -> main.table().rowCount() == rows + 2);
		assertThat(main.table().contents()[rows]).containsExactly("Other", "o", "op", "", "", "", "", "on");
		assertThat(FileMenu.save.isEnabled()).isTrue();
	}

	/** the rows of the table as the .tpm file holds them */
	static String records() {
		StringBuilder records = new StringBuilder();
		for (String[] row : main.table().contents()) {
			records.append(String.join("|", row)).append("|#");
		}
		return records.toString();
	}

	@Test
	void saveRewritesTheDatabaseAndKeepsTheOldOneAsBackup() throws Exception {
		File tpm = file("data/fay/fay.tpm");
		// Saving moves the old file's bytes to the backup, so they are read before anything
		// changes.
		byte[] before = Files.readAllBytes(tpm.toPath());
		main.table().selectRows(0);
		click(main.menuItemWithPath("Edit", "Duplicate Entry"));
		click(main.menuItemWithPath("Edit", "Edit/View Entry..."));
		org.assertj.swing.fixture.DialogFixture edit = dialog("Edit Entry");
		// Characters outside ISO-8859-1 are used because decrypt reads the plaintext as UTF-8, so
		// the comparison only holds if Save writes them intact.
		type(edit, "Notes:", "\u20ac \u03a9");
		click(edit.button(byText("OK")));
		click(main.menuItemWithPath("File", "Save"));
		assertThat(decrypt(tpm, "pw")).isEqualTo(records());
		assertThat(Files.readAllBytes(file("data/fay/fay.tpm.backup").toPath())).isEqualTo(before);
		// After a save there is nothing left to save until the next change.
		assertThat(FileMenu.save.isEnabled()).isFalse();
		assertThat(statusText()).contains("<b>Save</b>");
	}

	@Test
	void saveAsCopiesTheDatabaseToTheChosenPath() throws Exception {
		File copy = file("copy.tpm");
		click(main.menuItemWithPath("File", "Save As..."));
		choose(copy);
		waitFor(() -> statusText().contains("Saved As"));
		// The copy is compared byte for byte with the current database file.
		assertThat(Files.readAllBytes(copy.toPath())).isEqualTo(Files.readAllBytes(file("data/fay/fay.tpm").toPath()));
	}
}
