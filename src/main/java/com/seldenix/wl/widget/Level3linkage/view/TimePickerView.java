/*
 * A date picker with one wheel per Calendar field of the chosen Type, all backed by one shared
 * Calendar that holds the current choice. A wheel change writes its field into the Calendar.
 * refresh then rebuilds every wheel's items and position from it, so the day wheel's length
 * follows the chosen year and month. Submit reports the Calendar's time.
 */
package com.seldenix.wl.widget.Level3linkage.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器：每个 Calendar 字段一个滚轮，日的范围随年月变化
 */
public class TimePickerView extends BasePickerView {
    /**
     * Range for the year wheel only; other fields take their range from the Calendar.
     */
    private static final int START_YEAR = 1900, END_YEAR = 2100;

    public enum Type {
        YEAR_MONTH_DAY(new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH}, new String[]{"年", "月", "日"});

        final int[] fields;
        final String[] labels;

        Type(int[] fields, String[] labels) {
            this.fields = fields;
            this.labels = labels;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final WheelView[] wheels;
    private final Calendar calendar = Calendar.getInstance();
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        wheels = new WheelView[type.fields.length];
        for (int k = 0; k < wheels.length; k++) {
            final int field = type.fields[k];
            wheels[k] = addWheel();
            // The day is parked at 1 before the field changes so the lenient Calendar cannot roll
            // into the next month, then restored and clamped: from January 31, picking February
            // gives February 28 or 29.
            wheels[k].setOnItemSelectedListener(index -> {
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // The wheel index is an offset from the field's minimum, so year index 0 is 1900.
                calendar.set(field, min(field) + index);
                if (field != Calendar.DAY_OF_MONTH)
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                refresh();
            });
        }
        refresh();
    }

    private int min(int field) {
        return field == Calendar.YEAR ? START_YEAR : calendar.getActualMinimum(field);
    }

    private int max(int field) {
        return field == Calendar.YEAR ? END_YEAR : calendar.getActualMaximum(field);
    }

    private void refresh() {
        for (int k = 0; k < wheels.length; k++) {
            int field = type.fields[k];
            ArrayList<String> items = new ArrayList<String>();
            for (int v = min(field); v <= max(field); v++)
                items.add((field == Calendar.MONTH ? v + 1 : v) + type.labels[k]);
            wheels[k].setAdapter(WheelView.adapter(items));
            // The position is the value minus the minimum, the reverse of the listener's mapping.
            wheels[k].setCurrentItem(calendar.get(field) - min(field));
        }
    }

    public void setTime(Date date) {
        calendar.setTime(date);
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView w : wheels) w.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) listener.onTimeSelect(calendar.getTime());
    }
}
