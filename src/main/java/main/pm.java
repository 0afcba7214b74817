/*
 * Builds the password manager's main window and keeps its parts in static fields that other
 * classes read: the frame, toolbar, records table, status bar, popup menu and menus. main runs on
 * the Swing event thread. It checks the Java version, sets the look and feel and hands control to
 * EnterTheMasterPassword, and ShowApplicationFrame later constructs pm to assemble the window. The
 * class also holds the user name, user path and password hash, and a Properties set loaded from
 * the user path plus ".props". ReadProps must run before getPropertie, writePropertie or
 * leerPropiedades, because pp is null until then.
 */
package main;

import java.awt.BorderLayout;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import util2.WriteDefaultProperties;

final class pm {
	protected static JFrame frame;
	protected static JToolBar toolBar;
	protected static JTable tablaRecords;
	protected static TablePopMenu tablePopMenu;
	protected static JPopupMenu popupMenu;
	protected static JPanel statusBar;	
	protected static JMenu menuTool;
	protected static JMenu menuView;
	protected static JScrollPane scrollPass;
	private static final String NAME_SOFTWARE = "Tidy Password Manager";
	/**
	 * Null until setUserNamePath is called; ReadProps appends ".props" to it, so it must be set
	 * before properties are read.
	 */
	private static String NOMBRE_USUARIO_PATH = null;
	private static String NOMBRE_USUARIO = null;
	private static StringBuffer ARCHIVO_PASS = null;
	/**
	 * Set and read only through setHashPass and getHashPass; null until set.
	 */
	private static String HASH_PASS = null;
	/**
	 * Both reserved characters are reached by other classes only through getTheReservedChar and
	 * getTheSecondReservedChar.
	 */
	private static final char CARACTER_DELIMITADOR = '|';
	private static final char CARACTER_SEPARADOR_RECORD = '#';
	/**
	 * Replaced by a fresh Properties on every ReadProps call, so values set by writePropertie
	 * without saving are lost on reload.
	 */
	private static Properties pp = null;
	private static String PROPERTIE_FILE;
	protected static AddTrayIconSupport tray;
	/**
	 * Kept in step with the enabled state of FileMenu.save by setHanHabidoCambios, so change it
	 * only through that setter.
	 */
	private static boolean cambios = false;//ha habido cambios?
	/**
	 * Cleared in /STARTUP mode so that neither the constructor nor ShowApplicationFrame shows the
	 * frame.
	 */
	public static boolean mostrarLasVentanasAlUsuario = true;
	public static boolean registrados = false;
	
    // Constructor
	private pm() {
		// Decided before the UI is built, because the buy-message timer at the end of the
		// constructor depends on it.
		registrados = registrados();
		
		JPanel contentPane = new JPanel();
			
		contentPane.setOpaque(true);
		contentPane.setLayout(new BorderLayout());
			
		// Create a status bar
		statusBar = new MainStatusBar().createMainStatusBar();
		contentPane.add(statusBar, BorderLayout.PAGE_END);
			
		tablaRecords = new MainTable().createMainTable();
			
		scrollPass = new JScrollPane(tablaRecords);
			
		contentPane.add(scrollPass, BorderLayout.CENTER);
			
		tablePopMenu = new TablePopMenu();
		popupMenu = tablePopMenu.createPopMenu();
		TableMouseListener tableMouseListener = new TableMouseListener(popupMenu);
		tablaRecords.addMouseListener(tableMouseListener);
			
		TableHeaderListener thml = new TableHeaderListener();
		tablaRecords.getTableHeader().addMouseListener(thml);
			
		toolBar = new ToolBarMenu().MenuToolBar();
		contentPane.add(toolBar, BorderLayout.PAGE_START);

		MainFrame mainFrame = new MainFrame();
	    FrameListen frameListen = new FrameListen();
	    // The title is built from NOMBRE_USUARIO at construction time, so setUserName must run
	    // first; otherwise string concatenation shows "null".
	    frame = mainFrame.createMainFrame(NAME_SOFTWARE + " - " + NOMBRE_USUARIO);
	    frame.addWindowListener(frameListen);
	    frame.setContentPane(contentPane);
	    if (mostrarLasVentanasAlUsuario) {
	    	frame.setVisible(true);
	    }
	      
	    ToolBarMouseListener tbml = new ToolBarMouseListener();
	    toolBar.addMouseListener(tbml);
	      
	    //menu
	    JMenuBar mb = new JMenuBar();
		    
	    JMenu menuFile = new FileMenu().MenuFile();
	    JMenu menuEdit = new EditMenu().MenuEdit();
	    menuTool = new ToolMenu().MenuTool();
	    JMenu menuHelp = new HelpMenu().MenuHelp();
	    menuView = new ViewMenu().MenuView();
	
	    mb.add(menuFile);
	    mb.add(menuEdit);
	    mb.add(menuView);
	    mb.add(menuTool);
	    mb.add(menuHelp);
	      
	    frame.setJMenuBar(mb);
	      
	    TableMouseMotionListener tableMouseMotionListener = new TableMouseMotionListener();
	    tablaRecords.addMouseMotionListener(tableMouseMotionListener);

	    // Added after the frame exists; showBuyMessage reads the tray icon this step creates.
	    tray = new AddTrayIconSupport();
	    tray.AddToTray();

	    if (!registrados) {
	    	// One-shot timer of 90 * 1000 = 90000 ms. showBuyMessage is already set here because
	    	// field initializers run before the constructor body.
	    	Timer timer = new Timer(90*1000, showBuyMessage);
	    	timer.setRepeats(false);
	    	timer.start();
	    }
	}  
	
