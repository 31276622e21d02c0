/*
 * Opens the share list activity when a sticky list header is tapped, passing a LIST_TYPE extra
 * chosen from the header id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.app.emoticon.activity.EmotionShareListActivity;
import com.renvozo.shanliao.widget.sections.StickyListHeadersListView;

public class HeaderClickListener2 implements StickyListHeadersListView.OnHeaderClickListener {

	final EmotionActivity activity;

	public HeaderClickListener2(EmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
		Intent intent = new Intent();
		// LIST_TYPE is 2 when the activity's details are null or empty; otherwise it is headerId +
		// 1 narrowed from long to int, e.g. headerId 0 gives 1 and headerId 1 gives 2.
		intent.putExtra("LIST_TYPE", (int) ((EmotionActivity.getDetails(this.activity) == null
				|| EmotionActivity.getDetails(this.activity).size() <= 0) ? 2 : headerId + 1));
		intent.setClass(this.activity, EmotionShareListActivity.class);
		this.activity.startActivity(intent);
	}

}
