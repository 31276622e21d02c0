/*
 * Closes the preview activity on click by calling finish, returning to whatever screen started it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonPreviewActivity;

public class PreviewClickListener implements View.OnClickListener {

	final EmoticonPreviewActivity activity;

	public PreviewClickListener(EmoticonPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}

}
