/*
 * Runs the full-screen camera screen. It reads a launch flag and extras from the intent, stores
 * path settings through ChatPathManager, and hosts either a photo or a video camera fragment, held
 * in two fields that are always set to one object. Button, key and touch listeners drive that
 * fragment, and per-user preferences for camera type, facing and flash decide which controls show
 * and which flash mode is set. A captured bitmap goes to a crop screen for avatar launches and
 * otherwise into the memory cache and on to a preview screen; results from the preview, album and
 * crop screens come back through onActivityResult and may finish this screen. EventBus events and
 * a bound global service callback also reset or close it; onCreate registers both and onDestroy
 * releases them.
 */
package com.renvozo.shanliao.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.core.NativeLibrary;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.core.imageloader.MteImageLoader;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.app.preview.activity.PreviewImageActivity;
import com.renvozo.shanliao.widget.SwitchCameraTypeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

import android.content.ComponentName;
import android.os.IBinder;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CameraController;
import unnamed.FileUtil;
import unnamed.DensityUtils;
import unnamed.StorageUtil;
import unnamed.MemoryUtils;
import unnamed.CameraGlView;
import unnamed.CaptureCallback;
import unnamed.ChatPathManager;
import unnamed.CameraConstants;
import unnamed.AppSettings;
import unnamed.BaseIndexedItemImpl;
import unnamed.CameraModeHost;
import unnamed.CameraPhotoFragment;
import unnamed.CameraVideoFragment;
import unnamed.FilePathHelper;
import unnamed.FileUtils;
import unnamed.GlobalServiceBinder;
import unnamed.IComponentCallback;
import unnamed.IGlobalService;
import unnamed.MomentListItem;
import unnamed.RecordStateEvent;
import unnamed.StorageUtils;
import unnamed.UserManager;
import unnamed.UserPreferences;
import unnamed.UserSession;
import unnamed.MessageUtils;
import unnamed.Logger;
import unnamed.CommonUtils;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most methods use cameraFragment and cameraController directly, so they depend on onCreate having
 * created the first fragment before any listener, resume or event runs.
 */
public class TakePhotoBaseActivity extends BaseActivity{

	private static final String TAG = TakePhotoBaseActivity.class.getName();

	private CameraController cameraController;
	private IGlobalService remoteService;

	private ImageView flashView, switchView, takeShotView, closeView, iconView, photosView;
	private CameraModeHost cameraFragment;
	private SwitchCameraTypeView cameraSwitchView;
	private RelativeLayout gestureLayout, loadingLayout;
	private RelativeLayout guideLayout2;
	private ImageView guideImageView2;

	private GestureDetector gestureDetector;

	/**
	 * Launch flag from the intent extra flag_code_take_photo, -1 when absent; it picks the branch
	 * in handleLaunchIntent, is given to each fragment as its rotation and is forwarded to the
	 * preview screen.
	 */
	private int flagCode = -1;
	private String chatRootPath;
	private String avatarDir;
	private String avatarName;

	private Context context;

	/**
	 * Distance between the first two pointers at the last zoom event; each move adds only the
	 * change since this value.
	 */
	private float lastFingerSpacing;
	/**
	 * Zoom as a percentage from 0 to 100 of the camera's maximum; handleZoom clamps it and
	 * resetZoomState sets it back to 0.
	 */
	private int zoomLevel;
	/**
	 * Counts second-finger presses in one gesture and is cleared on ACTION_UP; onFling ignores
	 * swipes while it is above zero, so a pinch does not switch camera type.
	 */
	private int touchCount = 0;

	private String userName;
	private long userId;

	@Override
	public void handleMessage(Message msg) {

	}

	private ServiceConnection serviceConnection;
	/**
	 * Created with the activity on the main thread, so runnables posted to it, such as
	 * resetZoomRunnable, run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Registered with the global service once it connects and removed in onDestroy; it holds the
	 * activity only weakly, so the service's reference does not keep a destroyed screen alive.
	 */
	private IComponentCallback stubCallback = new FinishCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// requestWindowFeature must come before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_take_picture);

		// Registered before any fragment exists so the three onEventMainThread handlers see its
		// first events; onDestroy unregisters it.
		EventBus.getDefault().register(this);

		Intent data = getIntent();
		flagCode = data.getIntExtra("flag_code_take_photo", -1);
		handleLaunchIntent(data, flagCode);

		cameraSwitchView = (SwitchCameraTypeView) findViewById(R.id.camera_switch_camera_type);
		gestureLayout = (RelativeLayout) findViewById(R.id.camera_gesture_rl);

