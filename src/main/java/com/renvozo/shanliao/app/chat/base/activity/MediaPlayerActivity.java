/*
 * Plays a video chat message full screen. onCreate reads the MessageEntity from the intent, then
 * plays the local file if it exists or downloads it to the same path. playState links the
 * lifecycle to the player: 1 after onCreate, 2 while playing, 3 after stopPlayback and 4 after
 * onPause. startPlayback and onPrepared act only in state 1, and in state 4 they record a deferred
 * start that onResume carries out. When rendering starts, onInfo hides the cover, applies the
 * stored filter and text effect, and for messages marked by MessageHelper.shouldDestroy runs a
 * countdown that destroys the message. The back key, touch, completion, countdown end and the
 * EventBus event all leave through onPreviewDismiss.
 */
package com.renvozo.shanliao.app.chat.base.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovel.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.media.video.GLVideoView;
import com.selravik.effects.animate.model.Effect;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.GroupMessageManager;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.EffectContainer;
import unnamed.EffectUtils;
import unnamed.EffectViewFactory;
import org.greenrobot.eventbus.EventBus;
import unnamed.FilterManager2;
import unnamed.HttpHeaders;
import unnamed.IntHolder2;
import unnamed.AssertHelper;
import unnamed.Logger2;
import unnamed.MediaDownloadCallback;
import unnamed.MediaFileCleanupTask;
import unnamed.MediaPlayerControlClickListener;
import unnamed.MediaPlayerDismissListener;
import unnamed.MediaPlayerForwardListener;
import unnamed.IMMessageManager;
import unnamed.MessageHelper;
import unnamed.MessageType;
import unnamed.PictureOptionPopup;
import unnamed.SessionType;
import unnamed.DisplayUtils;
import unnamed.StorageUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.EffectView;
import unnamed.TextureOverlay;
import unnamed.AccountManager2;
import unnamed.ToastUtils2;
import unnamed.VideoMessageBody;
import unnamed.WeakMessageHandler;

