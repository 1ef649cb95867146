// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.DatePicker), which no registry
// serves: year / month / day wheels labelled 年 月 日 over the years given to setRange (first
// year, January 1st selected at first); "确定" calls OnYearMonthDayPickListener.onDatePicked with
// the month and day as two digits.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {

    private final int mode;
    private int startYear = 2010;
    private int endYear = 2020;
    private OnDatePickListener onDatePickListener;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    /**
     * mode 0 is year-month-day, the only mode whose listener is delivered here.
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // Every mode shows all three wheels here, while in the library mode 1 (year and month) and
        // mode 2 (month and day) leave one wheel out.
        LinearLayout layout = createColumnsLayout();
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(fillZero(m));
        }
        yearView = createWheelView();
        yearView.setItems(years, 0);
        monthView = createWheelView();
        monthView.setItems(months, 0);
        dayView = createWheelView();
        dayView.setItems(days(), 0);
        WheelView.OnItemSelectListener refreshDays = new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                dayView.setItems(days(), dayView.getSelectedIndex());
            }
        };
        yearView.setOnItemSelectListener(refreshDays);
        monthView.setOnItemSelectListener(refreshDays);

        layout.addView(yearView, wheelParams);
        layout.addView(createLabelView("年"));
        layout.addView(monthView, new LinearLayout.LayoutParams(wheelParams));
        layout.addView(createLabelView("月"));
        layout.addView(dayView, new LinearLayout.LayoutParams(wheelParams));
        layout.addView(createLabelView("日"));
        return layout;
    }

    /**
     * "01" … the last day of the month selected in the year selected.
     */
    private List<String> days() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + yearView.getSelectedIndex(), monthView.getSelectedIndex(), 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= count; d++) {
            days.add(fillZero(d));
        }
        return days;
    }

    private static String fillZero(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    @Override
    protected void onSubmit() {
        if (mode == 0 && onDatePickListener instanceof OnYearMonthDayPickListener) {
            String year = String.valueOf(startYear + yearView.getSelectedIndex());
            String month = fillZero(monthView.getSelectedIndex() + 1);
            String day = fillZero(dayView.getSelectedIndex() + 1);
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(year, month, day);
        }
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {

        void onDatePicked(String year, String month, String day);
    }
}
