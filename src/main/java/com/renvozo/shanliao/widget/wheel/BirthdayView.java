package com.renvozo.shanliao.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.FrameLayout;

/**
 * Year/month/day picker for a birthday. Months are 1-based both in and out; the listener hears
 * only changes made after setShowBirthday.
 */
public class BirthdayView extends FrameLayout {

    /** Told the date the person turned the picker to. */
    public interface OnDateChangedListener {
        void onDateChanged(int year, int month, int day);
    }

    private final DatePicker picker;
    private OnDateChangedListener listener;

    public BirthdayView(Context context) {
        this(context, null);
    }

    public BirthdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new DatePicker(context);
        addView(picker);
    }

    public void setShowBirthday(int year, int month, int day) {
        if (year <= 0) {
            year = 1990;
        }
        picker.init(year, Math.max(month, 1) - 1, Math.max(day, 1), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                if (listener != null) {
                    listener.onDateChanged(y, m + 1, d);
                }
            }
        });
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }
}
