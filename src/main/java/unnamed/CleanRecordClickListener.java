/*
 * Runs when the user confirms clearing chat records: it clears the presenter's pending message ids
 * and shows a cleaning progress message. It then clears the session's last message, recursively
 * deletes the whole directory from ChatPathManager.getChatDir() and posts IntSetting(2) on the
 * EventBus. It ends by dismissing the dialog and showing a done toast.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

class CleanRecordClickListener implements View.OnClickListener {
	final SingleChatPresenter presenter;

	CleanRecordClickListener(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.view.hideLoading();
		presenter.pendingMessageIds.clear();
		presenter.view.showLoading(presenter.context.getString(R.string.chat_slide_bar_cleaning));
		if (presenter.peerUser.getSessionKey() != null) {
			SessionManager.getInstance().clearLastMessage(presenter.peerUser.getSessionKey());
		}

		FileUtils.deleteFilesRecursively(new File(ChatPathManager.getChatDir()));
		EventBus.getDefault().post(new IntSetting(2));
		presenter.view.dismissDialog();
		presenter.view.showResultToast(presenter.context.getString(R.string.chat_slide_bar_clean_done), true);
	}
}
