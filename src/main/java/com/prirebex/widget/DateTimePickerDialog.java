/*
 * Shows a bottom dialog for choosing a pickup time from two columns, day (today or tomorrow) and
 * hour, and reports the result to an OnOkOrCancelSelectListener. The constructor precomputes all
 * label arrays from the current time plus ten minutes, and onCreate then builds the pickers and
 * buttons in code. Moving the day picker makes valueChange call changeDay, which swaps the hour
 * column between today's remaining hours and all 24. On OK, onClick writes the chosen date and
 * hour into mCalendar and passes it on. Either button then dismisses the dialog.
 */
package com.prirebex.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prirebex.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class DateTimePickerDialog extends AlertDialog implements View.OnClickListener  {
    public static final int OK = 1;
    public static final int CANCEL = 0;
    /**
     * Starts as now plus ten minutes and is later overwritten with the chosen date and hour. The
     * same instance is handed to the listener every time.
     */
    private Calendar mCalendar;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;
    private TextView tvOk, tvCancel;
    private OnOkOrCancelSelectListener onSelectListener;
    private String[] dayStrs = new String[2];
    /**
     * For day index 0 (today) and 1 (tomorrow) it holds the zero-based month, the day of month and
     * the year, which onClick reads back.
     */
    private int days[][] = new int[2][3];
    private String[] minuteStrs = new String[]{"00", "10", "20", "30", "40", "50"};
    /**
     * Blank placeholders set before a picker's maximum is raised. Their length must cover the
     * largest range that picker gets: 12 here, 24 for hours.
     */
    private String[] minuteStrsEmpty = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
    private String[] hourStrs = new String[24];
    private String[] houStrs = new String[24];
    private String[] hourStrsEmpty = new String[]{"", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""};
    private String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
    private String[] months_little = {"4", "6", "9", "11"};
    /**
     * Today's hours. Index 0 is the immediate-pickup label and the rest are later hours, built in
     * initCalendar.
     */
    private String[] todayHourStrs;

    private String[] nowMinuteStrs;
    final List<String> list_big = Arrays.asList(months_big);
    final List<String> list_little = Arrays.asList(months_little);

    private NumberPicker.OnValueChangeListener valueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker == mDay) {
                changeDay(newVal);
            }

        }
    };

    /**
     * Limits the minute column to the remaining ten-minute slots when today's first hour entry is
     * selected. Otherwise it shows all six slots.
     */
    private void changeHour(int newVal) {
        // 今天的第一个小时只显示剩余的分钟
        if (newVal == 0) {
            int dayVal = mDay.getValue();
            if (dayVal == 0) {
                mMinute.setMaxValue(nowMinuteStrs.length - 1);
                setWrapSelectorWheel();
                mMinute.setDisplayedValues(nowMinuteStrs);
                return;
            }
        }

        // The blank array is set before the maximum is raised. This keeps the picker from indexing
        // past the end of a shorter array still on display, which would throw.
        mMinute.setDisplayedValues(minuteStrsEmpty);

        mMinute.setMaxValue(minuteStrs.length - 1);                    // 5
        setWrapSelectorWheel();
        mMinute.setDisplayedValues(minuteStrs);

    }

    /**
     * For today, the maximum is lowered before the shorter array is set, so the range stays within
     * the array. For other days, the blank 24-entry array goes in first, then the full hours.
     */
    private void changeDay(int newVal) {
        // 今天只显示剩余的小时，其他日期显示全部24小时
        if (newVal == 0) {
            mHour.setMaxValue(todayHourStrs.length - 1);
            setWrapSelectorWheel();
            mHour.setDisplayedValues(todayHourStrs);
        } else if (newVal == 1) {
            mHour.setDisplayedValues(hourStrsEmpty);
            mHour.setMaxValue(hourStrs.length - 1);
            setWrapSelectorWheel();
            mHour.setDisplayedValues(hourStrs);

        } else if (newVal == 2) {
            mHour.setDisplayedValues(hourStrsEmpty);
            mHour.setMaxValue(hourStrs.length - 1);
            setWrapSelectorWheel();
            mHour.setDisplayedValues(hourStrs);
        }
    }


    /**
     * Writes (i + offset) * step as a two-digit string. For example, offset 3 and step 10 fill a
     * three-slot array with "30", "40", "50".
     */
    private void fillArray(String[] array, int offset, int step) {
        for (int i = 0; i < array.length; i++) {
            int v = (i + offset) * step;
            if (v < 10) {
                array[i] = "0" + v;                // 不足两位补0
            } else {
                array[i] = String.valueOf(v);
            }
        }
    }

    /**
     * Index 0 is always the immediate label, and each later index i holds i + offset. With offset
     * 15, the entries after the label start at "16".
     */
    private void fillTodayArray(String[] array, int offset, int step) {

        array[0] = "立即取件";
        for (int i = 1; i < array.length; i++) {
            int v = (i + offset) * step;
            if (v < 10) {
                array[i] = "0" + v;                // 不足两位补0
            } else {
                array[i] = String.valueOf(v);
            }
        }
    }

    private void initCalendar() {
        mCalendar = Calendar.getInstance();

        // Ten minutes are added first, so every label below is based on the earliest allowed time.
        // Near midnight this moves "today" to the next calendar date.
        mCalendar.add(Calendar.MINUTE, 10);
        int m = mCalendar.get(Calendar.MONTH);
        int d = mCalendar.get(Calendar.DAY_OF_MONTH);
        dayStrs[0] = (m + 1) + "月" + d + "日(今天)";
        days[0][0] = m;
        days[0][1] = d;
        days[0][2] = mCalendar.get(Calendar.YEAR);

        // Moves one day ahead for tomorrow's values and back again further down, so the hour and
        // minute read afterwards are still today's.
        mCalendar.add(Calendar.DATE, 1);
        m = mCalendar.get(Calendar.MONTH);
        d = mCalendar.get(Calendar.DAY_OF_MONTH);
        dayStrs[1] = (m + 1) + "月" + d + "日(明天)";
        days[1][0] = m;
        days[1][1] = d;
        days[1][2] = mCalendar.get(Calendar.YEAR);

        mCalendar.add(Calendar.DATE, -1);
        int h = mCalendar.get(Calendar.HOUR_OF_DAY);
        // Worked example: at hour 14 the array has max(9, 1) = 9 entries, the label plus "16"
        // through "23". From hour 22 on it holds only the label.
        todayHourStrs = new String[Math.max(23 - h, 1)];
        fillTodayArray(todayHourStrs, h + 1, 1);


        int minute = mCalendar.get(Calendar.MINUTE) / 10;        // 当前分钟所在的10分钟段
        // Example: minute 37 gives segment 3, so three slots "30", "40", "50". Minute 5 gives all
        // six.
        nowMinuteStrs = new String[6 - minute];
        fillArray(nowMinuteStrs, minute, 10);
    }

    private void initDayNumberPicker() {
        mDay = new NumberPicker(getContext());
        mDay.setMinValue(0);
        mDay.setMaxValue(1);
        // The values 0 and 1 are indexes into dayStrs, and both valueChange and onClick use them
        // as indexes into days.
        mDay.setDisplayedValues(dayStrs);
        mDay.setOnValueChangedListener(valueChange);
    }

    private void initHourNumberPicker() {
        mHour = new NumberPicker(getContext());
        mHour.setWrapSelectorWheel(true);
        // The hour picker shares valueChange, but that listener acts only for the day picker.
        mHour.setOnValueChangedListener(valueChange);
        mHour.setMinValue(0);
        mHour.setMaxValue(todayHourStrs.length - 1);
        mHour.setDisplayedValues(todayHourStrs);

    }

    private void initMinuteNumberPicker() {
        mMinute = new NumberPicker(getContext());
        mMinute.setMinValue(0);

        mMinute.setMaxValue(nowMinuteStrs.length - 1);
        mMinute.setDisplayedValues(nowMinuteStrs);

    }

    // 日期和小时不循环滚动
    private void setWrapSelectorWheel() {
        // Must be reapplied after each setMaxValue, because NumberPicker recomputes wrapping
        // whenever its range changes.
        mDay.setWrapSelectorWheel(false);
        mHour.setWrapSelectorWheel(false);
    }


    public DateTimePickerDialog(Context context) {
        // hourStrs gets "00" to "23". initCalendar fixes the days and today's slots at
        // construction, so a dialog reused later keeps those times.
        super(context);
        fillArray(hourStrs, 0, 1);
        initCalendar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        LinearLayout ll = new LinearLayout(getContext());
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setBackgroundColor(ll.getResources().getColor(R.color.background_f2f0f4));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        TextView tv = new TextView(getContext());
        tv.setText("选择取件时间");
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setPadding(0, 15, 0, 15);
        ll.addView(tv);

        LinearLayout llPickers = new LinearLayout(getContext());
        llPickers.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llPickers.setOrientation(LinearLayout.HORIZONTAL);
        llPickers.setBackgroundColor(Color.WHITE);
        llPickers.setGravity(Gravity.CENTER);
        initDayNumberPicker();
        llPickers.addView(mDay);


        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvSpace = new TextView(getContext());
        tvSpace.setText(" ");
        tvSpace.setLayoutParams(lp);
        llPickers.addView(tvSpace);


        initHourNumberPicker();
        llPickers.addView(mHour);

        ll.addView(llPickers);

        LinearLayout llBottom = new LinearLayout(getContext());
        llBottom.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llBottom.setBackgroundColor(ll.getResources().getColor(R.color.background_f2f0f4));
        llBottom.setOrientation(LinearLayout.HORIZONTAL);
        llBottom.setGravity(Gravity.CENTER);
        ll.addView(llBottom);

        tvOk = new TextView(getContext());
        tvOk.setText("确定");
        tvOk.setTextColor(Color.parseColor("#000000"));
        // Zero width with weight 1 makes OK and Cancel split the row evenly.
        tvOk.setLayoutParams(new LinearLayout.LayoutParams(ll.getResources().getDimensionPixelSize(R.dimen.dp_0), ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tvOk.setGravity(Gravity.CENTER);
        tvOk.setTextSize(15);
        tvOk.setPadding(0, 30, 0, 30);
        Drawable okBackground = ll.getResources().getDrawable(R.drawable.item_layout_default);
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tvOk.setBackgroundDrawable(okBackground);
        } else {
            tvOk.setBackground(okBackground);
        }
        tvOk.setOnClickListener(this);
        llBottom.addView(tvOk);

        tvCancel = new TextView(getContext());
        tvCancel.setText("取消");
        tvCancel.setTextColor(Color.parseColor("#000000"));
        tvCancel.setLayoutParams(new LinearLayout.LayoutParams(ll.getResources().getDimensionPixelSize(R.dimen.dp_0), ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextSize(15);
        tvCancel.setPadding(0, 30, 0, 30);
        Drawable cancelBackground = ll.getResources().getDrawable(R.drawable.item_layout_default);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tvCancel.setBackgroundDrawable(cancelBackground);
        } else {
            tvCancel.setBackground(cancelBackground);
        }
        tvCancel.setOnClickListener(this);
        llBottom.addView(tvCancel);

        // Runs after both pickers exist, since it dereferences mDay and mHour.
        setWrapSelectorWheel();
        setContentView(ll);
    }


    @Override
    public void onClick(View v) {
        if (v == tvOk) {
            int dayVal = mDay.getValue();
            // Copies the chosen day's year, month and day into mCalendar. The time fields still
            // hold now plus ten minutes.
            mCalendar.set(Calendar.YEAR, days[dayVal][2]);
            mCalendar.set(Calendar.MONTH, days[dayVal][0]);
            mCalendar.set(Calendar.DAY_OF_MONTH, days[dayVal][1]);
            if (mHour.getDisplayedValues()[mHour.getValue()].equals("立即取件")) {
                // The immediate choice sets the hour one past the stored hour and keeps its
                // minutes. At hour 23 this becomes 24, which the lenient Calendar rolls to 00 of
                // the next day.
                mCalendar.set(Calendar.HOUR_OF_DAY, mCalendar.get(Calendar.HOUR_OF_DAY) + 1);
            } else {
                // Other entries are two-digit hour strings, parsed directly, with minutes and
                // seconds zeroed.
                mCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mHour.getDisplayedValues()[mHour.getValue()]));
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
            }
            // The text joins month plus one, a space, the day and the hour text. For example,
            // month index 4, day 9 and hour "16" give "5 916".
            onSelectListener.onSelect(mCalendar, OK, (days[dayVal][0] + 1) + " " + days[dayVal][1] + mHour.getDisplayedValues()[mHour.getValue()]);
        } else if (v == tvCancel) {
            // Cancel passes mCalendar, which this click does not change, with status CANCEL.
            onSelectListener.onSelect(mCalendar, CANCEL, "");
        }
        // Both buttons end here, so the dialog closes after reporting.
        dismiss();
    }

    /**
     * Must be set before the buttons are used, because onClick calls it without a null check.
     */
    public void setOnSelectListener(OnOkOrCancelSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnOkOrCancelSelectListener {
        public void onSelect(Calendar calendar, int status, String date);
    }

}
