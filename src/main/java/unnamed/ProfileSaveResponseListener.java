/*
 * Handles the reply to the gender update. The JSONObject overload is the success path: it posts
 * SaveSuccessRunnable, sets the gender in UserManager, and saves a fresh entity carrying it. The
 * String overload only posts SaveFailureRunnable and leaves the stored profile unchanged.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONObject;

class ProfileSaveResponseListener implements ResultCallback {

    final ProfileFieldSaveListener parent;
    /**
     * The gender code as picked, kept so the stored value matches the one that was sent.
     */
    final String submittedValue;

    ProfileSaveResponseListener(ProfileFieldSaveListener parent, String submittedValue) {
        this.parent = parent;
        this.submittedValue = submittedValue;
    }

    @Override
    public void onResult(int status, JSONObject data) {
        // Success
        ThreadHelper.getInstance().postToMain(new SaveSuccessRunnable(this));
        UserManager userManager = UserManager.getInstance();
        userManager.setGender(UserEntity.Gender.fromCode(submittedValue).getValue());
        UserEntity userEntity = userManager.toUserEntity();
        userEntity.setGender(UserEntity.Gender.fromCode(submittedValue).getValue());
        userManager.saveUserEntity(userEntity);
    }

    @Override
    public void onResult(int status, String error) {
        // Failure
        ThreadHelper.getInstance().postToMain(new SaveFailureRunnable(this));
    }
}