	/**
	 * main
	 */
	public static void main(String[] args) {    
		SwingUtilities.invokeLater(new Runnable() {  
			public void run() {
				try {
					// Parses the specification version as a number, e.g. "1.6" gives 1.6, which is
					// not below 1.6, so the instance check runs; "1.5" shows the notice instead.
					if (!(new Double(System.getProperty("java.specification.version"))<1.6)) {
						new ApplicationMultipleInstancesCheck(); // check if there are other instances running
					}
					else {
						new JavaVersionNotice().setVisible(true);
					}
	
					// set look and feel
					boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
					if (isWindows) {
						UIManager.setLookAndFeel("org.fife.plaf.OfficeXP.OfficeXPLookAndFeel");
					}
					else {
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					}
	
					// "/STARTUP" is matched ignoring case. The windows stay hidden and the process
					// exits as soon as the EnterTheMasterPassword constructor returns.
					if (args.length != 0 && args[0].equalsIgnoreCase("/STARTUP")) {
						mostrarLasVentanasAlUsuario = false;
						new EnterTheMasterPassword("/STARTUP");
						System.exit(0);
					}
					else {
						new EnterTheMasterPassword(); // manager starts
					}
	
				}
				catch (Exception e) { e.printStackTrace(); }
				}
		});        
    }

	/**
	 * refresh the status bar(contadores)
	 */
	public static void refreshStatusBarNumbers() {
		JLabel statusLabel;
		// The selected row is zero-based, so row index 2 of 10 rows displays "3 of 10 selected";
		// -1 means nothing is selected.
		int selRow1 = tablaRecords.getSelectedRow();
		int recordCount = tablaRecords.getRowCount();

		if(selRow1 == -1) {
			statusLabel = new JLabel(recordCount+" passwords");
		}
		else {
			statusLabel = new JLabel((selRow1+1)+" of "+recordCount+" selected");
		}

		// Empties the bar, adds a new label and calls updateUI so the new text is redrawn.
		statusBar.removeAll();
		statusBar.add(statusLabel);
		statusBar.updateUI();
	}

	/**
	 * establezco el texto de la status bar
	 */
	public static void statusBarSetText(String texto) {
		JLabel statusLabel = new JLabel(texto);
		statusBar.removeAll();
		statusBar.add(statusLabel);
		statusBar.updateUI();
	}

	/**
	 * Returns an ImageIcon, or null if the path was invalid
	 */
	public static ImageIcon createImageIcon(String path) {
		// Class.getResource resolves a path without a leading "/" relative to this class's
		// package.
		URL imgURL = pm.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} 
		else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	/**
	 * nombre del software
	 */
	protected static String getNameSoftware() {
		return NAME_SOFTWARE;
	}
	
