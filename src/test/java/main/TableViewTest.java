package main;

import static org.assertj.core.api.Assertions.assertThat;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JMenuItemFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 24 (View menu, table header popup) and 25 (rearrange and sort) */
class TableViewTest extends GuiTest {

	static FrameFixture main;

	@BeforeAll
	static void logIn() throws Exception {
		database("hal", "pw", "T1|u1|p1|b.example|c@x.y|Mon Jan 01 2091|||#T2|u2|p2|c.example|a@x.y|Tue Jan 02 2091|||#"
				+ "T3|u3|p3|a.example|b@x.y|Wed Jan 03 2091|||#");
		main = login(start(), "hal", "pw");
	}

	/** an item of a popup menu, found by its text */
	static JMenuItemFixture item(MenuElement menu, String text) {
		for (MenuElement element : menu.getSubElements()) {
			if (element instanceof JMenuItem && ((JMenuItem) element).getText().equals(text)) {
				return new JMenuItemFixture(robot, (JMenuItem) element);
			}
			JMenuItemFixture found = item(element, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String titles() {
		String[][] rows = main.table().contents();
		return rows[0][0] + rows[1][0] + rows[2][0];
	}

	static int width(int column) {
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
		assertThat(width(4)).isZero();
		assertThat(width(3)).isPositive();
		click(item(TableHeaderListener.hideColumnPopup, "Website"));
		assertThat(width(3)).isZero();
		click(item(TableHeaderListener.hideColumnPopup, "Date Expire"));
		assertThat(width(5)).isZero();
		click(main.menuItemWithPath("View", "Show Columns", "Show Expire"));
		assertThat(width(5)).isPositive();
		assertThat(TableHeaderListener.url.isSelected()).isTrue();
	}
}
