/*
 * Creates an account through the New User dialog: mismatched passwords are refused and nothing is
 * written, a match writes an encrypted empty database, and the same name is refused a second time.
 * The new account then logs in with no entries.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import org.assertj.swing.fixture.DialogFixture;
import org.junit.jupiter.api.Test;

/** Job 2: a new user account from the login dialog */
class NewUserTest extends GuiTest {

	@Test
	void accountIsCreatedEncryptedAndLogsIn() throws Exception {
		DialogFixture login = start();

		newUser(login, "carl", "one", "two");
		click(message().requireMessage("Both passwords fields are not identical").okButton());
		dialog("New User").close();
		// The refusal leaves no user folder behind.
		assertThat(file("data/carl")).doesNotExist();

		newUser(login, "carl", "pass", "pass");
		click(message().requireMessage("<html>User account<B> carl</B> created").okButton());
		// A new database decrypts to empty text with its password.
		assertThat(decrypt(file("data/carl/carl.tpm"), "pass")).isEmpty();

		// The name already exists, so this attempt fails even with different passwords.
		newUser(login, "carl", "other", "other");
		assertThat(message().target().getMessage().toString()).startsWith("User account carl NOT created");
		click(message().okButton());

		login(login, "carl", "pass").table().requireRowCount(0);
	}
}
