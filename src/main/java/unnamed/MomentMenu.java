/*
 * Abstract menu for a moment, with a copy action and a delete-or-report action. bind builds a
 * full-screen dialog on its first call and shows it on every call. The copy row is wired to
 * MenuDismissListener and the pick row to MenuActionListener. Subclasses supply onCopyClicked, and
 * copyText puts text on the clipboard through the API that matches the platform version.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public abstract class MomentMenu {
	CoverCropDialog dialog = null;

	public abstract void onCopyClicked();

	public void bind(Context context, View anchorView, final MomentEntity entity, final Runnable onDeleteAction,
			final Runnable onReportAction) {
		// Built only once, so later binds reuse the first entity's delete/report choice and
		// actions.
		if (dialog == null) {
			final boolean isDelete;
			dialog = new CoverCropDialog(context, R.style.full_screen_dialog, anchorView);
			dialog.setTakePhotoListener(new MenuDismissListener(this));
			dialog.setTakePhotoText(context.getString(R.string.copy_message));
			isDelete = entity.getUserId() == UserManager.getInstance().getUserId();
			String deleteString;
			if (isDelete) {
				deleteString = context.getString(R.string.del);
			} else {
				deleteString = context.getString(R.string.chat_settings_report);
			}
			// User id 10000 hides the pick row, though its text is still set.
			if(entity.getUserId()==10000L){
				dialog.setPickVisibility(View.GONE);
			}else{
				dialog.setPickListener(new MenuActionListener(this, isDelete, onDeleteAction, onReportAction));
			}
			dialog.setPickText(deleteString);
		}
		dialog.show();
	}

	public void copyText(Context context,String text){
		// Below API 11 the older text ClipboardManager is used. Newer versions store a plain-text
		// ClipData labelled "Copied Text".
		if (Build.VERSION.SDK_INT < 11) {
			ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			c.setText(text);
		} else {
			android.content.ClipboardManager c = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			c.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
		}
	}
}
