/*
 * Full-screen dialog where the user picks a target gender (no limit, boy or girl) and toggles a
 * same-city filter for video calls. Both settings are stored per user id in UserPreferences.
 * Android calls onCreate first, which reads userId from the arguments. onViewCreated then binds
 * views, loads saved or default settings, paints the buttons and only then wires clicks. The
 * starting gender and city state are kept as view tags so dismiss can report them alongside the
 * final values. Callers open it through showSettingDialog so both listeners are set before
 * showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.SwitchButton;

public class VideoCallSettingDialog extends DialogFragment implements View.OnClickListener {
    private TextView cityTextView;
    private Button boyButton;
    private Button girlButton;
    private Button noLimitButton;
    private SwitchButton citySwitch;
    private Button confirmButton;
    private TextView tipsView;
    private View rootView;
    private RelativeLayout cityRow;
    private CitySwitchClickListener citySwitchListener;
    private SettingConfirmListener confirmListener;
    private long userId;
    /**
     * Holds "m", "f" or "n", or an unrecognised own-gender code copied in loadSettings; null only
     * before loadSettings runs.
     */
    private String targetGender = null;
    /**
     * Pending city switch state: the confirm click writes it to preferences, and setCityEnabled
     * lets a caller change it from outside.
     */
    private boolean cityEnabled = false;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_video_call_setting, null);
        context = getContext();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        loadSettings();
        applyGenderUi();
        bindClicks();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle params = getArguments();
        if (params != null) {
            // Bundle.getLong returns 0 when the key is absent, so userId is 0 for a dialog created
            // without that argument.
            userId = params.getLong("userId");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sets the dialog window to MATCH_PARENT in both directions; getDialog is null when
            // the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void bindViews() {
        tipsView = (TextView) rootView.findViewById(R.id.video_call_setting_target_tips_tv);
        noLimitButton = (Button) rootView.findViewById(R.id.video_call_setting_target_no_limit_btn);
        boyButton = (Button) rootView.findViewById(R.id.video_call_setting_target_boy_btn);
        girlButton = (Button) rootView.findViewById(R.id.video_call_setting_target_girl_btn);
        cityTextView = (TextView) rootView.findViewById(R.id.video_call_setting_city_tv);
        citySwitch = (SwitchButton) rootView.findViewById(R.id.video_call_setting_city_switch_sb);
        confirmButton = (Button) rootView.findViewById(R.id.video_call_setting_confirm_btn);
        cityRow = (RelativeLayout) rootView.findViewById(R.id.video_call_setting_city_rl);
    }

    private void bindClicks() {
        noLimitButton.setOnClickListener(this);
        boyButton.setOnClickListener(this);
        girlButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cityRow.setOnClickListener(this);
    }

    /**
     * Example: no saved flag and own gender "m" gives target "f", which is saved at once. An empty
     * own gender gives "n" unsaved and returns early, so cityEnabled keeps its field value instead
     * of the saved switch.
     */
    private void loadSettings() {
        targetGender = UserPreferences.getVideoCallTargetFlag(userId);
        if (targetGender == null) {
            // Without a saved target, default to the opposite of the user's own gender
            String myGender = UserEntity.Gender.fromValue(UserManager.getInstance().getGender()).getCode();
            if (TextUtils.isEmpty(myGender)) {
                targetGender = "n";
                return;
            } else if (myGender.equals("m")) {
                targetGender = "f";
                UserPreferences.setVideoCallTargetFlag(userId, targetGender);
            } else if (myGender.equals("f")) {
                targetGender = "m";
                UserPreferences.setVideoCallTargetFlag(userId, targetGender);
            } else {
                // An unrecognised code is used as is and not saved, so applyGenderUi selects no
                // button for it.
                targetGender = myGender;
            }
        }
        cityEnabled = UserPreferences.isVideoCallCitySwitch(userId);
    }

    private void applyGenderUi() {
        // Must follow loadSettings, because switching on a null string throws
        // NullPointerException.
        switch (targetGender) {
            case "m":
                selectButton(boyButton);
                deselectButton(noLimitButton);
                deselectButton(girlButton);
                break;
            case "f":
                selectButton(girlButton);
                deselectButton(noLimitButton);
                deselectButton(boyButton);
                break;
            case "n":
                selectButton(noLimitButton);
                deselectButton(boyButton);
                deselectButton(girlButton);
                break;
        }
        citySwitch.setChecked(cityEnabled);
        // The tags record the state shown at open, which dismiss compares against the final values
        // when reporting statistics.
        tipsView.setTag(targetGender);
        cityTextView.setTag(citySwitch.isChecked());
    }

    /**
     * Sets both listeners before show, since onClick reads them; the tag "videocallSettingDialog"
     * identifies the fragment in the manager.
     */
    public void showSettingDialog(FragmentManager fm, SettingConfirmListener confirmListener, CitySwitchClickListener citySwitchListener) {
        this.confirmListener = confirmListener;
        this.citySwitchListener = citySwitchListener;
        show(fm, "videocallSettingDialog");
    }

    public void setCityEnabled(boolean enabled) {
        cityEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever CommonUtils.isWithinInterval(500L) returns true.
        if (CommonUtils.isWithinInterval(500L)) {
            return;
        }
        switch (v.getId()) {
            case R.id.video_call_setting_target_no_limit_btn:
                targetGender = "n";
                selectButton(noLimitButton);
                deselectButton(boyButton);
                deselectButton(girlButton);
                break;
            case R.id.video_call_setting_target_boy_btn:
                targetGender = "m";
                selectButton(boyButton);
                deselectButton(noLimitButton);
                deselectButton(girlButton);
                break;
            case R.id.video_call_setting_target_girl_btn:
                targetGender = "f";
                selectButton(girlButton);
                deselectButton(noLimitButton);
                deselectButton(boyButton);
                break;
            case R.id.video_call_setting_city_rl:
                cityEnabled = !cityEnabled;
                // Turning the city filter on hands the switch to citySwitchListener instead of
                // checking it here. Turning it off, or having no listener, updates the switch
                // directly.
                if (cityEnabled && citySwitchListener != null) {
                    citySwitchListener.onCitySwitchClick(citySwitch);
                } else {
                    citySwitch.setChecked(cityEnabled);
                }
                break;
            case R.id.video_call_setting_confirm_btn:
                // Confirm persists both choices and clears the saved city when the filter is off;
                // it does not dismiss the dialog itself.
                UserPreferences.setVideoCallTargetFlag(userId, targetGender);
                UserPreferences.setVideoCallCitySwitch(userId, cityEnabled);
                if (!cityEnabled) {
                    UserPreferences.setVideoCallCity(userId, null);
                }
                if (confirmListener != null) {
                    confirmListener.onSettingConfirmed(targetGender, cityEnabled);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Must run after onViewCreated, since it reads the tags set by applyGenderUi; the city tag
        // is unboxed to boolean.
        String oldGender = (String) tipsView.getTag();
        StatisticsReporter.reportMaskChatTarget(oldGender, targetGender);
        boolean oldCityEnabled = (Boolean) cityTextView.getTag();
        StatisticsReporter.reportCityToggle(oldCityEnabled, cityEnabled);
        super.dismiss();
    }

    /**
     * Selected style uses white text on the pressed background drawable; deselectButton restores
     * the colour resource text and removes the background.
     */
    private void selectButton(Button button) {
        button.setTextColor(Color.WHITE);
        button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.anonymity_setting_target_pressed_bg));
    }

    private void deselectButton(Button button) {
        button.setTextColor(context.getResources().getColor(R.color.anonymity_setting_target_btn_bg));
        button.setBackgroundDrawable(null);
    }

    /**
     * Receives the switch view when the city filter is being turned on, leaving its checked state
     * to the listener.
     */
    public interface CitySwitchClickListener {
        void onCitySwitchClick(SwitchButton switchButton);
    }

    /**
     * Called from the confirm click with the saved target gender and city flag.
     */
    public interface SettingConfirmListener {
        void onSettingConfirmed(String targetGender, boolean cityEnabled);
    }
}
