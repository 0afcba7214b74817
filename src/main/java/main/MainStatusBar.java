/*
 * Creates an empty status-bar panel; each call replaces the one held in blinkStatusBar.
 */
package main;

import javax.swing.JPanel;

final class MainStatusBar {
	
	JPanel blinkStatusBar;
	
	protected JPanel createMainStatusBar(){
		blinkStatusBar = new JPanel();

		return blinkStatusBar;
	}
}
