/*
 * A single shared instance plays one voice file at a time through AudioPlayer and mirrors its
 * state on whichever AudioPlayView row is attached. play copies the current msgId into lastMsgId
 * and starts playback. Completion, error, stop or release all run finished, which clears msgId,
 * marks the row idle and read, and puts the audio mode back to normal. speakerMode picks the route
 * and stream for each start and is kept between plays. setContext should come before play, because
 * without a context the audio routing step is skipped.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

/**
 * Plays one voice message at a time and keeps the row showing it up to date. The message can be
 * played again through the earpiece or the speaker.
 */
public class AudioPlayManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Created lazily by getInstance and never cleared.
     */
    private static AudioPlayManager instance;

    private final AudioPlayer player = new AudioPlayer();
    private Context context;
    private AudioPlayView audioPlayView;
    private String path;
    /**
     * -1 means no message is playing; finished resets it to -1.
     */
    private long msgId = -1;
    private long lastMsgId = -1;
    /**
     * True routes playback to the speaker; the choice is kept across plays.
     */
    private boolean speakerMode = true;

    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    private AudioPlayManager() {
        // Registers this instance as the completion and error listener; the first slot is left
        // null.
        player.setListeners(null, this, this);
    }

    public void setContext(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void setAudioPlayView(AudioPlayView view) {
        this.audioPlayView = view;
        // A row bound while playback is running shows PLAYING at once.
        if (view != null && isPlaying()) {
            view.updateState(AudioPlayView.State.PLAYING);
        }
    }

    public AudioPlayView getAudioPlayView() {
        return audioPlayView;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /** The message now playing, or -1. */
    public long getMsgId() {
        return msgId;
    }

    /** The message played last, kept after playback ends. */
    public long getLastMsgId() {
        return lastMsgId;
    }

    public void play(String audioPath) {
        path = audioPath;
        // The id given to setMsgId is copied here so it is still known after finished resets
        // msgId.
        lastMsgId = msgId;
        start();
    }

    private void start() {
        // Speaker turns speakerphone on with MODE_NORMAL and STREAM_MUSIC; earpiece turns it off
        // with MODE_IN_COMMUNICATION and STREAM_VOICE_CALL. Without a context the routing is
        // skipped but play still runs.
        AudioManager audioManager = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(speakerMode);
            audioManager.setMode(speakerMode ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        }
        player.play(path, speakerMode ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        if (audioPlayView != null) {
            audioPlayView.updateState(AudioPlayView.State.PLAYING);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** The screen is kept awake only while a message plays. */
    public boolean isWakeLockHeld() {
        return isPlaying();
    }

    public boolean isSpeakerMode(Context context) {
        // The context argument is not used.
        return speakerMode;
    }

    public void replayInEarpiece() {
        replay(false);
    }

    public void replayInSpeaker() {
        replay(true);
    }

    private void replay(boolean speaker) {
        speakerMode = speaker;
        // With nothing playing, only the mode changes and takes effect on the next play; otherwise
        // the player is released and the same path starts again on the new route.
        if (path != null && isPlaying()) {
            player.releasePlayer();
            start();
        }
    }

    public void stop() {
        player.stopPlayback();
        finished();
    }

    /**
     * Unlike stop, this also releases the player and detaches the row view, which is set to
     * IDLE_READ first.
     */
    public void release() {
        player.releasePlayer();
        finished();
        audioPlayView = null;
    }

    private void finished() {
        msgId = -1;
        if (audioPlayView != null) {
            audioPlayView.updateState(AudioPlayView.State.IDLE_READ);
        }
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // finished runs first and clears msgId, which is why lastMsgId is the id reported.
        finished();
        TimeTickManager.getInstance().onPlayComplete(lastMsgId);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finished();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and no play-complete is reported for a failed file.
        return true;
    }
}
