/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which no registry
 * here serves: a dialog at the bottom of the screen with a cancel button, a title, a submit button
 * and one wheel for each shown part of the date (year, month, day, hour, minute, second). The picked
 * date is kept within the range; submit hands it to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final boolean cyclic;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;

    /**
     * Android-PickerView builds this view through its builder rather than from this argument list,
     * and by default shows it inside the activity's own window, not in a separate Dialog as here.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean cyclic,
                          boolean outSideCancelable, String cancelText, String submitText, String titleText,
                          Calendar startDate, Calendar endDate, Calendar date, boolean[] type) {
        this.cyclic = cyclic;
        start = startDate != null ? (Calendar) startDate.clone() : dateOf(1900, 0, 1, 0, 0, 0);
        end = endDate != null ? (Calendar) endDate.clone() : dateOf(2100, 11, 31, 23, 59, 59);
        selected = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        keepInRange();

        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, cancelText, padding);
        TextView title = button(context, titleText, padding);
        title.setTextColor(Color.BLACK);
        TextView submit = button(context, submitText, padding);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                final int index = i;
                NumberPicker wheel = new NumberPicker(context);
                wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                wheel.setFormatter(value -> value + LABELS[index]);
                wheel.setOnValueChangedListener((picker, oldValue, newValue) -> onWheelChanged(index, newValue));
                wheels[i] = wheel;
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        updateWheels();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(row);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(outSideCancelable);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                // The view passed on is the submit button, whereas the library passes the view
                // given to show(View), or null after plain show().
                listener.onTimeSelect(selected.getTime(), v);
            }
        });
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView button(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.rgb(0x21, 0x6E, 0xD9));
        return view;
    }

    private static Calendar dateOf(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // The day stays, unless the new month is shorter.
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, field == Calendar.MONTH ? value - 1 : value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, value);
        }
        keepInRange();
        updateWheels();
    }

    private void keepInRange() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int min = 0;
            int max = selected.getActualMaximum(field);
            int value = selected.get(field);
            if (field == Calendar.YEAR) {
                min = start.get(Calendar.YEAR);
                max = end.get(Calendar.YEAR);
            } else if (field == Calendar.MONTH) {
                // The month wheel always spans 1 to 12 and the day wheel the whole month, even in
                // the first or last year of the range, and a pick beyond the range is snapped to
                // its bound by keepInRange; the library instead narrows these wheels to the range.
                min = 1;
                max = 12;
                value += 1;
            } else if (field == Calendar.DAY_OF_MONTH) {
                min = 1;
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setValue(value);
        }
    }
}
