/*
 * Forwards a click on the view it is attached to straight to the upload activity's onBack, passing
 * the clicked view along.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonUploadActivity;

public class BackClickListener2 implements View.OnClickListener {

	final EmoticonUploadActivity activity;

	public BackClickListener2(EmoticonUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onBack(view);
	}
	
}
