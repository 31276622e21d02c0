/*
 * Enables the nickname save button only when the input differs from the original nickname.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

public class NickNameTextWatcher implements TextChangeListener {
    final ChangeNickNameActivity activity;

    public NickNameTextWatcher(ChangeNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged() {
        String inputText = ChangeNickNameActivity.getNickNameEdit(this.activity).getText().toString().trim();
        // Save turns off when there is no original, the trimmed input is empty, or it equals the
        // original. For example, with original "abc", input " abc " trims to "abc" and stays
        // disabled.
        if (ChangeNickNameActivity.getOriginalNickName(this.activity) == null || "".equals(inputText) || ChangeNickNameActivity.getOriginalNickName(this.activity).equals(inputText)) {
            ChangeNickNameActivity.updateSaveButton(this.activity, false);
        } else {
            ChangeNickNameActivity.setSaveEnabled(this.activity, true);
        }
    }
}
