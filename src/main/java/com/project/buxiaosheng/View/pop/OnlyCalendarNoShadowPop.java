/*
 * Shows a full-width calendar popup where the user pages by year and month and then confirms the
 * dates chosen in FilterCalendar. year and month hold the page being shown, and every arrow
 * handler shares them: it updates the labels, then moves the calendar. Confirm passes the
 * calendar's data to the result listener and closes the popup only when something is chosen.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Widget.FilterCalendar;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.Calendar;
import java.util.List;

public class OnlyCalendarNoShadowPop extends BasePopup {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.iv_year_left)
    ImageView ivYearLeft;
    @BindView(R.id.iv_year_right)
    ImageView ivYearRight;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.iv_month_left)
    ImageView ivMonthLeft;
    @BindView(R.id.iv_month_right)
    ImageView ivMonthRight;
    @BindView(R.id.calendar)
    FilterCalendar calendar;
    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;

    /**
     * month is zero-based as Calendar.MONTH returns it, so it stays between 0 and 11.
     */
    private int year;
    private int month;
    private OnResultListener listener;

    public OnlyCalendarNoShadowPop(Context context) {
        super(context);
        // Runs after super because it writes to the bound labels.
        initDate();
    }

    @Override
    protected void initWindow() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_calendar_no_shadow;
    }
    /**
     * Starts at the current year and month; only the labels are set here, and the calendar widget
     * is not moved.
     */
    protected void initDate(){
        year = Calendar.getInstance().get(Calendar.YEAR);
        month =  Calendar.getInstance().get(Calendar.MONTH);

        tvYear.setText(String.valueOf(year));
        tvMonth.setText(DateFormatter.getInstance().getMonthName(month));
    }

    @OnClick({R.id.iv_year_left, R.id.iv_year_right, R.id.iv_month_left, R.id.iv_month_right, R.id.tv_cancel, R.id.tv_comfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_year_left: {
                year = year - 1;
                tvYear.setText(String.valueOf(year));
                // Year arrows leave the month unchanged.
                calendar.setYearMonth(year,month);
                break;
            }
            case R.id.iv_year_right: {
                year = year + 1;
                tvYear.setText(String.valueOf(year));
                calendar.setYearMonth(year,month);
                break;
            }
            case R.id.iv_month_left: {
                month=month-1;
                // Wraps below January: month 0 minus one becomes 11, and year y becomes y-1, with
                // the year label updated too.
                if(month<0){
                    month = 11;
                    year = year-1;
                    tvYear.setText(String.valueOf(year));
                }
                tvMonth.setText(DateFormatter.getInstance().getMonthName(month));
                calendar.setYearMonth(year,month);
                break;
            }
            case R.id.iv_month_right: {
                month=month+1;
                // Wraps past December: month 11 plus one becomes 0 of the next year.
                if(month>=12){
                    month = 0;
                    year = year+1;
                    tvYear.setText(String.valueOf(year));
                }
                tvMonth.setText(DateFormatter.getInstance().getMonthName(month));
                calendar.setYearMonth(year,month);
                break;
            }
            case R.id.tv_cancel: {
                OnlyCalendarNoShadowPop.this.dismiss();
                break;
            }
            case R.id.tv_comfirm: {
                // Without a listener, confirm does nothing and the popup stays open; with one, an
                // empty selection shows a toast instead of closing.
                if (this.listener != null) {
                    if (calendar.getData().size() > 0) {
                        this.listener.onResult(calendar.getData());
                        OnlyCalendarNoShadowPop.this.dismiss();
                    } else {
                        ToastUtils.show(context, "还未选中时间");
                    }
                }
                break;
            }
        }
    }


    /**
     * Must be set for confirm to have any effect.
     */
    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener {
        void onResult(List<String> list);
    }
}
