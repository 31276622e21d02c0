/*
 * Click handler for a CommonDialog on ChooseFriendToForwardActivity; a click only dismisses the
 * dialog and leaves the activity open.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.base.activity.ChooseFriendToForwardActivity;

public class DismissClickListener2 implements View.OnClickListener {

	final ChooseFriendToForwardActivity activity;
	final CommonDialog dialog;
	
	public DismissClickListener2(ChooseFriendToForwardActivity activity, CommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
        dialog.dismiss();
	}
}
