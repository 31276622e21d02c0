/*
 * Dialog listener bound to one PhotoChooserWebChromeClient and the request code of one pending
 * chooser. The camera and album choices each start a chooser activity for that code from the web
 * view's Activity. Cancelling feeds a RESULT_CANCELED result straight into the client's
 * onActivityResult, so the pending web callback receives null or an empty array.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;

import java.io.File;

class PhotoSourceCallback implements PictureSourceDialog.SourceListener {
    final int requestCode;
    final PhotoChooserWebChromeClient host;

    PhotoSourceCallback(PhotoChooserWebChromeClient host, int requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    @Override
    public void onCameraSelected() {
        Context context = this.host.webView.getContext();
        // The camera needs both an Activity context and a non-empty image directory; otherwise
        // nothing starts and the web callback stays pending.
        if (context instanceof Activity && !TextUtils.isEmpty(this.host.imageDirectory)) {
            String chooserTitle = context.getString(AppResources2.StringIds.title_choose_picture_source);
            File imageDir = new File(this.host.imageDirectory);
            String imageFileName = PhotoChooserWebChromeClient.ImageFileNames.generateFileName();
            File imageFile = new File(imageDir, imageFileName);
            // Stored on the host before launch, because the camera result carries no data Uri and
            // onActivityResult falls back to this value.
            this.host.cameraImageUri = Uri.fromFile(imageFile);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.host.cameraImageUri);
            Intent chooserIntent = Intent.createChooser(captureIntent, chooserTitle);
            // A failed launch is only printed; the host's callback and camera Uri stay set.
            try {
                ((Activity) context).startActivityForResult(chooserIntent, this.requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAlbumSelected() {
        Context context = this.host.webView.getContext();
        if (context instanceof Activity) {
            CommonWebView webView = this.host.getCommonWebView();
            String chooserTitle = webView.getContext().getString(AppResources2.StringIds.title_choose_picture_source);
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pickIntent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(pickIntent, chooserTitle);
            try {
                ((Activity) context).startActivityForResult(chooserIntent, this.requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelled() {
        // With a null intent and a non-OK code, onActivityResult only answers and clears the
        // pending callback.
        this.host.onActivityResult(this.requestCode, Activity.RESULT_CANCELED, null);
    }
}
