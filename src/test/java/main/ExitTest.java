/*
 * Drives File > Exit after a change that has not been saved, which comes from duplicating an
 * entry, and with a password left on the system clipboard. Cancelling the exit prompt keeps the
 * program running, and answering Yes saves and ends it. The test then checks the recorded exit
 * status, the rewritten encrypted database and its backup, that the clipboard no longer holds the
 * password, and a stored column size.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.Test;

/** Job 33: exit asks to save, clears the clipboard, keeps column sizes, ends the program */
class ExitTest extends GuiTest {

	@Test
	void exitSavesWhenAskedAndEnds() throws Exception {
		database("dora", "pw", "Bank|dora|pin|||||note|#");
		FrameFixture main = login(start(), "dora", "pw");
		main.table().selectRows(0);
		click(main.menuItemWithPath("Edit", "Duplicate Entry"));
		main.table().requireRowCount(2);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("pin"), null);

		click(main.menuItemWithPath("File", "Exit"));
		// Cancel must leave the status list empty, because GuiTest's no-exit security manager
		// records exit calls instead of ending the JVM.
		click(message().cancelButton());
		assertThat(exits).isEmpty();
		main.requireVisible();

		click(main.menuItemWithPath("File", "Exit"));
		click(message().yesButton());
		// The exit happens after the save, so this polls for up to ten seconds until a status is
		// recorded.
		waitFor(() -> !exits.isEmpty());

		assertThat(exits).containsExactly(0);
		// The duplicated row makes the saved plaintext the original record twice in a row.
		assertThat(decrypt(file("data/dora/dora.tpm"), "pw")).isEqualTo("Bank|dora|pin|||||note|#Bank|dora|pin|||||note|#");
		assertThat(file("data/dora/dora.tpm.backup")).exists();
		// This passes whether the clipboard is empty or holds other text, as long as it no longer
		// offers "pin" as a string.
		assertThat(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor)
				&& "pin".equals(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor))).isFalse();
		assertThat(props("dora").getProperty("0C_prefSize")).isNotNull();
	}
}
