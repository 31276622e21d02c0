/*
 * Shows a full-screen, focusable popup where the user picks male or female before confirming. The
 * male and female click handlers write the package-visible selectedGender field and call
 * updateSelection. That method toggles the two image views and enables the confirm button. The
 * confirm handler then dismisses the popup and passes selectedGender to the GenderSelectListener.
 * The confirm button starts disabled, so in the shown flow it only fires after "m" or "f" has been
 * chosen.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renvozo.shanliao.R;

public class MaskGenderSelectPopup extends PopupWindow {
    private ImageView maleView;
    private ImageView femaleView;
    private Button confirmButton;
    private Context context;
    /**
     * Written by the click handlers and read on confirm; stays null until a gender is picked.
     */
    String selectedGender;
    GenderSelectListener listener;

    public interface GenderSelectListener {
        void onGenderSelected(String gender);
    }

    public MaskGenderSelectPopup(Context context, GenderSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
        bindListeners();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_mask_video_call_gender_select, null);
        setContentView(layout);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.sixty_per_trans_black)));
        maleView = (ImageView) layout.findViewById(R.id.mask_video_call_male_iv);
        femaleView = (ImageView) layout.findViewById(R.id.mask_video_call_female_iv);
        confirmButton = (Button) layout.findViewById(R.id.mask_video_call_confirm_btn);
    }

    /**
     * Puts the views in the unselected state before wiring handlers, so the popup opens with
     * nothing chosen and confirm disabled on the white background.
     */
    private void bindListeners() {
        maleView.setSelected(false);
        femaleView.setSelected(false);
        confirmButton.setBackgroundResource(R.drawable.mask_dialog_button_white_bg);
        confirmButton.setEnabled(false);
        maleView.setOnClickListener(new MaleSelectClickListener(this));
        femaleView.setOnClickListener(new FemaleSelectClickListener(this));
        confirmButton.setOnClickListener(new GenderConfirmClickListener(this));
    }

    /**
     * "n" restores the initial unselected state. Any other unmatched value leaves the views
     * unchanged, and a null argument makes the String switch throw NullPointerException.
     */
    final void updateSelection(String gender) {
        switch (gender) {
            case "m":
                maleView.setSelected(true);
                femaleView.setSelected(false);
                confirmButton.setBackgroundResource(R.drawable.primary_dialog_button_blue_bg_selector);
                confirmButton.setEnabled(true);
                break;
            case "f":
                maleView.setSelected(false);
                femaleView.setSelected(true);
                confirmButton.setBackgroundResource(R.drawable.primary_dialog_button_blue_bg_selector);
                confirmButton.setEnabled(true);
                break;
            case "n":
                maleView.setSelected(false);
                femaleView.setSelected(false);
                confirmButton.setBackgroundResource(R.drawable.mask_dialog_button_white_bg);
                confirmButton.setEnabled(false);
                break;
        }
    }
}