		// A missing or empty name falls back to the session's user name; the result is forwarded
		// to the preview screen.
		String uName = data.getStringExtra("extra_user_name");
		if (TextUtils.isEmpty(uName))
			uName = UserSession.getInstance().getUserName();

		// This id keys every UserPreferences lookup in the class and is also passed to each
		// fragment as its camera id.
		userId = UserManager.getInstance().getUserId();
		cameraSwitchView.setUserId(userId);

		userName = uName;

		// Camera type 0 selects the video fragment and any other value selects the photo fragment.
		// The same object serves as both the controller and the fragment, so the two fields always
		// point to one instance.
		if (UserPreferences.getCameraType(userId) == 0) {
			CameraVideoFragment fragment = new CameraVideoFragment();
			fragment.setRotation(flagCode);
			fragment.setCameraId(userId);
			cameraController = fragment;
			cameraFragment = fragment;
			getSupportFragmentManager().beginTransaction().replace(R.id.camera_filter_fl, fragment).commit();
		} else {
			CameraPhotoFragment fragment = new CameraPhotoFragment();
			fragment.setRotation(flagCode);
			fragment.setCameraId(userId);
			cameraController = fragment;
			cameraFragment = fragment;
			getSupportFragmentManager().beginTransaction().replace(R.id.camera_filter_fl, fragment).commit();
		}

		NativeLibrary.ndkInit(this);
		// Brightness 0.75 on the 0 to 1 scale overrides the system level for this window only; a
		// failure is logged and otherwise ignored.
		try {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = 0.75f;
			getWindow().setAttributes(lp);
		} catch (Exception e) {
			if (e != null)
				Logger.info(TAG, e.getLocalizedMessage());
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// bindViews must run before bindListeners, which attaches listeners to the views it looks
		// up.
		bindViews();
		bindListeners();
		bindCallbackService();

	}

