/*
 * Turns the input fragment's callbacks into actions on the publish-moment activity: finishing on
 * back, launching the camera, opening contact selection for a recorded audio clip, and publishing
 * text or doodle moments. Publishing builds a local MomentEntity through PublishMomentUtils, wraps
 * it in a MomentListItem of type 1 and posts that item on the default EventBus before finishing
 * the activity. The activity's panel-showing flag is checked first and set after a publish, so
 * only the first send or doodle publishes.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

import org.json.JSONArray;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles input-bar events for the publish-moment screen; the empty methods are required by
 * the interface.
 */
public class MomentInputCallback implements PostMomentInputFragment.InputCallback {
    final PublishMomentActivity activity;

    public MomentInputCallback(PublishMomentActivity activity) {
        this.activity = activity;
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onPanelClosed() {
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onBackPressed() {
        Logger3.debug("PublishMomentActivity", "onBackward");
        this.activity.finish();
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onTyping() {
        Logger3.debug("PublishMomentActivity", "onTyping");
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onPanelCleared() {
        Logger3.debug("PublishMomentActivity", "onCamera");
        KeyboardUtils.hideKeyboard(this.activity);
        // Once the keyboard is hidden and the photo screen is launched, CameraPostRunnable reopens
        // the input panel on a later pass of the back button's message queue.
        PublishMomentActivity.getBackButton(this.activity).post(new CameraPostRunnable(this));
        PublishMomentActivity.launchTakePhoto(this.activity);
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onKeyboardHidden() {
        Logger3.debug("PublishMomentActivity", "onDoodleCancel");
        // 0 is View.VISIBLE, which brings the back button back.
        PublishMomentActivity.getBackButton(this.activity).setVisibility(0);
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onTypedMessage(String filepath, String audioMD5, int duration) {
        // The recording's path, MD5 and duration go to the contact chooser as extras under these
        // keys, with type set to type_audio.
        Intent intent = new Intent(this.activity, ChooseContactsActivity.class);
        intent.putExtra("type", "type_audio");
        intent.putExtra("file_path", filepath);
        intent.putExtra("audio_md5", audioMD5);
        intent.putExtra("AUDIO_DURATION", duration);
        this.activity.startActivity(intent);
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onPanelOpened() {
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onMessageSend(String content, String effectId, String effectLength, boolean isShare, boolean fromCreate) {
        // -1 is the length passed on when effectLength is null or empty.
        int i = -1;
        Logger3.debug("PublishMomentActivity", "onSendMessage " + content);
        if (!PublishMomentActivity.isPanelShowing(this.activity)) {
            // Only an effectId of exactly "effect" publishes; any other value, including null,
            // does nothing.
            if ("effect".equals(effectId)) {
                if (!TextUtils.isEmpty(effectLength)) {
                    // parseInt throws NumberFormatException on non-numeric text.
                    i = Integer.parseInt(effectLength);
                }
                MomentEntity momentEntity = PublishMomentUtils.publishTextMoment(content, i, isShare, fromCreate, "moment");
                // Both the text and the doodle paths use item type 1; MomentPostCallback uses type
                // 2 for the update after sync.
                MomentListItem task = MomentListItem.create(1);
                task.setMoment(momentEntity);
                EventBus.getDefault().post(task);
                // Set before finish so that any later send or doodle callback returns early.
                PublishMomentActivity.setPanelShowing(this.activity, true);
                // Only the text path marks the draft as saved; the doodle path leaves this flag
                // alone.
                PublishMomentActivity.setDraftSaved(this.activity, true);
                this.activity.finish();
            }
        }
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onPanelReset() {
        // Clears option D, the flag MomentGuideCallback.isSendBlocked checks, so that guide no
        // longer shows.
        AppSettings.resetOptionD();
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onEffectPanelClosed() {
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputCallback
    public void onDoodleMessage(DoodleMessage msg) {
        if (!PublishMomentActivity.isPanelShowing(this.activity)) {
            Logger3.debug("PublishMomentActivity", "msg" + msg);
            // The doodle strokes are serialised to a JSON array and published together with the
            // message's color and texture ids.
            JSONArray array = DoodleMessageUtils.doodlesToJson(msg);
            Logger3.debug("PublishMomentActivity", array.toString());
            MomentEntity momentEntity = PublishMomentUtils.publishDoodleMoment(array, msg.getColorID(), msg.getTextureID(), "moment");
            MomentListItem task = MomentListItem.create(1);
            task.setMoment(momentEntity);
            EventBus.getDefault().post(task);
            PublishMomentActivity.setPanelShowing(this.activity, true);
            this.activity.finish();
        }
    }
}
