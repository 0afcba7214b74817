/*
 * Builds the main window: a titled JFrame sized from the screen, given an icon when one loads, and
 * left open when its close button is pressed.
 */
package main;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class MainFrame {

	public JFrame createMainFrame(String title){
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920x1080 screen this gives a 1545x855 frame at (100,100).
		frame.setBounds(100, 100, screenSize.width - 375,screenSize.height - 225);
		ImageIcon imagenIcon = pm.createImageIcon("images/16x16/coffe.png");
		if (imagenIcon != null)
			frame.setIconImage(imagenIcon.getImage());
		JFrame.setDefaultLookAndFeelDecorated(true);
		frame.setMinimumSize(new Dimension(400, 300));
		return frame;
	}
}
