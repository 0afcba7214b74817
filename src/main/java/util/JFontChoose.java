package util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal font picker that blocks in its constructor until closed. The result is kept in static
 * fields, so callers read getAnswer() and the getDesire* getters after construction, and every
 * instance shares one choice.
 */
public final class JFontChoose extends JPanel implements ListSelectionListener {

    JList list_Font;
    JList list_Style;
    JList list_Size;
    DefaultListModel listFont;
    DefaultListModel listStyle;
    DefaultListModel listSize;
    static JTextField txt_ListFont;
    static JTextField txt_ListStyle;
    static JTextField txt_ListSize;
    private static String ChoiceFont = "Courier New";
    private static int ChoiceSize = 16;
    private static int ChoiceStyle = Font.PLAIN;
    FontPanel fontC;
    static boolean answer = false;

    public JFontChoose(JFrame padre) {
        // The static answer would otherwise keep a true left by an earlier dialog. Closing with
        // the window's close box leaves it false.
        setAnswer(false);
        // Being modal, the setVisible(true) at the end of the constructor blocks until this dialog
        // is hidden or disposed.
        final JDialog frame = new JDialog(padre, "Select Font",true);
        frame.setResizable(false);
        frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Container contentPane = frame.getContentPane();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        contentPane.setLayout(layout);
        new KeyEventDisposeDialog(frame);

        /*
          CREA COMPONENTE DE LA lista Font
          */
        JLabel label1 = new JLabel("Font:");
        label1.setDisplayedMnemonic(KeyEvent.VK_F);
        c.gridx = 1;
        c.gridy = 0;
        c.insets = new Insets(8, 8, 0, 8);
        layout.setConstraints(label1, c);
        contentPane.add(label1);
        /*
         CREA COMPONENTE DE LA lista Styles
         */
        JLabel label2 = new JLabel("Style:");
        label2.setDisplayedMnemonic(KeyEvent.VK_Y);
        c.gridx = 2;
        c.gridy = 0;
        c.insets = new Insets(8, 2, 0, 0);
        layout.setConstraints(label2, c);
        contentPane.add(label2);
        /*
        CREA COMPONENTE DE LA lista Size
        */
        JLabel label3 = new JLabel("Size:");
        label3.setDisplayedMnemonic(KeyEvent.VK_S);
        c.gridx = 3;
        c.gridy = 0;
        c.insets = new Insets(8, 2, 0, 8);
        layout.setConstraints(label3, c);
        contentPane.add(label3);
        /*
        CREA LISTA DE FUENTES
        */
        listFont = new DefaultListModel();
        // If no families are found, setSelectedIndex(0) selects nothing, and "" + null later
        // stores the text "null" as the font.
        String[] tabladefuentes = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        for (int i = 0; i < tabladefuentes.length; i++) {
            listFont.addElement("" + tabladefuentes[i]);
        }
        list_Font = new JList(listFont);
        list_Font.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selections are set before the listener is added so that building the dialog does not
        // call valueChanged while the text fields and fontC are still null.
        list_Font.setSelectedIndex(0);
        list_Font.addListSelectionListener(this);
        JScrollPane s1 = new JScrollPane(list_Font);
        c.gridx = 1;
        c.gridy = 2;
        c.insets = new Insets(2, 8, 10, 2);
        layout.setConstraints(s1, c);
        contentPane.add(s1);
        /*
        CREA LISTA DE ETILOS DE FUENTES
        */
        listStyle = new DefaultListModel();
        // The order must match the Font constants, because the selected index is passed straight
        // in as the style: 0 Regular = PLAIN, 1 Bold = BOLD, 2 Italic = ITALIC, 3 Bold Italic =
        // BOLD|ITALIC.
        list_Style = new JList(new Object[]{"Regular", "Bold", "Italic", "Bold Italic"});
        list_Style.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list_Style.setSelectedIndex(0);
        list_Style.addListSelectionListener(this);
        JScrollPane s2 = new JScrollPane(list_Style);
        c.gridx = 2;
        c.gridy = 2;
        c.insets = new Insets(2, 2, 10, 2);
        layout.setConstraints(s2, c);
        contentPane.add(s2);
        /*
        CREA LISTA DE TAMAOS DE FUENTES
        */
        listSize = new DefaultListModel();
        // Every entry must parse as an int, because it is read with Integer.parseInt and
        // Integer.valueOf.
        list_Size = new JList(new Object[]{"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "26", "30"});
        list_Size.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Index 4 is "12", so the initial size becomes 12 and replaces the static default of 16.
        list_Size.setSelectedIndex(4);
        list_Size.addListSelectionListener(this);
        JScrollPane s3 = new JScrollPane(list_Size);
        c.gridx = 3;
        c.gridy = 2;
        c.insets = new Insets(2, 2, 10, 8);
        layout.setConstraints(s3, c);
        contentPane.add(s3);
        /*
        comp:ponente CONTROL DE SALIDA DEL JDialog
        * BOTON CANCELAR
        */
        JButton button_Cancel = new JButton("  Cancel  ");
        button_Cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setAnswer(false);
                frame.dispose();
            }
        });

