/*
 * Runs the program with /STARTUP twice. The first run must create an empty STARTUP database and
 * exit with status 0 without showing the frame. The second run uses a database with one entry that
 * expired in 2001 and one that expires in 2091; it must name entry 1 in a message before exiting,
 * and the entries must stay in the file.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

/** Job 35: pm /STARTUP */
class StartupTest extends GuiTest {

	@Test
	void startupMakesTheAccountReportsItsExpiredEntriesAndEnds() throws Exception {
		pm.main(new String[] { "/STARTUP" });
		waitFor(() -> exits.contains(0));
		assertThat(decrypt(file("data/STARTUP/STARTUP.tpm"), "STARTUP")).isEmpty();
		assertThat(pm.frame.isShowing()).isFalse();

		database("STARTUP", "STARTUP", "Old|o|p|||Mon Jan 01 2001|||#New|o|p|||Mon Jan 01 2091|||#");
		// Clearing the recorded exits makes the next wait see the second run's exit, not the first
		// run's.
		exits.clear();
		pm.main(new String[] { "/STARTUP" });
		click(message().requireMessage("Check expire date of this entry(s) 1, ").okButton());
		waitFor(() -> exits.contains(0));
		assertThat(pm.frame.isShowing()).isFalse();
		assertThat(decrypt(file("data/STARTUP/STARTUP.tpm"), "STARTUP")).startsWith("Old|");
	}
}
