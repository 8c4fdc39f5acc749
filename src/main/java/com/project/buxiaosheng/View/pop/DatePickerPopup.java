/*
 * Builds eight filter cells in a four-column grid and marks the one whose computed dates equal the
 * dates passed in. Dates come from range, which works out each option from the current clock in
 * yyyy-MM-dd. A tap dismisses the popup, then either asks the listener for a custom range or hands
 * it range(position), worked out again at tap time. Single-day options give one date, period
 * options give a start and an end, and "all" gives null.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonFilterAdapter;
import com.project.buxiaosheng.model.FilterItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Quick date filters under a page's date button: all (null), today and yesterday (one date), this
 * week, this month, last month and this year ("yyyy-MM-dd" start and end), or "custom range",
 * which the caller answers with a DateRangePopup. The filter matching the dates given is marked.
 */
public class DatePickerPopup extends BasePopup {

    /**
     * Order matters: range switches on these labels, and the last entry must stay the custom
     * range, which the code finds by OPTIONS.length - 1.
     */
    private static final String[] OPTIONS = {"全部", "今天", "昨天", "本周", "本月", "上月", "今年", "自定义"};

    /**
     * Optional; without it a tap only closes the popup.
     */
    private DatePickerListener listener;

    public DatePickerPopup(Context context, List<String> dates) {
        super(context);
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < OPTIONS.length; i++) {
            FilterItem item = new FilterItem(OPTIONS[i]);
            List<String> range = range(i);
            // The custom cell is never marked, since its range is null and would otherwise compete
            // with "all".
            if (i < OPTIONS.length - 1) {
                // A null range, which is only "all" here, is marked when dates is null or empty;
                // any other is marked when the lists are equal element by element, so a list
                // holding just today's date marks today, and a one-date list never marks a period.
                item.setSelect(range == null ? dates == null || dates.isEmpty() : range.equals(dates));
            }
            items.add(item);
        }
        RecyclerView rvList = getContentView().findViewById(R.id.rv_list);
        // Four columns put the eight options in two rows.
        rvList.setLayoutManager(new GridLayoutManager(context, 4));
        CommonFilterAdapter adapter = new CommonFilterAdapter(R.layout.pop_item_text, items);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            dismiss();
            if (listener == null) {
                return;
            }
            // The last position is the custom range, which gives no dates here; the caller opens
            // its own picker.
            if (position == OPTIONS.length - 1) {
                listener.onCustomRangeClick();
            } else {
                // Worked out again rather than cached, so the dates match the clock at the moment
                // of the tap.
                listener.onDateSelected(range(position));
            }
        });
        adapter.bindToRecyclerView(rvList);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    @Override
    protected void initWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The dates of option i as a new list; null for all and for the custom range.
     */
    private static List<String> range(int option) {
        // A new formatter per call, so no SimpleDateFormat instance is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Both start and end begin as now, and the period cases only move start, except last
        // month, which also moves end.
        switch (OPTIONS[option]) {
            case "今天":
                return new ArrayList<>(Arrays.asList(format.format(start.getTime())));
            case "昨天":
                start.add(Calendar.DAY_OF_MONTH, -1);
                return new ArrayList<>(Arrays.asList(format.format(start.getTime())));
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 gives 0 on Monday, 2 on
            // Wednesday and 6 on Sunday: the days to step back to reach Monday.
            case "本周":
                // Weeks start on Monday.
                start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                break;
            case "本月":
                start.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case "上月":
                // Stepping back a month before setting day 1 works even on the 31st, because add
                // clamps to the shorter month first.
                start.add(Calendar.MONTH, -1);
                start.set(Calendar.DAY_OF_MONTH, 1);
                // Day 1 of this month minus one day is the last day of last month; on the 15th of
                // a month this gives the 1st to the last day of the month before.
                end.set(Calendar.DAY_OF_MONTH, 1);
                end.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case "今年":
                start.set(Calendar.DAY_OF_YEAR, 1);
                break;
            // Reached by "all" and by the custom range, both of which have no fixed dates.
            default:
                return null;
        }
        // For week, month and year the end is today, so the range runs up to now.
        return new ArrayList<>(Arrays.asList(format.format(start.getTime()), format.format(end.getTime())));
    }

    public void setOnDateListener(DatePickerListener listener) {
        this.listener = listener;
    }

    public interface DatePickerListener {
        /**
         * Receives null for "all", one date for today or yesterday, or a start and an end
         * otherwise.
         */
        void onDateSelected(List<String> dates);

        void onCustomRangeClick();
    }
}
