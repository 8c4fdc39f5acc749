/*
 * Opens DatePickerPopup as a dropdown on a plain activity, taps its quick options by their visible
 * text, and checks what its listener hands back. Each picked list is stored in its string form and
 * a custom-range click as "custom" in the one heard list, so a single assert covers all four taps
 * in order. The expected ranges are computed from LocalDate.now, so the test follows the current
 * day.
 */
package com.project.buxiaosheng.View.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/** The quick date filters hand back new lists of the right days; "自定义" asks for a range instead. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerPopupTest {

    private final List<String> heard = new ArrayList<>();

    private DatePickerPopup open(Activity activity, List<String> dates) {
        DatePickerPopup popup = new DatePickerPopup(activity, dates);
        popup.setOnDateListener(new DatePickerPopup.DatePickerListener() {
            @Override
            public void onDateSelected(List<String> picked) {
                heard.add(String.valueOf(picked));
            }

            @Override
            public void onCustomRangeClick() {
                heard.add("custom");
            }
        });
        // Idling after showing lays out the option list, so its cells exist to be tapped.
        popup.showAsDropDown(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /**
     * Only the list's direct children are searched, each taken as a TextView; an option text that
     * no cell shows fails the test at once.
     */
    private static void tap(DatePickerPopup popup, String option) {
        ViewGroup list = popup.getContentView().findViewById(com.project.buxiaosheng.R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            if (option.equals(((TextView) cell).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void quickRanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalDate today = LocalDate.now();
        LocalDate lastMonth = today.minusMonths(1);
        List<String> current = new ArrayList<>();
        current.add(today.toString());

        DatePickerPopup popup = open(activity, current);
        tap(popup, "上月");
        // A quick pick closes the popup, so each later option is tapped on a newly opened one.
        assertFalse(popup.isShowing());
        tap(open(activity, current), "本周");
        tap(open(activity, current), "全部");
        tap(open(activity, current), "自定义");

        // Expected: first to last day of last month; the Monday on or before today through today;
        // null for "全部"; and only the marker for "自定义".
        assertEquals("[[" + lastMonth.withDayOfMonth(1) + ", " + lastMonth.with(TemporalAdjusters.lastDayOfMonth()) + "], "
                + "[" + today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) + ", " + today + "], null, custom]", heard.toString());
        // The caller's list is left as it was, so the picks come back as new lists.
        assertEquals("[" + today + "]", current.toString());
    }
}
