/*
 * Turns the common dialog into a single-choice list of three reject reasons, shown in place of its
 * message. The checkbox and the whole row of each reason both call selectOption with that row's
 * index, so the boxes act like radio buttons. selectedIndex holds the choice, and a confirm click
 * set up through setOnReasonSelectedListener reports the chosen row's label.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class RejectReasonOptionsDialog extends CommonDialog {

    private CheckBox firstCheckBox;
    private TextView firstTextView;

    private CheckBox secondCheckBox;
    private TextView secondTextView;

    private TextView thirdTextView;
    private CheckBox thirdCheckBox;

    private LinearLayout contentLayout;

    private LinearLayout firstOptionLayout;
    private LinearLayout secondOptionLayout;
    private LinearLayout thirdOptionLayout;

    //选择的标签
    private int selectedIndex = 0;

    public RejectReasonOptionsDialog(Context context, int showType) {
        super(context, showType);
        // Looked up in the layout that CommonDialog sets up, so the super constructor must already
        // have inflated it.
        contentLayout = (LinearLayout) findViewById(R.id.common_dialog_content_ll);
        setMessageVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // All three rows come from the same item layout, so their child ids repeat; each child is
        // therefore found inside its own row, not through the dialog.
        firstOptionLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rp_circle_reject_reason_checked_item, null);
        secondOptionLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rp_circle_reject_reason_checked_item, null);
        thirdOptionLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rp_circle_reject_reason_checked_item, null);
        contentLayout.addView(firstOptionLayout);
        contentLayout.addView(secondOptionLayout);
        contentLayout.addView(thirdOptionLayout);

        thirdOptionLayout.setPadding(0, 0, 0, 0);

        firstCheckBox = (CheckBox) firstOptionLayout.findViewById(R.id.rp_circle_reject_reason_cb);
        firstTextView = (TextView) firstOptionLayout.findViewById(R.id.rp_circle_reject_reason_tv);
        secondCheckBox = (CheckBox) secondOptionLayout.findViewById(R.id.rp_circle_reject_reason_cb);
        secondTextView = (TextView) secondOptionLayout.findViewById(R.id.rp_circle_reject_reason_tv);
        thirdCheckBox = (CheckBox)  thirdOptionLayout.findViewById(R.id.rp_circle_reject_reason_cb);
        thirdTextView = (TextView)  thirdOptionLayout.findViewById(R.id.rp_circle_reject_reason_tv);

        // These label texts are what getSelectedReason returns, so changing the strings changes
        // what the listener receives.
        firstTextView.setText(R.string.rp_circle_reject_role_not_match_tips);
        secondTextView.setText(R.string.rp_circle_reject_out_of_size_tips);
        thirdTextView.setText(R.string.rp_circle_reject_no_reason_tips);

        // The listeners need the checkboxes and rows found above; selectOption(0) then checks the
        // first box to match the initial selectedIndex of 0.
        bindListeners();
        selectOption(0);
    }

    private void bindListeners() {
        firstCheckBox.setOnClickListener(new FirstReasonCheckClickListener(this));
        firstOptionLayout.setOnClickListener(new FirstReasonRowClickListener(this));
        secondCheckBox.setOnClickListener(new SecondReasonCheckClickListener(this));
        secondOptionLayout.setOnClickListener(new SecondReasonRowClickListener(this));
        thirdCheckBox.setOnClickListener(new ThirdReasonCheckClickListener(this));
        thirdOptionLayout.setOnClickListener(new ThirdReasonRowClickListener(this));
    }

    /**
     * Keeps exactly one box checked for 0, 1 or 2. Any other index leaves the boxes as they were
     * but is still stored, after which getSelectedReason returns null.
     */
    final void selectOption(int index) {
        switch (index) {
            case 0:
                firstCheckBox.setChecked(true);
                secondCheckBox.setChecked(false);
                thirdCheckBox.setChecked(false);
                break;
            case 1:
                firstCheckBox.setChecked(false);
                secondCheckBox.setChecked(true);
                thirdCheckBox.setChecked(false);
                break;
            case 2:
                firstCheckBox.setChecked(false);
                secondCheckBox.setChecked(false);
                thirdCheckBox.setChecked(true);
                break;

        }
        selectedIndex = index;
    }

    /**
     * Reads the label straight from the row's text view; for example, selectedIndex 2 gives the
     * third row's text.
     */
    final String getSelectedReason() {
        String reason = null;
        switch (selectedIndex) {
            case 0:
                reason = firstTextView.getText().toString();
                break;
            case 1:
                reason = secondTextView.getText().toString();
                break;
            case 2:
                reason = thirdTextView.getText().toString();
                break;
        }
        return reason;
    }

    /**
     * setOnReasonSelectedListener also ends up here, so the two methods feed the same
     * setConfirmListener call.
     */
    public void setOnConfirmClickListener(View.OnClickListener confirmClickListener) {
        super.setConfirmListener(confirmClickListener);
    }

    /**
     * Wraps the listener in ReasonConfirmClickListener so a confirm click passes the selected
     * label; a null listener is allowed and makes those clicks do nothing in that handler.
     */
    public void setOnReasonSelectedListener(OnReasonSelectedListener listener) {
        setOnConfirmClickListener(new ReasonConfirmClickListener(this, listener));
    }

    public interface OnReasonSelectedListener {

        void onReasonSelected(String reason);
    }
}
