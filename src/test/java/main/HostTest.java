/*
 * Checks what the program hands to the desktop: printing the table, a second start of the program,
 * and the tray icon's menu. The tray program is started before login, and login waits until Java
 * reports tray support, so the program finds a tray at start. The second start runs in a separate
 * JVM in the same working directory.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.assertj.swing.edt.GuiActionRunner;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What the program hands to its host: the print service (job 27), a second start (job 36), the system tray (job 37).
 * The tray is Debian's trayer, started on the test display.
 */
class HostTest extends GuiTest {

	static Process trayer;

	@BeforeAll
	static void logIn() throws Exception {
		// The tray process is kept so it can be destroyed after all tests.
		trayer = new ProcessBuilder("trayer").start();
		// Polls for up to ten seconds, since the tray appears only after the process has started.
		waitFor(SystemTray::isSupported);
		main = session("pat", "pw", "Bank|pat|pin|||||note|#");
	}

	@AfterAll
	static void stopTrayer() {
		trayer.destroy();
	}

	@Test
	void printHandsTheTableToThePrintService() {
		click(main.menuItemWithPath("File", "Print Table..."));
		// this machine has no printer: the print service says so
		click(message().requireMessage("No print service found.").okButton());
	}

	@Test
	void aSecondStartEndsAndBringsTheFirstToTheFront() throws Exception {
		// The first window is iconified so the test can see the second start bring it back.
		GuiActionRunner.execute(() -> pm.frame.setState(Frame.ICONIFIED));
		Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "main.pm").directory(dir).start();
		assertThat(second.waitFor(60, TimeUnit.SECONDS)).isTrue();
		// The second JVM must end on its own within a minute with status 1.
		assertThat(second.exitValue()).isEqualTo(1);
		// The first instance is restored to the normal state in response.
		waitFor(() -> pm.frame.getState() == Frame.NORMAL);
	}

	@Test
	void trayIconOffersItsMenu() {
		// The program's icon must be the only one in the tray.
		assertThat(SystemTray.getSystemTray().getTrayIcons()).containsExactly(AddTrayIconSupport.trayIcon);
		PopupMenu menu = AddTrayIconSupport.trayIcon.getPopupMenu();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			items.add(menu.getItem(i).getLabel());
		}
		assertThat(items).contains("Add Entry...", "Generate password...", "About...", "Exit");

		MenuItem about = menu.getItem(items.indexOf("About..."));
		// AWT menu items are not Swing buttons, so click cannot press them; the first listener is
		// called on the event thread with an action event instead.
		javax.swing.SwingUtilities.invokeLater(() -> about.getActionListeners()[0].actionPerformed(new ActionEvent(about, ActionEvent.ACTION_PERFORMED, "")));
		click(dialog("About").button(byText("OK")));
	}
}
