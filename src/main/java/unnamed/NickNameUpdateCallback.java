/*
 * Receives the nickname update result. On success it stores the new name in UserManager and its
 * saved entity, posts a UserInfoEvent, and then moves the UI work to the activity's thread. On
 * failure it forwards the raw body to NickNameFailRunnable.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class NickNameUpdateCallback implements ApiCallback {
    final ChangeNickNameActivity activity;
    final String nickName;

    public NickNameUpdateCallback(ChangeNickNameActivity activity, String str) {
        this.activity = activity;
        this.nickName = str;
    }

    @Override
    public void onSuccess(int resultCode, JSONObject response) {
        UserManager userManager = UserManager.getInstance();
        userManager.setNickName(this.nickName);
        UserEntity userEntity = userManager.toUserEntity();
        // The entity gets the nickname explicitly before saveUserEntity, whatever toUserEntity
        // copied.
        userEntity.setNickName(this.nickName);
        userManager.saveUserEntity(userEntity);
        // Posted on the event bus so other screens refresh; the "me" tab reads type 2 as the nickname.
        EventBus.getDefault().post(new UserInfoEvent(2));
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        this.activity.runOnUiThread(new NickNameSuccessRunnable(this));
    }

    @Override
    public void onFailure(int status, String json) {
        // The raw body may be null; NickNameFailRunnable then falls back to its default message.
        this.activity.runOnUiThread(new NickNameFailRunnable(this, json));
    }
}
