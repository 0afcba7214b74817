package main;

import crypto.AES;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the program as a user does, in a fresh working directory, and drives its windows.
 * Each test class runs in its own JVM (surefire reuseForks=false): the program keeps static state.
 */
abstract class GuiTest {

	static File dir;
	static Robot robot;
	/** the main window, for the classes that log in once for all their tests */
	static FrameFixture main;
	/**
	 * The codes passed to System.exit are gathered here instead of ending the test JVM.
	 */
	static final List<Integer> exits = new ArrayList<>();
	static NoExitSecurityManagerInstaller noExit;

	@BeforeAll
	static void freshWorkingDirectory() throws Exception {
		dir = Files.createTempDirectory("tpm").toFile();
		// database(), file() and props() all work under this same directory.
		System.setProperty("user.dir", dir.getPath());
		noExit = NoExitSecurityManagerInstaller.installNoExitSecurityManager(exits::add);
		robot = BasicRobot.robotWithCurrentAwtHierarchy();
		// A 10 ms pause between robot events.
		robot.settings().delayBetweenEvents(10);
	}

	@AfterAll
	static void cleanUp() {
		robot.cleanUp();
		noExit.uninstall();
	}

	/** pm.main, then the login dialog */
	static DialogFixture start(String... args) {
		// The program runs in this JVM, so its static state outlives one test.
		pm.main(args);
		return dialog(pm.getNameSoftware());
	}

	static DialogFixture dialog(String title) {
		return WindowFinder.findDialog(new GenericTypeMatcher<JDialog>(JDialog.class) {
			protected boolean isMatching(JDialog d) {
				// Only showing dialogs match, so a closed dialog with the same title is not found
				// again. Titles are compared trimmed.
				return d.isShowing() && d.getTitle().trim().equals(title);
			}
		}).using(robot);
	}

	static JOptionPaneFixture message() {
		return JOptionPaneFinder.findOptionPane().using(robot);
	}

	/** types the answer in the input dialog that is showing and presses OK */
	static void answer(String text) {
		JOptionPaneFixture input = message();
		javax.swing.text.JTextComponent field = input.textBox().target();
		GuiActionRunner.execute(() -> field.setText(text));
		click(input.okButton());
	}

	/** makes an account through the login dialog's New User button */
	static void newUser(DialogFixture login, String user, String password, String verify) {
		click(login.button(byText("New User...")));
		DialogFixture nu = dialog("New User");
		// JPasswordField extends JTextField, so subclasses are excluded here to get only the name
		// field.
		javax.swing.text.JTextComponent name = nu.textBox(byType(javax.swing.JTextField.class, false)).target();
		// The fields are taken in the order the finder returns them: password first, then verify.
		List<javax.swing.JPasswordField> fields = new ArrayList<>(robot.finder().findAll(nu.target(),
				new GenericTypeMatcher<javax.swing.JPasswordField>(javax.swing.JPasswordField.class) {
					protected boolean isMatching(javax.swing.JPasswordField f) { return true; }
				}));
		// All three are set in one step on the event thread.
		GuiActionRunner.execute(() -> { name.setText(user); fields.get(0).setText(password); fields.get(1).setText(verify); });
		click(nu.button(byText("Create")));
	}

	/** types user and password in the login dialog and presses OK */
	static void enter(DialogFixture login, String user, String password) {
		GuiActionRunner.execute(() -> {
			login.textBox("username").target().setText(user);
			login.textBox("password").target().setText(password);
		});
		click(login.button(byText("OK")));
	}

	/** logs in and returns the main window */
	static FrameFixture login(DialogFixture login, String user, String password) {
		enter(login, user, password);
		return window(user);
	}

