/*
 * Permission callback for the browser screen. When a result arrives it opens a camera capture
 * chooser that writes to a new image path stored on the activity; on denial it passes the denied
 * permission names back to the activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

import java.io.File;

/**
 * 从相机拍照
 */
public class BrowserImageChooser extends EmptyPermissionListener {
    final BrowserActivity activity;

    public BrowserImageChooser(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        File file = new File(BrowserActivity.FileNames.createDefaultImagePath());
        // The Uri stored on the activity is the one passed as EXTRA_OUTPUT, which tells the camera
        // app where to write the full-size image.
        BrowserActivity.setImageUri(activity, Uri.fromFile(file));

        CharSequence title = activity.getString(R.string.title_choose_picture_source);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, BrowserActivity.getImageUri(activity));
        Intent chooser = Intent.createChooser(intent, title);
        try {
            // The result comes back to the activity under request code 680; any exception from
            // starting the chooser is only printed.
            activity.startActivityForResult(chooser, 680);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        BrowserActivity.onShareListReady(activity, PermissionUtils.getPermissionNames(
                BrowserActivity.getHostContext(activity), deniedPermissions));
    }
}
