/*
 * Builds and shows a modal dialog over the main frame that shows one of ten fixed strings in a
 * read-only, wrapping text area. The constructor lays out a header, the scrolling text area, a
 * checkbox and two buttons on a GridBagLayout. All of them share one constraints object, so each
 * component must set every field it relies on before setConstraints. The Next Tip button steps a
 * counter through the array and wraps it back to the start. Close sends a window-closing event,
 * and setVisible blocks until the dialog is gone because it is modal.
 */
package main;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import util.HeaderPanel;

final class ActionDialogTipOfTheDay {
	
	/**
	 * Sizes the tip array and is the value at which the counter wraps back to zero.
	 */
	final int MAX_NUM_TIPS = 10;

	final String[] mensaje = new String[MAX_NUM_TIPS];
	
	/**
	 * Index of the next tip the Next Tip button will show; it starts at 0 even though the area
	 * first shows index 4, so the first press shows index 0.
	 */
	int contador = 0;

	/**
	 * Static, so each new dialog replaces the previous one; the Close listener reads it when it
	 * runs.
	 */
	static JDialog dialog;

	public ActionDialogTipOfTheDay() {

		dialog = new JDialog(pm.getFrame(), "Tip of the Day", true);

		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Container contentPane = dialog.getContentPane();

		GridBagLayout gbl = new GridBagLayout();
		// Reused for every component, so values such as ipadx, weightx and insets carry over to
		// later components unless they are set again.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;

		contentPane.setLayout(gbl);

		new util.KeyEventDisposeDialog(dialog);

		final ImageIcon tipOfTheDayIcon = pm
				.createImageIcon("images/32x32/tip.png");

		HeaderPanel hp = new HeaderPanel("Did you Know...", " ", tipOfTheDayIcon,
				Color.WHITE, new Font("Tahoma", Font.BOLD, 14));

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 1;
		c.gridwidth = 4;
		gbl.setConstraints(hp, c);
		contentPane.add(hp);

		mensaje[0] = "eres mia";
		mensaje[1] = "eres linda";
		mensaje[2] = "eres fea";
		mensaje[3] = "eres loca";
		mensaje[4] = "eres sucia";
		mensaje[5] = "eres feisima";
		mensaje[6] = "eres bella";
		mensaje[7] = "eres sentella";
		mensaje[8] = "eres la ingeniera";
		mensaje[9] = "eres m esposa";

		final javax.swing.JTextArea campoTips = new javax.swing.JTextArea(8, 25);

		campoTips.setFont(new Font("Courier New", Font.PLAIN, 14));

		// The first text shown is a fixed index, chosen separately from the counter.
		campoTips.setText(mensaje[4]);

		campoTips.setEditable(false);

		campoTips.setLineWrap(true);

		final JScrollPane scrollPane = new javax.swing.JScrollPane(campoTips);

		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		c.gridx = 0;
		c.gridy = 1;
		c.ipadx = 20;
		c.weightx = 0.5;
		c.gridwidth = 4;
		c.insets = new Insets(15, 15, 15, 15);
		gbl.setConstraints(scrollPane, c);
		contentPane.add(scrollPane);

		// This padding is never reset, so it applies to the checkbox and to both buttons.
		c.ipadx = 10;

		final JCheckBox showTips = new JCheckBox("Show tips on start up");

		showTips.setMnemonic('S');

		showTips.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
			}
		});

		c.gridx = 0;
		c.gridy = 2;
		c.ipady = 1;
		c.weightx = 0.5;
		c.gridwidth = 1;
		c.insets = new Insets(2, 8, 2, 2);
		gbl.setConstraints(showTips, c);
		contentPane.add(showTips);

		JButton nextTip = new JButton(" Next Tip ");

		nextTip.setMnemonic('N');

		// Pressing Enter anywhere in the dialog triggers Next Tip.
		dialog.getRootPane().setDefaultButton(nextTip);
		nextTip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both branches show the tip and then increment, and the wrap check keeps the
				// index within 0 to 9. For example, with contador at 9 a press shows index 9 and
				// sets it to 10. The next press finds 10, resets to 0, shows index 0 and leaves 1.
				if (contador == MAX_NUM_TIPS) {
					contador = 0;
					campoTips.setText(mensaje[contador]);
					contador++;
				} else {
					campoTips.setText(mensaje[contador]);
					contador++;
				}
			}
		});

		c.gridx = 1;
		c.gridy = 2;
		c.ipady = 1;
		c.weightx = 0.5;
		c.gridwidth = 1;
		c.insets = new Insets(2, 2, 4, 2);
		gbl.setConstraints(nextTip, c);
		contentPane.add(nextTip);

		JButton close = new JButton("   Close  ");

		close.setMnemonic('C');

		close.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// Sending WINDOW_CLOSING makes the button behave like the title-bar close, so
				// DISPOSE_ON_CLOSE disposes the dialog.
				java.awt.event.WindowEvent winClosingEvent = 
					new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING);
				dialog.dispatchEvent(winClosingEvent);
			}
		});

		c.gridx = 2;
		c.gridy = 2;
		c.ipady = 1;
		c.weightx = 0.5;
		c.gridwidth = 1;
		c.insets = new Insets(2, 2, 4, 2);
		gbl.setConstraints(close, c);
		contentPane.add(close);

		dialog.setResizable(false);
		// pack must come before setLocationRelativeTo so the final size is known when the dialog
		// is centred on the frame.
		dialog.pack();
		dialog.setLocationRelativeTo(pm.getFrame());
		dialog.setVisible(true);
	}
}
