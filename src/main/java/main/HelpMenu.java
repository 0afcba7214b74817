/*
 * Builds the main window's Help menu and returns it: help contents (also on F1), tip of the day,
 * optional ordering and registration items, and an about dialog. Icons and the main frame come
 * from the shared pm object, so pm.frame must exist before MenuHelp is called. If no license file
 * is found, the order and register items are added and the frame title is marked as an evaluation
 * version.
 */
package main;

import actionDialog.ActionDialogAbout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import util.OpenDesktopBrowserOrMailClient;

import util2.JFrameHelpContents;

final class HelpMenu {

	/**
	 * Static, so each call to MenuHelp replaces the menu that every HelpMenu instance sees.
	 */
	static JMenu menuHelp;

	JMenu MenuHelp() {
		menuHelp = new JMenu("Help");
		menuHelp.setMnemonic('H');
		ImageIcon ayudaIcon = pm.createImageIcon("images/16x16/help.png");
		JMenuItem helpContents = new JMenuItem("Contents...", ayudaIcon);
		helpContents.setMnemonic('C');
		// The F1 accelerator opens the contents window even while the menu is closed.
		helpContents.setAccelerator(KeyStroke.getKeyStroke("F1"));
		helpContents.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new JFrameHelpContents();
			}
		});
		menuHelp.add(helpContents);
		menuHelp.addSeparator();
		ImageIcon sugerenciaIcon = pm.createImageIcon("images/16x16/tip.png");
		JMenuItem tipOfTheDay = new JMenuItem("Tip of the Day...", sugerenciaIcon);
		tipOfTheDay.setMnemonic('T');
		tipOfTheDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ActionDialogTipOfTheDay();
			}
		});
		menuHelp.add(tipOfTheDay);
		ImageIcon hipervinculoIcon = pm.createImageIcon("images/16x16/home.png");
		// Created on every call, but only added to the menu when the license check below fails.
		JMenuItem toOrder = new JMenuItem("To order", hipervinculoIcon);
		toOrder.setMnemonic('H');
		toOrder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new OpenDesktopBrowserOrMailClient(true, "http://www.vault-shop.example/purchasing.html");
			}
		});
		JMenuItem enscribanme = new JMenuItem("Register...");
		enscribanme.setMnemonic('R');
		enscribanme.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Abrir Cuadro de Dialogo para Registro
				new ActionDialogRegister();
			}
		});
		getClass().getResource("");
		// Verificar si existe una licencia válida
		File archivoLicencia = new File("data/licencia.data");
		if (!archivoLicencia.exists()) {
			menuHelp.add(toOrder);
			menuHelp.add(enscribanme);
			menuHelp.addSeparator();
			String title = pm.frame.getTitle();
			// Appends to the current title, so calling MenuHelp twice without a license adds the
			// suffix twice.
			pm.frame.setTitle(title + " (evaluation version)");
		}
		ImageIcon aboutIcon = pm.createImageIcon("images/16x16/about.png");
		JMenuItem about = new JMenuItem("About...", aboutIcon);
		about.setMnemonic('A');
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ImageIcon icon = pm.createImageIcon("images/48x48/coffe.png");
				// The dialog is parented on the main frame, and its larger icon is loaded again on
				// each click.
				new ActionDialogAbout(pm.getFrame(), icon);
			}
		});
		menuHelp.add(about);
		return menuHelp;
	}
}
