/*
 * Shows a burn-after-reading picture full screen, runs a countdown and then closes, returning the
 * message as the result. onCreate reads the message, sets the window flags, hides the countdown
 * views, and loads the local thumbnail through ImageLoader with a DestroyPictureLoadListener. The
 * static showPicture and loadRemotePicture helpers drive startDisplay and the remote load. For
 * countdown messages, startDisplay marks the message as destroying, saves it through the group or
 * single-chat manager and starts CountdownHandler, which ticks once a second. A tap, the back key,
 * an IntHolder2 event or the end of the countdown all lead to closeAndReturn, which stops the
 * countdown, releases the zoom and effect views and sets RESULT_OK with the message.
 */
package com.renvozo.shanliao.app.chat.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.animate.model.Effect;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.AppForegroundTracker;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AssertHelper;
import unnamed.DestroyPictureBitmapListener;
import unnamed.DestroyPictureCloseListener;
import unnamed.DestroyPictureEffectListener;
import unnamed.DestroyPictureLoadListener;
import unnamed.EffectContainer;
import unnamed.EffectUtils;
import unnamed.GroupMessageManager;
import unnamed.IMMessageManager;
import unnamed.ImageZoomHelper;
import unnamed.IntHolder2;
import unnamed.Logger3;
import unnamed.MessageHelper;
import unnamed.ScreenUtils;
import unnamed.SessionType;
import unnamed.ThumbnailUtils2;
import unnamed.VideoMessageBody;

/**
 * 阅后即焚图片查看类
 */
public class DestroyPictureActivity extends BaseAppCompatActivity implements ImageZoomHelper.OnTapListener {
    private static final String TAG = DestroyPictureActivity.class.getSimpleName();

    private RelativeLayout container;
    private EffectContainer effectView;
    private TextView countdownText;
    private ImageView imageView;
    private ProgressBar countdownProgress;
    private ImageZoomHelper zoomHelper;
    /**
     * Set only when an effect is shown in startDisplay; otherwise it stays null, and
     * getImageLayoutParams returns null.
     */
    private ViewGroup.LayoutParams imageLayoutParams;

    /**
     * Read from the "picture_entity" extra before initWindow runs. The code below assumes it
     * is not null only after the null check in setupContent.
     */
    private MessageEntity message; // 原始的消息实体
    private String thumbPath; // 消息缩略图路径
    private boolean isDestroying; // 是否已经开始倒数

