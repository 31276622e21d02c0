/*
 * Wraps one camera proxy and keeps a small state machine so lifecycle calls run only in the right
 * state. openCamera moves CAMERA_STOPPED to PREVIEW_STOPPED, startPreview moves PREVIEW_STOPPED to
 * IDLE, and stopPreview returns to PREVIEW_STOPPED. closeCamera drops to CAMERA_STOPPED from any
 * other state. applyConfig chooses picture and preview sizes, trying a pluggable SizeSelector
 * first, then the per-facing cache in SizeCache, then PictureSizeUtil defaults, and writes the
 * choices back to the cache and to the proxy. The CameraController singleton reports which facing
 * is active and applies parameters along the way.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public class CameraModel {

	/**
	 * Null until openCamera and again after closeCamera; most methods check it and do nothing
	 * while it is null.
	 */
	private CameraController.CameraProxy mCameraProxy;
	private CameraController.CameraState mCameraState = CameraController.CameraState.CAMERA_STOPPED;
	private Camera.Size mCameraSize;

	/**
	 * Optional; when it is null, updateSizes falls back to cached and computed sizes.
	 */
	private SizeSelector mSizeSelector;

	/**
	 * Either method may return null, and updateSizes then falls back to its default choice.
	 */
	public static interface SizeSelector {
		CameraSize pickPictureSize(ArrayList<CameraSize> sizes);

		CameraSize pickPreviewSize(ArrayList<CameraSize> sizes, CameraSize resetPictureSize);
	}

	public void setSizeSelector(SizeSelector selector) {
		this.mSizeSelector = selector;
	}

	/** Picks the picture and preview sizes for the camera fragment. */
	public static interface Listener {
		CameraSize selectSize(ArrayList<CameraSize> sizes);

		CameraSize selectSize(ArrayList<CameraSize> sizes, CameraSize pictureSize);
	}

	/**
	 * Adapts the two selectSize overloads to a SizeSelector, replacing any selector set before.
	 */
	public void setListener(final Listener listener) {
		setSizeSelector(new SizeSelector() {
			public CameraSize pickPictureSize(ArrayList<CameraSize> sizes) {
				return listener.selectSize(sizes);
			}

			public CameraSize pickPreviewSize(ArrayList<CameraSize> sizes, CameraSize pictureSize) {
				return listener.selectSize(sizes, pictureSize);
			}
		});
	}

	/** Touch focus needs an open camera that offers auto focus. */
	public boolean isFocusSupported() {
		// Null parameters (no camera open) or a null focus-mode list both give false.
		Camera.Parameters parameters = getCameraParameters();
		return parameters != null && parameters.getSupportedFocusModes() != null
				&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
	}

	/**
	 * Ready only means a proxy is held; the state is not checked.
	 */
	public boolean isCameraReady() {
		Logger.log("Camera_CameraModel", "isCameraReady mCameraDevice = " + mCameraProxy);
		return (mCameraProxy != null);
	}

	public boolean isIdle() {
		return (CameraController.CameraState.IDLE == mCameraState);
	}

	public CameraController.CameraState getCameraState() {
		return mCameraState;
	}

	public void setCameraState(CameraController.CameraState state) {
		this.mCameraState = state;
	}

	/**
	 * Ignored unless the camera is fully stopped, so a second call does not open the camera again.
	 * The state still advances if the holder returns no proxy; startPreview then does nothing
	 * because it needs a proxy.
	 */
	public void openCamera(int cameraId) {
		Logger.log("Camera_CameraModel", "openCamera mCameraState = " + mCameraState);
		if (mCameraState == CameraController.CameraState.CAMERA_STOPPED) {
			mCameraProxy = CameraHolder.getInstance().getOrOpenCamera(cameraId);
			updateCameraState(CameraController.CameraState.PREVIEW_STOPPED);
		}
	}

	/**
	 * Releases through the holder only when a proxy exists, but resets the state either way.
	 */
	public void closeCamera() {
		Logger.log("Camera_CameraModel", "closeCamera mCameraState = " + mCameraState);
		if (mCameraState != CameraController.CameraState.CAMERA_STOPPED) {
			if (mCameraProxy != null) {
				CameraHolder.getInstance().release();
				mCameraProxy = null;
			}

			updateCameraState(CameraController.CameraState.CAMERA_STOPPED);
		}
	}

	public void startPreview() {
		Logger.log("Camera_CameraModel", "startPreview mCameraState = " + mCameraState);
		// Before starting, the driver's current preview size is compared with the cached optimal
		// one for the active facing. It is set only when width or height differ; e.g. current
		// 1280x720 with cached 1920x1080 writes 1920x1080.
		if (mCameraProxy != null && mCameraState == CameraController.CameraState.PREVIEW_STOPPED) {
			try {
				Camera camera = mCameraProxy.getCamera();
				if (camera != null) {
					Camera.Parameters parameters = camera.getParameters();
					if (null != parameters) {
						Camera.Size tempPreviewSize = parameters.getPreviewSize();
						CameraSize previewSize = SizeCache.getOptimalPreviewSize(CameraController.getInstance().isFrontCamera());
						if (tempPreviewSize != null && previewSize != null) {
							if (tempPreviewSize.width != previewSize.width
									|| tempPreviewSize.height != previewSize.height) {
								parameters.setPreviewSize(previewSize.width, previewSize.height);
								camera.setParameters(parameters);
							}
						}
					}
				}
			} catch (Throwable th) {
				// Any failure while adjusting the size is only printed, and the preview still
				// starts with the driver's own size.
				th.printStackTrace();
			}

			mCameraProxy.startPreview();
			updateCameraState(CameraController.CameraState.IDLE);
		}
	}

	public void stopPreview() {
		Logger.log("Camera_CameraModel", "stopPreview mCameraState = " + mCameraState);
		// Runs from every state except PREVIEW_STOPPED and CAMERA_STOPPED, so a closed camera stays
		// closed and openCamera can open it again.
		if (mCameraState != CameraController.CameraState.PREVIEW_STOPPED
				&& mCameraState != CameraController.CameraState.CAMERA_STOPPED) {
			if (mCameraProxy != null) {
				mCameraProxy.stopPreview();
			}

			updateCameraState(CameraController.CameraState.PREVIEW_STOPPED);

		}
	}

	/**
	 * Restarts the preview and marks IDLE without checking the current state, unlike startPreview.
	 */
	public void releasePreview() {
		if (mCameraProxy != null) {
			mCameraProxy.startPreview();
			updateCameraState(CameraController.CameraState.IDLE);
		}

	}

	public Camera.Parameters getCameraParameters() {
		return mCameraProxy == null ? null : mCameraProxy.getParameters();
	}

	private void updateCameraState(CameraController.CameraState state) {
		this.mCameraState = state;
	}

	public void setPreviewTexture(SurfaceTexture st) {
		if (mCameraProxy != null && st != null) {
			mCameraProxy.setPreviewTexture(st);
		}
	}

	public void setPreviewDisplay(SurfaceHolder sh) {
		if (mCameraProxy != null && sh != null) {
			mCameraProxy.setPreviewDisplay(sh);
		}
	}

	public void setDisplayOrientation(int degree) {
		if (mCameraProxy != null) {
			mCameraProxy.setDisplayOrientation(degree);
		}
	}

	/**
	 * Exceptions from configuring are printed and swallowed, so callers never see a failure here.
	 */
	public void applyConfig(PreviewModes modes) {
		try {
			// all flag bits set
			applyConfigFlags(-1, modes);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each bit selects one step, and the steps run in a fixed order: bit 1 resets pending work,
	 * bit 2 applies a pending rotation, and bit 4 picks and applies sizes. For example, flags 6
	 * skips only the reset. Parameters are committed to the proxy last, whatever the flags.
	 */
	private void applyConfigFlags(int flags, PreviewModes modes) {

		if ((flags & 1) != 0) {
			resetPending();
		}

		if ((flags & 2) != 0) {
			refreshRotation();
		}

		if ((flags & 4) != 0) {
			reconfigure(modes);
		}

		if (mCameraProxy != null) {
			mCameraProxy.commitParameters();
		}
	}

	private void reconfigure(PreviewModes modes) {
		if (mCameraProxy != null) {
			updateSizes(modes);
			CameraController.getInstance().refreshParameters();
			CameraController.getInstance().applyParameters();
		}
	}

	/**
	 * The picture size is settled first because the preview fallback uses its aspect ratio.
	 */
	private void updateSizes(PreviewModes modes) {

		CameraSize pictureSize = null, previewSize = null;

		if (mSizeSelector != null) {

			pictureSize = mSizeSelector.pickPictureSize(PictureSizeUtil.getPictureSizes());
		}

		// Fallback chain: the selector's choice, else the size cached for this facing, else
		// PictureSizeUtil's optimum.
		if (pictureSize == null) {
			pictureSize = SizeCache.getOptimalPictureSize(CameraController.getInstance().isFrontCamera());
			if (pictureSize == null) {
				pictureSize = PictureSizeUtil.getOptimalPictureSize();
			}

		}

		// The chosen picture size is cached and applied only when modes is null or asks for it.
		// Otherwise the driver keeps its picture size, but the preview is still derived from the
		// chosen one.
		if (modes == null || modes.updatePictureSize) {
			SizeCache.saveOptimalPictureSize(CameraController.getInstance().isFrontCamera(), pictureSize);
			Logger.log("Camera_CameraModel", "picture size w = " + pictureSize.width + " h = " + pictureSize.height);
			mCameraProxy.setPictureSize(pictureSize.width, pictureSize.height);
			CameraController.getInstance().applyParameters();
		}

		if (mSizeSelector != null) {
			previewSize = mSizeSelector.pickPreviewSize(PictureSizeUtil.getPreviewSizes(), pictureSize);
		}

		// The default preview is asked to match the picture's width/height ratio; e.g. 4000x3000
		// passes 1.333.
		if (previewSize == null) {
			previewSize = PictureSizeUtil.getOptimalPreviewSize(PictureSizeUtil.getPreviewSizes(),
					(double) pictureSize.width / (double) pictureSize.height);
		}

		SizeCache.saveOptimalPreviewSize(CameraController.getInstance().isFrontCamera(), previewSize);
		// mCameraSize is refreshed only when the proxy still holds a Camera; otherwise it keeps
		// its previous value.
		Camera rcameras = mCameraProxy.getCamera();
		if (rcameras != null)
			mCameraSize = rcameras.new Size(previewSize.width, previewSize.height);
		Logger.log("Camera_CameraModel", "previewSize size w = " + previewSize.width + " h = " + previewSize.height);
		mCameraProxy.setPreviewSize(previewSize.width, previewSize.height);
		CameraController.getInstance().applyParameters();

		// Posts height over width to EventBus subscribers; e.g. a 1920x1080 preview posts 0.5625.
		EventBus.getDefault().post(new FloatHolder((float) previewSize.height / previewSize.width));

	}

	/**
	 * Applies the proxy's pending rotation only when one is flagged.
	 */
	private void refreshRotation() {
		if (mCameraProxy != null && mCameraProxy.isRotationPending()) {
			mCameraProxy.setRotation(mCameraProxy.getPendingRotation());
		}
	}

	private void resetPending() {

	}

}
