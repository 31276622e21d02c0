/*
 * When run, stores the list as the activity's details and rebuilds its sections from that same
 * list. The raw ArrayList is passed on unchecked; HeaderClickListener2 later reads these details
 * to choose LIST_TYPE.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

import java.util.ArrayList;

public class UpdateDetailsRunnable implements Runnable {

	final EmotionActivity.DetailResponseListener listener;
	final EmotionActivity activity;
	final ArrayList list;

	public UpdateDetailsRunnable(EmotionActivity.DetailResponseListener listener, EmotionActivity activity, ArrayList list) {
		this.listener = listener;
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		EmotionActivity.setDetails(this.activity, this.list);
		EmotionActivity.refreshSections(this.activity, this.list);
	}
}
