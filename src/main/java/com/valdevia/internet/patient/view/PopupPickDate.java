/*
 * A full-screen popup with year, month and day wheels for picking a date no later than today. The
 * constructor casts the context to OnItemSelectedListener and fills the wheels from 1900 up to
 * today. Changing the year or the month rebuilds the later wheels, so the current year stops at
 * the current month and the current month stops at today. OK reports the three wheel values as
 * integers, with "-" as the connector. setCurrentValue parses a year-month-day string to preselect
 * all three wheels.
 */
package com.valdevia.internet.patient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.util.StringUtils;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.valdevia.internet.patient.R;

import java.util.Calendar;

/**
 * 日期选择控件
 */
public class PopupPickDate extends PopupWindow {
    /**
     * Used both to split the string in setCurrentValue and as the connector passed to the
     * listener.
     */
    private static final String CONNECTOR = "-";
    /**
     * The year wheel's index for year y is y - 1900, so year 1900 sits at index 0 and 1990 at
     * index 90.
     */
    private static final int YEAR_BEGIN = 1900;

    private final View rootView;
    private WheelView pick1, pick2, pick3;

    private final OnItemSelectedListener listener;

    private View layoutMain, layoutView;
    private Button btnOK;

    /**
     * Captured once at construction; every "today" bound uses that moment, even if the popup stays
     * open past midnight.
     */
    private Calendar calendar;
    private int currentYear;
    private int currentMonth;

    /**
     * year and month follow the wheel selections and decide the month range and the day count when
     * a wheel changes.
     */
    private int year;
    private int month;

    /**
     * 构造方法进行初始化
     */
    public PopupPickDate(Context context) {
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40555555")));
        this.setOutsideTouchable(true);

        rootView = LayoutInflater.from(context).inflate(R.layout.popup_pick_view, null);
        this.setContentView(rootView);

        listener = (OnItemSelectedListener) context;

        initView(rootView);
    }

    private void initView(View rootView) {
        pick1 = (WheelView) rootView.findViewById(R.id.pick1);
        pick2 = (WheelView) rootView.findViewById(R.id.pick2);
        pick3 = (WheelView) rootView.findViewById(R.id.pick3);
        btnOK = (Button) rootView.findViewById(R.id.btn_ok);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutView = rootView.findViewById(R.id.layout_view);

        initData();
        initListener();
    }

    private void initData() {
        calendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        year = currentYear;
        pick1.setAdapter(new NumericWheelAdapter(YEAR_BEGIN, currentYear));
        pick1.setCurrentItem(currentYear - YEAR_BEGIN);

        // Calendar.MONTH is zero-based, hence the +1; the month wheel then ends at the current
        // month.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        pick2.setAdapter(new NumericWheelAdapter(1, currentMonth));
        pick2.setCurrentItem(currentMonth - 1);

        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
        pick3.setCurrentItem(currentDay - 1);
    }

    private void initListener() {
        pick1.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // month is read from index 0 of pick2's old adapter, which is always 1 because
                // every month adapter starts at 1. So the day count is January's: 31 days, or up
                // to today when the current year's month is 1.
                year = (int) pick1.getAdapter().getItem(index);
                month = (int) pick2.getAdapter().getItem(0);
                if (year == currentYear) {
                    pick2.setAdapter(new NumericWheelAdapter(1, currentMonth));
                    if (month == currentMonth) {
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
                    } else {
                        int currentDay = getDaysByYearMonth(year, month);
                        pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
                    }
                } else {
                    pick2.setAdapter(new NumericWheelAdapter(1, 12));
                    int currentDay = getDaysByYearMonth(year, month);
                    pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
                }
                // Both lower wheels go back to their first item, month 1 and day 1, which matches
                // the month value read above.
                pick2.setCurrentItem(0);
                pick3.setCurrentItem(0);
            }
        });
        pick2.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                month = (int) pick2.getAdapter().getItem(index);
                // Only the current month of the current year caps the days at today. Any other
                // month gets its full length, for example 29 for February of a leap year.
                if (month == currentMonth && year == currentYear) {
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                    pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
                } else {
                    int currentDay = getDaysByYearMonth(year, month);
                    pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
                }
                pick3.setCurrentItem(0);
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported numbers come from the wheels' shown text, not from the year and
                // month fields.
                listener.onItemSelected(Integer.parseInt(pick1.getCurrentValue()), Integer.parseInt(pick2.getCurrentValue()),
                        Integer.parseInt(pick3.getCurrentValue()), CONNECTOR);
                dismiss();
            }
        });

        layoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < layoutView.getTop()) {
                        dismiss();
                    }
                }

                return true;
            }
        });
    }

    public void setCurrentValue(String birthdayStr) {
        if (StringUtils.isBlank(birthdayStr)) return;
        // The string needs at least three "-"-separated numeric parts; a missing part or a
        // non-numeric part throws when it is parsed.
        String[] dataArr = birthdayStr.split(CONNECTOR);
        year = Integer.parseInt(dataArr[0]);
        month = Integer.parseInt(dataArr[1]);
        int day = Integer.parseInt(dataArr[2]);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Uses the same year - 1900 index as initData; the month wheel is then rebuilt because
        // only the current year stops at currentMonth.
        pick1.setCurrentItem(year - YEAR_BEGIN);
        if (year == currentYear) {
            pick2.setAdapter(new NumericWheelAdapter(1, currentMonth));

            pick2.setCurrentItem(month - 1);//时间不包括12月，按月份处理
        } else {
            pick2.setAdapter(new NumericWheelAdapter(1, 12));

            pick2.setCurrentItem(month - 1);//时间包括12月，按月份处理
        }
        // In the current year and month, the day wheel ends at today; otherwise it spans the whole
        // month.
        if (year == currentYear && month == currentMonth) {
            pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
            pick3.setCurrentItem(day - 1);
        } else {
            int tempCurrentDay = getDaysByYearMonth(year, month);
            pick3.setAdapter(new NumericWheelAdapter(1, tempCurrentDay));
            pick3.setCurrentItem(day - 1);
        }
    }

    /**
     * Sets day 1 of the month, converting the 1-based month to Calendar's 0-based one. roll then
     * moves DATE back by one and wraps within the same month to its last day, so a non-leap
     * February gives 28 and April gives 30.
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.YEAR, year);
        tempCalendar.set(Calendar.MONTH, month - 1);
        tempCalendar.set(Calendar.DATE, 1);
        tempCalendar.roll(Calendar.DATE, -1);
        int maxDate = tempCalendar.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 日期选择后的监听
     *
     */
    public interface OnItemSelectedListener {
        /**
         * month is 1 to 12, and connector is "-" for the caller to join the parts.
         */
        void onItemSelected(int year, int month, int day, String connector);
    }
}
