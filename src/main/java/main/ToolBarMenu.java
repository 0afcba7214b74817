package main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import util.JPopMenuForTextField;
import util.OpenDesktopBrowserOrMailClient;

final class ToolBarMenu extends MouseAdapter
{   
    protected static JButton nuevoRecord;
    public static JToolBar TOOLBAR=null;
    protected static JButton editarRecord;
    protected static JButton btnDelEntry;
    protected static JTextField searchField=new JTextField();
    protected static JButton lock;
    protected static JButton copyPass;
    protected static JButton copyUserName;
    protected static JButton web;
    protected static boolean control_sorted=false;
    protected static TableRowSorter<DefaultTableModel> sorter=new TableRowSorter<>(MainTable.model);// sorter para poder crear los RowSorter para lograr filtrar
    private static Popup tipPopup;
    private static JToolTip toolTip;
    private static boolean control=false;
    private static final Icon iconMag = pm.createImageIcon("images/16x16/mag.png");
    private static final Icon iconNo = pm.createImageIcon("images/16x16/stop.png");
    protected static JButton lblMag=new JButton(iconMag);
    protected static JButton lblNo=new JButton(iconNo);
    protected static JPanel panel;
    
    public JToolBar MenuToolBar()
    {
        // Built once; later calls return the same toolbar, and every caller shares the static
        // buttons.
        if(TOOLBAR!=null)
        return TOOLBAR;
        
        TOOLBAR= new JToolBar();
        TOOLBAR.setFloatable(false);
        TOOLBAR.setRollover(true);

        //NEW RECORD
        ImageIcon icon = pm.createImageIcon("images/22x22/add.png");
        nuevoRecord = new JButton("Add", icon);
        nuevoRecord.setVerticalTextPosition(AbstractButton.BOTTOM);
        nuevoRecord.setHorizontalTextPosition(AbstractButton.CENTER);
        nuevoRecord.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent event) //SE HA PUESTO EL MOUSE AL JBUTTON
            {   
                // solo si el boton esta habilitado se agranda al pasar el mouse
                if(nuevoRecord.isEnabled()){
                    Dimension d=nuevoRecord.getPreferredSize(); //getPreferredSize() do not take into account the current width of a component. 
                    //So when you call this method you will always get the preferred size for a component. 
                    int height=(int)d.getHeight();
                    int width=(int)d.getWidth();
                    // setSize bypasses the layout manager, so the enlarged size holds only until
                    // the toolbar lays out again or the mouse leaves. The button grows 7 px each
                    // way, e.g. 40x50 becomes 47x57.
                    nuevoRecord.setSize(((int)width+7), ((int)height+7)); // cambiamos el tamaño del boton para que no quede tosco 
                }
            }
            
            public void mouseExited(MouseEvent event) //SE SALIO EL MOUSE DEL JBUTTON
            { 
                //cuando salgamos del jboton devolvemosle su tamaño original a nuevoRecord
                nuevoRecord.setSize(nuevoRecord.getPreferredSize()); // lo volvemos a su tamaño original
            }
            
