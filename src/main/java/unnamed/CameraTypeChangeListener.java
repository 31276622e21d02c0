/*
 * When the user changes capture type, swaps the fragment in the activity's filter container. Type
 * 1 builds a photo fragment and any other value builds a video fragment. Both paths show the
 * loading layout and give the new fragment the activity's take-photo flag and user id. Both then
 * register the fragment as controller and as current fragment before replacing the container.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.widget.SwitchCameraTypeView;

public class CameraTypeChangeListener implements SwitchCameraTypeView.CameraTypeListener {
	final TakePhotoBaseActivity activity;

	public CameraTypeChangeListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraTypeChanged(int type) {
		// Only 1 selects photo mode. Every other value, including 0 and unknown types, takes the
		// video branch and also shows the video guide.
		if (type == 1) {
			Logger3.debug("camera:", "changeType");
			TakePhotoBaseActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
			CameraPhotoFragment fragmentPhoto = new CameraPhotoFragment();
			TakePhotoBaseActivity.showShutterMode(activity);
			fragmentPhoto.setRotation(TakePhotoBaseActivity.getTakePhotoFlag(activity));
			fragmentPhoto.setCameraId(TakePhotoBaseActivity.getUserId(activity));
			TakePhotoBaseActivity.setCameraController(activity, fragmentPhoto);
			TakePhotoBaseActivity.setCameraFragment(activity, fragmentPhoto);
			// The commit is scheduled rather than run at once, so the activity already refers to
			// the new fragment before the fragment is attached.
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.camera_filter_fl, fragmentPhoto)
					.commit();
		} else {
			Logger3.debug("video", "change");
			TakePhotoBaseActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
			CameraVideoFragment fragmentVideo = new CameraVideoFragment();
			fragmentVideo.setRotation(TakePhotoBaseActivity.getTakePhotoFlag(activity));
			fragmentVideo.setCameraId(TakePhotoBaseActivity.getUserId(activity));
			TakePhotoBaseActivity.showVideoMode(activity);
			TakePhotoBaseActivity.showVideoGuide(activity);
			TakePhotoBaseActivity.setCameraController(activity, fragmentVideo);
			TakePhotoBaseActivity.setCameraFragment(activity, fragmentVideo);
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.camera_filter_fl, fragmentVideo)
					.commit();
		}
	}
}
