/*
 * Description edit screen built on BaseEditFragment. It preloads the current description, shows a
 * length count, and reacts to the presenter's loading, result and save callbacks. After a save it
 * posts RoleChangedEvent so the detail screen reloads its description, then finishes the activity.
 */
package unnamed;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import org.greenrobot.eventbus.EventBus;

public class RoleSignatureFragment2 extends BaseEditFragment implements RoleEditContract.View2 {

    private String roleName;

    /**
     * The role name travels in the arguments Bundle under "roleName", which the framework restores
     * when it recreates the fragment.
     */
    public static RoleSignatureFragment2 newInstance(String roleName) {
        RoleSignatureFragment2 fragment = new RoleSignatureFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("roleName", roleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, for example when the fragment is built without newInstance, roleName
        // stays null.
        if(bundle != null) {
            roleName = bundle.getString("roleName");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.backButton.setOnClickListener(new BackClickListener10(this));
    }

    @Override
    protected void initViews() {
        String description = UserManager.getInstance().getRoleDescription();
        this.editText.setText(description);
        // Puts the cursor after the preloaded text so new input is appended.
        this.editText.setSelection(this.editText.getText().length());
        this.editText.setHint(this.getString(R.string.register_role_signature_hint));
        // The count string is a format with one slot for the length; for example, a count of 12
        // fills it with "12".
        int count = NameLengthCalculator.countNameLength(this.editText);
        String countText = this.getString(R.string.register_role_signature_count);
        this.countText.setText(String.format(countText, String.valueOf(count)));
    }

    @Override
    public void resetSaveButton() {
        this.saveText.setText(this.context.getString(R.string.register_role_signature_save));
        // The save button starts disabled until setSaveEnabled is called again.
        this.setSaveEnabled(false);
    }

    @Override
    public void onInputCleared() {
        // do nothing
    }

    @Override
    public void onSaved(String data) {
        // MyRoleDetailFragment's handler ignores the index and reads the description from
        // UserManager, so the value 1 has no effect there.
        RoleChangedEvent event = RoleChangedEvent.of(1);
        EventBus.getDefault().post(event);
        getActivity().finish();
    }

    @Override
    public void showSuccess() {
        this.showResultMessage(true, R.string.settings_change_success);
    }

    @Override
    public void showFailure() {
        this.showResultMessage(false, R.string.settings_change_fail);
    }

    @Override
    public void showLoading() {
        String saveText = this.context.getString(R.string.myrole_detail_update_role_signature);
        this.showMessageDialog(this.context, saveText, false);
    }

}