        c.gridx = 3;
        c.gridy = 4;
        c.weightx = 0.5;
        c.gridwidth = 1;
        c.insets = new Insets(8, 2, 8, 2);
        layout.setConstraints(button_Cancel, c);
        contentPane.add(button_Cancel);
        /*
        comp:ponente CONTROL DE SALIDA DEL JDialog
        * BOTON DE ACEPTAR
        */
        JButton button_OK = new JButton("    OK    ");
        // Enter activates OK.
        frame.getRootPane().setDefaultButton(button_OK);
        button_OK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The answer is set before closing so that it is already true when the blocked
                // constructor returns.
                setAnswer(true);
                frame.setVisible(false);
                // The window is hidden first, then WINDOW_CLOSING lets DISPOSE_ON_CLOSE dispose
                // it.
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        c.gridx = 2;
        c.gridy = 4;
        c.weightx = 0.5;
        c.gridwidth = 1;
        c.insets = new Insets(8, 2, 8, 2);
        layout.setConstraints(button_OK, c);
        contentPane.add(button_OK);
        /*
        UBICA EL CONTROL DE ENTRADA AL USUARIO (TEXTFIELD) PARA EL ESTILO DE LA LETRA ESCOGIDA
        */
        txt_ListStyle = new JTextField((String) list_Style.getSelectedValue(), 6);
        txt_ListStyle.setDragEnabled(true);
        JPopMenuForTextField txt_ListStylemirpop = new JPopMenuForTextField(txt_ListStyle);
        txt_ListStyle.addMouseListener(txt_ListStylemirpop);
        label2.setLabelFor(txt_ListStyle);
        c.gridx = 2;
        c.gridy = 1;
        c.insets = new Insets(0, 2, 6, 2);
        layout.setConstraints(txt_ListStyle, c);
        contentPane.add(txt_ListStyle);//control de entrada del estilo de texto escogido
        /*
        UBICA EL CONTROL TEXTFIELD DEL USUARIO PARA EL TAMAO DE LA FUENTE SELECCIONADA
        */
        txt_ListSize = new JTextField((String) list_Size.getSelectedValue(), 2);
        txt_ListSize.setDragEnabled(true);
        JPopMenuForTextField txt_ListSizemirpop = new JPopMenuForTextField(txt_ListSize);
        txt_ListSize.addMouseListener(txt_ListSizemirpop);
        label3.setLabelFor(txt_ListSize);
        c.gridx = 3;
        c.gridy = 1;
        c.gridwidth = 1;
        c.insets = new Insets(0, 2, 6, 2);
        layout.setConstraints(txt_ListSize, c);
        contentPane.add(txt_ListSize);    //control de entrada de tamao de texto escogido
        /*
        UBICA EL CONTROL TEXTFIELD DEL USUARIO PARA EL NOMBRE DE LA FUENTE
        */
        txt_ListFont = new JTextField((String) list_Font.getSelectedValue(), 6);
        txt_ListFont.setDragEnabled(true);
        JPopMenuForTextField txt_ListFontmirpop = new JPopMenuForTextField(txt_ListFont);
        txt_ListFont.addMouseListener(txt_ListFontmirpop);
        label1.setLabelFor(txt_ListFont);
        txt_ListFont.selectAll();
        c.gridx = 1;
        c.gridy = 1;
        c.insets = new Insets(0, 8, 6, 2);
        layout.setConstraints(txt_ListFont, c);
        contentPane.add(txt_ListFont);// control de entrada al usuario para escribir la fuente requerida
        /*
        CREA EL AREA DEL PREVIEW DE LA FUENTE ESCOGIDA
        */
        JTextArea preview = new JTextArea(8, 17);
        preview.setEditable(false);
        preview.setLayout(new BoxLayout(preview, BoxLayout.Y_AXIS));
        fontC = new FontPanel();
        fontC.setBackground(Color.white);
        preview.add(fontC, BorderLayout.CENTER);
        preview.setBorder(BorderFactory.createTitledBorder("Font Preview"));
        preview.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Font Preview"));
        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = 3;
        c.insets = new Insets(6, 10, 6, 10);
        layout.setConstraints(preview, c);
        contentPane.add(preview);
        /*
        finaliza
        */
        // the font, style and size shown selected are the choice until the user changes them
        setDesireFont("" + list_Font.getSelectedValue());
        setDesireFontStyle(list_Style.getSelectedIndex());
        // "12" at index 4 parses to 12.
        setDesireFontSize(Integer.parseInt((String) list_Size.getSelectedValue()));
        frame.setResizable(false);
        // Pack before centring, since the location depends on the packed size.
        frame.pack();
        frame.setLocationRelativeTo(padre);
        // Must be the last statement: it blocks until the dialog closes, and any code after it
        // would run only then.
        frame.setVisible(true);
    }

    /**
     * Copies the changed list's selection into its text field and the static choice, then redraws
     * the preview. Only list selections change the choice; nothing here reads the text fields.
     */
    public void valueChanged(ListSelectionEvent e) {
        try {
            Object componente = e.getSource();
            if (componente == list_Font) {   // SI EL USUARIO SELECCIONA UNA NUEVA FUENTE
                Object nuevofont = list_Font.getSelectedValue();//selecciona el objeto string de la fuente seleccionada
                txt_ListFont.setText("" + nuevofont);//coloca el texto de la fuente seleccionada en el control TextField
                setDesireFont("" + nuevofont);//especifica la nueva fuente seleccionada
            } else if (componente == list_Style) {//SI EL USUARIO SELECCIONA UNA NUEVA ESTILO DE FUENTE
                Object nuevostyle = list_Style.getSelectedValue();//selecciona el objeto string del estilo seleccionado
                txt_ListStyle.setText("" + nuevostyle);//coloca el texto del estilo seleccionado en el control TextField
                setDesireFontStyle(list_Style.getSelectedIndex());//especifica el nuevo estilo seleccionado
            } else if (componente == list_Size) {//SI EL USUARIO SELECCIONA UN NUEVO TAMAO DE FUENTE
                String nuevosize = (String) list_Size.getSelectedValue();//selecciona el objeto string del tamao seleccionado
                txt_ListSize.setText(nuevosize);//coloca el texto del tamao seleccionado en el control TextField
                // The size strings all come from the fixed size list, so this parse succeeds for
                // them.
                setDesireFontSize(Integer.valueOf(nuevosize).intValue());//especifica el nuevo tamao seleccionado
            } else {
                System.err.println("JFontChoose.java OCURRIO ALGO INESPERADO ");
            }
            // Uses all three static values, so the preview combines the new setting with the two
            // unchanged ones.
            fontC.changeFont(getDesireFont(), getDesireFontStyle(), getDesireFontSize());
        } catch (Exception exc) {
            System.err.println("JFontChoose.java operacin inesperada");
        }
    }

    /**
     * Static, so all instances share these values and they survive between dialogs.
     */
    public static String getDesireFont() {
        return ChoiceFont;
    }

    public static int getDesireFontSize() {
        return ChoiceSize;
    }

    public static int getDesireFontStyle() {
        return ChoiceStyle;
    }

    public static void setDesireFont(String fuente) {
        ChoiceFont = fuente;
    }

    public static void setDesireFontSize(int tamaoletra) {
        ChoiceSize = tamaoletra;
    }

    /**
     * Expects a Font style constant; the dialog passes the style list index, 0 to 3.
     */
    public static void setDesireFontStyle(int estiloletra) {
        ChoiceStyle = estiloletra;
    }

    public static boolean getAnswer() {
        return answer;
    }

    public static void setAnswer(boolean aw) {
        answer = aw;
    }
}
