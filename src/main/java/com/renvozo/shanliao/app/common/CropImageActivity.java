/*
 * Lets the user frame and crop a picture. On start a background task decodes the image at
 * "ori_path" within a 1000 by 1000 area, scales it to the screen and writes it as a PNG to a fixed
 * scratch file, while a progress dialog shows; on success that file is decoded again and handed to
 * CropLayout. Touch events drive drag and pinch zoom on that layout through a small state value.
 * Confirming writes the cropped JPEG to "save_path" and returns it, while back ends with result
 * code 1006.
 */
package com.renvozo.shanliao.app.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.CropLayout;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapUtils;
import unnamed.DensityUtils;
import unnamed.StorageUtils;
import unnamed.DebugHelper;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.ProgressDialogFragment;

public class CropImageActivity extends BaseActivity {
    private final static String TAG = CropImageActivity.class.getSimpleName();
    private CropLayout cropLayout;
    /**
     * Scratch file written by CompressAvatarTask in the background and read by loadImage on the UI
     * thread; each run of this screen overwrites it.
     */
    private String compressedPath = StorageUtils.getExternalStoragePath() + "compressed.avatar";
    private Context context;
    /**
     * Passed to CropLayout.crop; 600 when the caller gives no "outputSize" extra.
     */
    private int outputSize;
    /**
     * Gesture state: 10 while dragging, 11 while zooming, 0 after a zoom ends.
     */
    private int touchState;
    private String oriPath = null;
    private String savePath = null;


    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);

        // If inflating the main layout runs out of memory, the activity_crop_image_480 layout is
        // used instead.
        try {
            setContentView(R.layout.activity_crop_image);
        } catch (OutOfMemoryError e) {
            Logger.logFailure(TAG, e.toString());
            setContentView(R.layout.activity_crop_image_480);
        }
        Bundle bundle = getIntent().getExtras();
        outputSize = bundle.getInt("outputSize", 600);
        savePath = getIntent().getStringExtra("save_path");
        oriPath = getIntent().getStringExtra("ori_path");
        context = this;

        bindButtons();
        // cropLayout stays null until this task finishes, so touches before then do nothing and a
        // confirm only shows a toast.
        new CompressAvatarTask().execute(oriPath);

    }

    /**
     * 注册按钮监听
     */
    private void bindButtons() {
        RelativeLayout modifyConfirm = (RelativeLayout) this.findViewById(R.id.confirm_rl);
        modifyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCropping();
            }
        });

        RelativeLayout backRl = (RelativeLayout) this.findViewById(R.id.back_rl);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCropping();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Sets the cancel result before super handles the key.
                finishCropping();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /** Saves the framed square at outputSize to save_path and returns that path as "clip_path". */
    private void confirmCropping() {
        // A null cropLayout means the image never loaded; that case, a failed crop and a failed
        // write all end in the same toast and keep the screen open.
        Bitmap cropped = cropLayout == null ? null : cropLayout.crop(outputSize);
        String path = cropped == null ? null : saveBitmap(cropped);
        if (path == null) {
            ToastUtils.show(context, R.string.fail2loadpic_error);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("clip_path", path));
        finish();
    }

    private void finishCropping() {
        // The code differs from RESULT_OK and carries no data.
        setResult(1006);
        this.finish();
    }

    private void loadImage(String localFilePath) {
        File file = new File(localFilePath);
        if (file.exists()) {
            // cropLayout is assigned only here, once the compressed file exists, which the null
            // checks in the touch and confirm paths rely on.
            cropLayout = (CropLayout) findViewById(R.id.cimgview);

            Point screenSize = DensityUtils.getScreenSize(this);
            Bitmap preBitmap = CropImageActivity.decodeSampledBitmap(file.getAbsolutePath(), screenSize.x, screenSize.y);
            if (preBitmap == null) {
                finish();
            } else {
                // The crop area leaves out the status bar, e.g. a 1080 by 1920 screen with a 60
                // pixel bar gives 1080 by 1860.
                cropLayout.setData(screenSize.x, screenSize.y - DensityUtils.getStatusBarHeight(getApplicationContext()), preBitmap);
            }

        } else {
            showToast(context, R.string.fail2loadpic_error, 0);
            finish();
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cropLayout != null) {
                    touchState = 10;
                    cropLayout.startDrag(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cropLayout != null) {
                    if (touchState == 11) {
                        cropLayout.zoom(event);
                    }
                    if (touchState == 10) {
                        cropLayout.drag(event);
                        // Drag moves return early and are consumed; zoom moves and other events
                        // fall through to the superclass.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                if (cropLayout != null) {
                    cropLayout.startZoom(event);
                    // A second pointer overrides the drag state, so later moves zoom instead of
                    // dragging.
                    touchState = 11;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (cropLayout != null) {
                    if (touchState == 11) {
                        cropLayout.endZoom();
                        touchState = 0;
                    } else if (touchState == 10) {
                        cropLayout.endDrag();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 保存图片到指定的保存路径
     *
     * @param bitmap 要保存的图片
     * @return 保存路径，保存失败时为 null
     */
    private String saveBitmap(Bitmap bitmap) {
        if (TextUtils.isEmpty(savePath)) {
            DebugHelper.logException(new IllegalStateException("It should not here! " + TAG + ".saveBitmap"));
        }
        boolean fSuc = BitmapUtils.compressToFile(savePath, bitmap, Bitmap.CompressFormat.JPEG);

        // The bitmap is recycled whether or not the write worked, so the caller must not use it
        // after this call.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (fSuc) {
            return savePath;
        } else {
            // After a failed write savePath is null, so a later confirm hits the empty-path log
            // before trying again.
            savePath = null;
            return null;
        }
    }


    public static Bitmap decodeSampledBitmap(String pathName, float dstWidth, float dstHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        options.inJustDecodeBounds = false;

        int n1 = options.outWidth;
        int n2 = options.outHeight;
        // Divides the longer side by its target: a 4000 by 3000 image with a 1080 by 1920 target
        // gives 4000/1080 = 3, a 3000 by 4000 image gives 4000/1920 = 2, and images within the
        // target stay at 1.
        int n = ((n1 >= n2) && (n1 > dstWidth)) ? ((int) (options.outWidth / dstWidth))
                : ((n1 < n2) && (n2 > dstHeight)) ? ((int) (options.outHeight / dstHeight)) : 1;

        // Keeps the sample size at least 1.
        if (n <= 0) {
            n = 1;
        }
        options.inSampleSize = n;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        try {
            ExifInterface exif = new ExifInterface(pathName);
            if (exif != null) {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                int mAngle = 0;
                // Only the plain rotations are handled; flipped or transposed orientations leave
                // the angle at 0 and the image as decoded.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        mAngle = 0;
                        break;
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        mAngle = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        mAngle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        mAngle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        mAngle = 270;
                        break;
                }
                if (mAngle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(mAngle);
                    // The rotated copy is built with filtering, and its width and height swap for
                    // 90 and 270.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
        } catch (IOException e) {
            // An unreadable EXIF block only skips rotation; the decoded bitmap is still returned.
            Logger.d(TAG, e.toString());
        }

        return bitmap;
    }


    /**
     * Works in three steps: the constructor shows the progress dialog on the thread that creates
     * the task, doInBackground writes the scratch PNG, and onPostExecute dismisses the dialog and
     * loads the result on the UI thread.
     */
    class CompressAvatarTask extends AsyncTask<String, Integer, Boolean> {
        ProgressDialogFragment progressDialog;
        String sourcePath;

        CompressAvatarTask() {
            this.progressDialog = ProgressDialogFragment.newInstance(getString(R.string.loadingpic));
            progressDialog.show(getSupportFragmentManager(), "CommonProgressDialogFragment");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return compressAvatar(params);
        }

        protected Boolean compressAvatar(String... params) {
            sourcePath = params[0];
        	/*
        	 * 调整图片在 1000 以下
        	 */
            Bitmap tempbitmap = BitmapUtils.decodeFileToArea(sourcePath, 1000,1000);
            Point point = DensityUtils.getScreenSize(context);
            tempbitmap = BitmapUtils.scaleBitmap(tempbitmap, point.x, point.y, false, true);

            // Only a usable bitmap is written; otherwise the task returns false and the UI shows
            // the load-failure toast.
            if (BitmapUtils.isBitmapUsable(tempbitmap)) {
                // PNG keeps this intermediate copy lossless, unlike the JPEG written on confirm.
                boolean bSuc = BitmapUtils.compressToFile(compressedPath, tempbitmap, Bitmap.CompressFormat.PNG);
                return bSuc;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected void showResult(Boolean result) {
            super.onPostExecute(result);
            // Dismiss errors are logged and ignored so the result is still handled.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Logger.d(TAG, e.toString());
            }
            Logger.d(TAG, "result:" + result);
            if (result) {
                loadImage(compressedPath);
            } else {
                ToastUtils.show(context, R.string.fail2loadpic_error);
            }
        }

    }

}