	/**
	 * nombre de usuraio
	 */
	protected static String getUserName() {
		return NOMBRE_USUARIO;
	}
	
	/**
	 * asigno el nombre de usuario
	 */
	protected static void setUserName(String s) {
		NOMBRE_USUARIO=s;
	}
	
	/**
	 * obtengo el path de usuario
	 */
	protected static String getUserNamePath() {
		return NOMBRE_USUARIO_PATH;
	}
	
	/**
	 * asigno el path de usuario
	 */
	protected static void setUserNamePath(String s) {
		NOMBRE_USUARIO_PATH=s;
	}
	
	/**
	 * the reserved char
	 */
	protected static char getTheReservedChar() {
		return CARACTER_DELIMITADOR;
	}
	
	/**
	 * the second reserved char
	 */
	protected static char getTheSecondReservedChar() {
		return CARACTER_SEPARADOR_RECORD;
	}
	
	/**
	 * showApplicationFrame
	 */
	protected static boolean ShowApplicationFrame() {
		try {
			new pm();
			// Brought to front even when mostrarLasVentanasAlUsuario keeps it hidden; any
			// exception while building the window is reported as false.
			frame.toFront();
			if (mostrarLasVentanasAlUsuario) {
				frame.setVisible(true);
			}
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * establezco el hash MD5 del password
	 */
	protected static void setHashPass(String s) {
		HASH_PASS=s;
	}
	
	/**
	 * recupero el Hash pass
	 */
	protected static String getHashPass() {
		return HASH_PASS;
	}
	
	/**
	 * getFrame
	 */
	public static JFrame getFrame(){
		// Returns null while the window is minimized, so callers that use the result as a dialog
		// parent must accept null.
		if (frame.getExtendedState() == JFrame.ICONIFIED) {
			return null;
		}
		else {
			return frame;
		}
	}
	
	/**
	 * obtengo el estado de cambios
	 */
	public static boolean getHanHabidoCambios() {
		return cambios;
	}
	
	/**
	 * asigno cambios
	 */
	public static void setHanHabidoCambios(boolean b){
		// Needs the menus to be built already, because FileMenu.save is dereferenced in both
		// branches.
		if(b){
			FileMenu.save.setEnabled(true);
		}
		else if(!b){
			FileMenu.save.setEnabled(false);
		}
		cambios=b;
	}
	
	/**
	 * Read Properties
	 */
	public static void ReadProps() {
		try {
			pp = new Properties();
			// For example, a user path of "users/u1" gives "users/u1.props".
			String path = getUserNamePath()+".props";
			if(new File(path).exists()){
				FileInputStream in = new FileInputStream(path);
				pp.load(in);
				in.close();
				// PROPERTIE_FILE is assigned only after a successful load; writePropertie with
				// saving depends on it.
				PROPERTIE_FILE = path;
			}
			else{//recien si no existe el archivo lo creo
				// Writes the defaults and then recurses to load them; the recursion repeats for as
				// long as the file does not exist.
				new WriteDefaultProperties(path);
				ReadProps();
			}
		}
		catch(Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

	/**
	 * Write Propertie
	 */
	public static void writePropertie(String key, String valor) {
		// Changes only the in-memory set; nothing is written to disk.
		writePropertie(key,valor,false);
	}

	/**
	 * Write Propertie
	 */
	public static void writePropertie(String key, String valor,boolean b) {
		try {
			pp.setProperty(key,valor);
	
			// When b is true, the whole property set, not just this key, is stored to
			// PROPERTIE_FILE with a header comment.
			if(b){
				FileOutputStream out = new FileOutputStream(PROPERTIE_FILE);
				pp.store(out,"/* properties updated */");
				out.close();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * read Propertie
	 */
	public static String getPropertie(String key) {
		String valor;
		try{
			// A missing key gives null from getProperty. The following equalsIgnoreCase then
			// throws, and the catch returns the string "null"; a stored value "null" is printed as
			// an error but still returned.
			valor = pp.getProperty(key);
			if(valor.equalsIgnoreCase("null")){
				System.out.println("ERROR LA PROPIEDAD NO EXISTE");
			}
			return valor;//devuelvo el valor asociado a la key pasada por parametro
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "null";//si hubo un error devuelvo "null"
	}

	/**
	 * aplica las propiedades leidas: tema, toolbar y aviso de entradas expiradas
	 */
	public static void leerPropiedades(){		
		// set look and feel
		boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
		if (isWindows) {
			// The theme is applied by clicking the ViewMenu item. Any other value, including
			// "null" for a missing key, falls through to Office 2003.
			if(getPropertie("Theme").equalsIgnoreCase("Whidbey")) {
				ViewMenu.studio2005.doClick();
			}
			else if(getPropertie("Theme").equalsIgnoreCase("OfficeXP")) {
				ViewMenu.officeXp.doClick();
			}
			else {
				ViewMenu.office2003.doClick();
			}		
		}
		
		///////////// manejo del toolbar según las propiedades ///////////////
		toolBar.removeAll();

		toolBar.add(ToolBarMenu.nuevoRecord);
		toolBar.add(ToolBarMenu.editarRecord);
		toolBar.add(ToolBarMenu.btnDelEntry);
		toolBar.addSeparator();
	
		toolBar.add(ToolBarMenu.copyUserName);
		toolBar.add(ToolBarMenu.copyPass);
		toolBar.add(ToolBarMenu.web);
		toolBar.addSeparator();
		
		toolBar.add(ToolBarMenu.lock);
		toolBar.addSeparator();
		
		toolBar.add(ToolBarMenu.panel);
		
		// With no row selected, the buttons that act on a record are disabled; this method never
		// re-enables them.
		if(tablaRecords.getSelectedRow() == -1){	
			ToolBarMenu.web.setEnabled(false);
			ToolBarMenu.copyPass.setEnabled(false);
			ToolBarMenu.copyUserName.setEnabled(false);
			ToolBarMenu.btnDelEntry.setEnabled(false);
			ToolBarMenu.editarRecord.setEnabled(false);
		}
		
		///mostrar las entradas qe expiran?
		if(stringToBoolean(getPropertie("ExpirationDialog"))){//debo chekear y mostrar el dialogo?
			if(stringToBoolean(getPropertie("WarnBefore"))){//con cuantos dias de anticipación debo advertir?
				// ExpirationDays must be an integer string, or parseInt throws
				// NumberFormatException out of this method.
				int days = Integer.parseInt(getPropertie("ExpirationDays"));
				new ChekeaEntradasExpiradas(days);
			}
			else {//solo si esta expirado
				new ChekeaEntradasExpiradas();
			}
		}
	}
	
	/**
	 * paso de String a booleano
	 */
	public static boolean stringToBoolean(String s) {
		// Only "0", "false" and "no" give false, the last two in any case: "NO" gives false, while
		// "1" or "null" give true. A null argument throws.
		if(s.equals("0")) return false;
		s = s.toLowerCase();
		if(s.equals("false")) return false;
		if(s.equals("no")) return false;
		return true;
	}
	
	/**
	 * true si el producto está registrado
	 */
	public boolean registrados() {
		Class currentClass= this.getClass();
		URL demoURL = currentClass.getResource("");
		// The relative path is resolved against the process's working directory, not against the
		// class location.
		File license = new File("data/licencia.data");

		// registrado si existe el archivo de licencia
		if (license.exists()) {
			return true;
		}
		else{//no registrado
			return false;
		}
	}
	
	/**
	 * Action showBuyMessage
	 */
	Action showBuyMessage = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			// Without a tray icon the message is silently skipped.
			if(AddTrayIconSupport.trayIcon != null){
				AddTrayIconSupport.trayIcon.displayMessage(NAME_SOFTWARE, "TPM is shareware, which means that you can try it out freely for 30 days to evaluate it." +
						"If during, or at the end of, the evaluation period you decide that you would like to continue using TPM," +
						"you must register your copy.", TrayIcon.MessageType.INFO);
			}
		}
	};
}
