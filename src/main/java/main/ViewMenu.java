/*
 * Builds the View menu for the main window and keeps it in step with stored settings and with the
 * column check boxes held in TableHeaderListener. MenuView reads each setting through
 * pm.getPropertie and applies it to the tool bar, status bar or table grid. It then attaches
 * listeners that pass the new value to pm.writePropertie and apply it again. Column visibility
 * lives in the table's column widths: hideOrShowColumn treats a preferred width of 0 as hidden,
 * flips the width and sets the matching check box in both menus. The static item fields are
 * assigned in MenuView, so it has to run before hideOrShowColumn is called.
 */
package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SizeRequirements;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

/**
 * Holds no instance state; every item it builds is either local to MenuView or kept in the static
 * fields below.
 */
final class ViewMenu {

    //menu items shared with the table header menu
    protected static JCheckBoxMenuItem title,username,password,website,email,dateExpire,added,notes,hidePass,hideUser,studio2005,officeXp,office2003;
    /**
     * Filled in by MenuView whether or not the platform check later adds it to the menu.
     */
    private static JMenu theme;

    protected ViewMenu() {
         
    }
     
    /**
     * Builds a fresh menu on every call; each call also reapplies the stored settings and rebinds
     * the static fields, so the initial check marks, bar visibility and queued column updates
     * happen as side effects of building it.
     */
    JMenu MenuView(){
        JMenu menuView = new JMenu("View");
            menuView.setMnemonic('V');

            final JCheckBoxMenuItem toolBarCheckBox = new JCheckBoxMenuItem("Show Tool Bar");
                toolBarCheckBox.setMnemonic('T');
             /*
            * if the "Show_ToolBar" setting is true then
            * check toolBarCheckBox and show the tool bar
            */
            final boolean toolBarShown = pm.stringToBoolean(pm.getPropertie("Show_ToolBar"));
                // setSelected does not fire the action listener, so the bar's visibility is set
                // directly on the next line to match the stored value.
                toolBarCheckBox.setSelected(toolBarShown);
                pm.toolBar.setVisible(toolBarShown);
                // Reads isSelected after the click, which Swing has already toggled, then passes
                // "true" or "false" to writePropertie with a third argument of true before
                // changing the bar.
                toolBarCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e){
                        if(toolBarCheckBox.isSelected()) {
                            pm.writePropertie("Show_ToolBar", "true", true);
                            pm.toolBar.setVisible(true);
                        }
                        else{
                            pm.writePropertie("Show_ToolBar", "false", true);
                            pm.toolBar.setVisible(false);
                        }                                

                        }
                    });
            menuView.add(toolBarCheckBox);

            final JCheckBoxMenuItem statusBarCheckBox = new JCheckBoxMenuItem("Show Status Bar");
                statusBarCheckBox.setMnemonic('S');
                // Index 5 of "Show Status Bar" is the S of "Status", so that letter is underlined
                // rather than the first S in "Show".
                statusBarCheckBox.setDisplayedMnemonicIndex(5);

            /*
            * if the "Show_StatusBar" setting is true then
            * check statusBarCheckBox and show the status bar
            */
            final boolean statusBarShown = pm.stringToBoolean(pm.getPropertie("Show_StatusBar"));
                statusBarCheckBox.setSelected(statusBarShown);
                pm.statusBar.setVisible(statusBarShown);
                // Same pattern as the tool bar: the setting is written first and the status bar's
                // visibility then follows the new check state.
                statusBarCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e){
                        if(statusBarCheckBox.isSelected()) {
                            pm.writePropertie("Show_StatusBar", "true", true);
                            pm.statusBar.setVisible(true);
                        }
                        else{
                            pm.writePropertie("Show_StatusBar", "false", true);
                            pm.statusBar.setVisible(false);
                        }
                        }
                    });
            menuView.add(statusBarCheckBox);

            menuView.addSeparator();
                                //CheckBoxMenuItem
                                  hideUser = new JCheckBoxMenuItem("Hide User Names");
                                        hideUser.setMnemonic('U');
                                /*
                                * if the "Hide_UserNameC" setting is false then
                                * leave checkBox hideUser unchecked
                                */
                                final boolean hideUserShown = pm.stringToBoolean(pm.getPropertie("Hide_UserNameC"));
                                        // As with the bars, setSelected does not run the listener,
                                        // so a stored true value is acted on explicitly below.
                                        hideUser.setSelected(hideUserShown);
                                        //when pm init,update columns view/hide
                                        if(hideUserShown){
                                            // Goes through invokeLater, so the ShadowSomeColumn
                                            // work runs later on the event dispatch thread rather
                                            // than in the middle of building the menu.
                                            mostrar_esconder_celdas();
                                        }

                                        hideUser.addActionListener(new ActionListener(){
                                            public void actionPerformed(ActionEvent E){
                                                // Both branches write the new setting before queuing
                                                // the update, so the value has already gone to
                                                // writePropertie when ShadowSomeColumn is
                                                // constructed; the update is queued for either
                                                // state.
                                                if(hideUser.isSelected()){
                                                    pm.writePropertie("Hide_UserNameC", "true", true);
                                                    mostrar_esconder_celdas();
                                                }
                                                else{
                                                    pm.writePropertie("Hide_UserNameC", "false", true);
                                                    mostrar_esconder_celdas();
                                                }
                                            }
                                        });
                                        //CheckBoxMenuItem
                                  hidePass = new JCheckBoxMenuItem("Hide Passwords ");
                                        hidePass.setMnemonic('P');
                                /*
                                * if the "Hide_PasswordC" setting is true then
                                * check checkBox hidePass
                                */
                                final boolean hidePassShown = pm.stringToBoolean(pm.getPropertie("Hide_PasswordC"));
                                
                                //when pm init,update columns view/hide
                                if(hidePassShown){
                                    // If both hide settings are true, two updates end up queued,
                                    // one for each check.
                                    mostrar_esconder_celdas();
                                }
                                        hidePass.setSelected(hidePassShown);

                                        hidePass.addActionListener(new ActionListener(){
                                            public void actionPerformed(ActionEvent e){
                                                // Same write-then-queue order as Hide User Names,
                                                // keyed on Hide_PasswordC.
                                                if(hidePass.isSelected()){
                                                    pm.writePropertie("Hide_PasswordC", "true", true);
                                                    mostrar_esconder_celdas();
                                                }
                                                else{
                                                    pm.writePropertie("Hide_PasswordC", "false", true);
                                                     mostrar_esconder_celdas();
                                                }
                                            }
                                        });            

                            menuView.add(hideUser);
                            menuView.add(hidePass);
            menuView.addSeparator();

            JMenuItem exploreGroup = new JMenuItem("Refresh");
                exploreGroup.setMnemonic('e');
                exploreGroup.setAccelerator(KeyStroke.getKeyStroke("F5"));
                exploreGroup.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        try {
                            // Hiding the frame, repainting the table, tool bar and status bar,
                            // then showing the frame and bringing it to the front forces the whole
                            // window to be redrawn and raised.
                            pm.getFrame().setVisible(false);
                            pm.getFrame().repaint();

                            pm.tablaRecords.repaint();
                            pm.toolBar.repaint();
                            pm.statusBar.repaint();
                             pm.getFrame().setVisible(true);
                            pm.getFrame().toFront();

                            // The garbage collection request is posted to run after the current
                            // event finishes, so it does not hold up the frame being shown again.
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run(){
                                    System.gc();
                                }
                            });
                            
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            menuView.add(exploreGroup);

            //-------Show Columns
            JMenu menuItemSC = new JMenu("Show Columns");
            menuItemSC.setMnemonic('C');

                title = new JCheckBoxMenuItem("Show Title");
                    // Disabled, so column 0 cannot be toggled from this menu; its check mark still
                    // changes whenever hideOrShowColumn(0, ...) is called.
                    title.setEnabled(false);
                    title.setMnemonic('T');
                // Each item's starting state is copied from the matching TableHeaderListener item,
                // so the two menus start in agreement; those items must already exist when
                // MenuView runs, or this read throws NullPointerException.
                final boolean titleColViewed = TableHeaderListener.title.isSelected();
                    title.setSelected(titleColViewed);
                    title.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){         
                            // The click toggles according to the column's current width, not this
                            // item's check state, and hideOrShowColumn then sets the check in both
                            // menus to the result.
                            hideOrShowColumn(0,"titled");
                        }
                    });
            menuItemSC.add(title);

                username = new JCheckBoxMenuItem("Show User Name");
                    username.setMnemonic('N');
                final boolean userNameColViewed = TableHeaderListener.username.isSelected();
                    username.setSelected(userNameColViewed);
                    username.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            // The index is looked up in the column model, which is in display
                            // order, so it reaches a different column if the columns have been
                            // reordered.
                            hideOrShowColumn(1,"username");
                        }
                    });
            menuItemSC.add(username);

                password = new JCheckBoxMenuItem("Show Password");
                    password.setMnemonic('P');
                final boolean passwordColViewed = TableHeaderListener.password.isSelected();
                    password.setSelected(passwordColViewed);
                    password.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            hideOrShowColumn(2,"password");
                        }
                    });
            menuItemSC.add(password);
                
                website = new JCheckBoxMenuItem("Show Website");
                    website.setMnemonic('A');
                final boolean websiteColViewed = TableHeaderListener.website.isSelected();
                    website.setSelected(websiteColViewed);
                    website.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            // Indexes 0 to 7 here must match the switch cases in hideOrShowColumn,
                            // or the check marks will not follow the column.
                            hideOrShowColumn(3,"website");                     
                        }
                    });
            menuItemSC.add(website);

                email = new JCheckBoxMenuItem("Show Email");
                    email.setMnemonic('E');
                final boolean emailColViewed = TableHeaderListener.email.isSelected();
                    email.setSelected(emailColViewed);
                    email.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            hideOrShowColumn(4,"email");                      
                        }
                    });
            menuItemSC.add(email);

                dateExpire = new JCheckBoxMenuItem("Show Expire");
                    dateExpire.setMnemonic('W');
                    dateExpire.setDisplayedMnemonicIndex(5);
                final boolean dateExpireColViewed = TableHeaderListener.dateExpire.isSelected();
                    dateExpire.setSelected(dateExpireColViewed);
                    dateExpire.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            hideOrShowColumn(5,"dateExpire");   
                        }
                    });
            menuItemSC.add(dateExpire);

                added = new JCheckBoxMenuItem("Show Date Added");
                    added.setMnemonic('A');
                final boolean addedColViewed = TableHeaderListener.added.isSelected();            
                    added.setSelected(addedColViewed);
                    added.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            hideOrShowColumn(6,"added");
                        }
                    });
            menuItemSC.add(added);

                notes = new JCheckBoxMenuItem("Show Notes");
                    notes.setMnemonic('s');
                    // Index 9 of "Show Notes" is its final s; without this the first S, at index
                    // 0, would be underlined.
                    notes.setDisplayedMnemonicIndex(9);
                final boolean notesColViewed = TableHeaderListener.notes.isSelected();            
                    notes.setSelected(notesColViewed);
                    notes.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            hideOrShowColumn(7,"notes");
                        }
                    });
            menuItemSC.add(notes);
            //-------end Show Columns

            //------theme

                menuView.addSeparator();
                menuView.add(menuItemSC);
                theme= new JMenu("Theme");
                theme.setMnemonic('T');
            // The ButtonGroup makes the three theme items mutually exclusive; nothing here selects
            // one when the menu is built.
            final ButtonGroup groupTheme = new ButtonGroup();
                    office2003 = new JCheckBoxMenuItem("Office 2003");
                    groupTheme.add(office2003);
                    office2003.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            try {
                                // The look and feel is loaded by class name and must be on the
                                // classpath; on failure the exception is printed and the Theme
                                // setting is not written, because the write comes last in the try
                                // block.
                                UIManager.setLookAndFeel("org.fife.plaf.Office2003.Office2003LookAndFeel");
                                // updateComponentTreeUI only reaches the components under the one
                                // it is given, so the two popup menus are passed separately so
                                // that they also pick up the new look.
                                SwingUtilities.updateComponentTreeUI(pm.frame);
                                SwingUtilities.updateComponentTreeUI(TableHeaderListener.hideColumnPopup);
                                SwingUtilities.updateComponentTreeUI(pm.popupMenu);
                                pm.writePropertie("Theme", "Office2003");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                           
                        }
                    });
            theme.add(office2003);

                    officeXp = new JCheckBoxMenuItem("Office XP    ");
                    groupTheme.add(officeXp);
                    officeXp.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            try {
                                // Same sequence as Office 2003, writing "OfficeXP" as the Theme
                                // value only after the switch succeeds.
                                UIManager.setLookAndFeel("org.fife.plaf.OfficeXP.OfficeXPLookAndFeel");
                                SwingUtilities.updateComponentTreeUI(pm.frame);
                                SwingUtilities.updateComponentTreeUI(TableHeaderListener.hideColumnPopup);
                                SwingUtilities.updateComponentTreeUI(pm.popupMenu);
                                pm.writePropertie("Theme", "OfficeXP");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
            theme.add(officeXp);

                    studio2005 = new JCheckBoxMenuItem("Whidbey     ");
                    groupTheme.add(studio2005);
                    studio2005.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            try {
                                // Same sequence again, writing the value "Whidbey".
                                UIManager.setLookAndFeel("org.fife.plaf.VisualStudio2005.VisualStudio2005LookAndFeel");
                                SwingUtilities.updateComponentTreeUI(pm.frame);
                                SwingUtilities.updateComponentTreeUI(TableHeaderListener.hideColumnPopup);
                                SwingUtilities.updateComponentTreeUI(pm.popupMenu);
                                pm.writePropertie("Theme", "Whidbey");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
            theme.add(studio2005);
            //------end theme
            //only show in Windows
            String sistemOS = System.getProperty("os.name");
            // To know if we're running in Windows:
            boolean isWindows = sistemOS.toLowerCase().indexOf("windows") >= 0;

            // os.name is lowercased and searched for "windows", so a name such as "Windows 10"
            // matches; on other systems the theme items are still built and kept in the static
            // fields but never added to this menu.
            if(isWindows){
                menuView.addSeparator();
                menuView.add(theme);
            }

            //----------gridline menu

               //this group allows only one element to be selected at a time
                ButtonGroup gridLineGroup = new ButtonGroup();

                JMenu showGriLineMenu= new JMenu("Grid Line");
                      showGriLineMenu.setMnemonic('G');

                JCheckBoxMenuItem menuItemBoth = new JCheckBoxMenuItem("Both");
                        gridLineGroup.add(menuItemBoth);
                        menuItemBoth.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent e){
                                    pm.writePropertie("GridLineWay","both");
                                    // setShowGrid(true) turns on both horizontal and vertical
                                    // lines.
                                    pm.tablaRecords.setShowGrid(true);
                            }
                        });
                
                JCheckBoxMenuItem menuItemVert = new JCheckBoxMenuItem("Vertical");
                        gridLineGroup.add(menuItemVert);
                        menuItemVert.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent e){
                                   pm.writePropertie("GridLineWay","vertical");
                                    // setShowGrid(false) first clears both directions and then
                                    // only vertical lines are switched back on; without the reset,
                                    // an earlier Both or Horizontal choice would leave horizontal
                                    // lines showing.
                                    pm.tablaRecords.setShowGrid(false);
                                    pm.tablaRecords.setShowVerticalLines(true);
                            }
                        });
                
                JCheckBoxMenuItem menuItemHor = new JCheckBoxMenuItem("Horizontal");
                        gridLineGroup.add(menuItemHor);
                        menuItemHor.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent e){
                                    pm.writePropertie("GridLineWay","horizontal");
                                    pm.tablaRecords.setShowGrid(false);
                                    // Mirror of Vertical: clear both directions, then restore only
                                    // horizontal lines.
                                    pm.tablaRecords.setShowHorizontalLines(true);
                            }
                        });
                
                JCheckBoxMenuItem menuItemNeither = new JCheckBoxMenuItem("None");
                        gridLineGroup.add(menuItemNeither);
                        menuItemNeither.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent e){
                                    pm.writePropertie("GridLineWay","none");
                                    // None clears both directions and turns nothing back on.
                                    pm.tablaRecords.setShowGrid(false);
                            }
                        });

                        showGriLineMenu.add(menuItemBoth);
                        showGriLineMenu.add(menuItemVert);
                        showGriLineMenu.add(menuItemHor);
                        showGriLineMenu.add(menuItemNeither);

                    menuView.addSeparator();
                    menuView.add(showGriLineMenu);

                /*
                * check the "GridLineWay" setting and select the
                * matching grid line item, "None" otherwise
                */
                String setGridLineWay =  pm.getPropertie("GridLineWay");
                // Matching ignores case, so "Both" and "BOTH" select the same item, and any other
                // stored text falls through to None; setSelected fires no listener, so this only
                // sets the check mark and leaves the table's grid lines as they are.
                if (setGridLineWay.equalsIgnoreCase("both"))
                        menuItemBoth.setSelected(true);
                else if (setGridLineWay.equalsIgnoreCase("vertical"))
                        menuItemVert.setSelected(true);
                else if(setGridLineWay.equalsIgnoreCase("horizontal"))
                        menuItemHor.setSelected(true);
                else
                        menuItemNeither.setSelected(true);

            //----------end gridline menu

          return menuView;
    }

     /**
      * Each call posts one new ShadowSomeColumn construction to the event queue; calls are not
      * merged, so two quick toggles queue two.
      */
     private void mostrar_esconder_celdas() {
     SwingUtilities.invokeLater(new Runnable(){
         public void run(){
                new ShadowSomeColumn();
            }
    });
    }

    /**
    * @param columnIndex
    * <p>the index of the column to hide or show</p>
    * @param columnName
    * <p>the name of the column</p>
    *
    * This metod returns void, it only hides or shows a column*
    */
    public static void hideOrShowColumn(int columnIndex,String columnName){
         // A SizeRequirements built with no arguments has minimum, preferred and maximum all 0; m
         // supplies those zeros when the column is hidden.
         SizeRequirements m = new SizeRequirements();
         TableColumn c = pm.tablaRecords.getColumnModel().getColumn(columnIndex);
         //to know if is hidden(shown)
            final SizeRequirements req = new SizeRequirements();
                // req only carries the column's current preferred width for the test below.
                req.preferred = c.getPreferredWidth();
                // A preferred width of 0 is taken to mean hidden, so the same call shows a hidden
                // column and hides a visible one; for example a column at 75 goes to 0, and a
                // column at 0 comes back at 75.
                if(req.preferred == 0){
                    // The maximum is raised before the preferred width is set because TableColumn
                    // clamps the preferred width between its minimum and maximum; with the maximum
                    // still 0, the 75 would be cut back to 0.
                    c.setMaxWidth(Integer.MAX_VALUE);
                    c.setPreferredWidth(75);
                    // A column hidden by this method has a minimum of 0, so this leaves it at 25;
                    // each pass through here adds 25 to whatever minimum the column already has.
                    c.setMinWidth(c.getMinWidth()+25);
                    //update checkbox in menuBar/TableHeaderMenu column, notice that i always have to update both
                        switch (columnIndex){
                            case 0 : TableHeaderListener.title.setSelected(true);
                                     title.setSelected(true);
                                break;
                            case 1 :TableHeaderListener.username.setSelected(true);
                                    username.setSelected(true);
                                break;
                            case 2 : TableHeaderListener.password.setSelected(true);
                                     password.setSelected(true);
                                break;
                            case 3 : TableHeaderListener.website.setSelected(true);
                                     website.setSelected(true);
                                break;
                            case 4 : TableHeaderListener.email.setSelected(true);
                                     email.setSelected(true);
                                break;
                            case 5 : TableHeaderListener.dateExpire.setSelected(true);
                                     dateExpire.setSelected(true);
                                break;
                             case 6 : TableHeaderListener.added.setSelected(true);
                                     added.setSelected(true);
                                break;
                             case 7 : TableHeaderListener.notes.setSelected(true);
                                     notes.setSelected(true);
                                break;
                            default:
                                // An index outside 0 to 7 has already had its width changed above;
                                // only the check box update is skipped, and an error line is
                                // printed.
                                System.err.println("Error ViewMenu.java");
                        }
                }else{
                    /*
                     * a fresh SizeRequirements holds zero sizes,
                     * so this collapses the column and hides it
                     */
                    c.setMinWidth(m.minimum);
                    c.setMaxWidth(m.maximum);
                    //preferred width 0 hides the column.
                    c.setPreferredWidth(m.preferred);

                     // Clears the check in both menus, mirroring the show case above.
                     switch (columnIndex){
                            case 0 : TableHeaderListener.title.setSelected(false);
                                     title.setSelected(false);
                                break;
                            case 1 :TableHeaderListener.username.setSelected(false);
                                    username.setSelected(false);
                                break;
                            case 2 : TableHeaderListener.password.setSelected(false);
                                     password.setSelected(false);
                                break;
                            case 3 : TableHeaderListener.website.setSelected(false);
                                     website.setSelected(false);
                                break;
                            case 4 : TableHeaderListener.email.setSelected(false);
                                     email.setSelected(false);
                                break;
                            case 5 : TableHeaderListener.dateExpire.setSelected(false);
                                     dateExpire.setSelected(false);
                                break;
                             case 6 : TableHeaderListener.added.setSelected(false);
                                     added.setSelected(false);
                                break;
                             case 7 : TableHeaderListener.notes.setSelected(false);
                                     notes.setSelected(false);
                                break;
                            default:
                                System.err.println("Error ViewMenu.java");
                        }
                }
    }
}
