package com.project.buxiaosheng.View.pop;

import android.content.Context;

import java.util.List;

/**
 * Picks one day or a range of two on the month calendar, starting from the dates given. Confirm
 * hands a new list of the picked dates (earliest first) to the OnResultListener.
 */
public class DateRangePopup extends OnlyCalendarNoShadowPop {

    public DateRangePopup(Context context, List<String> dates) {
        super(context);
        calendar.setData(dates);
    }
}