    private DisplayImageOptions displayOptions;
    private Effect effect;
    private String effectText;
    /**
     * Starting value for the countdown, chosen in setupContent.
     */
    private int countdownSeconds;
    /**
     * Created in startDisplay only for messages that get a countdown; closeAndReturn cancels it
     * and sets it back to null.
     */
    private CountdownHandler countdownHandler;

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the "userId" extra to AppForegroundTracker each time the screen resumes, or -1
        // when the extra is absent.
        AppForegroundTracker.setLastUpdateTime(getIntent().getLongExtra("userId", -1L));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come before initWindow, because the FLAG_SECURE test there reads message.
        initData();
        initWindow();
        setContentView(R.layout.popupwindow_chat_imagedisplay);
        initViews();
        setupContent();
    }


    private void initWindow() {
        final String model = android.os.Build.MODEL;
        // Fullscreen is requested for every device whose Build.MODEL is not "NX511J".
        if (!TextUtils.equals("NX511J", model)) {
            Logger3.debug(TAG, "model: " + model);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //禁止截屏
        if (!MessageHelper.isSelfMessage(message) && MessageHelper.shouldDestroy(message)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

    private void initData() {
        //启动阅后即焚图片activity的参数必须是MessageEntity对象
        message = getIntent().getParcelableExtra("picture_entity");
    }

    private void initViews() {
        container = (RelativeLayout) findViewById(R.id.container);
        effectView = new EffectContainer(container);

        countdownText = (TextView) findViewById(R.id.pop_destoryed_tv);
        countdownProgress = (ProgressBar) findViewById(R.id.count_time_pb);
        effectView.setAnimatorListener(new DestroyPictureEffectListener(this));

        imageView = (ImageView) findViewById(R.id.chat_imagedetail_iv);
        imageView.setClickable(true);
        imageView.setOnClickListener(new DestroyPictureCloseListener(this));
        // The countdown views start hidden, and startDisplay shows them only for messages that get
        // a countdown.
        setCountdownVisible(false);

        // Paired with the isRegistered check in onDestroy; while registered, each IntHolder2 event
        // closes the viewer.
        EventBus.getDefault().register(this);
    }

    private void setupContent() {
        // With no message, none of the fields below are set and no image is requested.
        if (message != null) {
            effect = EffectUtils.parseEffect(message.getExtraString("message_picture_effect_type", ""));
            effectText = message.getExtraString("message_picture_effect_text", "");
            isDestroying = message.getExtraBoolean("message_is_destroying", false);
            // A first viewing always counts from 10; if the message is already marked destroying,
            // the count resumes from the "show_time_cur_count" extra, for example 4 resumes at 4,
            // with 10 used when the extra is missing.
            countdownSeconds = (!isDestroying) ? 10 : getIntent().getIntExtra("show_time_cur_count", 10);

            // The viewer's own messages use the thumbnail URL from the message body; others use
            // the path ThumbnailUtils2 builds from the local message id.
            if (MessageHelper.isSelfMessage(message)) {
                final VideoMessageBody messageBody = (VideoMessageBody) message.getMessageBody();
                thumbPath = messageBody.getThumbnailUrl();
            } else {
                thumbPath = ThumbnailUtils2.getThumbPath("" + message.getLocalMsgId(), false);
            }
            Logger3.debug(TAG, "thumbpath is " + thumbPath);

            // ImageScaleType.NONE keeps the image at its original size when it is decoded.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .build();

            ImageLoader.getInstance()
                    .displayImage(ImageDownloader.Scheme.FILE.wrap(thumbPath),
                            imageView, displayOptions, new DestroyPictureLoadListener(this));
        }
    }

    private void startDisplay(Bitmap bitmap) {
        zoomHelper = new ImageZoomHelper(imageView);
        zoomHelper.setScaleType(ImageView.ScaleType.FIT_CENTER);
        zoomHelper.setOnTapListener(this);

        // The countdown runs for messages from others and for the viewer's own messages when
        // isSelfSpecial holds; for other own messages only the effect below can run.
        if (MessageHelper.isSelfSpecial(message) || !MessageHelper.isSelfMessage(message)) {
            if (!isDestroying) {
                // Marking and saving happen only on the first viewing, so reopening a picture that
                // is already counting down does not reset its timestamp.
                message.putExtraBoolean("message_is_destroying", true);
                // Records the wall-clock time in milliseconds at which the countdown first
                // started.
                message.putExtraLong("user_set_show_time_sec", System.currentTimeMillis());
                final int sessionType = message.getSessionType();
                // The updated message is saved through the manager for its session type: group, or
                // single and anonymous; any other type goes to AssertHelper.fail.
                if (sessionType == SessionType.SESSION_TYPE_GROUP.getCode()) {
                    GroupMessageManager.getInstance().updateMessage(message);
                } else if (sessionType == SessionType.SESSION_TYPE_SINGLE.getCode()
                        || sessionType == SessionType.SESSION_TYPE_ANONYMOUS.getCode()) {
                    IMMessageManager.getInstance().updateMessage(message);
                } else {
                    AssertHelper.fail("it should not be here " + sessionType);
                }
            }

            // 图片成功展示后就执行倒计时
            setCountdownVisible(true);
            countdownHandler = new CountdownHandler(this);
            countdownHandler.setRemainingSeconds(countdownSeconds);
            countdownHandler.startCountdown();
        }
        // 表情特效显示
        if (effect != null && !TextUtils.isEmpty(effectText.trim())) {
            effectView.removeEffectView();
            effectView.setVisibility2(View.VISIBLE);
            // The layout is computed from the screen size and the decoded bitmap size; the result
            // is kept so getImageLayoutParams can return it.
            imageLayoutParams = effectView.computeLayoutParams(ScreenUtils.getScreenWidth(this),
                    ScreenUtils.getScreenHeight(this), bitmap.getWidth(), bitmap.getHeight());
            effectView.showEffect(effect, effectText, imageLayoutParams);
        }
    }

    private void loadRemotePicture(MessageEntity messageEntity) {
        Logger3.debug(TAG, "loadPictureFromRemote");
        // The secret map from the message is passed to the image loader's downloader as extra data
        // for the request.
        Map<String, String> secretMap = MessageHelper.getSecretMapFromMessage(messageEntity);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .extraForDownloader(secretMap)
                .build();
        final VideoMessageBody messageBody = (VideoMessageBody) messageEntity.getMessageBody();
        final String imageUrl = messageBody.getUrl();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
                new DestroyPictureBitmapListener(this));
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the countdown views, so showing them later
     * does not shift the layout.
     */
    public void setCountdownVisible(boolean visible) {
        if (visible) {
            countdownProgress.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
        } else {
            countdownProgress.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check allows onDestroy to run safely if initViews never reached the register call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onMessage(Message message) {

    }

    public void setCountdownText(String text) {
        countdownText.setText(text);
    }


    public static Effect getEffect(DestroyPictureActivity activity) {
        return activity.effect;
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onTap(View view, float x, float y) {
        closeAndReturn();
    }

    /**
     * This can be reached several times, from a tap, the back key, an event or the countdown, so
     * each resource is checked for null before it is released.
     */
    private void closeAndReturn() {
        Intent intent = new Intent();
        // The result carries the message with any extras startDisplay set, such as the destroying
        // flag and timestamp.
        intent.putExtra("msg_destoryed_after_play", message);
        setResult(RESULT_OK, intent);
        if (countdownHandler != null) {
            countdownHandler.cancelCountdown();
            // Clearing the reference makes a later call skip the cancel.
            countdownHandler = null;
        }
        if (zoomHelper != null) {
            zoomHelper.release();
        }
        if (effectView != null) {
            effectView.removeEffectView();
            effectView.setAnimatorListener(null);
            effectView.cancelPendingCallbacks();
            // After this, getEffectView returns null.
            effectView = null;
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeAndReturn();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final IntHolder2 intHolder2) {
        Logger3.debug(TAG, "videoCallEvent" + intHolder2.getValue());
        closeAndReturn();
    }


    /**
     * Counts down on the main thread by posting itself. With 10 seconds, the first run shows "10"
     * at once, then one run a second shows 9 to 0; the run that shows "0" drops the count to -1,
     * then destroys the message and closes, about ten seconds after startCountdown.
     */
    static class CountdownHandler extends Handler implements Runnable {
        private int remainingSeconds;
        /**
         * Held weakly so that pending callbacks do not keep a finished activity in memory.
         */
        private WeakReference<DestroyPictureActivity> activityRef;

        public CountdownHandler(DestroyPictureActivity activity) {
            activityRef = new WeakReference<DestroyPictureActivity>(activity);
        }

        public void setRemainingSeconds(int seconds) {
            remainingSeconds = seconds;
        }

        public void cancelCountdown() {
            // A null token removes every pending callback and message of this handler.
            removeCallbacksAndMessages(null);
        }

        public void startCountdown() {
            // Clearing first means only one chain of ticks ever runs, even if startCountdown is
            // called twice.
            cancelCountdown();
            post(this);
        }

        @Override
        public void run() {
            // If the activity has been collected, the chain stops without posting again.
            if (activityRef.get() == null) {
                cancelCountdown();
                return;
            }

            activityRef.get().setCountdownText(remainingSeconds + "");
            remainingSeconds--;
            // The check follows the decrement, so a start value of 0 shows "0" once and closes on
            // the first run.
            if (remainingSeconds < 0) {
                cancelCountdown();
                if (activityRef.get() != null) {
                    // Hands the message to MessageHelper.destroyIfNeeded before the screen closes.
                    MessageHelper.destroyIfNeeded(getMessage(activityRef.get()));
                    if (activityRef.get() != null) {
                        activityRef.get().closeAndReturn();
                    }
                }
                return;
            } else {
                // Schedules the next tick one second later.
                postDelayed(this, 1000L);
            }
        }
    }

    /**
     * Static entry points that let outside code start the display with a loaded bitmap or start
     * the remote load.
     */
    public static void showPicture(final DestroyPictureActivity activity, Bitmap bitmap) {
        activity.startDisplay(bitmap);
    }

    public static void loadRemotePicture(final DestroyPictureActivity activity, MessageEntity message) {
        activity.loadRemotePicture(message);
    }

    public static MessageEntity getMessage(DestroyPictureActivity activity) {
        return activity.message;
    }

    public static ViewGroup.LayoutParams getImageLayoutParams(final DestroyPictureActivity activity) {
        return activity.imageLayoutParams;
    }

    public static EffectContainer getEffectView(final DestroyPictureActivity activity) {
        return activity.effectView;
    }

    public static String getEffectText(DestroyPictureActivity activity) {
        return activity.effectText;
    }
}
