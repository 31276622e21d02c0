/*
 * Click handler that closes DestroyPictureActivity by finishing it, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.base.activity.DestroyPictureActivity;

public class DestroyPictureCloseListener implements View.OnClickListener {

	final DestroyPictureActivity activity;
	
	public DestroyPictureCloseListener(DestroyPictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
