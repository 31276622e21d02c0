/*
 * Forwards a click to the upload activity's onMenu, passing the clicked view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonUploadActivity;

public class ReloadClickListener2 implements View.OnClickListener {

	final EmoticonUploadActivity activity;

	public ReloadClickListener2(EmoticonUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onMenu(view);
	}

}
