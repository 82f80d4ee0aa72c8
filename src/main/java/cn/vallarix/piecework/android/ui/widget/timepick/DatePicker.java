/*
 * Builds a dialog in code: a cancel/confirm bar above two NumberPicker wheels, one for year and
 * one for month. The setters only store range, selection and style; show() applies them and clamps
 * the selection into range, so the setters must be called before show(). A year change recomputes
 * the month range through updateMonthRange. Confirm dismisses the dialog, then passes on the year
 * as text and the month padded to two digits.
 */
package cn.vallarix.piecework.android.ui.widget.timepick;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.vallarix.piecework.android.R;

/**
 * 年月选择弹窗：年、月两个滚轮，确定时回调年份和两位数的月份。
 */
public class DatePicker extends Dialog {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final LinearLayout wheels;
    private OnYearMonthPickListener listener;
    /**
     * Range used when none is set: January 2000 to December 2030.
     */
    private int startYear = 2000, startMonth = 1, endYear = 2030, endMonth = 12;
    /**
     * Takes the default start when the object is built; setRangeStart does not move it, but show
     * clamps it into the range.
     */
    private int selectedYear = startYear, selectedMonth = startMonth;
    private boolean useWeight = true;
    /**
     * When true, a year change passes month 1 to updateMonthRange, which raises it to that year's
     * lowest allowed month.
     */
    private boolean resetWhileWheel = true;
    private boolean cycleDisable = true;

    /** mode 1：年月（只有这一种） */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        yearPicker = new NumberPicker(activity);
        monthPicker = new NumberPicker(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(activity);
        cancel.setText(R.string.operate_cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(activity);
        ok.setText(R.string.operate_confirm);
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // Year 2024 with month 3 gives "2024" and "03".
                listener.onDatePicked(String.valueOf(yearPicker.getValue()), String.format("%02d", monthPicker.getValue()));
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        wheels = new LinearLayout(activity);
        // Keeps the pickers' inner text field from taking focus, so the wheels can be scrolled but
        // not typed into.
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Runs on each year change; updateMonthRange reads the year from yearPicker, which already
        // holds the new value.
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateMonthRange(resetWhileWheel ? 1 : monthPicker.getValue()));
        root.addView(wheels);
        setContentView(root);
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTopPadding(int topPadding) {
        wheels.setPadding(0, topPadding, 0, 0);
    }

    public void setRangeStart(int year, int month) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    /** 换年份时月份是否回到第一个 */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    /** 是否禁止循环滚动 */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Removing the wheels first lets show run again without adding the pickers twice; a second
        // add would throw, since each picker already has a parent.
        wheels.removeAllViews();
        LinearLayout.LayoutParams lp = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheels.addView(yearPicker, lp);
        wheels.addView(monthPicker, lp);
        // The year range is set before setValue because NumberPicker clamps values into its
        // current min and max.
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        // With a range of 2020–2025, a selected year of 2030 shows as 2025 and 2010 shows as 2020.
        yearPicker.setValue(Math.max(startYear, Math.min(endYear, selectedYear)));
        updateMonthRange(selectedMonth);
        yearPicker.setWrapSelectorWheel(!cycleDisable);
        super.show();
    }

    /** 起止年份只能选范围内的月份 */
    private void updateMonthRange(int month) {
        int year = yearPicker.getValue();
        // With a range of 2020-03 to 2025-08, year 2020 allows months 3–12, 2025 allows months
        // 1–8, and the years between allow 1–12.
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        monthPicker.setMinValue(min);
        monthPicker.setMaxValue(max);
        // The passed month can fall outside the new range: keeping month 10 while moving to 2025
        // in the range above gives 8.
        monthPicker.setValue(Math.max(min, Math.min(max, month)));
        monthPicker.setWrapSelectorWheel(!cycleDisable);
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }
}
