/*
 * Builds a FilterCalendar month grid under Robolectric, finds day cells by their text and clicks
 * them, then reads the picked dates from getData. The test checks three behaviours: picks survive
 * setYearMonth changes and are expected earliest first, a third pick replaces a two-day range, and
 * tapping the only picked day again clears it.
 */
package com.project.buxiaosheng.Widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month grid's picks: a range across months, dropping a pick, a third pick starting anew. */
@RunWith(RobolectricTestRunner.class)
public class FilterCalendarTest {

    private static void tap(ViewGroup calendar, String day) {
        // Row 0 is skipped, so only the later children are searched as rows of day cells. Every
        // cell is cast to TextView, so a non-text cell would throw. The first cell whose text
        // matches is clicked, so a label that appears twice resolves to the earlier one.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int i = 0; i < line.getChildCount(); i++) {
                View cell = line.getChildAt(i);
                if (day.equals(((TextView) cell).getText().toString())) {
                    cell.performClick();
                    return;
                }
            }
        }
        // A label that is not found fails the test here instead of passing silently without a
        // click.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void picksStayWhileTheMonthChanges() {
        FilterCalendar calendar = new FilterCalendar(RuntimeEnvironment.getApplication());
        // The month is zero-based: 0 gives the 2024-01 date and 11 gives the 2023-12 date in the
        // assertion below.
        calendar.setYearMonth(2024, 0);
        tap(calendar, "31");
        calendar.setYearMonth(2023, 11);
        tap(calendar, "5");
        assertEquals("[2023-12-05, 2024-01-31]", calendar.getData().toString());

        calendar.setYearMonth(2024, 1);
        // This is a third pick after a two-day range, so both earlier picks are dropped and only
        // 2024-02-29 remains.
        tap(calendar, "29");
        assertEquals("[2024-02-29]", calendar.getData().toString());
        // Tapping the sole picked day again removes it, which leaves an empty list.
        tap(calendar, "29");
        assertEquals("[]", calendar.getData().toString());
    }
}
