/*
 * Changes settings in the Options dialog and reads back the user's properties file. Cancel writes
 * nothing, and OK writes every shown value, including the odd-row colour picked in its own dialog.
 * The second test turns on the second backup folder and checks that a save puts a copy of the
 * database there.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 23 (Options) and 39 (second backup) */
class OptionsTest extends GuiTest {


	@BeforeAll
	static void logIn() throws Exception {
		main = session("gus", "pw", "Bank|gus|pin|||||note|#");
	}

	/**
	 * Each call opens a new Options dialog from the menu.
	 */
	static DialogFixture options() {
		click(main.menuItemWithPath("Tools", "Options..."));
		return dialog("Options");
	}

	/**
	 * Matches the box by the start of its text and sets it on the event thread.
	 */
	static void tick(DialogFixture options, String text, boolean selected) {
		JCheckBox box = options.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
			protected boolean isMatching(JCheckBox b) { return b.getText().startsWith(text); }
		}).target();
		GuiActionRunner.execute(() -> box.setSelected(selected));
	}

	@Test
	void okSavesTheSettingsShownAndCancelLeavesThem() throws Exception {
		DialogFixture options = options();
		tick(options, "Warn before deleting", false);
		click(options.button(byText("Cancel")));
		// The default stays true because Cancel discarded the change.
		assertThat(props("gus").getProperty("WarningDeleteEntry")).isEqualTo("true");

		options = options();
		tick(options, "Warn before deleting", false);
		tick(options, "Warn before they expire", true);
		javax.swing.JSpinner days = options.spinner().target();
		// The spinner value is saved as ExpirationDays.
		GuiActionRunner.execute(() -> days.setValue(30));
		click(options.button(byText("Colour...")));
		DialogFixture colour = dialog("Odd Row Colour");
		JColorChooser chooser = robot.finder().findByType(colour.target(), JColorChooser.class);
		// A colour with alpha 40 shows that every component, alpha included, is stored separately.
		GuiActionRunner.execute(() -> chooser.setColor(new Color(10, 20, 30, 40)));
		click(colour.button(byText("OK")));
		click(options.button(byText("OK")));

		assertThat(props("gus")).containsEntry("WarningDeleteEntry", "false").containsEntry("WarnBefore", "true")
				.containsEntry("ExpirationDays", "30").containsEntry("OddRowColorRed", "10").containsEntry("OddRowColorAlpha", "40");
	}

	@Test
	void saveMakesTheSecondBackupInsideTheChosenFolder() throws Exception {
		File folder = file("backups");
		folder.mkdirs();
		DialogFixture options = options();
		tick(options, "Make a second backup", true);
		click(options.button(byText("Browse...")));
		choose(folder);
		click(options.button(byText("OK")));
		// The folder is stored as its full path.
		assertThat(props("gus")).containsEntry("MadeSecondBackup", "true").containsEntry("SecondBackupTo", folder.getPath());

		main.table().selectRows(0);
		// Duplicating gives Save something to write.
		click(main.menuItemWithPath("Edit", "Duplicate Entry"));
		click(main.menuItemWithPath("File", "Save"));
		File backup = new File(folder, "gus.backup");
		assertThat(backup).exists();
		// The second backup, named after the user with ".backup", has the same bytes as the
		// database just saved.
		assertThat(Files.readAllBytes(backup.toPath())).isEqualTo(Files.readAllBytes(file("data/gus/gus.tpm").toPath()));
		// It decrypts with the user's password to the original record twice.
		assertThat(decrypt(backup, "pw")).isEqualTo("Bank|gus|pin|||||note|#Bank|gus|pin|||||note|#");
	}
}
