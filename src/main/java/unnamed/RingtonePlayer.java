/*
 * Plays a short sound from a URI with one reused MediaPlayer, and frees the player 15 seconds
 * after playback ends unless another sound starts first. playSound cancels the pending release and
 * onCompletion schedules it. StopHandler holds the player only weakly.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RingtonePlayer implements MediaPlayer.OnCompletionListener {

	private Context context;
	private MediaPlayer mediaPlayer;

	private StopHandler handler;

	RingtonePlayer(Context context) {
		this.context = context.getApplicationContext();
		// The Handler binds to the looper of the constructing thread, so construction needs a
		// thread that has a Looper.
		handler = new StopHandler(this);
	}

	public synchronized void playSound(Uri path) {
		handler.removeMessages(1);

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
		}
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(context, path);
			// prepare() is synchronous; an IOException is printed and no sound plays.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopPlayback() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void release() {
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

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Message 1, sent after 15000 ms, releases the player. playSound removes it if a new sound
		// starts first.
		handler.sendEmptyMessageDelayed(1, 15000);
	}

	static class StopHandler extends Handler {

		private WeakReference<RingtonePlayer> playerRef;

		StopHandler(RingtonePlayer player) {
			playerRef = new WeakReference<>(player);
		}

		@Override
		public void handleMessage(Message msg) {
			RingtonePlayer player = playerRef.get();
			if (player != null) {
				player.release();
			}
		}

	}

}
