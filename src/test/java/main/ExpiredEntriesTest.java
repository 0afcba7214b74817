/*
 * Checks the expiry warning shown at login against entries whose expiry dates are relative to
 * today. With the default options, only the entry already past is named. After "Warn before they
 * expire" is ticked in Options and the user logs in again through Switch user, the entries for
 * today and three days ahead are named too.
 */
package main;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JCheckBox;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.Test;

/** Job 34: the expired entries warning at login */
class ExpiredEntriesTest extends GuiTest {

	/**
	 * Formats today moved by fromToday days as weekday, month, day and year in the default locale,
	 * for example three days back for day(-3).
	 */
	static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("EEE MMM dd yyyy", Locale.getDefault()).format(day.getTime());
	}

	@Test
	void loginNamesTheExpiredEntries() throws Exception {
		// the entry dialogs write the dates in the user's language
		Locale.setDefault(Locale.FRANCE);
		// The five entries expire three days ago, today, in three days, never (the field is empty)
		// and in thirty days.
		database("ola", "pw", "Old|o|p|||" + day(-3) + "|||#Today|o|p|||" + day(0) + "|||#Soon|o|p|||" + day(3) + "|||#"
				+ "Never|o|p||||||#Later|o|p|||" + day(30) + "|||#");
		enter(start(), "ola", "pw");
		// With no early warning, only entry 1, the one already past its date, is listed, so an
		// entry expiring today does not count yet.
		click(message().requireTitle("Expiration Date").requireMessage("Check expire date of this entry(s) 1, ").okButton());

		FrameFixture main = window("ola");
		click(main.menuItemWithPath("Tools", "Options..."));
		DialogFixture options = dialog("Options");
		JCheckBox before = options.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
			protected boolean isMatching(JCheckBox b) { return b.getText().startsWith("Warn before they expire"); }
		}).target();
		// The box is set directly on the event thread and only takes effect when OK saves the
		// options.
		GuiActionRunner.execute(() -> before.setSelected(true));
		click(options.button(byText("OK")));
		click(main.menuItemWithPath("File", "Switch user..."));
		// Switch user reopens the login dialog, whose title is the software name, so the warning
		// check runs again.
		enter(dialog(pm.getNameSoftware()), "ola", "pw");
		// Entries 2 and 3, today and three days ahead, join the list, while the one thirty days
		// out and the one with no date stay out.
		message().requireMessage("Check expire date of this entry(s) 1, 2, 3, ");
	}
}
