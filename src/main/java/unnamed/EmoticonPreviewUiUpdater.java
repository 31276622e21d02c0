/*
 * Posted by EmotionDetailSuccessListener through runOnUiThread, it shows the parsed detail in the
 * preview activity and then makes the item layout and divider visible.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonPreviewActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;

class EmoticonPreviewUiUpdater implements Runnable  {
	final EmotionDetailSuccessListener listener;
	final EmotionDetail detail;

	EmoticonPreviewUiUpdater(EmotionDetailSuccessListener listener, EmotionDetail detail) {
		this.listener = listener;
		this.detail = detail;
	}

	@Override
	public void run() {
		EmoticonPreviewActivity.showDetail(listener.activity, detail);
		EmoticonPreviewActivity.getItemLayout(this.listener.activity).setVisibility(View.VISIBLE);
		EmoticonPreviewActivity.getDividerView(this.listener.activity).setVisibility(View.VISIBLE);
	}
}
