package com.project.buxiaosheng.Widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.buxiaosheng.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * A month grid (weeks from Sunday) for picking one day or a range of two. Tapping a day picks it,
 * tapping a picked day drops it, and a third pick starts a new range. Picks stay while the shown
 * month changes, so a range may span months. Days between the two picks are shaded.
 */
public class FilterCalendar extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TreeSet<String> picked = new TreeSet<>();
    private final List<TextView> cells = new ArrayList<>();
    private int year;
    private int month;

    public FilterCalendar(Context context) {
        this(context, null);
    }

    public FilterCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 7; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
                line.addView(cell, new LayoutParams(0, height, 1));
                if (row == 0) {
                    cell.setText(WEEK[column]);
                    cell.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                } else {
                    cells.add(cell);
                    cell.setOnClickListener(v -> toggle((String) v.getTag()));
                }
            }
            addView(line);
        }
        Calendar now = Calendar.getInstance();
        setYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    /**
     * Shows a month; month counts from 0 as Calendar.MONTH does.
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        refresh();
    }

    /**
     * The picked days as "yyyy-MM-dd", earliest first: none, one, or the two ends of a range.
     */
    public List<String> getData() {
        return new ArrayList<>(picked);
    }

    /**
     * Picks these days (as getData gives them) in place of the current picks.
     */
    public void setData(List<String> dates) {
        picked.clear();
        if (dates != null) {
            picked.addAll(dates);
        }
        refresh();
    }

    private void toggle(String date) {
        if (date == null) {
            return;
        }
        if (!picked.remove(date)) {
            if (picked.size() >= 2) {
                picked.clear();
            }
            picked.add(date);
        }
        refresh();
    }

    private void refresh() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month, 1);
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.size(); i++) {
            TextView cell = cells.get(i);
            int date = i - offset + 1;
            if (date < 1 || date > days) {
                cell.setTag(null);
                cell.setText("");
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            String key = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, date);
            cell.setTag(key);
            cell.setText(String.valueOf(date));
            boolean isPicked = picked.contains(key);
            boolean inRange = picked.size() == 2 && key.compareTo(picked.first()) > 0 && key.compareTo(picked.last()) < 0;
            cell.setSelected(isPicked);
            cell.setBackgroundColor(isPicked ? ContextCompat.getColor(getContext(), R.color.colorPrimary)
                    : inRange ? ContextCompat.getColor(getContext(), R.color.calendar_range) : Color.TRANSPARENT);
            cell.setTextColor(ContextCompat.getColor(getContext(), isPicked ? R.color.white : R.color.text_dark));
        }
    }
}