            public void mouseMoved(MouseEvent event)
            {
                nuevoRecord.setSize(editarRecord.getPreferredSize());
            }
                    
        });
        nuevoRecord.setToolTipText("Add Entry");
        nuevoRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                new ActionDialogNewRecord();
            }          
        });
        TOOLBAR.add(nuevoRecord);
        
        //EDIT RECORD
        ImageIcon icon2 = pm.createImageIcon("images/22x22/edit.png");
        editarRecord = new JButton("Edit", icon2);
        editarRecord.setVerticalTextPosition(AbstractButton.BOTTOM);
        editarRecord.setHorizontalTextPosition(AbstractButton.CENTER);
        editarRecord.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent event) //SE HA PUESTO EL MOUSE AL JBUTTON
            {   
                // solo si el boton esta habilitado se agranda al pasar el mouse
                if(editarRecord.isEnabled()){
                    Dimension d=editarRecord.getPreferredSize(); //getPreferredSize() do not take into account the current width of a component. 
                    //So when you call this method you will always get the preferred size for a component. 
                    int height=(int)d.getHeight();
                    int width=(int)d.getWidth();
                    editarRecord.setSize(((int)width+7), ((int)height+7)); // cambiamos el tamaño del boton para que no quede tosco 
                }
            }
            
            public void mouseExited(MouseEvent event) //SE SALIO EL MOUSE DEL JBUTTON
            { 
                //cuando salgamos del jboton devolvemosle su tamaño original
                editarRecord.setSize(editarRecord.getPreferredSize()); // lo volvemos a su tamaño original
            }
            
            public void mouseMoved(MouseEvent event)
            {
                editarRecord.setSize(editarRecord.getPreferredSize());
            }
                    
        });
        editarRecord.setToolTipText("Edit Entry");
        editarRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // row is a view index, and is -1 when nothing is selected; ActionDialogEditRecord
                // receives it unchecked.
                int row=pm.tablaRecords.getSelectedRow();                        
                new ActionDialogEditRecord(row);
            }          
        });
        TOOLBAR.add(editarRecord);
       
        //DELETE RECORD
        ImageIcon icon3 = pm.createImageIcon("images/22x22/delete.png");
        btnDelEntry = new JButton("Delete", icon3);
        btnDelEntry.setVerticalTextPosition(AbstractButton.BOTTOM);
        btnDelEntry.setHorizontalTextPosition(AbstractButton.CENTER);
        btnDelEntry.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent event) //SE HA PUESTO EL MOUSE AL JBUTTON
            {   
                // solo si el boton esta habilitado se agranda al pasar el mouse
                if(btnDelEntry.isEnabled()){
                    Dimension d=btnDelEntry.getPreferredSize(); //getPreferredSize() do not take into account the current width of a component. 
                    //So when you call this method you will always get the preferred size for a component. 
                    int height=(int)d.getHeight();
                    int width=(int)d.getWidth();
                    btnDelEntry.setSize(((int)width+7), ((int)height+7)); // cambiamos el tamaño del boton para que no quede tosco 
                }
            }
            
            public void mouseExited(MouseEvent event) //SE SALIO EL MOUSE DEL JBUTTON
            { 
                //cuando salgamos del jboton devolvemosle su tamaño original
                btnDelEntry.repaint();
                btnDelEntry.setSize(btnDelEntry.getPreferredSize()); // lo volvemos a su tamaño original
            }
        });
        btnDelEntry.setToolTipText("Delete Entry");
        btnDelEntry.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Same rule as Edit: -1 with no selection, a view index otherwise.
                int row=pm.tablaRecords.getSelectedRow();                        
                new ActionDeleteRecord(row);
            }          
        });
        TOOLBAR.add(btnDelEntry);
        
        TOOLBAR.addSeparator();// agregamos un separador de las funciones normales a las funciones de username and pass y web
        
        //COPY USER NAME
        ImageIcon icon4 = pm.createImageIcon("images/22x22/user.png");
        copyUserName = new JButton("Name", icon4);
        copyUserName.setVerticalTextPosition(AbstractButton.BOTTOM);
        copyUserName.setHorizontalTextPosition(AbstractButton.CENTER);
        copyUserName.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent event) //SE HA PUESTO EL MOUSE AL JBUTTON
            {   
                // solo si el boton esta habilitado se agranda al pasar el mouse
                if(copyUserName.isEnabled()){
                    Dimension d=copyUserName.getPreferredSize(); //getPreferredSize() do not take into account the current width of a component. 
                    //So when you call this method you will always get the preferred size for a component. 
                    int height=(int)d.getHeight();
                    int width=(int)d.getWidth();
                    copyUserName.setSize(((int)width+7), ((int)height+7)); // cambiamos el tamaño del boton para que no quede tosco 
                }
            }
            
            public void mouseExited(MouseEvent event) //SE SALIO EL MOUSE DEL JBUTTON
            { 
                //cuando salgamos del jboton devolvemosle su tamaño original
                copyUserName.setSize(copyUserName.getPreferredSize()); // lo volvemos a su tamaño original
            }
            
        });
        copyUserName.updateUI();
        copyUserName.setToolTipText("Copy User Name To Clipboard");
        copyUserName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int row=pm.tablaRecords.getSelectedRow();
                boolean copyUserName=true;
                new CopyUserNameOrPasswordToClipBoard(copyUserName,row);
                
            }          
        });
        TOOLBAR.add(copyUserName);
        
        //COPY PASSWORD
        ImageIcon icon5 = pm.createImageIcon("images/22x22/pass.png");
        copyPass = new JButton("Password", icon5);
        copyPass.setVerticalTextPosition(AbstractButton.BOTTOM);
        copyPass.setHorizontalTextPosition(AbstractButton.CENTER);
        copyPass.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent event) //SE HA PUESTO EL MOUSE AL JBUTTON
            {   
                // solo si el boton esta habilitado se agranda al pasar el mouse
                if(copyPass.isEnabled()){
                    Dimension d=copyPass.getPreferredSize(); //getPreferredSize() do not take into account the current width of a component. 
                    //So when you call this method you will always get the preferred size for a component. 
                    int height=(int)d.getHeight();
                    int width=(int)d.getWidth();
                    copyPass.setSize(((int)width+7), ((int)height+7)); // cambiamos el tamaño del boton para que no quede tosco 
                }
            }
            
            public void mouseExited(MouseEvent event) //SE SALIO EL MOUSE DEL JBUTTON
            { 
                //cuando salgamos del jboton devolvemosle su tamaño original
                copyPass.setSize(copyPass.getPreferredSize()); // lo volvemos a su tamaño original
            }
            
        });
        copyPass.updateUI();
        copyPass.setToolTipText("Copy Password To Clipboard");
        copyPass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int row=pm.tablaRecords.getSelectedRow();
                boolean copyUserName=false;
                new CopyUserNameOrPasswordToClipBoard(copyUserName,row);
            }          
        });
        TOOLBAR.add(copyPass);
        
        //WEBSITE
        ImageIcon icon6 = pm.createImageIcon("images/22x22/web.png");
        web = new JButton("Website", icon6);
        web.setVerticalTextPosition(AbstractButton.BOTTOM);
        web.setHorizontalTextPosition(AbstractButton.CENTER);
        web.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent event) //SE HA PUESTO EL MOUSE AL JBUTTON
            {   
                // solo si el boton esta habilitado se agranda al pasar el mouse
                if(web.isEnabled()){
                    Dimension d=web.getPreferredSize(); //getPreferredSize() do not take into account the current width of a component. 
                    //So when you call this method you will always get the preferred size for a component. 
                    int height=(int)d.getHeight();
                    int width=(int)d.getWidth();
                    web.setSize(((int)width+7), ((int)height+7)); // cambiamos el tamaño del boton para que no quede tosco 
                }
            }
            
            public void mouseExited(MouseEvent event) //SE SALIO EL MOUSE DEL JBUTTON
            { 
                //cuando salgamos del jboton devolvemosle su tamaño original
                web.setSize(web.getPreferredSize()); // lo volvemos a su tamaño original
            }
            
        });
        web.updateUI();
        web.setToolTipText("Go to website");
        web.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int row=pm.tablaRecords.getSelectedRow();
                
                // With no selection getSelectedRow returns -1, and the user is asked to select an
                // entry instead.
                if(row==-1){
                    JOptionPane.showMessageDialog(pm.getFrame(), "Select any entry to his open website", "Entry website", JOptionPane.INFORMATION_MESSAGE);
                }else{
                    // Column 3 of the selected view row is passed to
                    // OpenDesktopBrowserOrMailClient.
                    String OPERATING_SYSTEM=(String)pm.tablaRecords.getValueAt(row, 3);
                    new OpenDesktopBrowserOrMailClient(true, OPERATING_SYSTEM); 
                }
                
            }           
        });
        TOOLBAR.add(web);
        
        TOOLBAR.addSeparator();// agregamos un separador de las funciones de username and pass y web a la funcion de bloqueo
        
        //LOCK
        ImageIcon icon15 = pm.createImageIcon("images/22x22/lock.png");
        lock = new JButton("Lock/Unlock", icon15);
        lock.setVerticalTextPosition(AbstractButton.BOTTOM);
        lock.setHorizontalTextPosition(AbstractButton.CENTER);
        lock.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent event) //SE HA PUESTO EL MOUSE AL JBUTTON
            {   
                // solo si el boton esta habilitado se agranda al pasar el mouse
                if(lock.isEnabled()){
                    Dimension d=lock.getPreferredSize(); //getPreferredSize() do not take into account the current width of a component. 
                    //So when you call this method you will always get the preferred size for a component. 
                    int height=(int)d.getHeight();
                    int width=(int)d.getWidth();
                    lock.setSize(((int)width+7), ((int)height+7)); // cambiamos el tamaño del boton para que no quede tosco 
                }
            }
            
            public void mouseExited(MouseEvent event) //SE SALIO EL MOUSE DEL JBUTTON
            { 
                //cuando salgamos del jboton devolvemosle su tamaño original
                lock.setSize(lock.getPreferredSize()); // lo volvemos a su tamaño original
            }
            
        });

        lock.setToolTipText("Lock/Unlock Workspace");
        lock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                new LockOrUnlock();
            }          
        });
        TOOLBAR.add(lock);

        TOOLBAR.addSeparator();// agregamos un separador de las funciones normales a las funciones de search y busqueda
        
        // TOOLBAR SEARCH
       
        searchField=new JTextField(){
            // Runs on every look-and-feel change, and also once inside the JTextField constructor,
            // before the new field is assigned to searchField, so that first call works on the
            // previous searchField instance.
            public void updateUI(){ // al cambiar el look and feel se vuelve a agregar el DocumentListener
                super.updateUI();
                changeUIAddtheDocumentListener();
            }
        };
        JPopMenuForTextField searchFieldMenu=new JPopMenuForTextField(searchField); // metemos nuestra JTextField al constructor de JPopMenuForTextField para que tenga su menu
        searchField.addMouseListener(searchFieldMenu); // Esto para que pueda hacer su respectiva funcion TextField y darle el menu para que copie corte pegue y demas
        searchField.addFocusListener(new PlaceholderText("Search"));
        changeUIAddtheDocumentListener();
        searchField.setDragEnabled(true);// permite arrastrar el texto seleccionado del textField
        searchField.setToolTipText("<html><font size=3><p>Here you can search the table.</p>\n"
                + "This textfield is case sensitive.</html>");
      
        lblMag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new ActionDialogFind();
            }
        });
        lblMag.setFocusPainted(false);
        Insets noPadding = new Insets(0, 0, 0, 0); // sin margen
        lblMag.setMargin(noPadding);
        lblMag.setContentAreaFilled(false);
        lblMag.setOpaque(true);
        lblMag.setBackground(searchField.getBackground());
        lblMag.setPreferredSize(new Dimension(lblMag.getPreferredSize().width, searchField.getPreferredSize().height));
        
        lblNo.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent findnextAction) {
                // Clearing the text fires the document listener, which removes the filter and
                // swaps lblMag back.
                searchField.setText("");
                TableMouseMotionListener.quitarCualquierHyperlinkExistente();
            }
        });
        lblNo.setFocusPainted(false);
        lblNo.setMargin(noPadding);
        lblNo.setContentAreaFilled(false);
        lblNo.setOpaque(true);
        lblNo.setBackground(searchField.getBackground());
        lblNo.setPreferredSize(new Dimension(lblNo.getPreferredSize().width, searchField.getPreferredSize().height));
        
        // PANEL PARA QUE ALOJE EL TEXTFIELD, el jbutton para buscar y eliminar la busqueda actual//
        panel = new JPanel(new BorderLayout());
        // The maximum size keeps the toolbar from stretching the search box across its free width.
        Dimension d = new Dimension(135, 20);
        panel.setMaximumSize(d);
        // The field's border moves to the panel so the field and the button beside it look like
        // one box.
        panel.setBorder(searchField.getBorder());
        searchField.setBorder(null);
        panel.add(lblMag,BorderLayout.EAST);
        // lblNo is not added here; the document listener swaps it in for lblMag once the field has
        // text.
        panel.add(searchField,BorderLayout.CENTER);
        
        
        TOOLBAR.add(panel);
        
        return TOOLBAR;
    }//FIN DEL MENUTOOL
    
    /**
     * Each call adds one more DocumentListener and one more popup-menu mouse listener to the
     * current searchField; nothing here removes the earlier ones.
     */
    public void changeUIAddtheDocumentListener(){
        // Añadimos el documentListener
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent arg0) {
               checkEnabled();
            }

            @Override
            public void removeUpdate(DocumentEvent arg0) {
                checkEnabled();
            }

            @Override
            public void changedUpdate(DocumentEvent arg0) {
                checkEnabled();
            }

            private void checkEnabled(){
                // The filter update waits until the document change has finished notifying
                // listeners, and then reads the field's text as it stands at that later moment.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                    int largo= searchField.getDocument().getLength(); // Se obtiene el largo del documento
                    String texto=searchField.getText();
                    // A new sorter is built on every edit, and setSortKeys(null) drops any column
                    // sort the user had chosen.
                    sorter=new TableRowSorter<DefaultTableModel>(MainTable.model);
                    // The placeholder "Search" is skipped so that showing it doesn't filter the
                    // table. Because equalsIgnoreCase is used, typing "search" in any case also
                    // leaves the current filter in place.
                    if(!texto.equals("Search") && !texto.equalsIgnoreCase("search")){ // Si lo que hay es diferente de "Search", se ejecutará el proceso de busqueda, en caso contrario no se ejecutará nada
                        pm.statusBarSetText("          ");
                        sorter.setSortKeys(null);
                        // With the text cleared, lblNo is swapped back to lblMag and the whole
                        // table shows again.
                        if(largo==0){
                            panel.remove(lblNo);
                            panel.repaint();
                            panel.add(lblMag,BorderLayout.EAST);
                            panel.revalidate();
                            TableMouseMotionListener.quitarCualquierHyperlinkExistente();
                        }else{
                            panel.remove(lblMag);
                            panel.add(lblNo,BorderLayout.EAST);
                            panel.revalidate();
                            panel.repaint();
                        }
                        // Hacemos el filtrado de busqueda
                        String textoCodificadoParaIgnorarCaracteresIlegales=remueveIlegales(texto);
                        // Pattern.quote makes the text match literally. regexFilter with no column
                        // indices tests every column and keeps a row if any column contains the
                        // text, case sensitive. Empty text quotes to a pattern that matches every
                        // row.
                        sorter.setRowFilter(RowFilter.regexFilter(Pattern.quote(textoCodificadoParaIgnorarCaracteresIlegales)));// el regex filter compara el valor del TextField al cada dato que contiene la tabla, luego procede a darle las filas acordes con datos que contenga almenos una aparición
                        // Once the sorter is installed, getSelectedRow returns a view index, which
                        // can differ from the model row while a filter is active.
                        pm.tablaRecords.setRowSorter(sorter);
                        // Set once a filter is installed; nothing here sets it back to false.
                        control_sorted=true;
                    }
                    
                    }
                });
            }
        });
        
        JPopMenuForTextField searchFieldMenu=new JPopMenuForTextField(searchField); // metemos nuestra JTextField al constructor de JPopMenuForTextField para que tenga su menu
        searchField.addMouseListener(searchFieldMenu); // Esto para que pueda hacer su respectiva funcion TextField y darle el menu para que copie corte pegue y demas
        // A look-and-feel change reinstalls the field's border, so it is removed again here and
        // only the panel's border shows. Both buttons are set to white.
        lblMag.setBackground(Color.WHITE);
        lblNo.setBackground(Color.WHITE);
        searchField.setBorder(null);
    }
    /**
     * Strips the listed characters before the text is quoted; for example "a{b}" becomes "ab".
     * Each group found calls goShowTip, which shows at most one tip at a time.
     */
    private String remueveIlegales(String textoCodificado){
        String textoSinComillas=textoCodificado;
        //si contiene this chars { } se limpiara
            if(textoSinComillas.indexOf('{')!=-1 || textoSinComillas.indexOf('}')!=-1){ 
                 textoSinComillas=removeChar(removeChar(textoSinComillas, '{'),'}');
                 goShowTip();
            }
            //si contiene this chars [ ] se limpiara
            if(textoSinComillas.indexOf('[')!=-1 || textoSinComillas.indexOf(']')!=-1){ 
                 textoSinComillas=removeChar(removeChar(textoSinComillas, ']'),'[');
                 goShowTip();
            }
            
            //si contiene this chars ( ) se limpiara
            if(textoSinComillas.indexOf('(')!=-1 || textoSinComillas.indexOf(')')!=-1){ 
                 textoSinComillas=removeChar(removeChar(textoSinComillas, '('),')');
                 goShowTip();
            }
            
            //si contiene this chars # | se limpiara
            if(textoSinComillas.indexOf('#')!=-1 || textoSinComillas.indexOf('|')!=-1){ 
                 textoSinComillas=removeChar(removeChar(textoSinComillas, '|'),'#');
                 goShowTip();
            }
            
            //si contiene this chars \ ` se limpiara
            if(textoSinComillas.indexOf('\\')!=-1 || textoSinComillas.indexOf('`')!=-1){ 
                 textoSinComillas=removeChar(removeChar(textoSinComillas, '\\'),'`');
                 goShowTip();
            }
        return textoSinComillas;
    }
    
     /**
      * Builds the result one char at a time and drops every occurrence of c; an empty string gives
      * "".
      */
     public static String removeChar(String s, char c) {

       String r = "";

       for (int i = 0; i < s.length(); i ++) {
          if (s.charAt(i) != c)
             r += s.charAt(i);
       }

       return r;
    }

     /**
      * Metodo para mostrar un JToolTipSwing relacionado 
      * con la devida informacion a respecto a los chars no validos para generar busqueda
      */
    private void goShowTip(){
        PopupFactory popupFactory=PopupFactory.getSharedInstance();
        toolTip=searchField.createToolTip(); //creamos una instancia del tool tip al componente
        // control stays true until hideToolTipAction runs, so repeated calls within that second
        // show no new popup.
        if(!control){
            control=true;
            toolTip.setTipText("<html><font size=3><b><u><p>illegal chars</b></u></p>"
                    + "<br>\n( ) ` / { } [ ] # | will not produce any search</html>");
            // getLocationOnScreen needs searchField to be showing on screen, which it is when this
            // runs from typing in it. The tip covers the field from its top-left corner.
            tipPopup = popupFactory.getPopup(searchField,toolTip,searchField.getLocationOnScreen().x,searchField.getLocationOnScreen().y);
            tipPopup.show(); // mostramos el tooltip
            // One-shot 1000 ms timer; hideToolTipAction hides the popup and clears control.
            Timer timer = new Timer(1000,hideToolTipAction); // special: in the timer constructor 
            //note that we have specified the listener that is notified when the timer times out 
            timer.setRepeats(false);
            timer.start();
        }
    }
    
    /**
     * Each ToolBarMenu instance has its own action, while tipPopup and control are static and
     * shared.
     */
    Action hideToolTipAction=new AbstractAction(){ // se ejecuta 1 segundo despues de desplegar el "cartelito" para quitarlo
        public void actionPerformed(ActionEvent ev){
            tipPopup.hide(); // esconde el "cartelito"
            control=false; // reinicalizamos el control para la proxima invocacion
        }
    };
    
    final static class PlaceholderText implements FocusListener {
        private String placeholderText;
        private String previousText="";
        private Color previousColor;

        PlaceholderText(String placeholderText){ // constructor
                this.placeholderText=placeholderText;
                // Called with null so the placeholder shows right away if the field starts empty;
                // focusLost never reads its argument.
                this.focusLost(null);
        }
        @Override
        public void focusGained(FocusEvent arg0) {
                searchField.setForeground(previousColor);
                searchField.setFont( new Font("Times New Roman",Font.PLAIN,14));
                // previousText is the real text captured at the last focus loss. When it was
                // empty, the field holds the placeholder, so it is cleared here.
                if(previousText.length()==0){
                    searchField.setText(previousText);
                }
        }
        @Override
        public void focusLost(FocusEvent arg0) {
                // Text and color are captured before the placeholder replaces them, so focusGained
                // can tell an empty field from one holding "Search".
                previousText=searchField.getText();
                previousColor=searchField.getForeground();
                if(previousText.length()==0){
                    searchField.setForeground(Color.GRAY);
                    searchField.setFont( new Font("Times New Roman",Font.ITALIC,13));
                    // This setText fires the document listener; the "Search" check there keeps it
                    // from filtering.
                    searchField.setText(this.placeholderText);// esto para poner un "text" de placeholder dentro del jtextfiel
                }
        }
    }
    
}
