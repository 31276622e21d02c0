/*
 * Lets the user pick one image from a device album and returns its path, either directly or after
 * a preview screen. A bucket list fragment shows first, and choosing a bucket stacks an image grid
 * over it. A tapped item is checked by its type and by whether its file exists. The flag extra
 * read in onCreate picks the route, and onActivityResult turns the preview's answer into this
 * activity's result. An IntHolder2 event on EventBus closes the screen.
 */
package com.renvozo.shanliao.app.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.renvozo.library.util.ui.activity.BaseFragmentActivity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.activity.PreviewImageActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BucketFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils2;
import unnamed.ImageGridFragment;
import unnamed.ImageItem;
import unnamed.IntHolder2;
import unnamed.Logger3;
import unnamed.StatisticsReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UriViewQueue;
import unnamed.UserPreferences;

public class AlbumActivity extends BaseFragmentActivity implements BucketFragment.OnBucketItemClickListener, ImageGridFragment.OnImageItemClickListener {

    private final static String logTag = AlbumActivity.class.getSimpleName();

    private boolean multiSelected = false;

    private BucketFragment albumFragment = null;

    private ImageGridFragment previewFragment = null;

    /**
     * Shared with the fragments through getSelectionCache. It is cleared in onDestroy only when
     * the activity is really finishing, not when it is destroyed to be recreated.
     */
    private UriViewQueue selectionCache = new UriViewQueue();

    /**
     * -1 when the extra is absent. The values 1 and 7 send a picked image to the preview screen;
     * any other value returns the path directly.
     */
    private int takePhotoFlag;
    private long userId;
    private String chatRootPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_main);
        // This registration pairs with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);

        multiSelected = getIntent().getBooleanExtra("isMultiSelected", false);
        takePhotoFlag = getIntent().getIntExtra("flag_code_take_photo", -1);
        userId = getIntent().getLongExtra("extra_user_id", -1L);
        chatRootPath = getIntent().getStringExtra("chat_root_path");

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The tag lookup avoids adding a second BucketFragment when the activity is recreated. In
        // that case albumFragment is set to the existing fragment, so onBucketSelected can hide it.
        Fragment f = fragmentManager.findFragmentByTag(BucketFragment.class.getSimpleName());
        if (f == null) {
            albumFragment = new BucketFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.album_content, albumFragment, BucketFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        } else if (f instanceof BucketFragment) {
            albumFragment = (BucketFragment) f;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.ignoreTabEvent("album_pg");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsReporter.ignoreEvent("album_pg");
    }


    public UriViewQueue getSelectionCache() {
        return selectionCache;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (isFinishing()) {
            selectionCache.clearUris();
        }

        albumFragment = null;
        previewFragment = null;
    }

    @Override
    public void onBucketSelected(String bucketId, String bucketPath, String bucketName) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A new grid is added on top of the list instead of replacing it. The back stack entry
        // also records the hide below it, so pressing back removes the grid and shows the bucket
        // list again.
        previewFragment = ImageGridFragment.newInstance(bucketId, bucketPath, bucketName);

        transaction.add(R.id.album_content, previewFragment, ImageGridFragment.class.getSimpleName());
        transaction.addToBackStack(null);
        // albumFragment stays null if the tagged fragment was not a BucketFragment, and the grid
        // is then added without hiding anything.
        if (albumFragment != null) {
            transaction.hide(albumFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * GIFs and unsupported formats are refused before the file check, and a missing file gets a
     * retry toast. The method returns false in every case.
     */
    @Override
    public boolean onImageItemClick(ImageItem item) {
        String itemType = item.getType();
        if ("image/gif".equals(itemType)) {
            ToastUtils.showGrayToastRes(this, R.string.not_support_farmat_image);
        } else if("unsupport_image_format".equals(itemType)) {
            ToastUtils.showGrayToastRes(this, R.string.fail2loadpic_error);
        } else {
            String localPath = item.getPath();
            if (FileUtils2.isFileExists(localPath)) {

                Intent intent = new Intent();
                intent.putExtra("alum_selected_path", localPath);

                // Example: when the activity is started without the flag extra, takePhotoFlag is
                // -1, so the result is RESULT_OK with alum_selected_path and the activity
                // finishes. With flag 7 the preview opens instead.
                if(takePhotoFlag != 1 && takePhotoFlag != 7) {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    startPreview(localPath, takePhotoFlag, true);
                }
            } else {
                ToastUtils.showGrayToastRes(this, R.string.choosen_pic_del_retry);
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 18 is the preview started by startPreview. Only result code 1005 ends this
        // activity there, as RESULT_CANCELED carrying the camera type for userId; other preview
        // results keep the album open.
        if(requestCode == 18) {
            if(resultCode == 1005) {
                data.putExtra("camera_type", UserPreferences.getCameraType(this.userId));
                setResult(Activity.RESULT_CANCELED, data);
                finish();
            }
        } else if(requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // A successful 1003 request is passed through unchanged as this activity's result.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

	@Override
	public void onSelectionCountChanged(int selectionCount) {
		
	}

    /**
     * Delivered on the main thread. Any IntHolder2 that is posted closes the album, and its value
     * is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder2 videoCallEvent) {
        Logger3.debug(logTag, "videoCallEvent" + videoCallEvent.getValue());
        this.finish();
    }

	private void startPreview(String localPath, int flagCode, boolean isLocalPhoto) {
		Logger3.debug(logTag, "startPreviewActivity:::");
		Intent intent = new Intent(this, PreviewImageActivity.class);
		intent.putExtra("preview_image_local_path", localPath);
		intent.putExtra("flag_code_take_photo", flagCode);
		intent.putExtra("photo_from_local", isLocalPhoto);
        intent.putExtra("extra_user_id", userId);

        if(!TextUtils.isEmpty(chatRootPath)) {
            intent.putExtra("chat_root_path", chatRootPath);
        }

		startActivityForResult(intent, 18);
		Logger3.debug(logTag, "startPreviewActivity done:::");
	}
}
