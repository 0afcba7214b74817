/*
 * Starts the program on a stored database and tries an unknown user, a wrong password and then the
 * right one. Each failure shows a message and leaves the login dialog open. The right login opens
 * the user's window with every stored entry and creates the user's properties file.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.Test;

/** Job 1: start and log in */
class LoginTest extends GuiTest {

	@Test
	void rightPasswordShowsExactlyTheStoredEntries() throws Exception {
		database("ann", "secret", "Bank|ann1|pw1|bank.example|ann@bank.example|||first note|#Mail|ann2|pw2|||||second|#");
		DialogFixture login = start();

		// No folder exists for bob, so the login is refused before any decryption is attempted.
		enter(login, "bob", "secret");
		click(message().requireMessage("The user bob doesn't exist").okButton());
		login.requireVisible();

		// A wrong password fails at decryption.
		enter(login, "ann", "wrong");
		click(message().requireMessage("Decryption failed").okButton());
		login.requireVisible();

		FrameFixture main = login(login, "ann", "secret");
		assertThat(main.target().getTitle()).startsWith("Tidy Password Manager - ann");
		main.table().requireRowCount(2);
		// The table shows the eight stored fields in order, with empty dates as empty cells.
		assertThat(main.table().contents()[0]).containsExactly("Bank", "ann1", "pw1", "bank.example", "ann@bank.example", "", "", "first note");
		assertThat(main.table().contents()[1][0]).isEqualTo("Mail");
		assertThat(file("data/ann/ann.props")).exists();
	}
}
