/*
 * Drives the logged-in main window through Find, the toolbar search field, the clipboard copy
 * commands and the website shortcut. Each test asserts on the table's rows and selection, on the
 * dialog messages, or on the system clipboard. All tests share the three entries set up once. The
 * tests empty the search field and close their dialogs, so the table stays as the next test
 * expects.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 16 (find), 17 (search filter), 18 (clipboard) and 19 (website and mail client, up to the hand-over) */
class SearchAndClipboardTest extends GuiTest {


	@BeforeAll
	static void logIn() throws Exception {
		// Three entries, with fields split by "|" and each entry ended by "#". Only Mail and Shop
		// carry notes ("blue note" and "red note"), which the find and filter tests depend on. The
		// passwords pin1 to pin3 and the user names give the clipboard test its expected values.
		main = session("jo", "pw", "Bank|jo|pin1|bank.example|||||#Mail|joe|pin2|mail.example||||blue note|#Shop|jim|pin3|||||red note|#");
	}

	/**
	 * Returns null when the clipboard holds no text, so a cleared clipboard compares as unequal to
	 * any string instead of throwing.
	 */
	static String clipboard() throws Exception {
		return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor)
				? (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor) : null;
	}

	@Test
	void findSelectsTheMatchingEntryInTheTickedFields() {
		click(main.menuItemWithPath("Edit", "Find..."));
		DialogFixture find = dialog("Find text in the password list");
		type(find, "Search Text:", "red note");
		JCheckBox notes = find.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
			protected boolean isMatching(JCheckBox b) { return b.getText().equals("Notes"); }
		}).target();
		// With Notes unticked, "red note" occurs only in Shop's notes, so the search must fail.
		// Ticking Notes again must select Shop, which is row 2.
		GuiActionRunner.execute(() -> notes.setSelected(false));
		click(find.button(byText("Find Next")));
		click(message().requireMessage("No passwords matching your search criteria could be found").okButton());

		GuiActionRunner.execute(() -> notes.setSelected(true));
		click(find.button(byText("Find Next")));
		main.table().requireSelectedRows(2);
		click(find.button(byText("Cancel")));
	}

	@Test
	void searchFieldShowsOnlyTheMatchingRows() {
		GuiActionRunner.execute(() -> ToolBarMenu.searchField.setText("note"));
		// "note" matches the notes of Mail and Shop, so two rows remain and Mail comes first.
		// waitFor polls instead of asserting at once, so a filter applied after the text event is
		// still seen.
		waitFor(() -> main.table().rowCount() == 2);
		assertThat(main.table().contents()[0][0]).isEqualTo("Mail");
		GuiActionRunner.execute(() -> ToolBarMenu.searchField.setText("*"));
		// An asterisk must match no entry, so it does not act as a match-all wildcard.
		waitFor(() -> main.table().rowCount() == 0);
		GuiActionRunner.execute(() -> ToolBarMenu.searchField.setText(""));
		// Emptying the field must bring back all three rows.
		waitFor(() -> main.table().rowCount() == 3);
	}

	@Test
	void copyPutsTheFieldOnTheClipboardAndClearEmptiesIt() throws Exception {
		// The selection is cleared first so the guard message appears even if another test left a
		// row selected.
		GuiActionRunner.execute(() -> pm.tablaRecords.clearSelection());
		click(main.menuItemWithPath("Edit", "Copy Password To Clipboard"));
		click(message().requireMessage("Select a row to copy the password").okButton());

		main.table().selectRows(1);
		click(main.menuItemWithPath("Edit", "Copy Password To Clipboard"));
		// Row 1 is Mail, so its password pin2 goes on the clipboard. Ctrl+B then copies the user
		// name joe.
		assertThat(clipboard()).isEqualTo("pin2");
		key(KeyEvent.VK_B, KeyEvent.CTRL_MASK);
		assertThat(clipboard()).isEqualTo("joe");
		click(main.menuItemWithPath("Edit", "Clear clipboard"));
		click(message().requireMessage("Clipboard had been cleared").okButton());
		// This only asserts that the clipboard no longer holds joe, since clipboard() may return
		// null or some other text after clearing.
		assertThat(clipboard()).isNotEqualTo("joe");
	}

	@Test
	void websiteNeedsASelectedEntry() {
		GuiActionRunner.execute(() -> pm.tablaRecords.clearSelection());
		key(KeyEvent.VK_W, KeyEvent.CTRL_MASK);
		click(message().requireMessage("You need to select a record in order to open his url").okButton());
	}
}
