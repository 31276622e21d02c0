/*
 * Shows the storage-permission-denied toast on the recording fragment's activity. RecordListener
 * posts it to the main thread.
 */
package unnamed;

import com.renvozo.shanliao.R;

class ShowSdcardDeniedTip implements Runnable {
	final RecordListener listener;

	ShowSdcardDeniedTip(RecordListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ToastUtils.showGrayToastRes(listener.owner.getActivity(), R.string.sdcard_permission_deny);
	}
}
