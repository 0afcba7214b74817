/*
 * Builds and serves the right-click popup of the records table header, with one check item per
 * column 0 to 7 and a Reset Columns item. The constructor fills the static popup and item fields,
 * so each new listener replaces the shared ones. Each item starts checked according to its
 * column's preferred width in pm.tablaRecords. When picked, an item passes its column index and
 * key to ViewMenu.hideOrShowColumn. Reset Columns restores every column's widths and checks both
 * this popup's item and ViewMenu's matching item, keeping the two menus in step; a mouse press on
 * the header shows the popup.
 */
package main;

import java.awt.Cursor;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SizeRequirements;
import javax.swing.table.TableColumn;

final class TableHeaderListener extends MouseAdapter {

	/**
	 * Static and reassigned by every constructor call, so any instance shows the popup built by
	 * the latest listener.
	 */
	public static JPopupMenu hideColumnPopup = null;
	/**
	 * Items for columns 0 to 7 in popup order; resetColumnsSize sets them alongside ViewMenu's
	 * same-named items.
	 */
	protected static JCheckBoxMenuItem title	= null, username	= null, password	= null,
			website	= null,	email		= null, dateExpire	= null,
			added		= null,	notes 		= null;

	/**
	 * Builds the popup at once, so pm.tablaRecords must already exist with columns 0 to 7 in its
	 * column model, or getColumn fails.
	 */
	public TableHeaderListener() {
		initPopupMenu();
	}

