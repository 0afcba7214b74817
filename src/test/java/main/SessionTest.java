/*
 * Exercises workspace lock and unlock, the database properties dialog, registration refusal and
 * the toolbar text style for user lee, whose two entries are set up once for all tests. Assertions
 * cover the window state (table visibility, Edit menu enabled, title, status text). They also
 * cover what reaches disk: the .tpm file's size and date, the absent licence file, and the
 * per-user properties read through props.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Point;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JRadioButton;

import org.assertj.swing.core.MouseButton;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JRadioButtonFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 22 (lock), 26 (database properties), 31 (register) and 38 (toolbar style) */
class SessionTest extends GuiTest {


	@BeforeAll
	static void logIn() throws Exception {
		main = session("lee", "pw", "Bank|lee|pin|||||note|#Mail|lee2|pin2|||||note|#");
	}

	/**
	 * Opens the unlock prompt from the File menu and submits the given password. Callers assert
	 * the outcome themselves, and after a wrong password they must close the prompt, which stays
	 * open.
	 */
	static void unlock(String password) {
		click(main.menuItemWithPath("File", "Unlock Workspace"));
		DialogFixture prompt = dialog("Enter Master Password");
		type(prompt, "Password:", password);
		click(prompt.button(byText("OK")));
	}

	@Test
	void lockHidesTheTableAndOnlyTheMasterPasswordUnlocks() {
		click(main.menuItemWithPath("File", "Lock Workspace"));
		// Locking must hide the table and disable the Edit menu, and the status text must offer to
		// unlock the workspace by user name.
		assertThat(pm.tablaRecords.isShowing()).isFalse();
		assertThat(EditMenu.menu.isEnabled()).isFalse();
		assertThat(statusText()).contains("Click here to unlock lee workspace");

		unlock("wrong");
		click(message().requireMessage("Password Incorrect").okButton());
		// The prompt is still open after the error message, so it is closed by hand, and the table
		// must stay hidden.
		dialog("Enter Master Password").close();
		assertThat(pm.tablaRecords.isShowing()).isFalse();

		unlock("pw");
		assertThat(pm.tablaRecords.isShowing()).isTrue();
		assertThat(EditMenu.menu.isEnabled()).isTrue();
		// Both entries must be back after the right password.
		main.table().requireRowCount(2);
	}

	@Test
	void databasePropertiesShowUserPathSizeCountAndDate() {
		// The expected path, size and date are taken from the file itself, so the test holds
		// whatever the encrypted size or save time turns out to be.
		File tpm = file("data/lee/lee.tpm");
		click(main.menuItemWithPath("File", "Database properties..."));
		DialogFixture properties = dialog("Database properties");
		assertThat(read(properties, "Username:")).isEqualTo("lee");
		assertThat(read(properties, "Path:")).isEqualTo(tpm.getAbsolutePath());
		// startsWith allows any text after the byte count.
		assertThat(read(properties, "Size:")).startsWith(tpm.length() + " bytes");
		assertThat(read(properties, "Total Passwords:")).isEqualTo("2");
		// This pattern gives text such as "Mon, Jan 1, 2001", and the dialog must show the file's
		// modification time in that form.
		assertThat(read(properties, "Last Modified:")).isEqualTo(new SimpleDateFormat("EEE, MMM d, yyyy").format(new Date(tpm.lastModified())));
		properties.close();
	}

	@Test
	void registerRefusesAWrongNameAndCode() {
		click(main.menuItemWithPath("Help", "Register..."));
		DialogFixture register = dialog("Register");
		type(register, "Full Name:", "Some One");
		// A made-up code that must be rejected: no licence file may be written, and the title
		// keeps its evaluation suffix.
		type(register, "Registration Code:", "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
		click(register.button(byText("OK")));
		click(message().requireMessage("The registration name and code are not valid.").okButton());
		assertThat(new File("data/licencia.data")).doesNotExist();
		assertThat(main.target().getTitle()).endsWith("(evaluation version)");
	}

	@Test
	void toolbarRightClickSwitchesToIconsOnlyAndBack() throws Exception {
		// Right-clicks 3 pixels in from the toolbar's right edge, at half its height, to open the
		// toolbar popup.
		robot.click(pm.toolBar, new Point(pm.toolBar.getWidth() - 3, pm.toolBar.getHeight() / 2), MouseButton.RIGHT_BUTTON, 1);
		// The popup's component 0 is the icons-only choice and component 1 is icons with text.
		// Each choice is checked both on the Add button's text and in the saved
		// ToolBar_IconTextOrText property.
		JRadioButtonFixture icons = new JRadioButtonFixture(robot, (JRadioButton) ToolBarMouseListener.popup.getComponent(0));
		click(icons);
		assertThat(ToolBarMenu.nuevoRecord.getText()).isNull();
		assertThat(props("lee").getProperty("ToolBar_IconTextOrText")).isEqualTo("OnlyIcon");

		robot.click(pm.toolBar, new Point(pm.toolBar.getWidth() - 3, pm.toolBar.getHeight() / 2), MouseButton.RIGHT_BUTTON, 1);
		click(new JRadioButtonFixture(robot, (JRadioButton) ToolBarMouseListener.popup.getComponent(1)));
		assertThat(ToolBarMenu.nuevoRecord.getText()).isEqualTo("Add");
		assertThat(props("lee").getProperty("ToolBar_IconTextOrText")).isEqualTo("iconAndText");
	}
}
