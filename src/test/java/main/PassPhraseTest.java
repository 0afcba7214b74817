/*
 * Checks the static result that PassPhrase leaves after each construction. The length-only
 * constructor must never produce "|" or "#", and each single-class constructor must produce only
 * its own class of character.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

/** The generator behind job 20 and the entry dialogs' Gen buttons */
class PassPhraseTest {

	@Test
	void holdsOnlyTheChosenClassesAndNeverTheReservedChars() {
		// The check runs 200 times because the output is random, and a single draw could miss a
		// reserved character by chance.
		for (int i = 0; i < 200; i++) {
			new PassPhrase(40);
			assertThat(PassPhrase.getNext()).hasSize(40).doesNotContain("|", "#");
		}
		// The asserted patterns show what each flag does: the second flag alone gives digits, the
		// first alone gives letters, and the third alone gives neither letters, digits nor the
		// reserved characters.
		new PassPhrase(false, true, false, 30);
		assertThat(PassPhrase.getNext()).matches("[0-9]{30}");
		new PassPhrase(true, false, false, 30);
		assertThat(PassPhrase.getNext()).matches("[a-zA-Z]{30}");
		new PassPhrase(false, false, true, 30);
		assertThat(PassPhrase.getNext()).doesNotContainPattern("[a-zA-Z0-9|#]").hasSize(30);
	}
}
