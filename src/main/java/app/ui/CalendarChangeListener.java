package app.ui;

/**
 * What a CustomCalendarView reports: a day picked or unpicked ("yyyy-MM-dd" text as the view
 * formats it), the month (1 to 12) or year shown, and the signed and missed day counts. Every
 * method does nothing unless overridden, so a screen overrides only what it shows.
 */
public interface CalendarChangeListener {

    default void onDaySelected(String day) {
    }

    default void onDayUnselected(String day) {
    }

    default void onMonthChanged(int month) {
    }

    default void onYearChanged(int year) {
    }

    default void onSignedCountChanged(int count) {
    }

    default void onMissedCountChanged(int count) {
    }
}
