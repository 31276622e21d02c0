/*
 * Lazily creates one shared, looping player for the call ringtone and tracks whether it has been
 * stopped. init stores a context and builds the player. play rebuilds the player if it was
 * released, then either starts it directly or, after a stop, prepares it again asynchronously and
 * starts from the beginning. release stops a playing player, frees it and clears the field, so a
 * later play builds a new one.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import com.renvozo.shanliao.R;

public class RingtonePlayer2 {

    private static RingtonePlayer2 instance;

    public static RingtonePlayer2 getInstance() {
        if (instance == null) {
            synchronized (RingtonePlayer2.class) {
                if (instance == null) {
                    instance = new RingtonePlayer2();
                }
            }
        }
        return instance;
    }

    private RingtonePlayer2() {

    }

    /**
     * createPlayer reads this context, so init must run before the first play.
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
        createPlayer();
    }

    private MediaPlayer player;

    private void createPlayer() {
        if (player == null) {
            player = MediaPlayer.create(context, R.raw.video_call_push);
            player.setLooping(true);
            isStop = false;
        }
    }

    /**
     * Set to true after a successful stop, which tells play to prepare the player again instead of
     * calling start directly. It is cleared when a player is created or when a new prepare is
     * issued.
     */
    private boolean isStop = false;

    public void play() {
        createPlayer();
        if (player != null) {
            if (isStop) {
                // a stopped player has to be prepared again before it can start
                try {
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer player) {
                            try {
                                player.seekTo(0);
                                player.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    player.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Cleared as soon as prepareAsync is issued rather than in onPrepared, so a later
                // stop is allowed to run again even before playback resumes.
                isStop = false;
            } else {
                try {
                    player.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void stop() {
        if (player != null && !isStop) {
            //调用 stop() 停止播放音频之后，必须先调用 prepare() 或  prepareAsync() 才能重新播放音频
            try {
                player.stop();
                isStop = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isPlaying() {
        boolean isPlaying = false;
        if (player != null) {
            try {
                isPlaying = player.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return isPlaying;
    }

    public final void release() {
        if (player != null) {
            // A player is stopped first only if it is playing, but release runs either way. The
            // finally block nulls the field even if release throws.
            if (isPlaying()) {
                stop();
            }
            try {
                player.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                player = null;
            }
        }
    }

}