	private void bindCallbackService() {
		// On connection the binder is wrapped and stubCallback registered; a RemoteException there
		// is only printed and leaves the callback unregistered. Disconnection does nothing, so
		// remoteService keeps the last proxy.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				remoteService = IGlobalService.GlobalServiceStub.asInterface(service);
				try {
					remoteService.addStateCallback(stubCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		GlobalServiceBinder.bindGlobalService(this, serviceConnection);

	}

	private void unbindCallbackService() {

		// remoteService is still null when the service never connected; then only the unbind step
		// runs.
		if (remoteService != null) {
			try {
				remoteService.removeStateCallback(stubCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		GlobalServiceBinder.unbindGlobalService(this, serviceConnection);
	}

	/**
	 * Each flag takes one branch: avatar keeps the target directory and file name for
	 * startCropWithBitmap, register and login reset the chat root path with an empty path and
	 * second argument 2 or 3, chat stores chat_root_path (later forwarded to the preview) and
	 * applies it with 0, and flag 6 applies its path with 1 without storing it. Empty paths are
	 * skipped, and any other flag, including the -1 default, changes nothing.
	 */
	private void handleLaunchIntent(Intent data, int flag) {
		if (CameraConstants.FLAG_AVATAR == flag) {
			avatarDir = data.getStringExtra("avatar_dir");
			avatarName = data.getStringExtra("avatar_name");
		} else if (CameraConstants.FLAG_REGISTER == flag) {
			ChatPathManager.updateChatRootPath("", 2);
		} else if (CameraConstants.FLAG_LOGIN == flag) {
			ChatPathManager.updateChatRootPath("", 3);
		} else if (CameraConstants.FLAG_CHAT == flag) {
			chatRootPath = data.getStringExtra("chat_root_path");
			if (!TextUtils.isEmpty(chatRootPath)) {
				ChatPathManager.updateChatRootPath(chatRootPath, 0);
			}
		} else if (6 == flag) {
			String path = data.getStringExtra("chat_root_path");
			if (!TextUtils.isEmpty(path)) {
				ChatPathManager.updateChatRootPath(path, 1);
			}
		}
	}

	private void bindViews() {

		flashView = (ImageView) findViewById(R.id.camera_flash_state_iv);
		switchView = (ImageView) findViewById(R.id.camera_switch_iv);
		takeShotView = (ImageView) findViewById(R.id.camera_take_shot_iv);
		closeView = (ImageView) findViewById(R.id.camera_close_iv);
		iconView = (ImageView) findViewById(R.id.camera_icon_iv);
		photosView = (ImageView) findViewById(R.id.camera_photos_iv);
		gestureLayout = (RelativeLayout) findViewById(R.id.camera_gesture_rl);
		loadingLayout = (RelativeLayout) findViewById(R.id.camera_startup_loading_rl);
	}

	private void bindListeners() {

		// Clicks that CommonUtils.isWithinInterval(200) rejects are ignored, as are clicks while
		// there is no controller or the fragment is not ready or is busy.
		flashView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored flash state; updateFlashMode sets the mode and the icon.
				if (CommonUtils.isWithinInterval(200) || cameraController == null || !cameraFragment.isReady() || cameraFragment.isBusy())
					return;
				UserPreferences.setCameraFlash(userId, UserPreferences.getCameraFlash(userId) == 0 ? 1 : 0);
				updateFlashMode();
			}
		});
		switchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isWithinInterval(200) || !cameraFragment.isReady() || cameraFragment.isBusy())
					return;
				// The stored facing is the one the camera switches to; the flash goes off on a switch.
				UserPreferences.setCameraIsFront(userId, cameraController.isFacingBack() ? 1 : 0);
				cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				cameraController.switchCamera();
			}
		});
		takeShotView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takeShot();
			}
		});
		takeShotView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press starts a recording in video mode.
				if (cameraFragment.isPaused()) {
					cameraFragment.showPermissionDialog(getString(R.string.set_camera_permission_tips));
				} else if (!cameraFragment.isResumed()) {
					cameraFragment.showDialog(TakePhotoBaseActivity.this, R.string.camera_opening);
				} else if (UserPreferences.getCameraType(userId) == 0 && !cameraFragment.isBusy()) {
					// 1024 * 1024 * 50 is 52,428,800 bytes, the same 50 MB limit the album button
					// checks; at or below it nothing starts and a toast is shown.
					if (StorageUtils.getExternalStorageAvailableSize() <= 1024 * 1024 * 50) {
						ToastUtils.showToast(TakePhotoBaseActivity.this, R.string.less_storage_size);
					} else {
						switchView.setVisibility(View.GONE);
						flashView.setVisibility(View.GONE);
						closeView.setVisibility(View.GONE);
						// The switch, flash and close buttons stay hidden until refreshCameraState
						// shows them again on resume or an index-2 event.
						cameraFragment.setPhotoTaken(true);
						cameraFragment.stopPreview();
					}
				}
				// Returning false leaves the press unconsumed, so the click listener still fires
				// on release; takeShot acts only in photo mode, so a video press does not also
				// take a shot.
				return false;
			}
		});
		takeShotView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting the finger ends a recording.
				if (event.getAction() == MotionEvent.ACTION_UP && UserPreferences.getCameraType(userId) == 0
						&& cameraFragment.isBusy() && !CommonUtils.isRapidClick()) {
					cameraFragment.resetState();
				}
				// Returning false lets the view's own click and long-click handling still run for
				// this event.
				return false;
			}
		});
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rapid repeat or a busy fragment keeps the screen open.
				if (!CommonUtils.isRapidClick() && !cameraFragment.isBusy())
					finish();
			}
		});
		photosView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isRapidClick() || cameraFragment.isBusy())
					return;
				// 52428800 bytes is 50 MB, matching the limit used before recording and before a
				// shot.
				if (!StorageUtils.hasEnoughStorage(52428800L)) {
					ToastUtils.showToast(context, R.string.less_storage_size);
				} else {
					// Marked as taken before the album opens; refreshCameraState clears the mark
					// when this screen resumes.
					cameraFragment.setPhotoTaken(true);
					openAlbum();
				}
			}
		});

		gestureDetector = new GestureDetector(this, new TakePhotoGestureListener());

		gestureLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Two fingers zoom; one finger goes to the gesture detector.
				if (event.getAction() == MotionEvent.ACTION_UP)
					touchCount = 0;
				if (event.getPointerCount() > 1) {
					handleZoom(event);
					// Returning true keeps multi-pointer events away from the gesture detector, so
					// a pinch is not also read as a fling or tap.
					return true;
				}
				return gestureDetector.onTouchEvent(event);
			}
		});
		cameraSwitchView.setChangeCameraTypeListener(new SwitchCameraTypeView.CameraTypeListener() {
			@Override
			public void onCameraTypeChanged(int type) {
				// Type 1 is the photo camera, any other the video camera.
				loadingLayout.setVisibility(View.VISIBLE);
				if (type == 1) {
					CameraPhotoFragment fragment = new CameraPhotoFragment();
					fragment.setRotation(flagCode);
					fragment.setCameraId(userId);
					showPhotoMode();
					cameraController = fragment;
					cameraFragment = fragment;
				} else {
					CameraVideoFragment fragment = new CameraVideoFragment();
					fragment.setRotation(flagCode);
					fragment.setCameraId(userId);
					showVideoMode();
					// The guide overlay is offered only when switching to video.
					showGuideOverlay();
					cameraController = fragment;
					cameraFragment = fragment;
				}
				// The old fragment is replaced; the loading layout shown above stays until an
				// index-4 BaseIndexedItemImpl event hides it.
				getSupportFragmentManager().beginTransaction().replace(R.id.camera_filter_fl, (android.support.v4.app.Fragment) cameraFragment).commit();
			}
		});

	}

	/**
	 * Null unless launched with the avatar flag; startCropWithBitmap uses that null to choose the
	 * per-user head directory.
	 */
	public String getAvatarDir() {
		return avatarDir;
	}

	public String getAvatarName() {
		return avatarName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Logger.debug(TAG, "onDestroy");
		// The isRegistered check keeps unregister from running for an object that is not
		// registered.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);

		unbindCallbackService();

	}

	/**
	 * Works on the 0 to 100 zoomLevel scale: each move adds the change in finger spacing divided
	 * by MemoryUtils.getScaleFactor(), clamps and maps to the camera's range. For example,
	 * zoomLevel 20, spacing grown by 90 px and a factor of 3 give (int)(90 / 3) = 30, so the level
	 * becomes 50, and with getMaxZoom() 60 the camera gets 0.5 * 60 = 30. Nothing happens without
	 * a controller, without zoom support or while busy.
	 */
	private void handleZoom(MotionEvent event) {
		if (cameraController != null && cameraController.supportsZoom() && !cameraFragment.isBusy()) {
			// Masking strips the pointer index bits, so a second finger's down event matches
			// ACTION_POINTER_DOWN.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				lastFingerSpacing = getFingerSpacing(event);
				touchCount++;
				break;
			case MotionEvent.ACTION_MOVE:
				float fingerSpacing = getFingerSpacing(event);
				float delta = fingerSpacing - lastFingerSpacing; // 移動了多少 ，想放大
																	// （＋） 還是縮小（－）
				int newZoom = zoomLevel + (int) (delta / MemoryUtils.getScaleFactor());
				if (newZoom < 0)
					newZoom = 0;
				else if (newZoom > 100)
					newZoom = 100;
				zoomLevel = newZoom;
				newZoom = (int) (((float) newZoom / 100) * cameraController.getMaxZoom());
				cameraController.setZoom(newZoom);
				// Storing the new spacing makes the next move add only its own change, not the
				// whole pinch distance again.
				lastFingerSpacing = fingerSpacing;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the preview, album or crop screen restores the
		// controls, flash and camera facing.
		refreshCameraState();

		// The newest JPEG or PNG in the media store becomes the album button's thumbnail; when
		// none is found the button keeps its current image.
		String lastImagePath = queryLatestImagePath();

		if (!TextUtils.isEmpty(lastImagePath)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().considerExifParams(true).build();

			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(lastImagePath), photosView, options);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 18 is the preview screen, 1001 the album and 1003 the crop screen, matching the
		// codes this class passes to startActivityForResult.
		if (requestCode == 18) {

			// Result 1005 from the preview closes this screen as cancelled while still returning
			// the current camera type in the data.
			if (resultCode == 1005) {
				data.putExtra("camera_type", UserPreferences.getCameraType(userId));
				setResult(Activity.RESULT_CANCELED, data);
				finish();
			}
		} else if (requestCode == 1001) {
			// A non-empty selected path goes to handleSelectedPath, which opens the preview for
			// that local file.
			if (data != null) {
				String path = data.getStringExtra("alum_selected_path");
				if (!TextUtils.isEmpty(path))
					handleSelectedPath(path);

			}
		} else if (requestCode == 1003) {

			// A successful crop passes its result data straight back to this screen's caller.
			if (resultCode == RESULT_OK) {

				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	/**
	 * Sorting by _ID descending makes the first row the most recently inserted image. An empty
	 * string means no match or a null cursor, and the cursor is closed on both paths.
	 */
	private String queryLatestImagePath() {
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "mime_type=? OR mime_type=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media._ID + " DESC");

		String imagePath = "";
		if (cursor != null && cursor.moveToNext()) {

			int column_image = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			imagePath = cursor.getString(column_image);
			cursor.close();
		} else {
			if (cursor != null)
				cursor.close();
			return imagePath;
		}
		return imagePath;
	}

	/**
	 * Euclidean distance between pointers 0 and 1; offsets of 30 and 40 px give 50. The caller
	 * only calls it with more than one pointer.
	 */
	private float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	class TakePhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * The touch listener returns this value for ACTION_DOWN; returning true keeps later move
		 * and up events coming, without which no fling or tap would be seen.
		 */
		@Override
		public boolean onDown(MotionEvent e) {

			return true;
		}

		/**
		 * A fling switches camera type only when it is mostly horizontal (vertical travel no more
		 * than horizontal), longer than 60 dp, with no pinch in the gesture and the fragment not
		 * busy. It always returns false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			if (null != cameraSwitchView) {

				if (null != e1 && null != e2) {
					if ((null == cameraFragment
							|| !cameraFragment.isBusy())
							&& touchCount <= 0
							&& Math.abs(e1.getY() - e2.getY()) <= Math.abs(e1.getX() - e2.getX())) {
						if (e2.getX() - e1.getX() > DensityUtils.dpToPx(60)) {// 从左向右画
							cameraSwitchView.switchCameraType(true);
						} else if (e1.getX() - e2.getX() > DensityUtils.dpToPx(60)) {// 从右向左画
							cameraSwitchView.switchCameraType(false);
						}
					}
				}
			}

			return false;
		}

		/**
		 * The tap is shifted up by the preview frame's top margin so the focus point is relative
		 * to the preview, not the gesture layout; a tap at y 400 with a 100 px margin focuses at y
		 * 300. The frame's layout params must be RelativeLayout params for the cast.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (cameraController == null || cameraFragment == null)
				return false;

			PreviewFrameLayout frameLayout = cameraFragment.getPreviewFrameLayout();

			if (frameLayout != null) {
				int offsetY = ((RelativeLayout.LayoutParams) frameLayout.getLayoutParams()).topMargin;
				event.setLocation(event.getX(), event.getY() - offsetY);

				cameraController.onTouchFocus(event, true);
			}

			return false;
		}

	}

	/**
	 * Request 1001 returns the chosen image path under alum_selected_path.
	 */
	private void openAlbum() {
		Intent intent = new Intent(this, AlbumActivity.class);
		startActivityForResult(intent, 1001);

	}

	/**
	 * Called on resume and on index-2 events: clears the taken mark, locks the type switch for
	 * avatar and login launches, shows the top controls, then hides switch and flash as hardware
	 * and preferences require, applies the flash mode, selects the camera facing and shows photo
	 * or video mode.
	 */
	private void refreshCameraState() {
		cameraFragment.setPhotoTaken(false);

		// switchCameraType(true) runs before the switch is disabled, so these launches settle on
		// one type that the user cannot change.
		if (CameraConstants.FLAG_AVATAR == flagCode || CameraConstants.FLAG_LOGIN == flagCode) {
			cameraSwitchView.switchCameraType(true);
			cameraSwitchView.setEnabled(false);
		} else {
			cameraSwitchView.setEnabled(true);
		}

		switchView.setVisibility(View.VISIBLE);
		flashView.setVisibility(View.VISIBLE);
		closeView.setVisibility(View.VISIBLE);

		if (!cameraController.hasMultipleCameras()) {
			switchView.setVisibility(View.GONE);
		}

		// 设置闪光灯
		if (!cameraController.isFlashSupported()) {
			flashView.setVisibility(View.GONE);
		} else {

			// With flash support, the button stays visible only for front value 1; in photo mode
			// showPhotoMode hides it again at the end of this method.
			if (UserPreferences.getCameraIsFront(userId) == 1) {
				if (UserPreferences.getCameraType(userId) == 0)
					flashView.setVisibility(View.VISIBLE);
			} else {
				flashView.setVisibility(View.GONE);
			}
		}

		updateFlashMode();

		// Value 0 selects with true and also turns the flash off after updateFlashMode; value 1
		// selects with false and keeps the mode updateFlashMode set.
		if (UserPreferences.getCameraIsFront(userId) == 0) {
			cameraController.selectCameraIdForFacing(true);

			cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		} else {
			cameraController.selectCameraIdForFacing(false);
		}

		cameraFragment.setStartTime(0);

		cameraSwitchView.setInitType(UserPreferences.getCameraType(userId));

		if (UserPreferences.getCameraType(userId) == 0) {
			showVideoMode();
		}

		else {
			showPhotoMode();
		}
	}

	/**
	 * Stored flash 0 shows the open icon: in video mode with front value 1 the torch is lit, in
	 * video mode with 0 the mode is left as it was, and in photo mode the flash is turned off. Any
	 * other stored value turns the flash off and shows the closed icon.
	 */
	private void updateFlashMode() {

		if (UserPreferences.getCameraFlash(userId) == 0) {
			if (UserPreferences.getCameraType(userId) == 0) {
				if (UserPreferences.getCameraIsFront(userId) == 1) {
					cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
			} else {

				if (UserPreferences.getCameraIsFront(userId) == 1) {
					cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				} else {
					cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
			}
			flashView.setImageResource(R.drawable.camera_flash_open);
		} else {
			cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			flashView.setImageResource(R.drawable.camera_flash_close);
		}

	}

	/**
	 * Resets the fragment's progress to 0 and hides the album button; the flash button is shown
	 * only for front value 1.
	 */
	private void showVideoMode() {
		iconView.setImageResource(R.drawable.camera_video_ic);
		cameraFragment.setProgress(0);
		photosView.setVisibility(View.GONE);
		if (UserPreferences.getCameraIsFront(userId) == 1) {
			flashView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The album button is hidden for avatar launches, and the flash button is always hidden in
	 * photo mode.
	 */
	private void showPhotoMode() {
		iconView.setImageResource(R.drawable.camera_take_a_shot_ic);
		photosView.setVisibility(flagCode == CameraConstants.FLAG_AVATAR ? View.GONE : View.VISIBLE);
		flashView.setVisibility(View.GONE);

	}

	/**
	 * Called on index-1 events: sets zoomLevel back to 0 and repeats the switch and flash
	 * visibility checks of refreshCameraState without first re-showing the controls. On the two
	 * models matched in Build.MODEL it restarts the preview after 1250 or 1500 ms.
	 */
	private void resetZoomState() {

		zoomLevel = 0;

		if (!cameraController.hasMultipleCameras()) {
			switchView.setVisibility(View.GONE);
		}

		// 设置闪光灯
		if (!cameraController.isFlashSupported()) {

			flashView.setVisibility(View.GONE);
		} else {
			if (UserPreferences.getCameraIsFront(userId) == 1) {
				if (UserPreferences.getCameraType(userId) == 0)
					flashView.setVisibility(View.VISIBLE);

			} else {
				flashView.setVisibility(View.GONE);
			}
		}

		updateFlashMode();

		// The model name is upper-cased before contains, so the match ignores case.
		if (android.os.Build.MODEL.toUpperCase().contains("T329T") || android.os.Build.MODEL.toUpperCase().contains("U705T"))
			handler.postDelayed(resetZoomRunnable, Build.MODEL.toUpperCase().contains("U705T") ? 1250 : 1500);

	}

	/**
	 * Posted with a delay by resetZoomState, so it checks the controller again when it runs.
	 */
	private Runnable resetZoomRunnable = new Runnable() {
		@Override
		public void run() {
			if (cameraController != null)
				cameraController.startPreview();
		}
	};

	protected void initGuideView() {
		guideLayout2 = (RelativeLayout) findViewById(R.id.guide_rl);
		guideImageView2 = (ImageView) findViewById(R.id.guide_iv);
		// Any touch on the guide hides it and is consumed by the overlay.
		guideLayout2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guideLayout2.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/**
	 * This setter and the two below do nothing until initGuideView has looked up the guide views.
	 */
	protected void setGuideImageResource(int resid) {
		if (null != guideImageView2)
			guideImageView2.setImageResource(resid);
	}

	protected void setGuideLayoutParams(RelativeLayout.LayoutParams params) {

		if (guideImageView2 != null) {
			guideImageView2.setLayoutParams(params);
		}

	}

	protected void showGuideLayout() {
		if (guideLayout2 != null) {
			guideLayout2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shown only while AppSettings.isOptionC() is true, and resetOptionC is called right after.
	 * The image is bottom-centred with a 15 dp bottom margin converted to pixels for the current
	 * display.
	 */
	private void showGuideOverlay() {
		if (AppSettings.isOptionC()) {
			initGuideView();
			setGuideImageResource(R.drawable.guide_long_press_to_shoot_video);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
			setGuideLayoutParams(params);

			showGuideLayout();

			AppSettings.resetOptionC();

		}

	}

	/**
	 * Index 4 hides the startup loading layout, 1 runs resetZoomState and 2 runs
	 * refreshCameraState; other indexes are ignored. ThreadMode.MAIN delivers on the main thread,
	 * so these handlers may touch views whatever thread posts the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseIndexedItemImpl event) {

		switch (event.getIndex()) {
		case 4:
			loadingLayout.setVisibility(View.GONE);
			break;
		case 1:
			resetZoomState();
			break;
		case 2:
			refreshCameraState();
			break;

		default:
			break;
		}
	}

	/**
	 * Index 1 closes this screen; other indexes are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MomentListItem event) {

		switch (event.getIndex()) {
		case 1:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Indexes -1 and 1 disable and enable the type switch, 0 resets it to the stored camera type,
	 * and 2 switches it with true and then locks it, as refreshCameraState does for avatar and
	 * login launches.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RecordStateEvent event) {

		switch (event.getIndex()) {
		case -1:
			cameraSwitchView.setEnabled(false);

			break;
		case 0:
			cameraSwitchView.setInitType(UserPreferences.getCameraType(userId));

			break;
		case 1:
			cameraSwitchView.setEnabled(true);

			break;
		case 2:
			cameraSwitchView.switchCameraType(true);
			cameraSwitchView.setEnabled(false);
			break;

		default:
			break;
		}
	}

	/**
	 * With an avatar directory the original goes to avatar_register_origin and the crop target is
	 * the given avatar name; otherwise both go into the per-user head directory. Names are
	 * appended directly, so the directory string must end with a separator. CropImageActivity
	 * starts with request 1003, whose success result is returned to the caller.
	 */
	private void startCropWithBitmap(Bitmap bitmap, int requestCode) {

		String path = getAvatarDir();
		String oriPath;
		String cliped;
		if (null != path) {
			oriPath = path + "avatar_register_origin";
			cliped = path + getAvatarName();
		} else {
			path = FilePathHelper.getHeadPath(String.valueOf(userId));

			oriPath = path + "avatar_orgin";
			cliped = path + "avatar_cliped";
		}

		// The directory is created before the image is written into it.
		FileUtils.createDirectory(path);

		NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
		nativeBitmap.setImage(bitmap);
		MteImageLoader.saveImageToDisk(nativeBitmap, oriPath, 75);

		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra("ori_path", oriPath);
		intent.putExtra("save_path", cliped);
		startActivityForResult(intent, 1003);
	}

	/**
	 * A bitmap takes priority: it is put into the image loader's memory cache under a key built
	 * from a new timestamped path in the chat directory, and the preview opens with the local flag
	 * false. Without a bitmap, a non-empty localPath opens the preview as local; with neither, a
	 * message and a toast are shown and the screen closes.
	 */
	public void sendToPreview(Bitmap bitmap, boolean isLocal, String localPath, int rotate) throws IOException {

		showProgress(this, R.string.loadingpic);

		if (bitmap != null) {

			Logger.info(TAG, "sendToPreview_save_start:::");
			Date date = new Date();
			// Names follow yyyyMMddHHmmss plus .jpeg, so two shots within the same second get the
			// same path.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

			localPath = ChatPathManager.getChatDir() + format.format(date) + ".jpeg";

			// The key combines the path with the full screen width and height; the file-scheme
			// wrapped form of that key is what goes into the cache.
			String cacheKey = MemoryCacheUtils.generateKey(localPath, new ImageSize(DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this)));

			BaseBitmapDrawable drawable = com.nostra13.universalimageloader.core.imageaware.UIUtils.transformDrawable(getResources(), bitmap);
			ImageLoader.getInstance().getMemoryCache().put(ImageDownloader.Scheme.FILE.wrap(cacheKey), drawable);
			Logger.info(TAG, "sendToPreview_save_done_:::");

			startPreviewActivity(localPath, flagCode, false);
			dismissLoading();
		}

		else if (!TextUtils.isEmpty(localPath)) {
			startPreviewActivity(localPath, flagCode, true);
		}

		else {
			MessageUtils.show(this, getString(R.string.camera_can_not_got_bitmap_tips));
			ToastUtils.showToast(this, getString(R.string.camera_can_not_got_bitmap_tips));
			finish();
		}
		// Runs on every branch, including after finish on the failure branch.
		dismissLoading();

	}

	/**
	 * Sends the path, launch flag, local flag and user name; chat_root_path is added only when a
	 * chat launch stored one. Request 18 brings the result back to onActivityResult.
	 */
	private void startPreviewActivity(String path, int flagCode, boolean isLocal) {
		Logger.info(TAG, "startPreviewActivity:::");

		Intent intent = new Intent(this, PreviewImageActivity.class);
		intent.putExtra("preview_image_local_path", path);
		intent.putExtra("flag_code_take_photo", flagCode);
		intent.putExtra("photo_from_local", isLocal);
		intent.putExtra("extra_user_name", userName);
		if (!TextUtils.isEmpty(chatRootPath))
			intent.putExtra("chat_root_path", chatRootPath);

		startActivityForResult(intent, 18);
		Logger.info(TAG, "startPreviewActivity done:::");
	}

	/**
	 * A FileNotFoundException and any other failure each show a different long toast instead of
	 * propagating.
	 */
	private void handleSelectedPath(String path) {
		try {
			sendToPreview(null, true, path, -1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();

			Toast.makeText(this, getString(R.string.get_picture_not_available), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(this, getString(R.string.get_picture_failed), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * In photo mode (type 1) the volume and camera keys are consumed on every action, so the
	 * volume does not change; in any other mode they go to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			if (UserPreferences.getCameraType(userId) == 1) {
				// The shot is taken when the key is released
				if (action != KeyEvent.ACTION_DOWN) {
					takeShot();
				}
				return true;
			}
			else {
				return super.dispatchKeyEvent(event);
			}

		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Acts only when the click is not rapid and the fragment is not busy. A paused fragment shows
	 * the permission dialog instead; otherwise a shot needs a ready fragment, photo type 1 and
	 * canTakePicture, and storage at or below 50 MB shows a toast. runOnUiThread makes the crop or
	 * preview start on the UI thread, whichever thread delivers the picture.
	 */
	private void takeShot() {

		Logger.info(TAG, "takeAShotAction:::");

		if (!CommonUtils.isRapidClick() && !cameraFragment.isBusy()) {
			if (cameraFragment.isPaused()) {
				cameraFragment.showPermissionDialog(getString(R.string.set_camera_permission_tips));
			}
			else if (cameraFragment.isReady() && UserPreferences.getCameraType(userId) == 1 && !cameraFragment.isBusy() && cameraController.canTakePicture()) {
				if (StorageUtils.getExternalStorageAvailableSize() <= 1024 * 1024 * 50) {
					ToastUtils.showToast(this, R.string.less_storage_size);
					return;
				}
				cameraController.takePicture(new CaptureCallback() {
					@Override
					public void onThumbnailReady(Bitmap bitmap) {
					}

					@Override
					public void onPictureTaken(final Bitmap bitmap) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// An avatar goes to the crop screen, any other shot to the preview.
								if (CameraConstants.FLAG_AVATAR == flagCode) {
									startCropWithBitmap(bitmap, 1003);
								} else {
									try {
										sendToPreview(bitmap, false, null, -1);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}, CameraGlView.SaveMode.SAVE_RESULT);
				// The taken mark and the disabled type switch last until refreshCameraState runs
				// on resume or an index-2 event, which re-enables the switch unless launched for
				// avatar or login.
				cameraFragment.setPhotoTaken(true);
				cameraSwitchView.setEnabled(false);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On focus loss the fragment's loading flag is set false, and in video mode a recording
		// with elapsed time above zero is ended unless the call counts as a rapid click.
		if (cameraFragment != null && !hasFocus) {
			cameraFragment.setLoading(hasFocus);
			if (UserPreferences.getCameraType(userId) == 0 && cameraFragment.getElapsed() > 0) {
				if (!CommonUtils.isRapidClick()) {
					cameraFragment.resetState();
				}
			}
		}

	}

	/**
	 * A callback from the service after the activity has been collected finds a null reference and
	 * only logs it.
	 */
	static class FinishCallback extends IComponentCallback.ComponentCallbackStub {

		private WeakReference<Activity> activityRef;

		FinishCallback(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void onFinish() throws RemoteException {

			Activity activity = activityRef.get();

			Logger.debug(TAG, "IComponentCallback  onFinish activity = " + activity);

			if (activity != null) {
				activity.finish();
			}
		}

		@Override
		public boolean isCompleted() throws RemoteException {
			// A video call takes over: the camera screen closes as on onFinish.
			onFinish();
			return true;
		}
	}
}
