/*
 * Routes share outcomes to the activity and logs each under the activity's tag: success dismisses
 * the share dialog, cancel and error call their handlers, and showing content also shows the
 * stored text as a gray toast.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ShareResultCallback implements ViewCallback {
    final String content;
    final ChooseContactsActivity activity;

    public ShareResultCallback(ChooseContactsActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess() {
        ChooseContactsActivity.dismissShareDialog(activity);
        Logger3.debug(ChooseContactsActivity.getTag(), "share success");
    }

    @Override
    public void onCancel() {
        ChooseContactsActivity.onShareCancelled(activity);
        Logger3.debug(ChooseContactsActivity.getTag(), "share cancel");
    }

    @Override
    public void onError(int i) {
        ChooseContactsActivity.onShareFailed(activity);
        // The error code is only logged, appended to the message.
        Logger3.debug(ChooseContactsActivity.getTag(), "share fail:" + i);
    }

    @Override
    public void onShowContent() {
        ChooseContactsActivity.onShareContentShown(activity);
        ToastUtils.showGrayToast(ChooseContactsActivity.getActivityContext(activity), content);
    }
}
