/*
 * Drives the chat input bar. It tracks which panel is open (none, keyboard, effect panel or
 * doodle/more panel) in inputMode and switches it on touches, toggles, keyboard open and close and
 * back presses, telling the view what to show. Text, voice and emoticons go through MessageSender
 * with the current voiceMode flag, each followed by a stop-typing event, while picture and video
 * results are posted as delayed send tasks. When chatType is -4 it also sends typing, stop and
 * quit events to the peer through ImEventManager, with typing events spaced at least 7 seconds
 * apart. Permission requests go through the outer ChatInputListener, and a denial is shown as a
 * dialog.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.chat.rpscene.activity.RpSceneActivity;
import com.renvozo.shanliao.app.videocall.activity.VideoCallActivity;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.selravik.effects.animate.model.EffectMessage;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class ChatInputPresenter implements AutoHeightLayout.KeyboardListener, ChatInputContract.Presenter {
    private static final String TAG = ChatInputPresenter.class.getSimpleName();
    final ChatInputContract.View view;
    /**
     * Passed to every send call and flipped by setVoiceMode; starts true.
     */
    boolean voiceMode = true;
    /**
     * Must be set before requestCameraPermission, which calls it with no null check; the other
     * callers check for null.
     */
    public ChatInputListener listener;

    public void setListener(ChatInputListener listener) {
        this.listener = listener;
    }

    /**
     * States for inputMode: KEYBOARD means the soft keyboard is up, while EFFECT and DOODLE mean a
     * panel takes its place.
     */
    private static final int INIT = 0;
    private static final int KEYBOARD = 1;
    private static final int EFFECT = 5;
    private static final int DOODLE = 6;

    /**
     * Minimum gap in milliseconds between two typing events sent by onTyping.
     */
    private static final int TYPING_INTERVAL = 7000;
    /**
     * Wall-clock millis of the last typing event; it starts at 0, so the first eligible onTyping
     * sends at once.
     */
    private long lastTypingTime;
    /**
     * Each showDialog call overwrites this, so dismissDialog acts only on the most recent dialog.
     */
    private CommonDialog dialog;

    private int inputMode = INIT;

    private PeerEntity peer;
    Context context;
    MessageSender sender;
    String rootPath;
    private final boolean enableCamera;
    private final boolean enableFile;
    final int chatType;

    public ChatInputPresenter(Context context, ChatInputContract.View view, MessageSender sender, String rootPath, PeerEntity peer,
                              boolean enableCamera, boolean enableFile, int chatType) {
        this.context = context;
        this.view = view;
        // Registers itself on the view before sender and the other fields are assigned, so the
        // view must not call back into it from setPresenter.
        this.view.setPresenter(this);
        this.sender = sender;
        this.rootPath = rootPath;
        this.peer = peer;

        this.enableCamera = enableCamera;
        this.enableFile = enableFile;
        this.chatType = chatType;
    }

    @Override
    public void sendText(String text) {
        // The trimmed text is wrapped as effect 1000 JSON, while URLs are matched on the untrimmed
        // text.
        String result = EffectUtils.toJson(new EffectMessage(1000, text.trim()));
        sender.sendText(result, "effect", "", UrlMatchUtils.matchUrls(text), voiceMode);

        sendStopTyping();
    }

    @Override
    public void openAlbum() {
        Intent i = new Intent(context, AlbumActivity.class);
        i.putExtra("flag_code_take_photo", 1);
        i.putExtra("extra_user_id", UserManager.getInstance().getUserId());
        i.putExtra("chat_root_path", rootPath);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(i, 1001);
        }
    }

    @Override
    public void requestCameraPermission() {
        // Asks for camera and audio together; CameraPermissionCallback2 opens the camera on a
        // result and shows the denial dialog otherwise.
        listener.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new CameraPermissionCallback2(this));
    }


    /**
     * Shows a non-cancelable dialog naming the denied permissions: the left button only dismisses
     * it and the right one goes to ViewClickHandler.
     */
    void showPermissionDenied(List<String> names) {
        Resources res = context.getResources();
        String message = res.getString(R.string.permission_dialog_message_not_granted,
                PermissionUtils.joinPermissionNames(names));
        showDialog(res.getString(R.string.permission_dialog_title_not_granted),
                message,
                R.string.permission_dialog_btn_cancel,
                new PermissionDialogCancelListener(this),
                R.string.permission_dialog_btn_goto_setting,
                new ViewClickHandler(this),
                false);
    }

    protected void showDialog(String title, String message,
                              int lBtn, View.OnClickListener l,
                              int rBtn, View.OnClickListener r,
                              boolean allowCancel) {

        dialog = DialogHelper.newLabeledButtonDialog(context,
                title, message, lBtn, l, rBtn, r);

        dialog.setCancelable(allowCancel);
        dialog.show();
    }

    protected void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void sendVoice(String path, String text, int duration) {
        sender.sendAudio(path, duration, text, voiceMode);

        sendStopTyping();
    }


    /**
     * Null data is ignored. When msg_role_on is absent the current voiceMode is used. The size is
     * reported even without a path, and width and height default to -1, giving "-1*-1" in the
     * report. The send task is posted 200 ms later only when picturePath is non-empty.
     */
    public void handlePictureResult(Intent data) {
        if (null != data) {
            String picturePath = data.getStringExtra("picturePath");
            String effect = data.getStringExtra("message_picture_effect_type");
            String effectText = data.getStringExtra("message_picture_effect_text");
            boolean hasDoodle = data.getBooleanExtra("intent_has_doodle", false);
            boolean hasAutoDoodle = data.getBooleanExtra("intent_has_auto_doodle", false);
            int pictureSize = data.getIntExtra("picture_size", -1);

            int filterType = data.getIntExtra("message_picture_filter", 0);
            boolean open = data.hasExtra("msg_role_on") ? data.getBooleanExtra("msg_role_on", false)
                    : voiceMode;

            int w = data.getIntExtra("intent_image_width", -1);
            int h = data.getIntExtra("intent_image_height", -1);
            StatisticsReporter.reportPicSize(1, w + "*" + h);

            if (!TextUtils.isEmpty(picturePath)) {
                EventHandler.getInstance().postDelayed(new SendMessageTask(
                        this, picturePath, effect, effectText, pictureSize,
                        hasDoodle, hasAutoDoodle, filterType, w, h, open),
                        200);
            }
        }
    }


    /**
     * Expects non-null data. A missing width or height falls back to SizedChatMessage.SMALL_SIZE,
     * and a missing effect type to -1, which is passed on as the string "-1". Nothing is sent for
     * an empty path.
     */
    public void handleVideoResult(Intent data) {
        String videoPath = data.getStringExtra("videoPath");
        if (!TextUtils.isEmpty(videoPath)) {
            int effect = data.getIntExtra("message_video_effect_type", -1);
            String effectText = data.getStringExtra("message_video_effect_text");
            int filterType = data.getIntExtra("message_video_filter", 0);
            int w = data.getIntExtra("video_width", SizedChatMessage.SMALL_SIZE);
            int h = data.getIntExtra("video_height", SizedChatMessage.SMALL_SIZE);
            long duration = data.getLongExtra("video_duration", -1);

            EventHandler.getInstance().postDelayed(
                    new SendTimedTask(this, videoPath, Integer.toString(effect),
                            effectText, filterType, w, h, duration),
                    200);

        }
    }

    /**
     * From INIT a touch on the input box first clears all panels; from INIT, EFFECT or DOODLE it
     * switches to the keyboard, and in KEYBOARD mode it does nothing.
     */
    @Override
    public void onInputTouch(View view, MotionEvent motionEvent) {

        if (inputMode == INIT) {
            this.view.removeAllPanels();
        }

        if ((inputMode == INIT) || inputMode == EFFECT || inputMode == DOODLE) {
            inputMode = KEYBOARD;
            this.view.showTextInput();
        }
    }

    /**
     * From doodle mode, pressing the toggle again returns to the keyboard. From any other mode it
     * opens the more panel, hiding the keyboard first when it is up.
     */
    @Override
    public void onDoodleToggle() {

        if (inputMode == INIT || inputMode == EFFECT) {
            view.showMorePanel();
            inputMode = DOODLE;
        } else if (inputMode == KEYBOARD) {
            view.hideKeyboard();
            view.showMorePanel();
            inputMode = DOODLE;
        } else if (inputMode == DOODLE) {
            view.showTextInput();
            inputMode = KEYBOARD;
        }
    }

    /**
     * Works like onDoodleToggle for the emoticon panel: from EFFECT it returns to the keyboard,
     * from KEYBOARD it hides the keyboard first, and from INIT or DOODLE it just opens the panel.
     */
    @Override
    public void onEffectToggle() {
        if (inputMode == INIT || inputMode == DOODLE) {
            view.showEmoticonPanel();
            inputMode = EFFECT;
        } else if (inputMode == KEYBOARD) {
            view.hideKeyboard();
            view.showEmoticonPanel();
            inputMode = EFFECT;
        } else if (inputMode == EFFECT) {
            view.showTextInput();
            inputMode = KEYBOARD;
        }

    }

    @Override
    public void sendEmoticon(String uri, String width, String height) {
        Logger3.debug(TAG, uri + width);
        sender.sendEmoticon(uri, width, height, voiceMode);

        sendStopTyping();
    }

    /**
     * Both EventBus events are posted before the listener, if any, gets onVoiceToggled with the
     * current voiceMode.
     */
    @Override
    public void onVoiceRecordStart() {
        EventBus.getDefault().post(new ChatMessageItem(1));
        EventBus.getDefault().post(new ChatEmptyHolder(2));
        if (listener != null) {
            listener.onVoiceToggled(voiceMode);
        }
    }

    @Override
    public void requestRecordPermission() {
        if (listener != null) {
            listener.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new ChatInputPermissionListener(this));
        }
    }

    /**
     * Posts the same event pair as recording start but with ChatEmptyHolder(1), and reports to the
     * listener through onDoodleToggled.
     */
    @Override
    public void onVoiceRecordEnd() {
        EventBus.getDefault().post(new ChatMessageItem(1));
        EventBus.getDefault().post(new ChatEmptyHolder(1));
        if (listener != null) {
            listener.onDoodleToggled(voiceMode);
        }
    }


    /**
     * Flips the flag and updates the view only on a real change, but reports the choice to
     * statistics every time, even when it is unchanged.
     */
    @Override
    public void setVoiceMode(boolean isVoice) {
        if (voiceMode != isVoice) {
            voiceMode = !voiceMode;
            view.setRoleSelected(voiceMode);
        }

        StatisticsReporter.reportRoleSpeak(isVoice, chatType);
    }

    @Override
    public void showInputView() {
        view.setFlags(enableCamera, enableFile);
    }

    /**
     * Only a keyboard close in KEYBOARD mode hides the panel and returns to INIT; when the mode is
     * already EFFECT or DOODLE the close leaves it as is.
     */
    @Override
    public void onSoftClose() {
        Logger3.debug(TAG, "onKeyboardClose");
        if (inputMode == KEYBOARD) {
            view.hideInputPanel();
            inputMode = INIT;
        }
    }


    /**
     * Any keyboard open sets KEYBOARD mode, even while a panel mode is recorded.
     */
    @Override
    public void onSoftOpen() {
        Logger3.debug(TAG, "onKeyBoardOpen");
        if (inputMode != KEYBOARD) {
            inputMode = KEYBOARD;
        }
    }

    public void refreshInput() {
        view.unregisterListeners();
    }

    @Override
    public void hideInput() {
        Logger3.debug(TAG, "hideInput");
        // While a recording runs, the mode and the panels are left as they are.
        if (!view.isRecording()) {
            inputMode = INIT;
            view.removeAllPanels();
        }
    }

    @Override
    public void openVideoCall() {
        if (!WebcamManager.getInstance().isApiSupported(context)) {
            ToastUtils.showGrayToastRes(context, R.string.video_call_unsupport);
        } else {
            Intent i = new Intent(context, VideoCallActivity.class);
            // The peer is passed as a Parcelable, so the PeerEntity in use must implement it or
            // the cast throws.
            i.putExtra("intent_userentity", (Parcelable) peer);
            context.startActivity(i);

        }
    }

    @Override
    public void openRpScene() {
        // chatType -1 opens the scene by the peer's id; -4 passes the peer itself, which must be a
        // UserEntity, with sender's draft as the session token. Any other chat type does nothing.
        if (-1 == chatType) {
            Intent intent = new Intent(context, RpSceneActivity.class);
            intent.putExtra("rp_scene_circle_id", peer.getPeerId());
            intent.putExtra("rp_scene_is_single_role_chat", false);
            context.startActivity(intent);

            StatisticsReporter.reportScenePlayEntryClick();
        } else if (-4 == chatType) {
            Intent rp = new Intent(context, RpSceneActivity.class);
            rp.putExtra("rp_scene_to_user_entity", (Parcelable) (UserEntity) peer);
            rp.putExtra("rp_scene_session_token", sender.getDraft());
            rp.putExtra("rp_scene_is_single_role_chat", true);
            context.startActivity(rp);

            StatisticsReporter.reportScenePlayEntryClick();
        }
    }

    @Override
    public boolean onBack() {
        // Back is consumed only outside INIT, which also resets the mode; in INIT it returns false
        // so the caller handles back.
        if (inputMode != INIT) {
            view.hideInputPanel();
            inputMode = INIT;
            return true;
        }

        return false;
    }

    public String getInputText() {
        return view.getInputText();
    }

    public void setInputText(String s) {
        view.setInputText(s);
    }

    @Override
    public void onTyping() {
        // A typing event goes out only for chatType -4, in EFFECT or KEYBOARD mode, and at most
        // once per TYPING_INTERVAL. Example: after a send at 10,000 ms, a keystroke at 15,000 is
        // skipped and one at 17,000 sends and moves lastTypingTime.
        if ((inputMode == EFFECT
                || inputMode == KEYBOARD)
                && (System.currentTimeMillis() - lastTypingTime >= TYPING_INTERVAL)) {
            if (chatType == -4) {
                sendInputState(EventType2.INPUTING);
                lastTypingTime = System.currentTimeMillis();
            }

        }
    }

    @Override
    public void sendStopTyping() {
        // Called after each send; unlike onTyping it is not throttled and leaves lastTypingTime as
        // it is.
        if (chatType == -4) {
            sendInputState(EventType2.STOPINPUT);
        }
    }

    @Override
    public void sendQuitSession() {
        if (chatType == -4) {
            sendInputState(EventType2.QUITSESSION);
        }
    }

    private void sendInputState(EventType2 type) {
        if (chatType == -4) {
            UserEntity user = (UserEntity) peer;
            // Events go only to a peer whose block status is -1; sender's draft is used as the
            // session token.
            if (user.getBlockStatus() == -1) {
                EventEntity eventEntity = new EventEntity();
                eventEntity.setFromId(LoginManager2.getInstance().getUserId());
                eventEntity.setToId(user.getPeerId());
                eventEntity.setEventType(type);
                eventEntity.setSessionToken(sender.getDraft());

                ImEventManager.getInstance().sendEvent(eventEntity);
            }
        }
    }

    /**
     * Implemented by the screen hosting the input; it performs permission requests and receives
     * voiceMode when recording starts and ends.
     */
    public interface ChatInputListener {
        void onVoiceToggled(boolean change);

        void requestPermissions(String[] permissions, PermissionCallback callback);

        void onDoodleToggled(boolean change);
    }

}
