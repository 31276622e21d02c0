/*
 * Hosts a GL video surface and an effect overlay inside a RelativeLayout, and relays media-player
 * events to a VideoPlayerCallback. The constructors run init, which creates the FilterManager2,
 * adds the hidden GLVideoView at index 0 and builds the main-looper MessageHandler. When the view
 * reports onVideoViewReady, this player registers itself for the view's playback events. The
 * prepared, info and completion callbacks start playback, apply the shader and schedule messages,
 * and the handler turns those messages into listener calls on the main thread. Static accessors
 * expose private fields, such as the thumbnail path and URL, to any code holding a player
 * reference.
 */
package com.renvozo.shanliao.media.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvovel.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AudioFocusCallback;
import unnamed.CoverLoadListener;
import unnamed.DownloadListener;
import unnamed.EffectContainer;
import unnamed.EffectView;
import unnamed.FilterManager2;
import unnamed.Logger3;
import unnamed.MemoryUtils;
import unnamed.TextureOverlay;
import unnamed.UserManager;
import unnamed.VideoDownloadCallback;
import unnamed.VideoPlayerCallback;

/**
 * 视频播放
 */
public class GLVideoPlayer extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
        GLVideoView.DownloadProgressListener, GLVideoView.ViewCallback, GLVideoView.NewMediaListener,
        GLVideoView.PlayProgressListener, GLVideoView.ReleaseListener, GLVideoView.StartPlayListener, AudioFocusCallback,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    private FilterManager2 mediaPlayerHolder;
    private VideoPlayerCallback playerListener;

    /**
     * 影像画面
     */
    private GLVideoView videoView;

    /**
     * Static accessors read or write private fields of the given player; storeBitmap returns the
     * same bitmap it stores.
     */
    public static Bitmap storeBitmap(GLVideoPlayer videoPlayer, Bitmap bitmap) {
        videoPlayer.thumbnailBitmap = bitmap;
        return videoPlayer.thumbnailBitmap;
    }

    public static String getVideoDataSource(GLVideoPlayer videoPlayer) {
        return videoPlayer.dataSource;
    }

    public static void postDelayedMessage(GLVideoPlayer videoPlayer, int what, int delayed) {
        videoPlayer.postDelayedMessage(what, delayed);
    }

    private boolean isPrepared;
    private EffectContainer overlayController;
    private boolean looping;
    /**
     * Starts at 2; onPrepared sets it to 1 when a video view exists.
     */
    private int state = 2;

    public static boolean setShaderReady(GLVideoPlayer videoPlayer, boolean shaderReady) {
        videoPlayer.shaderReady = shaderReady;
        return videoPlayer.shaderReady;
    }

    private boolean shaderReady;
    private boolean destroyed;

    public static Context getPlayerContext(GLVideoPlayer videoPlayer) {
        return videoPlayer.context;
    }

    private Context context;

    private FilterManager2.FilterItem videoInfo;

    public static VideoPlayerCallback getPlayerListener(GLVideoPlayer videoPlayer) {
        return videoPlayer.playerListener;
    }

    public static String getThumbnailPath(GLVideoPlayer videoPlayer) {
        return videoPlayer.thumbnailPath;
    }

    public static String getThumbnailUrl(GLVideoPlayer videoPlayer) {
        return videoPlayer.thumbnailUrl;
    }

    private String videoId;
    private String thumbnailUrl;
    private String thumbnailPath;

    /**
     * Both listeners are built during field initialisation, before the constructor body has set
     * context or run init, so at that moment the player has no views yet.
     */
    DownloadListener<File> fileCallback = new VideoDownloadCallback(this);
    ImageLoadingListener thumbnailListener = new CoverLoadListener(this);
    private String secretKey;
    private Bitmap thumbnailBitmap;
    private int minDuration;
    private MessageHandler handler;
    private String dataSource;
    private boolean needsStart;

    public GLVideoPlayer(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GLVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GLVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 视频初始化；
     */
    private void init() {
        initPlayer();
        initView();
        initHandler();
    }

    private void initPlayer() {
        mediaPlayerHolder = new FilterManager2(getContext());
    }

    private void initHandler() {
        // The guard creates the handler only once; it runs on the main looper, so every message is
        // handled on the UI thread.
        if (handler == null) {
            handler = new MessageHandler(Looper.getMainLooper());
        }
    }

    public void initView() {
        isPrepared = false;

        // The same full-size, centred params go to the video view and to the overlay container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Logger3.debug("VideoPlayer", "initialView");
        videoView = new GLVideoView(getContext());
        videoView.setBackgroundResource(R.color.transperant);
        // Within this class, only the MSG_VIDEO_SURFACE_VISIBLE message makes the surface visible.
        videoView.setVisibility(INVISIBLE);
        videoView.setIVideoViewNew(this);

        RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(MemoryUtils.getScreenWidth(context), MemoryUtils.getScreenWidth(context));
        thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Index 0 places the surface behind any child added later.
        addView(videoView, 0, params);

        // 添加无界预览贴图
        overlayController = new EffectContainer(this);
        overlayController.setDefaultParams(params);
    }

    public void setThumbnailBitmap() {

    }


    /**
     * Registers this player for start, progress, download and release events; it is called once
     * the view reports that it is ready.
     */
    private void bindListeners() {
        if (videoView != null) {
            videoView.setOnStartPlayListener(this);
            videoView.setOnPlayProgressListener(this);
            videoView.setDownloadProgressListener(this);
            videoView.setOnReleaseListener(this);
        }
    }


    @Override
    public void onFocusGained() {
        // currently no-op
    }

    @Override
    public void onFocusLost(boolean canDuck) {
        // currently no-op
    }

    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Removing pending messages of the same kind first keeps at most one of each queued, so a
     * repeated call restarts the delay instead of adding a second delivery.
     */
    private void postDelayedMessage(int message, int delayed) {
        if (handler != null) {
            Message msg = handler.obtainMessage(message);

            handler.removeMessages(message);
            handler.sendMessageDelayed(msg, delayed);
        }
    }

    private void loadThumbnail(String url) {
        String accessToken = UserManager.getInstance().getAccessToken();
        String uname = UserManager.getInstance().getUserName();

        // The user's token and name, the secret key and an API version go into the display options
        // as downloader extras, for the image loader's downloader to use.
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", accessToken);
        headers.put("Username", uname);
        headers.put("Secret", secretKey);
        int apiVersion = 9017;
        headers.put("API-Version", Integer.toString(apiVersion));

        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .extraForDownloader(headers)
                .build();
        //载入图片
        Logger3.debug("VideoPlayer", "thumbnail download url is :" + url);
        // The result is delivered to thumbnailListener; nothing here draws it into a view.
        ImageLoader.getInstance().loadImage(url, displayImageOptions, thumbnailListener);
    }

    private void setThumbnailPath(String path) {
        this.thumbnailPath = path;
    }

    public void setThumbnailImageViewVisible(boolean visible) {
    }

    /**
     * Loads the texture named by videoInfo.iconPath from assets. If that fails, a null shader
     * is still passed to the view.
     */
    private void applyShader() {
        // Does nothing without a videoInfo; onInfo calls it when the first video frame renders.
        if (videoInfo != null) {
            Logger3.debug("VideoPlayer", "on prepare mediaplayer  setShader");
            TextureOverlay shader = null;
            try {
                shader = new TextureOverlay(getContext(), new GLES20EncryptImageResourceTexture(context.getAssets().open(videoInfo.iconPath)));
            } catch (IOException e) {
                Logger3.errorAndSave("VideoPlayer", e.toString());
            }
            videoView.setShader(shader);
        }
    }

    private void requestStart() {
        // Shows the overlay and starts its effect; if the container or its effect view is missing,
        // needsStart records that a start is still owed.
        if (overlayController != null) {
            overlayController.setVisibility2(VISIBLE);
            EffectView effectView = overlayController.getEffectView();
            if (effectView != null) {
                effectView.start();
            } else {
                needsStart = true;
            }
        } else {
            needsStart = true;
        }
    }


    @Override
    public void onClick(View v) {
    }

    public void setDestory(boolean destory) {
        this.destroyed = destory;
    }

    /**
     * onCompletion also reads this flag: while looping, no finish message is posted.
     */
    public void setLoopPlay(boolean enable) {
        looping = enable;
        if (videoView != null) {
            videoView.setLooping(enable);
        }
    }

    public boolean isLooping() {
        return looping;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // On the first rendered frame, this applies the shader, calls the listener's onStop,
            // and then shows and starts the overlay.
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                applyShader();
                if (playerListener != null) {
                    playerListener.onStop();
                }
                requestStart();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (!isLooping()) {
            // Going through the handler even with zero delay makes onRelease run on the main
            // thread.
            postDelayedMessage(MessageHandler.MSG_VIDEO_PLAY_FINISH, 0);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The listener receives onPlaybackStart before the view is told to start.
        if (playerListener != null) {
            playerListener.onPlaybackStart();
        }

        if (videoView != null) {
            videoView.startPlayback();
            state = 1;
        }
        // Set even when there is no video view, unlike state.
        isPrepared = true;
    }

    @Override
    public void onStartPlay() {
    }

    @Override
    public void onPlayProgress() {
    }

    @Override
    public void onVideoViewReady() {
        bindListeners();
    }

    class MessageHandler extends Handler {
        private static final int MSG_CACHE_WARNING = 2;
        private static final int MSG_LOCAL_PATH_READY = 3;
        private static final int MSG_VIDEO_PLAY_FINISH = 7;
        private static final int MSG_VIDEO_PATH_READY = 4;
        private static final int MSG_START_THUMBNAIL_DOWNLOAD = 5;
        private static final int MSG_START_VIDEO_PLAYING = 6;
        private static final int MSG_VIDEO_DATA_PREPARE = 8;
        private static final int MSG_VIDEO_SURFACE_VISIBLE = 9;
        private static final int MSG_VIDEO_SURFACE_HIDE = 10;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CACHE_WARNING:
                    if (playerListener != null) {
                        playerListener.onCacheWarning(videoId);
                    }
                    break;
                case MSG_VIDEO_DATA_PREPARE:
                    if (playerListener != null) {
                        Logger3.debug("VideoPlayer", "MSG_VIDEO_DATA_PREPARE");
                        playerListener.onLoadStart();
                    }
                    break;
                case MSG_VIDEO_PATH_READY:
                    if (playerListener != null) {
                        playerListener.onPathReady(videoId);
                    }
                    break;
                case MSG_LOCAL_PATH_READY:
                    if (playerListener != null) {
                        // Reports the download as 1 of 1, i.e. complete.
                        playerListener.onDownloadProgress(videoId, 1L, 1L);
                    }
                    break;
                case MSG_START_THUMBNAIL_DOWNLOAD:
                    // Downloads only when no file exists at the thumbnail path.
                    if (!fileExists(getThumbnailPath(GLVideoPlayer.this))) {
                        loadThumbnail(getThumbnailUrl(GLVideoPlayer.this));
                    }
                    break;
                case MSG_START_VIDEO_PLAYING:
                    needsStart = true;
                    // If the video is shorter than minDuration, the finish message follows 1500 ms
                    // later; otherwise this message only sets needsStart.
                    if (videoView.getDuration() < minDuration) {
                        // 时长过端，需要补齐
                        postDelayedMessage(GLVideoPlayer.this, MSG_VIDEO_PLAY_FINISH, 1500);
                    }
                    break;
                case MSG_VIDEO_PLAY_FINISH:
                    Logger3.debug("VideoPlayer", "MSG_VIDEO_PLAY_FINISH");
                    if (playerListener != null) {
                        playerListener.onRelease();
                    }
                    break;
                case MSG_VIDEO_SURFACE_HIDE:
                    videoView.setVisibility(INVISIBLE);
                    // Hiding the surface also tells the listener that this player is ready.
                    playerListener.onPlayerReady(GLVideoPlayer.this);
                    break;
                case MSG_VIDEO_SURFACE_VISIBLE:
                    videoView.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public int getVideoHeight() {
        // Falls back to this layout's own size when there is no video view; the width getter below
        // does the same.
        return videoView != null ? videoView.getVideoHeight() : getHeight();
    }

    public int getVideoWidth() {
        return videoView != null ? videoView.getVideoWidth() : getWidth();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public int getDuration() {
        // Returns 0 when no video view exists.
        return videoView != null ? videoView.getDuration() : 0;
    }

}
