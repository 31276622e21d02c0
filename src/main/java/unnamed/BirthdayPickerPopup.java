/*
 * Builds its views in code: a right-aligned done text above a DatePicker, in a full-width popup.
 * Date changes and the done tap go to the listeners set later; either one may be null, and then
 * nothing happens. setDate and the date listener convert between the picker's 0-based months and
 * 1-based months.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * Birthday picker shown at the bottom of the profile step: a date picker and a done button.
 * Months are counted from 1, as in "yyyy-MM-dd".
 */
public class BirthdayPickerPopup extends PopupWindow {

    public interface DateListener {
        void onDateChanged(int year, int month, int day);
    }

    public interface ActionListener {
        void onDone();
    }

    private final DatePicker datePicker;
    private DateListener dateListener;
    private ActionListener actionListener;

    public BirthdayPickerPopup(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Colours are ARGB, so the leading FF makes them opaque.
        content.setBackgroundColor(0xFFFFFFFF);
        TextView doneView = new TextView(context);
        doneView.setText(R.string.register_done);
        doneView.setTextColor(0xFF3FA9F5);
        doneView.setGravity(Gravity.RIGHT);
        // 12 dp turned into pixels, e.g. density 2.0 gives 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        doneView.setPadding(padding, padding, padding, padding);
        doneView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onDone();
            }
        });
        datePicker = new DatePicker(context);
        // Dates after the moment the popup was built can't be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setOnDateChangedListener((view, year, monthOfYear, dayOfMonth) -> {
            if (dateListener != null) {
                // The picker counts months from 0, so March arrives as 2 and goes out as 3.
                dateListener.onDateChanged(year, monthOfYear + 1, dayOfMonth);
            }
        });
        content.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside, together with setOutsideTouchable,
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDate(int year, int month, int day) {
        // Undoes the 1-based month, e.g. month 3 becomes index 2 for the picker.
        datePicker.updateDate(year, month - 1, day);
    }
}
