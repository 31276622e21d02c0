/*
 * When run, resets the download state that the emotion activity's adapter keeps for the emotion id
 * carried by the event.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

public class EmotionEventRunnable implements Runnable {

	final EmotionActivity activity;
	final EmoticonManager.EmoticonEvent event;

	public EmotionEventRunnable(EmotionActivity activity, EmoticonManager.EmoticonEvent event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		EmotionActivity.getAdapter(this.activity).resetDownloadState(this.event.getEmotionId());
	}

}
