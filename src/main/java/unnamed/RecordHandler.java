/*
 * Handler for the video fragment. Every message first dismisses the fragment's dialog, and message
 * 9 then launches the video preview with rotation, camera id, output path and focus flag.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renvozo.shanliao.app.preview.activity.PreviewVideoActivity;

class RecordHandler extends Handler {
	final CameraVideoFragment owner;

	RecordHandler(CameraVideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.dismissDialog();
		switch (msg.what) {

		case 9:
			Intent intent = new Intent(owner.getActivity(), PreviewVideoActivity.class);
			intent.putExtra("flag_code_take_photo", owner.getRotation());
			intent.putExtra("extra_user_id", owner.cameraId);
			intent.putExtra("videoPath", owner.outputPath);
			intent.putExtra("has_focus", owner.enabled);
			// Rotation 3 starts the preview without a result. Other values start it for result
			// with request code 18.
			if (3 == owner.getRotation()) {
				owner.getActivity().startActivity(intent);
			} else {
				owner.getActivity().startActivityForResult(intent, 18);
			}
			break;
		}
	}
}
