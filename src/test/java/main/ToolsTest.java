/*
 * Tests the password generator dialog and the master password change for user kim, who has one
 * entry. The generator test sets its controls on the event thread, generates a password, then
 * checks the result and the settings saved on Close. The change test first tries a wrong current
 * password and then a mismatched confirmation, and the file must still open only with the old
 * password. A valid change must then re-encrypt the file under the new password.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import javax.swing.JCheckBox;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 20 (password generator) and 21 (change master password) */
class ToolsTest extends GuiTest {


	@BeforeAll
	static void logIn() throws Exception {
		main = session("kim", "old", "Bank|kim|pin|||||note|#");
	}

	@Test
	void generatorMakesAPasswordOfTheChosenLengthAndClassesAndKeepsTheSettings() throws Exception {
		click(main.menuItemWithPath("Tools", "Password Generator..."));
		DialogFixture generator = dialog("Password Generator");
		JCheckBox special = generator.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
			protected boolean isMatching(JCheckBox b) { return b.getText().equals("Especial Char"); }
		}).target();
		javax.swing.JSpinner length = generator.spinner().target();
		javax.swing.JRadioButton upper = generator.radioButton(new GenericTypeMatcher<javax.swing.JRadioButton>(javax.swing.JRadioButton.class) {
			protected boolean isMatching(javax.swing.JRadioButton b) { return b.getText().equals("Upper"); }
		}).target();
		GuiActionRunner.execute(() -> {
			special.setSelected(false);
			length.setValue(25);
			upper.setSelected(true);
		});
		click(generator.button(byText("Generate")));
		// With special characters off and Upper chosen, a 25-character result may hold only
		// capitals and digits.
		assertThat(generator.textBox(byType(javax.swing.JTextField.class, false)).text()).matches("[A-Z0-9]{25}");
		click(generator.button(byText("Close")));
		// Closing must store the length, the special-character flag and the case choice under
		// their Generator_ keys.
		assertThat(props("kim")).containsEntry("Generator_Length", "25").containsEntry("Generator_EspChar", "false")
				.containsEntry("Generator_Upper", "true");
	}

	/**
	 * Fills the current, new and confirm fields in that order and presses OK. Callers check the
	 * message that follows.
	 */
	static void change(String current, String fresh, String confirm) {
		click(main.menuItemWithPath("Tools", "Change Master Password..."));
		DialogFixture dialog = dialog("Change Master Password");
		type(dialog, "Enter current password:", current);
		type(dialog, "Enter new password:", fresh);
		type(dialog, "Confirm new password:", confirm);
		click(dialog.button(byText("OK")));
	}

	@Test
	void changeMasterPasswordReencryptsTheDatabase() throws Exception {
		change("wrong", "new", "new");
		click(message().requireMessage("The current password dosen't match").okButton());
		// After either error the dialog stays open, so it is closed before the next attempt.
		dialog("Change Master Password").close();
		change("old", "new", "other");
		click(message().requireMessage("New Password and Confirm Password are\nnot the same").okButton());
		dialog("Change Master Password").close();
		// Decrypting with the old password still gives the original text, so the failed attempts
		// changed nothing on disk.
		assertThat(decrypt(file("data/kim/kim.tpm"), "old")).isEqualTo("Bank|kim|pin|||||note|#");

		change("old", "new", "new");
		click(message().requireMessage("New Password Accepted").okButton());
		assertThat(decrypt(file("data/kim/kim.tpm"), "new")).isEqualTo("Bank|kim|pin|||||note|#");
	}
}
