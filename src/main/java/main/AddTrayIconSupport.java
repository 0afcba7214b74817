/*
 * Builds a system-tray icon with a popup menu and a mouse listener, but only when the platform
 * supports a system tray. The constructor does the building, and AddToTray and RemoveTray later
 * attach or detach the icon. They rely on the static tray and trayIcon fields that
 * TryToAddTrayIcon fills in. If the tray is unsupported or the icon image cannot be loaded,
 * trayIcon stays null and AddToTray does nothing. A right-click records in estado the state that
 * the restore menu item applies later.
 */
package main;

import java.awt.Font;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The static fields are reassigned by every construction, so the most recently built instance's
 * menu and icon are the ones any static reference sees.
 */
final class AddTrayIconSupport {

	public static PopupMenu menu;
	
	public static MenuItem menuAddPass;
	
	private static MenuItem menuItemRestore;
	
	private static MouseListener mouseListener;
	
	public static TrayIcon trayIcon = null;
	
	/**
	 * Extended state applied by the restore item; before any right-click it holds the default 0,
	 * which is JFrame.NORMAL.
	 */
	private int estado;
	public static MenuItem lockOrUnlock;
	private static SystemTray tray;

	public AddTrayIconSupport() {

		TryToAddTrayIcon();
	}

	/**
	 * Adds the icon only if construction created one; an AWTException from the tray is printed
	 * rather than thrown.
	 */
	public void AddToTray()
	{
		if (SystemTray.isSupported()) {

			try {

				if (trayIcon != null) {

					tray.add(trayIcon);
				}

			} catch (java.awt.AWTException e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Any exception from removal is printed and swallowed, so callers never see a failure.
	 */
	public void RemoveTray()
	{
		if (SystemTray.isSupported()) {
		
			try {
	
				tray.remove(trayIcon);
					
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	
	}

	private void TryToAddTrayIcon() {

		if (SystemTray.isSupported()) {

			// Kept in a static field so the later add and remove calls use the same tray instance.
			tray = SystemTray.getSystemTray();

			// Creo MouseListener para que el PopupMenu se active
			mouseListener = new MouseListener() {

				public void mouseClicked(MouseEvent e) {			}

				public void mouseEntered(MouseEvent e) {			}

				public void mouseExited(MouseEvent e) {			}

				public void mousePressed(MouseEvent e) {			}

				// Comprobamo que sea clic derecho, de esa manera
				// en main cambiamos lo que indica el boton restaurar
				// de acuerdo al estado de main.
				public void mouseReleased(MouseEvent e) {
					// All three maximized states count as visible, so the item reads Hide and
					// estado becomes ICONIFIED. ICONIFIED and any combined bitmask fall through to
					// Show and NORMAL: for example, ICONIFIED|MAXIMIZED_BOTH is 7 and takes the
					// default branch.
					if (SwingUtilities.isRightMouseButton(e)) {

						switch (pm.frame.getExtendedState()) {

						case JFrame.NORMAL:
							menuItemRestore.setLabel("Hide");
							estado = JFrame.ICONIFIED;
							break;
						case JFrame.ICONIFIED:
							menuItemRestore.setLabel("Show");
							estado = JFrame.NORMAL;
							break;
						case JFrame.MAXIMIZED_BOTH:
							menuItemRestore.setLabel("Hide");
							estado = JFrame.ICONIFIED;
							break;
						case JFrame.MAXIMIZED_VERT:
							menuItemRestore.setLabel("Hide");
							estado = JFrame.ICONIFIED;
							break;
						case JFrame.MAXIMIZED_HORIZ:
							menuItemRestore.setLabel("Hide");
							estado = JFrame.ICONIFIED;
							break;
						default:
							menuItemRestore.setLabel("Show");
							estado = JFrame.NORMAL;
							break;
						}

					}
					else if (SwingUtilities.isLeftMouseButton(e))
					{
						// Only exactly NORMAL is iconified on a double-click; any other state,
						// including maximized (6), is restored to NORMAL and made visible.
						if (e.getClickCount() == 2) {
							
							if (pm.frame.getExtendedState() == JFrame.NORMAL)
							{
								pm.frame.setExtendedState(JFrame.ICONIFIED);
								
							}
							else
							{
								pm.frame.setExtendedState(JFrame.NORMAL);
								
								pm.frame.setVisible(true);
							}
						}
					}
				}
			};

			// Creamos el ActionListener para cerrar main.
			ActionListener exitListener = new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					// Posting WINDOW_CLOSING instead of exiting directly lets the frame's own
					// close handling run as if the user had closed the window.
					pm.frame.dispatchEvent(new WindowEvent(pm.frame, WindowEvent.WINDOW_CLOSING));

				}
			};

			// Creamos el ActionListener para bloquear la base de datos.
			ActionListener lockOrUnlock = new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					new LockOrUnlock();

				}
			};

			// Creamos el PopupMenu
			menu = new PopupMenu("A Menu");

			// The purchase item appears only when pm.registrados is false, placed first and
			// followed by a separator.
			if (pm.registrados == false) {

				MenuItem buyNow = new MenuItem(
						"Unregistered - Buy Example Vault");
				buyNow.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
				buyNow.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {

						new util.OpenDesktopBrowserOrMailClient(true,
								"http://www.examplevault.example/purchasing.html");

					}
				});

				menu.add(buyNow);
				menu.addSeparator();
			}

			// Creamos la accion del menuItem Ocultar/Mostrat

			menuItemRestore = new MenuItem("Launch EPM");
			menuItemRestore.setFont(new Font("Microsoft Sans Serif", Font.BOLD,
					11));
			menuItemRestore.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					// Applies the state chosen at the last right-click, then raises the frame so
					// the item works even when the frame is hidden.
					pm.frame.setExtendedState(estado);
					pm.frame.setVisible(true);
					pm.frame.toFront();

				}
			});

			menu.add(menuItemRestore);
			menu.addSeparator();

			// agregamos al menu la opcion de agregar registros al main
			menuAddPass = new MenuItem("Add Entry...");
			menuAddPass.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
			menuAddPass.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					new ActionDialogNewRecord();

				}
			});		
			menu.add(menuAddPass);
			menu.addSeparator();

			// agregamos al menu la opcion de generar password
			MenuItem generatePassword = new MenuItem("Generate password...");

			generatePassword.setFont(new Font("Microsoft Sans Serif",
					Font.PLAIN, 11));
			generatePassword.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {

					new ActionDialogGeneratePassword();

				}
			});

			menu.add(generatePassword);
			menu.addSeparator();

			// agregamos al menu la opcion showAbout()
			MenuItem about = new MenuItem("About...");

			about.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));

			about.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// The larger icon is loaded on each click rather than cached.
					ImageIcon img = pm
							.createImageIcon("images/48x48/coffe.png");

					new actionDialog.ActionDialogAbout(pm.getFrame(), img);
				}
			});

			menu.add(about);

			// Agregamos el menuItem Exit.

			MenuItem exitItem = new MenuItem("Exit");

			exitItem.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));

			exitItem.addActionListener(exitListener);

			menu.add(exitItem);

			// Agregamos el Popup menu y el MouseListener al icono.

			ImageIcon image = pm.createImageIcon("images/16x16/coffe.png");
			// With no image no TrayIcon is created, so the menu is built but never attached.
			if (image != null) {
				Image trayIconImage = image.getImage();
				trayIcon = new TrayIcon(trayIconImage, pm.getNameSoftware(),
						menu);

				// Lets the 16x16 image scale to whatever icon size the tray uses.
				trayIcon.setImageAutoSize(true);

				trayIcon.addMouseListener(mouseListener);
			}
		}

	}

}
