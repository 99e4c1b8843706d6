/*
 * Builds a dialog that stacks a date picker over a 24-hour time picker. Both pickers start from a
 * Calendar filled in by the constructor. On confirm the picked values are written back into that
 * same Calendar, formatted into the given TextView and passed to the optional listener. Cancelling
 * changes nothing.
 */
package com.calmelin.component.hdc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：从 initDateTime（"yyyy年MM月dd日 HH:mm"）开始，确定后把 "yyyy-MM-dd HH:mm" 写进
 * 给定的 TextView 并通知监听者。
 */
public class DateTimePickDialogUtil {

    public interface OnDateChgedListener {
        void onDateChged(String date);
    }

    private final Activity activity;
    /**
     * Holds the starting time and, after each confirm, the picked time. A dialog opened again from
     * the same object therefore starts at the last confirmed value.
     */
    private final Calendar calendar = Calendar.getInstance();
    private OnDateChgedListener listener;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        // If initDateTime does not match the pattern, the ParseException is ignored and the
        // calendar keeps the current time.
        try {
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(initDateTime));
        } catch (ParseException ignored) {
        }
    }

    public void setOnDateChgedListener(OnDateChgedListener listener) {
        this.listener = listener;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        final DatePicker datePicker = new DatePicker(activity);
        final TimePicker timePicker = new TimePicker(activity);
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes through
        // unchanged. No change listener is needed because the values are read on confirm.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // The 24-hour view matches the HH field of the output pattern.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        return new AlertDialog.Builder(activity).setTitle("测量时间").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only date, hour and minute are set. Seconds keep their old value but are
                        // dropped by the output pattern.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        // Example: hour 21 and minute 5 in the picker come out as "21:05" after
                        // the date, since HH and mm pad to two digits.
                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime());
                        inputDate.setText(date);
                        // The listener is optional; without one, only the TextView is updated.
                        if (listener != null) {
                            listener.onDateChged(date);
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
