/*
 * GUI tests of adding, editing, deleting and duplicating table entries, all run on one logged-in
 * session that starts with 13 entries, E1 to E13. Method-name order makes them run as add, delete,
 * duplicate, edit and then the trial limit, each seeing the rows the earlier ones left. That gives
 * 14 rows after add, 13 after delete and 15 after duplicate, and 15 still stand when the last test
 * begins.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import org.assertj.swing.fixture.DialogFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 3 (add), 4 (edit), 5 (delete) and 6 (duplicate) of an entry, and the rules of the entry dialog */
@TestMethodOrder(MethodOrderer.MethodName.class)
class EntryTest extends GuiTest {


	@BeforeAll
	static void logIn() throws Exception {
		StringBuilder records = new StringBuilder();
		for (int i = 1; i <= 13; i++) {
			// Each record is nine |-separated fields closed by #, the title being E plus its
			// number.
			records.append("E" + i + "|u" + i + "|p" + i + "|||||n|#");
		}
		main = session("ida", "pw", records.toString());
	}

	static DialogFixture addEntry(String title, String password, String confirm, String email) {
		click(main.menuItemWithPath("Edit", "Add Entry..."));
		DialogFixture add = dialog("Add Entry");
		type(add, "Title:", title);
		type(add, "User Name:", "ida");
		type(add, "Password:", password);
		type(add, "Confirm", confirm);
		type(add, "Email", email);
		type(add, "Notes:", "my note");
		click(add.button(byText("OK")));
		return add;
	}

	/**
	 * Clicks OK on the error message, checks that no row was added, then cancels the Add dialog,
	 * which is still open.
	 */
	static void refused(DialogFixture add, String message, int rows) {
		click(message().requireMessage(message).okButton());
		main.table().requireRowCount(rows);
		click(add.button(byText("Cancel")));
	}

	@Test
	void addEntryAppendsTheTypedFieldsAndRefusesWhatItsRulesForbid() {
		int rows = main.table().rowCount();
		// Each refusal leaves the dialog open behind its message; the reserved-char checks are
		// tried in both the title and the password.
		refused(addEntry("", "x", "x", ""), "Please enter a title for this entry", rows);
		refused(addEntry("Shop", "x", "y", ""), "Password field and Confirm field are not identical", rows);
		refused(addEntry("Shop", "x", "x", "shop.example"), "email field should contain @", rows);
		refused(addEntry("Shop", "x", "x", "me@shop"), "email field should contain a period", rows);
		refused(addEntry("Sh|op", "x", "x", ""), "The characters | and # are reserved for use inside the program \nplease remove it from any of the textFields", rows);
		refused(addEntry("Shop", "x#", "x#", ""), "The characters | and # are reserved for use inside the program \nplease remove it from any of the textFields", rows);

		// the password keeps its limit of 75 characters and the notes theirs of 300
		click(main.menuItemWithPath("Edit", "Add Entry..."));
		DialogFixture limits = dialog("Add Entry");
		type(limits, "Password:", "x".repeat(76));
		type(limits, "Notes:", "n".repeat(301));
		// Text longer than the limit is refused whole, leaving the field empty rather than cut to
		// 75 or 300 characters.
		assertThat(read(limits, "Password:")).isEmpty();
		assertThat(read(limits, "Notes:")).isEmpty();
		click(limits.button(byText("Cancel")));

		addEntry("Shop", "s3cret", "s3cret", "me@shop.example");
		main.table().requireRowCount(rows + 1);
		String[] added = main.table().contents()[rows];
		// The new row goes at the end; columns 3 and 5 stay empty and column 7 holds the note.
		assertThat(added).startsWith("Shop", "ida", "s3cret", "", "me@shop.example", "");
		assertThat(added[7]).isEqualTo("my note");
		// An added entry marks the data as changed, which enables Save.
		assertThat(FileMenu.save.isEnabled()).isTrue();
	}

