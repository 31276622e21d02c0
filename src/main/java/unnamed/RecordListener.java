/*
 * Receives recorder callbacks for the video fragment. It keeps the fragment's output path and
 * elapsed time, moves the progress bar, and reports start, errors and storage codes through
 * EventBus events, dialogs and toasts.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

class RecordListener implements VideoRecorder.RecordCallback {
	final CameraVideoFragment owner;

	RecordListener(CameraVideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void setVideoPath(File file) {
		owner.outputPath = file.getPath();
	}

	@Override
	public void onRecordProgress(long ms) {
		// Each call adds its value, so elapsed is the sum of all reported steps. While it is at
		// most 10000, that sum becomes the bar position.
		owner.elapsed = owner.elapsed + ms;
		// 限制摄像时间
		if (owner.elapsed <= 10000L) {
			owner.progressBar.setProgress((int) owner.elapsed);
		} else {
			// Past 10000 the bar stops moving and the preview is opened, unless
			// CommonUtils.isRapidClick reports true for this call.
			if (!CommonUtils.isRapidClick())
				owner.finishToPreview();
		}
	}

	@Override
	public void onRecordStateChanged(boolean paused) {
	}

	@Override
	public void onRecordStart() {
		RecordStateEvent event = new RecordStateEvent(-1);
		EventBus.getDefault().post(event);
		owner.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordError(VideoRecorder.ErrorType type) {
		if (type == VideoRecorder.ErrorType.ERROR_TYPE_AUDIO) {
			owner.showAudioPermissionDialog();
			// Both permission errors show their dialog and then post a BaseIndexedItemImpl with
			// identifier 2. NORMAL does nothing.
			BaseIndexedItemImpl event = new BaseIndexedItemImpl(2);
			EventBus.getDefault().post(event);
		} else if (type == VideoRecorder.ErrorType.ERROR_TYPE_VIDEO) {
			owner.showPermissionDialog(owner.getString(R.string.set_camera_permission_tips));
			BaseIndexedItemImpl event = new BaseIndexedItemImpl(2);
			EventBus.getDefault().post(event);
		} else if (type == VideoRecorder.ErrorType.NORMAL) {
		}
	}

	@Override
	public void onRecordCode(int code) {
		switch (code) {
		case -250:// 磁盘权限问题
			BaseIndexedItemImpl event = new BaseIndexedItemImpl(2);
			EventBus.getDefault().post(event);
			ThreadHelper.getInstance().postToMain(new ShowSdcardDeniedTip(this));
			break;
		default:
			break;
		}
	}
}