public class MediaPlayerActivity extends BaseAppCompatActivity
		implements GLVideoView.ViewCallback, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnInfoListener
{

	/**
	 * Set by applyEffect when the container yields no effect view; initWindow resets it together
	 * with playCompleted on each onCreate.
	 */
	private static boolean effectFailed;
	/**
	 * Set in onCompletion just before dismissing, and only when no player error was reported.
	 */
	private static boolean playCompleted;
	private RelativeLayout playRootLayout;
	private ImageView optionMoreView;
	private ImageView loadingImage;
	private View bufferingIndicator;
	private TextView bufferingText;
	private GLVideoView videoView;
	private TextView countdownText;
	private ProgressBar countdownBar;
	private EffectContainer effectHelper;
	private EffectView effectView;
	private FilterManager2.FilterItem filterItem;
	/**
	 * Seconds, either read back from the message extra or derived as videoDuration / 1000 and
	 * saved on the message.
	 */
	private int videoLengthSec;
	private MessageEntity messageEntity;
	private String videoPath;
	private String videoMd5;
	/**
	 * Set by onError and cleared in startPlayback. While it is set, onCompletion neither destroys
	 * nor dismisses, and downloadVideo shows the failed state first.
	 */
	private boolean hasError;
	/**
	 * Records that playback became ready or was requested while paused (state 4), so that onResume
	 * can call startPlayback afterwards.
	 */
	private boolean startDeferred;
	/**
	 * The message body, cast without a check; it supplies the URL, file name, key bytes and secret
	 * for the download.
	 */
	private VideoMessageBody downloadInfo;
	private AnimationDrawable loadingAnim;
	/**
	 * Created while the activity is constructed, so its posts run on that thread's looper; it
	 * holds the activity only weakly.
	 */
	private MediaPlayerActivity.CountdownHandler countdownHandler = new MediaPlayerActivity.CountdownHandler(this);
	/**
	 * Starts at 3 (stopped), so nothing plays until onCreate sets 1 after a valid entity is read.
	 */
	private int playState = 3;
	private FilterManager2 filterHelper;
	/**
	 * Turned off only for messages where both shouldDestroy and hasDestroyDuration hold, so those
	 * can reach onCompletion.
	 */
	private boolean looping = true;
	/**
	 * Attached to the buffering indicator in findViews, so tapping the loading or failed view goes
	 * through this listener.
	 */
	View.OnClickListener retryClickListener = new MediaPlayerControlClickListener(this);
	/**
	 * Milliseconds from the player's getDuration; -1 is treated as unknown.
	 */
	private long videoDuration;
	private ImageView coverView;
	private Runnable pendingRunnable;
	DownloadListener<File> downloadCallback = new MediaDownloadCallback(this);

	/**
	 * These static accessors let outside code given this activity read private state and call
	 * private methods.
	 */
	public static String getVideoPath(MediaPlayerActivity activity) {
		return activity.videoPath;
	}

	public static String getVideoMd5(MediaPlayerActivity activity) {
		return activity.videoMd5;
	}

	/**
	 * All three handler getters return the same activityHelper.
	 */
	public static WeakMessageHandler getPlayerHandler(MediaPlayerActivity activity) {
		return activity.activityHelper;
	}

	public static WeakMessageHandler getPlayerHandlerAlt(MediaPlayerActivity activity) {
		return activity.activityHelper;
	}

	public static WeakMessageHandler getPlayerHandlerThird(MediaPlayerActivity activity) {
		return activity.activityHelper;
	}

	public static void callShowDownloadFailed(MediaPlayerActivity activity) {
		activity.showDownloadFailed();
	}

	public static MessageEntity getMessageEntity(MediaPlayerActivity activity) {
		return activity.messageEntity;
	}

	public static AnimationDrawable getLoadingAnim(MediaPlayerActivity activity) {
		return activity.loadingAnim;
	}

	public static void callShowBufferingState(MediaPlayerActivity activity) {
		activity.showBufferingState();
	}

	public static void callDownloadVideo(MediaPlayerActivity activity) {
		activity.downloadVideo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// readIntentExtras must run before initWindow, which reads messageEntity. The early return
		// skips EventBus registration, which is why onDestroy checks isRegistered.
		super.onCreate(savedInstanceState);
		this.readIntentExtras();
		this.initWindow();
		if (this.messageEntity == null) {
			return;
		}
		this.setContentView(R.layout.activity_mediaplayer);
		EventBus.getDefault().register(this);
		this.findViews();
		this.playState = 1;
		this.preparePlayback();
	}

	@Override
	protected void onResume() {
		// A player paused by onPause is resumed directly. Otherwise, returning from state 4
		// restores state 1 and runs any start that was deferred while paused.
		if (this.videoView != null && this.videoView.isPaused()) {
			this.playState = 2;
			this.videoView.resume();
		} else if (this.playState == 4) {
			this.playState = 1;
			if (this.startDeferred) {
				this.startDeferred = false;
				this.startPlayback();
			}
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Set before pausing, so player callbacks that arrive in the background defer the start
		// instead of playing.
		this.playState = 4;
		if (this.videoView != null && this.videoView.isPlaying()) {
			this.videoView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		super.onDestroy();
		// effectView is set only once applyEffect has run, so release happens only after rendering
		// started.
		if (this.effectView != null) {
			this.effectView.setAnimatorListener(null);
			this.effectView.stopAnimation();
			this.effectView.release();
			this.playRootLayout.removeCallbacks(this.pendingRunnable);
		}

		if (this.videoView != null) {
			this.videoView.release();
		}

	}

	/**
	 * Called before setContentView, so the window flags take effect when the layout is attached.
	 */
	private void initWindow() {
		if (this.messageEntity != null) {
			String model = Build.MODEL;
			// Fullscreen is applied to every device except the one whose Build.MODEL equals this
			// string.
			if (!TextUtils.equals("NX511J", model)) {
				Logger2.debug("MediaPlayerActivity", "model: " + model);
				// fullscreen
				this.getWindow().setFlags(1024, 1024);
			}

			// Only received messages marked by shouldDestroy block screenshots; the sender's own
			// copies do not.
			if (!MessageHelper.isSelfMessage(this.messageEntity) && MessageHelper.shouldDestroy(this.messageEntity)) {
				// block screenshots
				this.getWindow().addFlags(8192);
			}

			// keep the screen on
			this.getWindow().addFlags(128);
		}

		effectFailed = false;
		playCompleted = false;
	}

	private void startPlayback() {
		// Runs only from state 1, set in onCreate. Messages arriving after a pause (4) are kept
		// until onResume; after a stop (3) they do not restart playback.
		if (this.playState == 4) {
			this.startDeferred = true;
		}

		if (this.playState == 1) {
			if (MessageHelper.shouldDestroy(this.messageEntity) && MessageHelper.hasDestroyDuration(this.messageEntity)) {
				this.looping = false;
			}

			this.videoView.setIVideoViewNew(this);
			this.videoView.setVisibility(View.VISIBLE);
			// Stops any earlier source before the new path is set, and hasError is cleared so that
			// a fresh attempt can complete normally.
			this.videoView.stopPlayback();
			this.videoView.setLooping(this.looping);
			this.videoView.setMediaBufferingIndicator(this.bufferingIndicator);
			this.hasError = false;
			this.videoView.setVideoPath(this.videoPath);
			this.videoView.requestFocus();
			this.bindPlayerListeners();

			try {
				// A JSON failure is only printed, and filterItem keeps its earlier value, which is
				// null on a first start.
				this.applyFilter();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void bindPlayerListeners() {
		this.videoView.setOnCompletionListener(this);
		this.videoView.setOnInfoListener(this);
	}

	private void findViews() {
		this.playRootLayout = (RelativeLayout) this.findViewById(R.id.chat_video_play_root_rl);
		this.optionMoreView = (ImageView) this.findViewById(R.id.option_more_tv);
		this.optionMoreView.setVisibility(View.GONE);
		this.bufferingIndicator = this.findViewById(R.id.buffering_indicator_ly);
		this.bufferingIndicator.setOnClickListener(this.retryClickListener);
		this.loadingImage = (ImageView) this.findViewById(R.id.loading_img);
		this.bufferingText = (TextView) this.findViewById(R.id.buffering_msg_tv);
		this.effectHelper = new EffectContainer(this.playRootLayout);
		this.videoView = (GLVideoView) this.findViewById(R.id.video_player_view);
		// The loading image background must be an AnimationDrawable; it is started at once so the
		// spinner runs during download.
		this.loadingAnim = (AnimationDrawable) this.loadingImage.getBackground();
		this.loadingAnim.start();
		this.countdownText = (TextView) this.findViewById(R.id.pop_destoryed_tv);
		this.countdownBar = (ProgressBar) this.findViewById(R.id.count_time_pb);
		this.coverView = (ImageView) this.findViewById(R.id.video_player_cover_iv);
	}

	public void setControlsVisible(boolean visible) {
		if (visible) {
			this.countdownBar.setVisibility(View.VISIBLE);
			this.countdownText.setVisibility(View.VISIBLE);
		} else {
			this.countdownBar.setVisibility(View.INVISIBLE);
			this.countdownText.setVisibility(View.INVISIBLE);
		}

	}

	public void setCountdownText(String text) {
		this.countdownText.setText(text);
	}

	private void readIntentExtras() {
		// The entity is read from the "video_entity" parcelable extra.
		this.messageEntity = (MessageEntity) this.getIntent().getParcelableExtra("video_entity");
		// Without an entity, the activity finishes at once, and onCreate returns without building
		// the player.
		if (this.messageEntity == null) {
			this.onPreviewDismiss();
		} else {
			// Defaults to an empty string when the message carries no MD5 extra.
			this.videoMd5 = this.messageEntity.getExtraString("message_video_md5", "");
			this.downloadInfo = (VideoMessageBody) this.messageEntity.getMessageBody();
			// filterHelper is created only here, so applyFilter and onInfo depend on an entity
			// having been read.
			this.filterHelper = new FilterManager2(this.activityContext);
		}

	}

	private void preparePlayback() {
		// When tryPlayLocalVideo finds no file, the download writes to the videoPath it has just
		// resolved.
		if (!this.tryPlayLocalVideo()) {
			this.downloadVideo();
		}

	}

	private void downloadVideo() {
		Logger2.debug("MediaPlayerActivity", "downloadFile");
		if (this.hasError) {
			this.showDownloadFailed();
		}

		// require more than 50 MB of free storage
		if (StorageUtils.getExternalStorageAvailableSize() <= 52428800L) {
			ToastUtils2.showGrayToastRes(this, R.string.less_storage_size);
		} else {
			this.bufferingIndicator.setVisibility(View.VISIBLE);
			// The names are used as they stand: fileKey holds getFileName() and keyBytes holds
			// getFileKey(); both are passed to DownloadManager.
			String fileKey = this.downloadInfo.getFileName();
			String url = this.downloadInfo.getUrl();
			String token = AccountManager2.getInstance().getAccessToken();
			String username = AccountManager2.getInstance().getUserName();
			byte[] keyBytes = this.downloadInfo.getFileKey();
			HttpHeaders headers = new HttpHeaders();
			headers.put("Token", token);
			headers.put("Username", username);
			headers.put("Secret", this.downloadInfo.getSecret());
			headers.put("API-Version", Integer.toString(9017));
			// The file is saved to videoPath, and the result goes to downloadCallback, which was
			// created with this activity.
			DownloadManager.getInstance().download(url, fileKey, this.videoPath, false, false, headers, keyBytes, this.downloadCallback);
		}

	}

	private void playFromFile(File file) {
		(new Thread(new MediaFileCleanupTask(this, file))).start();
	}

	/**
	 * Returns true only for a VIDEO message whose local path is non-empty and exists. A missing
	 * file returns false, but a non-video type or an empty path dismisses the activity first.
	 */
	private boolean tryPlayLocalVideo() {
		boolean found = false;
		if (this.messageEntity.getMessageType() == MessageType.VIDEO) {
			this.videoPath = MessageHelper.getVideoLocalPath(this.messageEntity);
			if (!TextUtils.isEmpty(this.videoPath)) {
				File file = new File(this.videoPath);
				if (file.exists()) {
					this.playFromFile(file);
					found = true;
				}
				return found;
			}
		}

		this.onPreviewDismiss();
		return found;
	}

	/**
	 * loadingAnim is nulled so that showBufferingState starts a fresh animation and onTouchEvent
	 * sees no running spinner.
	 */
	private void showDownloadFailed() {
		if (this.loadingAnim != null) {
			this.loadingAnim.stop();
			this.loadingAnim = null;
		}

		this.loadingImage.setBackgroundResource(R.drawable.loading_failed);
		this.bufferingText.setText(R.string.video_buffering_retry);
		this.bufferingIndicator.setVisibility(View.VISIBLE);
	}

	private void stopPlayback() {
		// State 3 makes later startPlayback and onPrepared calls do nothing.
		this.playState = 3;
		if (this.videoView != null) {
			this.videoView.stopPlayback();
		}

	}

	private void setDestroyAfterPlay(MessageEntity entity) {
		// Every dismissal returns the entity, null included, under this key with result code 4.
		Intent intent = new Intent();
		intent.putExtra("msg_destoryed_after_play", entity);
		this.setResult(4, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (event.getKeyCode() == 4) {
			this.onPreviewDismiss();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onMessage(Message message) {
		// Codes 1 and 2 both start playback, which still runs only in state 1, and code 3 retries
		// the download.
		switch (message.what) {
			case 1:
				this.startPlayback();
				break;
			case 2:
				this.startPlayback();
				break;
			case 3:
				this.downloadVideo();
		}

	}

	private void applyFilter() throws JSONException {
		if (this.messageEntity != null) {
			// Filter id 0 is passed when the message has no filter extra.
			int filterId = this.messageEntity.getExtraInt("message_video_filter", 0);
			this.filterItem = this.filterHelper.selectFilter(filterId);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// videoView is set in findViews and never cleared here, so once views exist any touch
		// reaching the activity dismisses it.
		if (this.videoView != null || this.loadingAnim != null) {
			this.onPreviewDismiss();
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onCompletion(IMediaPlayer player) {
		if (!this.hasError) {
			// The message is destroyed when it came from someone else, or when it is marked by
			// shouldDestroy and has a destroy duration; the sender's plain videos stay.
			if (!MessageHelper.isSelfMessage(this.messageEntity)
					|| MessageHelper.shouldDestroy(this.messageEntity) && MessageHelper.hasDestroyDuration(this.messageEntity)) {
				MessageHelper.destroyIfNeeded(this.messageEntity);
			}

			playCompleted = true;
			this.onPreviewDismiss();
		}

	}

	@Override
	public boolean onInfo(IMediaPlayer player, int what, int extra) {
		switch (what) {
			// Info code 3 from the player is handled as the point where frames appear: the cover
			// and loading views are hidden and the effects are added.
			case 3:
				this.coverView.setVisibility(View.INVISIBLE);
				this.bufferingIndicator.setVisibility(View.INVISIBLE);
				if (this.filterItem != null && this.filterItem.getType() != 0) {
					TextureOverlay overlay = null;

					try {
						// The overlay texture is read from the filter's asset path. If that read
						// fails, overlay stays null and setShader receives null.
						overlay = new TextureOverlay(this, new GLES20EncryptImageResourceTexture(
								this.getAssets().open(this.filterItem.iconPath)));
					} catch (IOException e) {
						Logger2.error("MediaPlayerActivity", e.toString());
					}

					this.videoView.setShader(overlay);
				}

				this.videoDuration = this.videoView.getDuration();
				if (this.effectHelper != null) {
					this.applyEffect();
				}

				// The countdown continues only for messages marked by shouldDestroy that either
				// came from someone else or have a destroy duration.
				if ((MessageHelper.isSelfMessage(this.messageEntity) || !MessageHelper.shouldDestroy(this.messageEntity))
						&& (!MessageHelper.shouldDestroy(this.messageEntity)
						|| !MessageHelper.hasDestroyDuration(this.messageEntity))) {
					break;
				}

				// True once a first viewing has stored its start time, so a reopened message
				// continues from where that time says it should be.
				boolean isDestroying = this.messageEntity.getExtraBoolean("message_is_destroying", false);
				int elapsedMs = 0;
				if (isDestroying) {
					this.videoLengthSec = this.messageEntity.getExtraInt("msg_video_length", 10);
					long showTime = this.messageEntity.getExtraLong("user_set_show_time_sec", -1);
					// The stored extra holds System.currentTimeMillis() despite its name;
					// reopening 3000 ms after the first view gives elapsedMs 3000.
					elapsedMs = (int) (System.currentTimeMillis() - showTime);
				} else {
					Logger2.debug("MediaPlayerActivity", "videoLength is " + this.videoDuration);
					if (this.videoDuration != -1L) {
						// First view: for a 7400 ms video this saves 7 seconds and the current
						// time, then persists the message through the manager for its session
						// type.
						this.videoLengthSec = (int) (this.videoDuration / 1000L);
						this.messageEntity.putExtraInt("msg_video_length", this.videoLengthSec);
						this.messageEntity.putExtraBoolean("message_is_destroying", true);
						this.messageEntity.putExtraLong("user_set_show_time_sec", System.currentTimeMillis());
						int sessionType = this.messageEntity.getSessionType();
						// Group messages are saved through GroupMessageManager, and single and anonymous
						// ones through MessageManager. Any other session type reaches the
						// assertion and is not saved.
						if (sessionType == SessionType.SESSION_TYPE_GROUP.getCode()) {
							GroupMessageManager.getInstance().updateMessage(this.messageEntity);
						} else if (sessionType == SessionType.SESSION_TYPE_SINGLE.getCode()
								|| sessionType == SessionType.SESSION_TYPE_ANONYMOUS.getCode()) {
							IMMessageManager.getInstance().updateMessage(this.messageEntity);
						} else {
							AssertHelper.fail("it should not be here" + sessionType);
						}
					}
				}

				if (this.videoDuration > 0L) {
					// Seeks only when more than half a second has passed, so a quick reopen starts
					// from zero.
					if (isDestroying && elapsedMs > 500) {
						this.videoView.seekTo(elapsedMs);
					}

					// the countdown runs for at most 10 seconds
					this.countdownHandler.setRemaining(this.videoDuration - elapsedMs < 10000L ? (int) this.videoDuration -
							elapsedMs : 10000);
					this.setCountdownText(
							"" + (this.videoDuration - elapsedMs < 10000L ? (int) Math.rint(this.videoDuration -
									elapsedMs) : 10));
					this.setControlsVisible(true);
					// start posts run() at once, which replaces the text with whole seconds.
					this.countdownHandler.start();
				}
		}

		return false;
	}

	public void onPreviewDismiss() {
		this.setDestroyAfterPlay(this.messageEntity);
		this.stopPlayback();
		if (this.loadingAnim != null) {
			this.loadingAnim.stop();
		}

		if (this.activityHelper != null) {
			// Drops any pending message 5 so that the handler does not act after finish.
			this.activityHelper.removeMessages(5);
		}

		this.finish();
	}

	private void applyEffect() {
		Effect effect = null;
		String effectText = null;
		// An effect is built only when the message has both an effect type that parses and a
		// non-empty effect text.
		String effectType = this.messageEntity.getExtraString("message_video_effect_type", null);
		if (effectType != null) {
			effect = EffectUtils.parseEffect(effectType);
			effectText = this.messageEntity.getExtraString("message_video_effect_text", null);
		}

		if (effect != null && !TextUtils.isEmpty(effectText)) {
			EffectView layoutHelper = EffectViewFactory.createEffectView(this, effectText, -1, effect, true);
			if (layoutHelper != null) {
				layoutHelper.setRepeatMode(true);
				Point screenSize = DisplayUtils.getScreenSize(this);
				// The effect is laid out from the screen size and the decoded video size, so it is
				// sized to the video.
				ViewGroup.LayoutParams params = this.effectHelper.computeLayoutParams(screenSize.x, screenSize.y, this.videoView.getVideoWidth(),
						this.videoView.getVideoHeight());
				this.effectHelper.addEffectView(layoutHelper, params);
			}
		}

		// The container is shown and queried even when no effect was added; a null effect view
		// then sets the failure flag.
		this.effectHelper.setVisibility(View.VISIBLE);
		this.effectView = this.effectHelper.getEffectView();
		if (this.effectView != null) {
			this.effectView.startAnimation();
		} else {
			// A static flag, so it can be read without an activity instance. It is reset only in
			// initWindow.
			effectFailed = true;
		}

	}

	@Override
	public boolean onError(IMediaPlayer player, int what, int extra) {
		Logger2.error("MediaPlayerActivity", "onError what:" + what + "  extra:" + extra);
		// The possibly corrupt file is deleted so that a retry downloads it again. Returning false
		// leaves the error unhandled for the player.
		this.deleteVideoFile();
		this.showDownloadFailed();
		this.hasError = true;
		return false;
	}

	public void onOptionMore(View view) {
		final PictureOptionPopup popup = new PictureOptionPopup(this);
		popup.getFirstOptionView().setText(R.string.save_video);
		popup.showAtLocation(this.videoView, 81, 0, 0);
		popup.setSecondOptionVisible(false);
		popup.setOnDismissClickListener(new MediaPlayerDismissListener(this, popup));
		popup.setOnForwardClickListener(new MediaPlayerForwardListener(this, popup));
	}

	private void deleteVideoFile() {
		(new File(this.videoPath)).delete();
	}

	@Override
	public void onPrepared(IMediaPlayer player) {
		Logger2.error("MediaPlayerActivity", "onPrepared#mPlayState:" + this.playState);
		// Starts only in state 1. In state 4 the start is recorded for onResume, and in state 3 a
		// prepared player is left idle.
		if (this.videoView != null && this.playState == 1) {
			this.videoView.start();
			this.playState = 2;
		} else if (this.playState == 4) {
			this.startDeferred = true;
		}

	}

	@Override
	public void onSurfaceCreated() {
	}

	@Override
	public void onSurfaceDestroyed() {
	}

	private void showBufferingState() {
		this.loadingImage.setBackgroundResource(R.drawable.loading_anim);
		this.bufferingText.setText(R.string.video_buffering);
		if (this.loadingAnim != null) {
			this.loadingAnim.stop();
		}

		// The animation is read back from the background just set, so the loading_anim resource
		// must be an AnimationDrawable.
		this.loadingAnim = (AnimationDrawable) this.loadingImage.getBackground();
		this.loadingAnim.start();
		this.bufferingIndicator.setVisibility(View.VISIBLE);
	}

	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(IntHolder2 event) {
		Logger2.debug("MediaPlayerActivity", "videoCallEvent" + event.getValue());
		this.onPreviewDismiss();
	}

	/**
	 * Ticks every 100 ms on the activity's thread. The weak reference keeps pending posts from
	 * holding a finished activity.
	 */
	static class CountdownHandler extends Handler implements Runnable
	{

		private int remainingMs;
		private WeakReference<MediaPlayerActivity> activityRef;

		public CountdownHandler(MediaPlayerActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		public void setRemaining(int remaining) {
			this.remainingMs = remaining;
		}

		public void cancel() {
			// Removes this runnable and then every other callback and message queued on this
			// handler.
			this.removeCallbacks(this);
			this.removeCallbacksAndMessages(null);
		}

		public void start() {
			// Cancelling first ensures a second start never runs two tick chains at once.
			this.cancel();
			this.post(this);
		}

		@Override
		public void run() {
			if (this.activityRef.get() == null) {
				this.cancel();
			} else {
				// Integer division truncates before rint, so for example 9900 ms shows "9".
				this.activityRef.get().setCountdownText("" + (int) Math.rint(this.remainingMs / 1000));
				this.remainingMs += -100;
				// Starting from 10000, the display counts from 10 down to 0 over 101 ticks. The
				// tick that drops the count to -100 destroys the message and dismisses the
				// activity, about 10 s after start.
				if (this.remainingMs < 0) {
					if (this.activityRef.get() != null) {
						MessageHelper.destroyIfNeeded(MediaPlayerActivity.getMessageEntity(this.activityRef.get()));
						if (this.activityRef.get() != null) {
							this.activityRef.get().onPreviewDismiss();
						}
					}

					this.cancel();
				} else {
					this.postDelayed(this, 100L);
				}

			}
		}
	}
}