	/** with no entry selected, the Edit menu item only says so */
	static void needsASelection(String item, String message) {
		int rows = main.table().rowCount();
		// Runs on the event thread through GuiActionRunner, where Swing state must be changed.
		org.assertj.swing.edt.GuiActionRunner.execute(() -> pm.tablaRecords.clearSelection());
		click(main.menuItemWithPath("Edit", item));
		click(message().requireMessage(message).okButton());
		main.table().requireRowCount(rows);
	}

	@Test
	void editEntryShowsTheChangedFieldsInTheRow() {
		needsASelection("Edit/View Entry...", "Select the entry you would like to edit");

		// By now row 2 is the copy of E3 made by the duplicate test, hence u3 and p3 below.
		main.table().selectRows(2);
		click(main.menuItemWithPath("Edit", "Edit/View Entry..."));
		DialogFixture edit = dialog("Edit Entry");
		type(edit, "Title:", "Changed");
		type(edit, "Notes:", "new note");
		type(edit, "Date Expire:", "Wed Mar 01 2017");
		click(edit.checkBox(new org.assertj.swing.core.GenericTypeMatcher<javax.swing.JCheckBox>(javax.swing.JCheckBox.class) {
			protected boolean isMatching(javax.swing.JCheckBox b) { return b.getText().trim().equals("Never"); }
		}));
		click(edit.button(byText("OK")));
		assertThat(main.table().contents()[2]).startsWith("Changed", "u3", "p3");
		// Checking Never leaves column 5 empty although a date was typed.
		assertThat(main.table().contents()[2][5]).isEmpty();
		assertThat(main.table().contents()[2][7]).isEqualTo("new note");
	}

	@Test
	void deleteEntryAsksThenRemovesTheRow() {
		int rows = main.table().rowCount();
		needsASelection("Delete Entry", "Select the entry you would like to delete");

		main.table().selectRows(0);
		click(main.menuItemWithPath("Edit", "Delete Entry"));
		// No keeps the row; only Yes deletes it.
		click(message().noButton());
		main.table().requireRowCount(rows);
		click(main.menuItemWithPath("Edit", "Delete Entry"));
		click(message().yesButton());
		main.table().requireRowCount(rows - 1);
		// The add test appended Shop at the end, so row 0 was still E1, and E2 moves up.
		assertThat(main.table().contents()[0][0]).isEqualTo("E2");
	}

	@Test
	void duplicateEntryPutsACopyBelowTheRow() {
		int rows = main.table().rowCount();
		needsASelection("Duplicate Entry", "Select the entry you would like to duplicate");

		// Row 1 is E3 here, since delete removed E1.
		main.table().selectRows(1);
		click(main.menuItemWithPath("Edit", "Duplicate Entry"));
		main.table().requireRowCount(rows + 1);
		assertThat(main.table().contents()[2]).containsExactly(main.table().contents()[1]);

		// in a filtered table the copy still goes below its entry
		org.assertj.swing.edt.GuiActionRunner.execute(() -> ToolBarMenu.searchField.setText("E5"));
		waitFor(() -> main.table().rowCount() == 1);
		main.table().selectRows(0);
		click(main.menuItemWithPath("Edit", "Duplicate Entry"));
		org.assertj.swing.edt.GuiActionRunner.execute(() -> ToolBarMenu.searchField.setText(""));
		waitFor(() -> main.table().rowCount() == rows + 2);
		assertThat(main.table().contents()[5]).containsExactly(main.table().contents()[4]).startsWith("E5");
	}

	@Test
	void unregisteredTheSixteenthEntryIsRefused() {
		// Adds nothing when earlier tests left 15 rows; run on its own, the test fills the table
		// up from 13.
		while (main.table().rowCount() < 15) {
			addEntry("More", "m", "m", "");
		}
		DialogFixture add = addEntry("Sixteenth", "m", "m", "");
		// The row count stays at 15, the trial limit.
		refused(add, "UNREGISTERED, TRIAL VERSION, doesn't allow more than 15 entry's", 15);
	}
}
