/*
 * Stand-in for the NachoCalendar library (net.sf.nachocalendar), which no package
 * registry serves: only the factory method that the entry dialogs call.
 */
package net.sf.nachocalendar;

import net.sf.nachocalendar.components.DateField;

public final class CalendarFactory {

	private CalendarFactory() {
	}

	/**
	 * a date field that shows today
	 */
	public static DateField createDateField() {
		return new DateField();
	}
}
