/*
 * Wraps a MediaPlayer in an IMediaPlayer adapter, so the listener classes in package unnamed,
 * which take ijkplayer's interface, can drive the view through its static accessors. setVideoPath
 * records the path. openVideo builds a fresh player only once both a path and a live surface
 * exist, and surfaceCreated calls it again, so either order works. currentState tracks what the
 * player has reached and targetState what the caller asked for. start, pause and seekTo reach the
 * player only in a playback state. The latest player is also kept in a static field that all
 * instances share.
 */
package com.renvozo.shanliao.media.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.syvovel.android.opengl.GLES20Shader;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import unnamed.SetShaderTask;
import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;
import unnamed.VideoInfoListener;
import unnamed.VideoPreparedListener;
import unnamed.VideoSeekListener;
import unnamed.VideoSizeListener;

/**
 * The chat's video surface: plays a local path or URL with the platform MediaPlayer and reports
 * the player's events to its listeners. The GL filter renderer that drew the shader over each
 * frame can't be had here: VideoRenderer only keeps the shader, and
 * the frames are shown unfiltered.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public class GLVideoView extends SurfaceView implements SurfaceHolder.Callback {

    /** Told of the player's events, and of the surface coming and going. */
    public interface ViewCallback extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
        /**
         * Default no-ops, so implementers need only the player callbacks.
         */
        default void onSurfaceCreated() {
        }

        default void onSurfaceDestroyed() {
        }
    }

    /** Told when the surface is ready, so the view's other listeners can be set. */
    public interface NewMediaListener {
        /**
         * Called from surfaceCreated only when the ViewCallback given to setIVideoViewNew also
         * implements this interface.
         */
        void onVideoViewReady();
    }

    public interface StartPlayListener {
        /**
         * Called from start each time the player is really started, not when start only records
         * the target state.
         */
        void onStartPlay();
    }

    /** Told when the position jumps after a seek. */
    public interface PlayProgressListener {
        void onPlayProgress();
    }

    /** The view plays its path or URL directly and downloads nothing itself, so none is reported. */
    public interface DownloadProgressListener {
    }

    public interface ReleaseListener {
        /**
         * Called by release after the player has been freed.
         */
        default void onVideoReleased() {
        }
    }

    /** Keeps the shader the frames are drawn with (see the class comment). */
    public static class VideoRenderer {
        public final GLVideoView videoView;
        private GLES20Shader shader;

        VideoRenderer(GLVideoView videoView) {
            this.videoView = videoView;
        }

        public void setShader(GLES20Shader shader) {
            this.shader = shader;
        }
    }

    /** The platform player under ijkplayer's interface, which the listeners take. */
    private static class PlatformPlayer implements IMediaPlayer {
        /**
         * Each wrapper owns one MediaPlayer, created with it and freed by releasePlayer.
         */
        final MediaPlayer player = new MediaPlayer();

        @Override
        public int getVideoWidth() {
            return player.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            return player.getVideoHeight();
        }
    }

    /**
     * Shared by all instances and set to the player a view last opened. releasePlayer clears it
     * only while it still points at that view's own player.
     */
    private static PlatformPlayer ijkMediaPlayer;
    /**
     * Set from outside through setPreparedFlag and setStartedFlag, and shared by all instances.
     */
    private static boolean preparedFlag;
    private static boolean startedFlag;

    private PlatformPlayer customPlayer;
    private final VideoRenderer renderer = new VideoRenderer(this);
    private String videoPath;
    /**
     * True between surfaceCreated and surfaceDestroyed; openVideo does nothing while it is false.
     */
    private boolean surfaceReady;
    /**
     * Kept so that a player opened later gets the same setting.
     */
    private boolean looping;
    /**
     * Uses the state numbers of the class comment. targetState below holds the state the caller
     * last asked for, which may not have been reached.
     */
    private int currentState;
    private int targetState;
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio parts set by the listeners; onMeasure uses only videoWidth and
     * videoHeight.
     */
    private int sarNum;
    private int sarDen;
    private int videoLayout;
    private View loadingView;
    private ViewCallback externalListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnPreparedListener preparedCallback;
    private IMediaPlayer.OnSeekCompleteListener seekListener;
    private StartPlayListener startPlayListener;
    private PlayProgressListener playProgressListener;
    private DownloadProgressListener downloadProgressListener;
    private ReleaseListener releaseListener;

    public GLVideoView(Context context) {
        this(context, null);
    }

    public GLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    // Accessors for the player listeners in package unnamed.
    public static IMediaPlayer getIjkMediaPlayer() { return ijkMediaPlayer; }
    public static void setPreparedFlag(boolean flag) { preparedFlag = flag; }
    public static void setStartedFlag(boolean flag) { startedFlag = flag; }
    public static IMediaPlayer getCustomPlayer(GLVideoView v) { return v.customPlayer; }
    public static ViewCallback getExternalListener(GLVideoView v) { return v.externalListener; }
    public static View getLoadingView(GLVideoView v) { return v.loadingView; }
    /**
     * Hides the buffering indicator given to setMediaBufferingIndicator, if there is one.
     */
    public static void hideControls(GLVideoView v) { if (v.loadingView != null) v.loadingView.setVisibility(View.GONE); }
    public static IMediaPlayer.OnPreparedListener getPreparedCallback(GLVideoView v) { return v.preparedCallback; }
    public static IMediaPlayer.OnSeekCompleteListener getSeekListener(GLVideoView v) { return v.seekListener; }
    public static VideoRenderer getRenderer(GLVideoView v) { return v.renderer; }
    /**
     * State changes made here by the listeners decide, through isInPlaybackState, whether start,
     * pause and seekTo reach the player.
     */
    public static void setCurrentState(GLVideoView v, int state) { v.currentState = state; }
    public static void setTargetState(GLVideoView v, int state) { v.targetState = state; }
    public static int getVideoWidth(GLVideoView v) { return v.videoWidth; }
    public static int getVideoHeight(GLVideoView v) { return v.videoHeight; }
    public static void setVideoWidth(GLVideoView v, int width) { v.videoWidth = width; }
    public static void setVideoHeight(GLVideoView v, int height) { v.videoHeight = height; }
    public static void setSarNum(GLVideoView v, int sarNum) { v.sarNum = sarNum; }
    public static void setSarDen(GLVideoView v, int sarDen) { v.sarDen = sarDen; }
    public static int getVideoLayout(GLVideoView v) { return v.videoLayout; }

    /**
     * The completion and info wrappers in openVideo skip completionListener or infoListener when
     * it is this same object.
     */
    public void setIVideoViewNew(ViewCallback listener) { externalListener = listener; }
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) { completionListener = l; }
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) { infoListener = l; }
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) { preparedCallback = l; }
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) { seekListener = l; }
    public void setOnStartPlayListener(StartPlayListener l) { startPlayListener = l; }
    public void setOnPlayProgressListener(PlayProgressListener l) { playProgressListener = l; }
    public void setDownloadProgressListener(DownloadProgressListener l) { downloadProgressListener = l; }
    public void setOnReleaseListener(ReleaseListener l) { releaseListener = l; }
    public void setMediaBufferingIndicator(View view) { loadingView = view; }

    /**
     * targetState goes back to idle. If the surface is not ready yet, surfaceCreated opens the
     * video later.
     */
    public void setVideoPath(String path) {
        videoPath = path;
        targetState = 0;
        openVideo();
        requestLayout();
    }

    private void openVideo() {
        // Both setVideoPath and surfaceCreated call here, so the player is built by whichever of
        // them comes second.
        if (videoPath == null || !surfaceReady) {
            return;
        }
        // Any earlier player is reset and released first, so a view holds at most one.
        releasePlayer();
        final PlatformPlayer wrapper = new PlatformPlayer();
        MediaPlayer player = wrapper.player;
        // Each platform callback below is forwarded to one of these listeners with the wrapper as
        // the player, so they see the ijkplayer interface.
        final IMediaPlayer.OnPreparedListener prepared = new VideoPreparedListener(this);
        final IMediaPlayer.OnCompletionListener completion = new VideoCompletionListener(this);
        final IMediaPlayer.OnErrorListener error = new VideoErrorListener(this);
        final IMediaPlayer.OnInfoListener info = new VideoInfoListener(this);
        final IMediaPlayer.OnSeekCompleteListener seek = new VideoSeekListener(this);
        final IMediaPlayer.OnVideoSizeChangedListener size = new VideoSizeListener(this);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared.onPrepared(wrapper);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completion.onCompletion(wrapper);
                // The view's own completion listener runs after the unnamed one.
                if (completionListener != null && completionListener != externalListener) {
                    completionListener.onCompletion(wrapper);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return error.onError(wrapper, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                boolean handled = info.onInfo(wrapper, what, extra);
                if (infoListener != null && infoListener != externalListener) {
                    // The listener is called before the OR, so it still runs when handled is
                    // already true; either one handling the event makes the result true.
                    handled = infoListener.onInfo(wrapper, what, extra) || handled;
                }
                return handled;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                seek.onSeekComplete(wrapper);
                if (playProgressListener != null) {
                    // A finished seek is the only event that fires the progress callback.
                    playProgressListener.onPlayProgress();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The platform listener gives no sample aspect ratio, so 1:1 is passed.
                size.onVideoSizeChanged(wrapper, width, height, 1, 1);
            }
        });
        customPlayer = wrapper;
        // Published to the static field before preparing starts, so the listeners can reach it
        // through getIjkMediaPlayer while it prepares.
        ijkMediaPlayer = wrapper;
        try {
            player.setDataSource(videoPath);
            player.setDisplay(getHolder());
            player.setScreenOnWhilePlaying(true);
            player.setLooping(looping);
            // prepareAsync returns at once. State 1 stays until something calls setCurrentState.
            player.prepareAsync();
            currentState = 1;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            currentState = -1;
            targetState = -1;
            error.onError(wrapper, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean isInPlaybackState() {
        // Any state other than -1, 0 and 1 counts, that is 2 to 5, provided a player exists.
        return customPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public void start() {
        if (isInPlaybackState()) {
            customPlayer.player.start();
            currentState = 3;
            if (startPlayListener != null) {
                startPlayListener.onStartPlay();
            }
        }
        // Recorded even when the player could not be started yet.
        targetState = 3;
    }

    public void startPlayback() {
        start();
    }

    public void pause() {
        // Only a player that is really playing gets paused, so state 4 always means a real pause.
        if (isInPlaybackState() && customPlayer.player.isPlaying()) {
            customPlayer.player.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    public void resume() {
        // Only a view paused through pause restarts; any other state is left as it is.
        if (currentState == 4) {
            start();
        }
    }

    public boolean isPaused() {
        return currentState == 4;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && customPlayer.player.isPlaying();
    }

    /** -1 while no video is prepared. */
    public int getDuration() {
        // The duration is in milliseconds, as MediaPlayer reports it.
        return isInPlaybackState() ? customPlayer.player.getDuration() : -1;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // Ignored before prepare. When a seek completes, the seek and progress listeners set
            // up in openVideo are called.
            customPlayer.player.seekTo(msec);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // Applied at once when a player exists; otherwise openVideo applies it to the next player.
        if (customPlayer != null) {
            customPlayer.player.setLooping(looping);
        }
    }

    /** Applied on the view's thread, as the renderer's draws were. */
    public void setShader(GLES20Shader shader) {
        // post queues the task, so the shader changes after this call returns.
        post(new SetShaderTask(this, shader));
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** Sizes the surface to the video; the view then keeps its aspect ratio inside its bounds. */
    public void setVideoLayout(int layout) {
        videoLayout = layout;
        // Until the video size is known, the surface keeps its own size.
        if (videoWidth > 0 && videoHeight > 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the video size as the wanted size, so with no video yet an
        // unspecified spec gives 0.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Fits the video inside the given bounds: e.g. 1280x720 in 1080x1920 gives 1080x607.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    public void stopPlayback() {
        // releasePlayer sets currentState to 0 only when a player existed; the lines below reset
        // both states either way.
        releasePlayer();
        currentState = 0;
        targetState = 0;
    }

    /** Ends playback for good and tells the release listener. */
    public void release() {
        stopPlayback();
        // Called even when no player was open.
        if (releaseListener != null) {
            releaseListener.onVideoReleased();
        }
    }

    private void releasePlayer() {
        if (customPlayer != null) {
            // reset before release stops playback and drops the data source; the wrapper can't be
            // used afterwards.
            customPlayer.player.reset();
            customPlayer.player.release();
            // Another view may have opened a newer player since, and that one is left in the
            // static field.
            if (ijkMediaPlayer == customPlayer) {
                ijkMediaPlayer = null;
            }
            customPlayer = null;
            currentState = 0;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before openVideo, which returns early while it is false.
        surfaceReady = true;
        // A player that outlived surfaceDestroyed is attached to the new surface instead of being
        // opened again.
        if (customPlayer != null) {
            customPlayer.player.setDisplay(holder);
        } else {
            openVideo();
        }
        if (externalListener != null) {
            externalListener.onSurfaceCreated();
        }
        // The external listener is told the view is ready only if it also implements
        // NewMediaListener.
        if (externalListener instanceof NewMediaListener) {
            ((NewMediaListener) externalListener).onVideoViewReady();
        }
    }

    /**
     * Nothing to do here: setVideoLayout and onMeasure set the surface's size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (customPlayer != null) {
            // The player keeps its state but has nowhere to draw until surfaceCreated attaches the
            // next surface.
            customPlayer.player.setDisplay(null);
        }
        if (externalListener != null) {
            externalListener.onSurfaceDestroyed();
        }
    }
}