	/** the main window of the user */
	static FrameFixture window(String user) {
		return WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class) {
			// The main window's title carries " - " and the user name.
			protected boolean isMatching(JFrame f) { return f.isShowing() && f.getTitle().contains(" - " + user); }
		}).using(robot);
	}

	/** starts the program and logs in a user whose database holds these records */
	static FrameFixture session(String user, String password, String records) throws Exception {
		database(user, password, records);
		return login(start(), user, password);
	}

	/** writes data/<user>/<user>.tpm holding these records, encrypted as the program does */
	static void database(String user, String password, String records) throws Exception {
		File folder = new File(dir, "data/" + user);
		folder.mkdirs();
		// Records are encoded as ISO8859_1 and the key is the MD5 of the password's bytes, so the
		// records here must be Latin-1.
		AES.byte2file(AES.encrypt(records.getBytes("ISO8859_1"), AES.md5sum(password.getBytes("ISO8859_1"))),
				new File(folder, user + ".tpm").getPath());
	}

	/** the records of a .tpm file, decrypted with the password */
	static String decrypt(File tpm, String password) throws Exception {
		// Decoded as UTF-8, which matches database()'s output only for ASCII records.
		return new String(AES.decrypt(AES.file2byte(tpm.getPath()), AES.md5sum(password.getBytes("ISO8859_1"))), "UTF-8");
	}

	static File file(String path) {
		return new File(dir, path);
	}

	static Properties props(String user) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file("data/" + user + "/" + user + ".props"))) {
			p.load(in);
		}
		return p;
	}

	static GenericTypeMatcher<javax.swing.JButton> byText(String text) {
		return new GenericTypeMatcher<javax.swing.JButton>(javax.swing.JButton.class) {
			// Text is compared trimmed, and hidden buttons never match.
			protected boolean isMatching(javax.swing.JButton b) { return b.isShowing() && b.getText().trim().equals(text); }
		};
	}

	static <T extends java.awt.Component> GenericTypeMatcher<T> byType(Class<T> type, boolean subclasses) {
		return new GenericTypeMatcher<T>(type) {
			protected boolean isMatching(T c) { return c.isShowing() && (subclasses || c.getClass() == type); }
		};
	}

	/** presses a button or menu item as the user does, without waiting for the dialogs it opens */
	static void click(org.assertj.swing.fixture.AbstractComponentFixture<?, ? extends javax.swing.AbstractButton, ?> button) {
		// doClick is queued on the event thread so a modal dialog it opens cannot block the test.
		// waitForIdle then lets that dialog appear.
		javax.swing.SwingUtilities.invokeLater(button.target()::doClick);
		robot.waitForIdle();
	}

	/** the field that stands right of the label, or else below it */
	static java.awt.Component beside(DialogFixture dialog, String label) {
		java.awt.Component caption = robot.finder().find(dialog.target(), new GenericTypeMatcher<javax.swing.JLabel>(javax.swing.JLabel.class) {
			// Label text is stripped of HTML tags before comparing. For example,
			// "<html><b>Notes:</b>" becomes "Notes:".
			protected boolean isMatching(javax.swing.JLabel l) { return l.isShowing() && String.valueOf(l.getText()).replaceAll("<[^>]*>?", "").trim().equals(label); }
		});
		java.awt.Point at = caption.getLocationOnScreen();
		// The vertical middle of the label.
		int y = at.y + caption.getHeight() / 2;
		java.util.Collection<javax.swing.JComponent> fields = robot.finder().findAll(dialog.target(), new GenericTypeMatcher<javax.swing.JComponent>(javax.swing.JComponent.class) {
			protected boolean isMatching(javax.swing.JComponent c) {
				return c.isShowing() && (c instanceof javax.swing.text.JTextComponent || c instanceof javax.swing.JComboBox);
			}
		});
		// Take the nearest field to the right whose height spans that middle, otherwise the
		// highest field below. get() throws if there is neither.
		return fields.stream().filter(c -> c.getLocationOnScreen().x > at.x && c.getLocationOnScreen().y <= y && y <= c.getLocationOnScreen().y + c.getHeight())
				.min(java.util.Comparator.comparingInt(c -> c.getLocationOnScreen().x))
				.orElseGet(() -> fields.stream().filter(c -> c.getLocationOnScreen().y > y).min(java.util.Comparator.comparingInt(c -> c.getLocationOnScreen().y)).get());
	}

	/** types the text in the field that stands right of the label, as the user would */
	static void type(DialogFixture dialog, String label, String text) {
		// Screen locations are final only once the dialog is laid out.
		robot.waitForIdle(); // the dialog laid out
		java.awt.Component field = beside(dialog, label);
		GuiActionRunner.execute(() -> {
			if (field instanceof javax.swing.JComboBox) {
				((javax.swing.JComboBox<?>) field).getEditor().setItem(text);
			} else {
				((javax.swing.text.JTextComponent) field).setText(text);
			}
		});
	}

	/** the text of the field that stands right of the label */
	static String read(DialogFixture dialog, String label) {
		return GuiActionRunner.execute(() -> ((javax.swing.text.JTextComponent) beside(dialog, label)).getText());
	}

	/** picks a file in the file chooser that is showing and approves it */
	static void choose(File file) {
		javax.swing.JFileChooser chooser = org.assertj.swing.finder.JFileChooserFinder.findFileChooser().using(robot).target();
		// approveSelection closes the chooser, so both calls run together on the event thread.
		javax.swing.SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		robot.waitForIdle();
	}

	/** the text the status bar shows */
	static String statusText() {
		// An empty status bar reads as "".
		return GuiActionRunner.execute(() -> pm.statusBar.getComponentCount() == 0 ? ""
				: ((javax.swing.JLabel) pm.statusBar.getComponent(0)).getText());
	}

	/** runs the table's action for the key, as pressing it does */
	static void key(int code, int modifiers) {
		javax.swing.KeyStroke stroke = javax.swing.KeyStroke.getKeyStroke(code, modifiers);
		// The input maps are tried in Swing's lookup order, and the first binding found wins.
		for (int condition : new int[] { javax.swing.JComponent.WHEN_FOCUSED, javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
				javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW }) {
			Object name = pm.tablaRecords.getInputMap(condition).get(stroke);
			if (name != null) {
				javax.swing.SwingUtilities.invokeLater(() -> pm.tablaRecords.getActionMap().get(name).actionPerformed(null));
				robot.waitForIdle();
				return;
			}
		}
		// A key with no binding fails the test.
		throw new AssertionError("no action for " + stroke);
	}

	static void waitFor(java.util.function.BooleanSupplier condition) {
		// This times out after 10 seconds and throws if the condition never holds.
		org.assertj.swing.timing.Pause.pause(new org.assertj.swing.timing.Condition("condition") {
			public boolean test() { return condition.getAsBoolean(); }
		}, 10000);
	}
}
