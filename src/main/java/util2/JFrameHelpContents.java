/*
 * Shows the application's HTML help in one shared window, with a tree of topics on the left and an
 * HTML pane on the right. All Swing state is held in static fields, so every instance drives the
 * same frame. Either constructor shows the frame and builds it on first use through
 * initHelpContents. That method fills the tree from createNodes, wires the selection, hyperlink
 * and popup listeners, and loads the start page through initContents. Every tree-driven page load
 * goes through displayURL, which also retitles the frame. Closing only hides the frame, and the
 * yaSeRealizo flag keeps later constructions from adding the tree and listeners a second time.
 */
package util2;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Style;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import util.OpenDesktopBrowserOrMailClient;

final public class JFrameHelpContents {

    /**
     * Static, so the pane and its listeners outlive each instance and are shared by every later
     * construction.
     */
    private static final JEditorPane htmlPane = new JEditorPane();
    private static boolean DEBUG = false;
    /**
     * Start page, set by initContents; it stays null if that URL cannot be built.
     */
    private static URL ContentsURL;

    /**
     * When true, initHelpContents applies lineStyle as the tree's JTree.lineStyle client property;
     * as set, that step is skipped.
     */
    private static boolean playWithLineStyle = false;
    private static String lineStyle = "Angled";
    private static final JFrame frameHelp = new JFrame("Contents");
    private static JScrollPane treeView, htmlView;
    private static JSplitPane splitPane;
    /**
     * Set at the start of initHelpContents; both constructors test it so the tree, listeners and
     * split pane are added to the frame only once.
     */
    private static boolean yaSeRealizo = false;
    private static JTree tree;
    private static DefaultTreeCellRenderer renderer;
    private static DefaultMutableTreeNode top;

