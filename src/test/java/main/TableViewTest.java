/*
 * Checks the View menu, the header popup that hides columns, and the popup menu's sort and move
 * items. It uses three entries whose website, email and expiry fields sort in different orders.
 * The tests share one session, so they run in method-name order and the row order, hidden columns
 * and View settings each test leaves pass to the next in a fixed sequence. Results are read from
 * the table contents, the columns' preferred widths and the saved properties.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.JMenuItemFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 24 (View menu, table header popup) and 25 (rearrange and sort) */
@org.junit.jupiter.api.TestMethodOrder(org.junit.jupiter.api.MethodOrderer.MethodName.class)
class TableViewTest extends GuiTest {


	@BeforeAll
	static void logIn() throws Exception {
		// Websites sort as T3, T1, T2 (a, b, c), emails as T2, T3, T1, and expiry dates as T1, T2,
		// T3, giving the sort test three distinct orders.
		main = session("hal", "pw", "T1|u1|p1|b.example|c@x.y|Mon Jan 01 2091||n1|#T2|u2|p2|c.example|a@x.y|Tue Jan 02 2091||n2|#"
				+ "T3|u3|p3|a.example|b@x.y|Wed Jan 03 2091||n3|#");
	}

	/** an item of a popup menu, found by its text */
	static JMenuItemFixture item(MenuElement menu, String text) {
		// Searches depth-first through the sub-elements and returns the first JMenuItem whose text
		// equals the argument, or null if none matches.
		for (MenuElement element : menu.getSubElements()) {
			if (element instanceof JMenuItem && ((JMenuItem) element).getText().equals(text)) {
				return new JMenuItemFixture(robot, (JMenuItem) element);
			}
			// Every element is searched recursively, not only non-items, so items inside a
			// submenu's popup are reached too.
			JMenuItemFixture found = item(element, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String titles() {
		String[][] rows = main.table().contents();
		// Joins the titles of the three rows, for example "T3T1T2", so a single string shows the
		// row order.
		return rows[0][0] + rows[1][0] + rows[2][0];
	}

	static int width(int column) {
		// The width is read on the event thread. A hidden column shows up here as a preferred
		// width of zero.
		return GuiActionRunner.execute(() -> pm.tablaRecords.getColumnModel().getColumn(column).getPreferredWidth());
	}

	@Test
	void rearrangeSortsByTheColumnEachItemNames() {
		click(item(pm.popupMenu, "Sort List By Website"));
		assertThat(titles()).isEqualTo("T3T1T2");
		click(item(pm.popupMenu, "Sort List By Email"));
		assertThat(titles()).isEqualTo("T2T3T1");
		click(item(pm.popupMenu, "Sort List By Date Expire"));
		assertThat(titles()).isEqualTo("T1T2T3");
	}

	@Test
	void showColumnItemsHideTheColumnTheyName() {
		assertThat(main.table().target().getColumnName(4)).isEqualTo("Email");
		click(main.menuItemWithPath("View", "Show Columns", "Show Email"));
		// Show Email acts as a toggle: it hides column 4 while column 3 stays visible.
		assertThat(width(4)).isZero();
		assertThat(width(3)).isPositive();
		// The header popup hides Website (column 3) and Date Expire (column 5). Show Expire then
		// brings column 5 back, and the popup's matching item must read as selected so both
		// controls agree.
		click(item(TableHeaderListener.hideColumnPopup, "Website"));
		assertThat(width(3)).isZero();
		click(item(TableHeaderListener.hideColumnPopup, "Date Expire"));
		assertThat(width(5)).isZero();
		click(main.menuItemWithPath("View", "Show Columns", "Show Expire"));
		assertThat(width(5)).isPositive();
		assertThat(TableHeaderListener.dateExpire.isSelected()).isTrue();
	}

	@Test
	void movesTakeTheWholeEntry() {
		main.table().selectRows(2);
		String[] entry = main.table().contents()[2];
		// Alt+Home, Alt+End and Alt+Up move the selected entry from row 2 to row 0, then to row 2,
		// then to row 1. Whole rows are compared, so every field must move with the entry.
		key(KeyEvent.VK_HOME, KeyEvent.ALT_MASK);
		assertThat(main.table().contents()[0]).containsExactly(entry);
		key(KeyEvent.VK_END, KeyEvent.ALT_MASK);
		assertThat(main.table().contents()[2]).containsExactly(entry);
		key(KeyEvent.VK_UP, KeyEvent.ALT_MASK);
		assertThat(main.table().contents()[1]).containsExactly(entry);
		main.table().selectRows(1);
		click(item(pm.popupMenu, "Move Entry To Top"));
		assertThat(main.table().contents()[0]).containsExactly(entry);
		click(item(pm.popupMenu, "Move Entry To Bottom"));
		assertThat(main.table().contents()[2]).containsExactly(entry);
		// A move counts as a change, so Save must become enabled.
		assertThat(FileMenu.save.isEnabled()).isTrue();
	}

	@Test
	void viewMenuChangesShowAtOnceAndAreKept() throws Exception {
		click(main.menuItemWithPath("View", "Grid Line", "None"));
		assertThat(pm.tablaRecords.getShowHorizontalLines() || pm.tablaRecords.getShowVerticalLines()).isFalse();
		click(main.menuItemWithPath("View", "Show Tool Bar"));
		assertThat(pm.toolBar.isShowing()).isFalse();
		click(main.menuItemWithPath("View", "Hide Passwords "));
		// Hiding passwords masks column 2 as eight asterisks, while column 1 keeps the user names.
		waitFor(() -> main.table().cell(org.assertj.swing.data.TableCell.row(0).column(2)).value().equals("********"));
		assertThat(main.table().cell(org.assertj.swing.data.TableCell.row(0).column(1)).value()).startsWith("u");
		// The three View choices must be saved as Hide_PasswordC, Show_ToolBar and GridLineWay.
		assertThat(props("hal")).containsEntry("Hide_PasswordC", "true").containsEntry("Show_ToolBar", "false").containsEntry("GridLineWay", "none");
		click(main.menuItemWithPath("View", "Hide Passwords "));
		// A second click on the same item turns password masking off again.
		waitFor(() -> main.table().cell(org.assertj.swing.data.TableCell.row(0).column(2)).value().startsWith("p"));
	}
}
