/*
 * Plays a local audio file through one MediaPlayer at a time. Each play call releases the previous
 * player, builds a new one that reports to this object, and prepares and starts it synchronously.
 * The prepared, completion and error events are passed on to listeners registered with
 * setListeners. getAudioDuration is a separate static helper that measures a file with its own
 * short-lived player.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音频播放器
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {

  private static final String TAG = AudioPlayer.class.getSimpleName();

  /**
   * Set to null by releasePlayer, so play normally builds a new player for every file.
   */
  private MediaPlayer mediaPlayer;
  private MediaPlayer.OnPreparedListener preparedListener;
  private MediaPlayer.OnCompletionListener completionListener;
  private MediaPlayer.OnErrorListener errorListener;

  public void play(String audioFilePath, int stream) {
    if (audioFilePath == null || audioFilePath.length() == 0) {
      return;
    }

    // Stops and frees any current playback before a new file starts.
    releasePlayer();

    if (mediaPlayer == null) {
      mediaPlayer = createPlayer();
    }

    // Overrides the STREAM_MUSIC default that createPlayer sets, so the caller's stream applies to
    // this playback.
    mediaPlayer.setAudioStreamType(stream);
    try {
      mediaPlayer.reset();
      mediaPlayer.setDataSource(audioFilePath);
      // Synchronous prepare, so play blocks the calling thread until the file is decoded enough to
      // start.
      mediaPlayer.prepare();
      mediaPlayer.start();
    } catch (IOException e) {
      e.printStackTrace();
      if (errorListener != null) {
        // An IOException is reported to the error listener with what and extra both -1.
        errorListener.onError(mediaPlayer, -1, -1);
      }
    }
  }

  public void setListeners(MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListener,
      MediaPlayer.OnErrorListener errorListener) {
    this.preparedListener = preparedListener;
    this.completionListener = completionListener;
    this.errorListener = errorListener;
  }

  private MediaPlayer createPlayer() {
    MediaPlayer player = new MediaPlayer();
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    player.setOnErrorListener(this);
    return player;
  }

  public boolean isPlaying() {
    boolean isPlaying = false;
    try {
      // With no player, for example after releasePlayer, the exception is caught and false is
      // returned.
      isPlaying = mediaPlayer.isPlaying();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isPlaying;
  }

  public void stopPlayback() {
    if (mediaPlayer != null) {
      try {
        mediaPlayer.stop();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
    }
  }

  public void releasePlayer() {
    stopPlayback();
    if (mediaPlayer != null) {
      try {
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the file's length in milliseconds as MediaPlayer.getDuration reports it, or 0 for an
   * empty path or an IOException. The temporary player is released in the finally block on every
   * path.
   */
  public static int getAudioDuration(String localPath) {
    if (localPath == null || localPath.length() == 0) {
      return 0;
    }
    MediaPlayer mediaPlayer = new MediaPlayer();
    try {
      mediaPlayer.setDataSource(localPath);
      mediaPlayer.prepare();
      return mediaPlayer.getDuration();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      mediaPlayer.release();
    }
    return 0;
  }

  public int getAudioSessionId() {
    return mediaPlayer.getAudioSessionId();
  }

  @Override public void onPrepared(MediaPlayer mp) {
    if (this.preparedListener != null) {
      preparedListener.onPrepared(mp);
    }
  }

  @Override public void onCompletion(MediaPlayer mp) {
    if (this.completionListener != null) {
      completionListener.onCompletion(mp);
    }
  }

  /**
   * Returning true tells MediaPlayer the error was handled. With no listener it returns false, and
   * MediaPlayer then calls the completion callback.
   */
  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    boolean hasListener = false;
    if (errorListener != null) {
      errorListener.onError(mp, what, extra);
      hasListener = true;
    }
    return hasListener;
  }
}