    /** Creates a new instance of JFrameHelpContents */
    public JFrameHelpContents() {
        // The no-arg constructor does all its work through invokeLater, so it returns before the
        // frame changes and the Swing calls run on the event dispatch thread.
        if (frameHelp.isVisible()) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                    // Places the window 400 px from the left and 10 px from the top, filling the
                    // rest of the screen width and the height less 200 px; on a 1920x1080 screen
                    // that gives 400,10,1520,880.
                    frameHelp.setBounds(400, 10, dim.width - 400, dim.height - 200);
                    // Restores a minimized window before bringing it to the front.
                    frameHelp.setExtendedState(Frame.NORMAL);
                    frameHelp.toFront();
                    frameHelp.requestFocus();
                    frameHelp.repaint();
                    htmlPane.repaint();
                    // Already visible, so the window returns to the start page rather than being
                    // rebuilt.
                    displayURL(ContentsURL);
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {

                    // If the frame is hidden but already built (after a close), it is only shown
                    // again.
                    if (!yaSeRealizo) {
                        initHelpContents();
                    }
                    frameHelp.setVisible(true);
                    displayURL(ContentsURL);
                }
            });
        }
    }

    /** Creates a new instance of JFrameHelpContents */
    public JFrameHelpContents(final URL url) {
        // Unlike the no-arg constructor, this one runs on the caller's thread, and any exception
        // is printed rather than propagated.
        try {
            if (frameHelp.isVisible()) {
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                frameHelp.setBounds(400, 10, dim.width - 400, dim.height - 200);
                frameHelp.setExtendedState(Frame.NORMAL);
                frameHelp.toFront();
                frameHelp.requestFocus();
                frameHelp.repaint();
                htmlPane.repaint();
                displayURL(url);
            } else if (!frameHelp.isVisible()) {
                if (!yaSeRealizo) {
                    initHelpContents();
                }
                frameHelp.setVisible(true);

                frameHelp.setExtendedState(Frame.NORMAL);
                frameHelp.toFront();
                frameHelp.requestFocus();
                frameHelp.repaint();
                htmlPane.repaint();
                // This runs after initHelpContents, whose initContents has already shown the start
                // page, so the requested URL replaces it.
                displayURL(url);
            }
        } catch (Exception e) {
            System.err.println("Error JFrameHelpContents.java " + e);
        }
    }

    private void initHelpContents() {
        yaSeRealizo = true;
        //Create a tree that allows one selection at a time.
        top = new DefaultMutableTreeNode(" Java ");
        createNodes(top);
        tree = new JTree(top);
        // The " Java " root is hidden and root handles are shown, so the two categories appear as
        // top-level rows.
        tree.setRootVisible(false);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);

        //Expand to node by default
        tree.expandRow(0);
        // Row indices shift as rows expand: row 0 is the first category, its six children then
        // take rows 1 to 6, so row 7 is the second category.
        tree.expandRow(7);

        tree.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(final MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // A right-click on empty space shows no menu. On a row, it first selects the
                    // row under the pointer, which also loads that row's page through the
                    // selection listener.
                    if (tree.getRowForLocation(e.getX(), e.getY()) < 0) {
                        return;
                    }

                    //get the selected path
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    tree.setSelectionPath(path);

                    // A new menu is built on each right-click.
                    JPopupMenu pop = getPopupMenu();
                    pop.show(tree, e.getX(), e.getY());
                }
            }
        });

        renderer = new DefaultTreeCellRenderer();
        // With all three icons set to null, nodes are drawn as plain text.
        renderer.setOpenIcon(null);
        renderer.setClosedIcon(null);
        renderer.setLeafIcon(null);
        tree.setCellRenderer(renderer);

        //Listen for when the selection changes.
        tree.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(final TreeSelectionEvent e) {
                // The node is null when the selection is cleared, and then nothing is loaded.
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                if (node == null) {
                    return;
                }

                Object nodeInfo = node.getUserObject();
                // Every node made in createNodes carries a libroInfo, so the cast holds for the
                // visible rows.
                libroInfo book = (libroInfo) nodeInfo;

                displayURL(book.libroURL);
                if (DEBUG) {
                    System.out.println(nodeInfo.toString());
                }
            }
        });

        if (playWithLineStyle) {
            tree.putClientProperty("JTree.lineStyle", lineStyle);
        }

        treeView = new JScrollPane(tree);

        // The pane is read-only so that hyperlinks fire HyperlinkEvents; an editable JEditorPane
        // does not report link activation.
        htmlPane.setEditable(false);
        htmlPane.setContentType("text/html");

        htmlPane.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(final MouseEvent e) {

                if (SwingUtilities.isRightMouseButton(e)) {
                }
            }
        });

        //Listen for HyperlinkEvents
        htmlPane.addHyperlinkListener(new HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {

                        String LocalHTML = e.getURL().toString();
                        // Web addresses leave the help window and go to
                        // OpenDesktopBrowserOrMailClient. Any other link, such as another help
                        // page, is loaded straight into the pane, bypassing displayURL, so the
                        // frame title is not updated.
                        if (LocalHTML.startsWith("http://") || LocalHTML.startsWith("https://") || LocalHTML.startsWith("www.")) {
                            new OpenDesktopBrowserOrMailClient(true, LocalHTML);
                        } else {
                            htmlPane.setPage(e.getURL());
                        }

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });

        // Sets ContentsURL, which the constructors pass to displayURL right after initHelpContents
        // returns.
        initContents();


        htmlView = new JScrollPane(htmlPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        //Add the scroll panes to a split pane.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        // In a horizontal split, the top component goes on the left and the bottom component on
        // the right.
        splitPane.setTopComponent(treeView);
        splitPane.setBottomComponent(htmlView);

        // The 60x40 minimum on both sides limits how far the divider, placed 200 px from the left,
        // can be dragged.
        Dimension minimumSize = new Dimension(60, 40);
        htmlView.setMinimumSize(minimumSize);
        treeView.setMinimumSize(minimumSize);
        splitPane.setDividerLocation(200);


        frameHelp.getContentPane().add(splitPane, BorderLayout.CENTER);

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        frameHelp.setBounds(400, 10, dim.width - 400, dim.height - 200);

        // The icon is read from a file path relative to the working directory, not from the
        // classpath.
        frameHelp.setIconImage(Toolkit.getDefaultToolkit().getImage("images/help.png"));

        // Hiding instead of disposing keeps the frame and its components, so a later construction
        // can show it again without rebuilding.
        frameHelp.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        frameHelp.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                frameHelp.setVisible(false);
            }
        });
        frameHelp.setMinimumSize(new Dimension(400, 300));

        // Excluded from application-modal blocking, so the help stays usable while one of the
        // application's modal dialogs is open; always-on-top keeps it above them.
        frameHelp.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        frameHelp.setAlwaysOnTop(true);
        // The frame is already shown here, so the constructors' later setVisible(true) has no
        // further effect.
        frameHelp.setVisible(true);

        frameHelp.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                frameHelp.repaint();
                htmlPane.repaint();
            }
        });

    }

    private JPopupMenu getPopupMenu() {
        JPopupMenu pop = new JPopupMenu();
        JMenuItem mitem = new JMenuItem("Open all");

        mitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // With two categories holding eleven leaves, n = 2 + 11 - 1 = 12, covering rows 0
                // to 11. Expanding in ascending order works because each expansion pushes later
                // categories to higher rows that the loop still reaches.
                int n = top.getChildCount() + top.getLeafCount() - 1;

                for (int i = 0; i < n; i++) {
                    System.out.println("Expandiendo " + i);
                    tree.expandRow(i);
                }

            }
        });
        pop.add(mitem);

        mitem = new JMenuItem("Close all");

        mitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Collapsing row 0 pulls the second category up to row 1, which the next pass
                // collapses.
                int n = top.getChildCount() + top.getLeafCount() - 1;

                for (int i = 0; i < n; i++) {
                    System.out.println("Colapsando " + i);
                    tree.collapseRow(i);
                }
            }
        });
        pop.add(mitem);


        return pop;
    }

    private JPopupMenu getSecondPopupMenu() {

        // Copy and Select all reuse the pane's built-in text actions, looked up by name in its
        // ActionMap, so they act on the pane's current selection.
        ActionMap actionMap = htmlPane.getActionMap();

        final Action copy = actionMap.get("copy-to-clipboard");
        final Action selectall = actionMap.get("select-all");


        JPopupMenu pop = new JPopupMenu();

        JMenuItem copyItem = new JMenuItem("Copy");
        copyItem.addActionListener(copy);
        pop.add(copyItem);


        JMenuItem mitem = new JMenuItem("Select all");
        mitem.addActionListener(selectall);
        pop.add(mitem);

        mitem = new JMenuItem("Increase Text Size");
        mitem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {

                        htmlPane.getFont();

                    }
                });

        mitem = new JMenuItem("Decrease Text Size");
        mitem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {

                        // Installs a fresh HTMLEditorKit whose style sheet holds a single body
                        // rule, after printing each style name that sheet defines.
                        HTMLEditorKit kit = new HTMLEditorKit();
                        StyleSheet ss = new StyleSheet();
                        ss.addRule("body { font-size:45pt; font-family:verdana; }");

                        Enumeration en = ss.getStyleNames();
                        Style s;

                        while (en.hasMoreElements()) {
                            s = ss.getStyle((String) en.nextElement());
                            System.out.println(s.toString());
                        }

                        kit.setStyleSheet(ss);
                        htmlPane.setEditorKit(kit);

                    }
                });


        // Copy is enabled only when the pane is enabled and has a non-empty selection; a null
        // selection counts as empty.
        String dato = htmlPane.getSelectedText();
        if (dato == null) {
            dato = "";
        }

        boolean b = !dato.equals("");

        copyItem.setEnabled(htmlPane.isEnabled() && b);

        return pop;
    }

    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();

        return toolBar;
    }

    /** Asigna el nombre del libro a mostrar como tambien la ruta de ubicacion del mismo. */
    private static final class libroInfo {

        public String libroName;
        public URL libroURL;
        /**
         * Resolved against libroInfo's own class, so page paths are relative to this package's
         * directory on the classpath.
         */
        final URL baseURL = getClass().getResource("");
        String prefix = baseURL.toString();

        public libroInfo(String libroName, String libroURL) {
            this.libroName = libroName;

            try {
                // Plain string concatenation, for example prefix + "Contents/FAQ.html". If a URL
                // cannot be formed, libroURL is left null.
                this.libroURL = new URL(prefix + libroURL);

            } catch (Exception exc) {
                System.err.println("Attempted to create a libroInfo with a " + "bad URL: " + prefix + libroURL);
                this.libroURL = null;
            }

        }

        @Override
        public String toString() {
            // This name becomes each node's label, because DefaultTreeCellRenderer displays the
            // user object's toString.
            return libroName;
        }
    }

    private void initContents() {

        String path = null;

        try {
            // Uses the same package-relative base as libroInfo, so the start page is the same file
            // as the first category's page.
            final URL baseURL = getClass().getResource("");

            // Carga el html en el JEditorPane
            path = baseURL.toString() + "Contents/TrujilloPasswordManager.html";

            if (DEBUG) {

                System.out.println("Contents URL is " + path);

            }

            ContentsURL = new URL(path);

            displayURL(ContentsURL);

        } catch (Exception exc) {
            // On failure, ContentsURL keeps its previous value, which is null on first use.
            System.err.println("Couldn't create Contents URL: " + path);
        }

    }

    private void displayURL(URL path) {
        try {
            htmlPane.setPage(path);
            // The title changes only after setPage succeeds, so a failed load leaves the previous
            // title.
            frameHelp.setTitle("[" + path.toString() + "]");
            htmlPane.repaint();
        } catch (IOException e) {
            System.err.println("Attempted to read a bad URL: " + path);
        }
    }

    private void createNodes(DefaultMutableTreeNode top) {
        DefaultMutableTreeNode category = null;


        // Each category node is itself a page, and its children are topic pages; the file names
        // are relative to libroInfo's package-based prefix.
        category = new DefaultMutableTreeNode(new libroInfo("Trujillo Password Manager", "Contents/TrujilloPasswordManager.html"));

        top.add(category);


        category.add(new DefaultMutableTreeNode(new libroInfo("Introduction", "Contents/Introduction.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("Feature Summary", "Contents/FeatureSummary.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("FAQ", "Contents/FAQ.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("How to Register", "Contents/HowtoRegister.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("Legal", "Contents/Legal.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("License Agreement", "Contents/LicensesAgreement.html")));


        // This second top-level category's row index depends on whether the first category is
        // expanded, which initHelpContents relies on when it expands row 7.
        category = new DefaultMutableTreeNode(new libroInfo("User Interface Shortcuts", "Contents/UserInterface.html"));
        top.add(category);

        category.add(new DefaultMutableTreeNode(new libroInfo("New user", "Contents/NewUser.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("Lock/Unlock", "Contents/lockUnlock.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("Entry", "Contents/Entry.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("Change Master Password", "Contents/ChangeMasterPassword.html")));
        category.add(new DefaultMutableTreeNode(new libroInfo("Password Generator", "Contents/PasswordGenerator.html")));

    }

}
