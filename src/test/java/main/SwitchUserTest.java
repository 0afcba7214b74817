/*
 * Logs in as max and duplicates his only entry so there is an unsaved change, then switches user
 * and answers yes to the save prompt. Afterwards max's frame must no longer be displayable and
 * nia's frame must list her two entries. Max's file, decrypted with his password, must hold his
 * entry twice, which shows the save ran before the switch.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.Test;

/** Job 32: switch user */
class SwitchUserTest extends GuiTest {

	@Test
	void switchUserAsksToSaveThenAnotherUserLogsIn() throws Exception {
		database("max", "pw1", "Bank|max|pin|||||note|#");
		database("nia", "pw2", "Mail|nia|pin2|||||n|#Shop|nia|pin3|||||n|#");
		FrameFixture max = login(start(), "max", "pw1");
		max.table().selectRows(0);
		click(max.menuItemWithPath("Edit", "Duplicate Entry"));

		click(max.menuItemWithPath("File", "Switch user..."));
		click(message().requireMessage("<html>Do you want to save changes before you switch user?").yesButton());
		// The switch opens a login dialog titled with the software name, where nia then logs in.
		FrameFixture nia = login(dialog(pm.getNameSoftware()), "nia", "pw2");

		assertThat(max.target().isDisplayable()).isFalse();
		assertThat(nia.target().getTitle()).startsWith("Tidy Password Manager - nia");
		nia.table().requireRowCount(2);
		assertThat(nia.table().contents()[0][0]).isEqualTo("Mail");
		assertThat(decrypt(file("data/max/max.tpm"), "pw1")).isEqualTo("Bank|max|pin|||||note|#Bank|max|pin|||||note|#");
	}
}
