/*
 * Drives the Help menu and the generator's help link of a logged-in session. The contents window
 * is found by its bracketed title, and each tree row is selected in turn until every page is seen.
 * A helper waits for both the window title and the loaded page's HTML title, since pages load
 * after the selection. Tip of the Day is pressed past its end to show that it cycles, and About is
 * opened and closed.
 */
package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 28 (help contents and the "Need help?" links), 29 (tip of the day) and 30 (About) */
class HelpMenuTest extends GuiTest {


	@BeforeAll
	static void logIn() throws Exception {
		main = session("eve", "pw", "Bank|eve|pin|||||note|#");
	}

	/**
	 * The help window is the only frame whose title starts with "[".
	 */
	static FrameFixture helpWindow() {
		return WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class) {
			protected boolean isMatching(JFrame f) { return f.isShowing() && f.getTitle().startsWith("["); }
		}).using(robot);
	}

	/**
	 * Both checks are needed because the pane can still show the previous page while the title has
	 * already changed, or the reverse.
	 */
	static void requirePage(FrameFixture help, String page, String heading) {
		JEditorPane pane = help.robot().finder().findByType(help.target(), JEditorPane.class);
		waitFor(() -> help.target().getTitle().endsWith("Contents/" + page + "]")
				&& heading.equals(pageTitle(pane)));
	}

	static Object pageTitle(JEditorPane pane) {
		// Read on the event thread; it is null until a document with a title element has loaded.
		return GuiActionRunner.execute(() -> pane.getDocument().getProperty(javax.swing.text.Document.TitleProperty));
	}

	@Test
	void contentsShowsThePageOfEachTopic() {
		click(main.menuItemWithPath("Help", "Contents..."));
		FrameFixture help = helpWindow();
		requirePage(help, "TrujilloPasswordManager.html", "Tidy Password Manager");

		JTree tree = help.tree().target();
		JEditorPane pane = robot.finder().findByType(help.target(), JEditorPane.class);
		// getRowCount is read again on each pass, so rows that appear after an expansion are
		// expanded as well, and the final count covers the fully opened tree.
		int rows = GuiActionRunner.execute(() -> { for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i); return tree.getRowCount(); });
		Set<Object> titles = new HashSet<>();
		for (int row = 0; row < rows; row++) {
			int selected = row;
			GuiActionRunner.execute(() -> tree.setSelectionRow(selected));
			// Each row must bring up a page not seen before, so two rows leading to the same page
			// would make this wait time out.
			waitFor(() -> !titles.contains(pageTitle(pane)) && pageTitle(pane) != null);
			titles.add(pageTitle(pane));
		}
		// Thirteen distinct page titles are expected across all rows.
		assertThat(titles).hasSize(13);
		help.close();

		click(main.menuItemWithPath("Tools", "Password Generator..."));
		DialogFixture generator = dialog("Password Generator");
		// The generator's "Help?" label opens the help window directly on its own page.
		generator.label(new GenericTypeMatcher<JLabel>(JLabel.class) {
			protected boolean isMatching(JLabel l) { return l.getText().contains("Help?"); }
		}).click();
		requirePage(helpWindow(), "PasswordGenerator.html", "Password Generator");
	}

	@Test
	void tipOfTheDayCyclesThroughTheTips() {
		click(main.menuItemWithPath("Help", "Tip of the Day..."));
		DialogFixture tip = dialog("Tip of the Day");
		List<String> tips = new ArrayList<>();
		// Eleven presses: the first ten tips are all different and the eleventh equals the first,
		// so exactly ten tips cycle in order.
		for (int i = 0; i < 11; i++) {
			click(tip.button(byText("Next Tip")));
			tips.add(tip.textBox().text());
		}
		assertThat(new HashSet<>(tips.subList(0, 10))).hasSize(10);
		assertThat(tips.get(10)).isEqualTo(tips.get(0));
		click(tip.button(byText("Close")));
	}

	@Test
	void aboutOpensFromTheHelpMenu() {
		click(main.menuItemWithPath("Help", "About..."));
		DialogFixture about = dialog("About");
		about.requireVisible();
		click(about.button(byText("OK")));
		// OK must hide the dialog.
		about.requireNotVisible();
	}
}