	@Override
	public void mousePressed(MouseEvent e) { maybeShowPopup(e); }

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) { pm.frame.setCursor(Cursor.getDefaultCursor()); }

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mouseClicked(MouseEvent e) {}

	private void maybeShowPopup(MouseEvent e) {
	    // In the old-style modifiers META_MASK is the same bit as BUTTON3_MASK, so a right-button
	    // press opens the popup even on platforms whose popup trigger comes with the release.
	    if (e.isPopupTrigger() || (e.getModifiers()&Event.META_MASK) !=0)
	        hideColumnPopup.show(e.getComponent(),
	                           e.getX(), e.getY());
	}

	private void initPopupMenu() {
		
	    hideColumnPopup = new JPopupMenu("Show Columns");
	    
	    // Each item starts checked unless its column is currently collapsed to zero width
	    title = new JCheckBoxMenuItem("Title");
	    // Column 0 cannot be toggled from this popup; the item only shows its state, which
	    // resetColumnsSize still updates.
	    title.setEnabled(false);
	    // A preferred width of 0 counts as a hidden column; the SizeRequirements object only
	    // carries that number into the test below.
	    TableColumn tc = pm.tablaRecords.getColumnModel().getColumn(0);
	    SizeRequirements sr = new SizeRequirements();
	    sr.preferred = tc.getPreferredWidth();
	    if(sr.preferred == 0) title.setSelected(false);
	    else title.setSelected(true);
	    title.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The index must match the column read above, or the item's initial check would
				// describe a different column from the one it toggles.
				ViewMenu.hideOrShowColumn(0, "title");
			}
		});
	    hideColumnPopup.add(title);
	    username = new JCheckBoxMenuItem("User Name");
	    tc = pm.tablaRecords.getColumnModel().getColumn(1);
	    sr = new SizeRequirements();
	    sr.preferred = tc.getPreferredWidth();
	    if(sr.preferred == 0) username.setSelected(false);
	    else username.setSelected(true);
	    username.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ViewMenu.hideOrShowColumn(1, "username");
			}
		});
	    hideColumnPopup.add(username);
	    password = new JCheckBoxMenuItem("Password");
	    tc = pm.tablaRecords.getColumnModel().getColumn(2);
	    sr = new SizeRequirements();
	    sr.preferred = tc.getPreferredWidth();
	    if(sr.preferred == 0) password.setSelected(false);
	    else password.setSelected(true);
	    password.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ViewMenu.hideOrShowColumn(2, "password");
			}
		});
	    hideColumnPopup.add(password);
	    website = new JCheckBoxMenuItem("Website");
	    tc = pm.tablaRecords.getColumnModel().getColumn(3);
	    sr = new SizeRequirements();
	    sr.preferred = tc.getPreferredWidth();
	    if(sr.preferred == 0) website.setSelected(false);
	    else website.setSelected(true);
	    website.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ViewMenu.hideOrShowColumn(3, "website");
			}
		});
	    hideColumnPopup.add(website);
	    email = new JCheckBoxMenuItem("Email");
	    tc = pm.tablaRecords.getColumnModel().getColumn(4);
	    sr = new SizeRequirements();
	    sr.preferred = tc.getPreferredWidth();
	    if(sr.preferred == 0) email.setSelected(false);
	    else email.setSelected(true);
	    email.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ViewMenu.hideOrShowColumn(4, "email");
			}
		});
	    hideColumnPopup.add(email);
	    dateExpire = new JCheckBoxMenuItem("Date Expire");
	    tc = pm.tablaRecords.getColumnModel().getColumn(5);
	    sr = new SizeRequirements();
	    sr.preferred = tc.getPreferredWidth();
	    if(sr.preferred == 0) dateExpire.setSelected(false);
	    else dateExpire.setSelected(true);
	    dateExpire.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ViewMenu.hideOrShowColumn(5, "dateExpire");
			}
		});
	    hideColumnPopup.add(dateExpire);
	    added = new JCheckBoxMenuItem("Date Added");
	    tc = pm.tablaRecords.getColumnModel().getColumn(6);
	    sr = new SizeRequirements();
	    sr.preferred = tc.getPreferredWidth();
	    if(sr.preferred == 0) added.setSelected(false);
	    else added.setSelected(true);
	    added.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ViewMenu.hideOrShowColumn(6, "added");
			}
		});
	    hideColumnPopup.add(added);
	    notes = new JCheckBoxMenuItem("Notes");
	    tc = pm.tablaRecords.getColumnModel().getColumn(7);
	    sr = new SizeRequirements();
	    sr.preferred = tc.getPreferredWidth();
	    if(sr.preferred == 0) notes.setSelected(false);
	    else notes.setSelected(true);
	    notes.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ViewMenu.hideOrShowColumn(7, "notes");
			}
		});
	    hideColumnPopup.add(notes);
	    hideColumnPopup.addSeparator();
	    JMenuItem resetColumns = new JMenuItem("Reset Columns");
	    resetColumns.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				resetColumnsSize();
				resetColumnsSize();
			}

		});
	    hideColumnPopup.add(resetColumns);
	    JMenu moreViewOptionsMenu = new JMenu("More Options");
	    JMenuItem stripRows = new JMenuItem("Strip Rows");
	    stripRows.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			}
		});
	    moreViewOptionsMenu.add(stripRows);
	    JMenuItem sortAutomatically = new JMenuItem("Sort Automatically");
	    sortAutomatically.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			}
		});
	    moreViewOptionsMenu.add(sortAutomatically);
	    JMenuItem enableTableTips = new JMenuItem("Enabled Table Tool Tips");
	    enableTableTips.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			}
		});
	    moreViewOptionsMenu.add(enableTableTips);
	}

	private void resetColumnsSize() {
		// The count comes from MainTable.model while the columns come from pm.tablaRecords's
		// column model, so both must hold the same number of columns.
		int cols = MainTable.model.getColumnCount();
		for(int i = 0; i<cols; i++) {
			TableColumn tc = pm.tablaRecords.getColumnModel().getColumn(i);
			// Example: a column hidden at width 0 comes back at preferred width 75 with minimum
			// 25, and its items become checked, which agrees with initPopupMenu's rule that a
			// nonzero width means checked.
			tc.setPreferredWidth(75);
	        tc.setMinWidth(25);
	        // Integer.MAX_VALUE lifts any earlier upper limit so the user can widen the column
	        // again.
	        tc.setMaxWidth(Integer.MAX_VALUE);
	        switch(i) {
    		case 0:
    			// Both menus are updated together so neither one shows a column as hidden after
    			// the reset.
    			ViewMenu.title.setSelected(true);
    			title.setSelected(true);
    		break;
    		case 1:
    			ViewMenu.username.setSelected(true);
    			username.setSelected(true);
    		break;
    		case 2:
    			ViewMenu.password.setSelected(true);
    			password.setSelected(true);
    		break;
    		case 3:
    			ViewMenu.website.setSelected(true);
    			website.setSelected(true);
    		break;
    		case 4:
    			ViewMenu.email.setSelected(true);
    			email.setSelected(true);
    		break;
    		case 5:
    			ViewMenu.dateExpire.setSelected(true);
    			dateExpire.setSelected(true);
    		break;
    		case 6:
    			ViewMenu.added.setSelected(true);
    			added.setSelected(true);
            break;
    		case 7:
    			ViewMenu.notes.setSelected(true);
    			notes.setSelected(true);
            break;
    		// An index above 7 still gets its widths reset but has no menu item to check, so only
    		// an error line is printed.
    		default:
    			System.err.println("Error TableHeaderListerner.java");
    		break;
            }
		}
	}
}
