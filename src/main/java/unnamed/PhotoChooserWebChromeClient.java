/*
 * WebChromeClient that answers a page's file input with a picture source dialog offering the
 * camera or the album. The older openFileChooser path keeps a single-Uri callback under request
 * code 693, and onShowFileChooser keeps an array callback under code 694. Either path shows
 * PictureSourceDialog, whose PhotoSourceCallback launches the chosen activity with the same code.
 * The result reaches onActivityResult, which resolves one Uri, hands it to the pending callback
 * and then clears that callback. setCommonWebView must be called before any chooser opens, because
 * the dialog and the result handling both read the web view's context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebChromeClient;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件选择，相机拍照
 */
public class PhotoChooserWebChromeClient extends CommonWebChromeClient {

    private static final String TAG = PhotoChooserWebChromeClient.class.getSimpleName();

    /**
     * Supplies the context for the dialog, for the launched activities and for resolving result
     * paths.
     */
    protected CommonWebView webView;
    /**
     * Pending callback for request 693; it is set to null after one delivery.
     */
    protected ValueCallback<Uri> filePathCallback;

    /**
     * Pending callback for request 694; it is set to null after one delivery.
     */
    protected ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Set by PhotoSourceCallback before the camera launches. It is the result when the returned
     * intent carries no data Uri, and it is cleared only on the RESULT_OK path.
     */
    protected Uri cameraImageUri;
    /**
     * While this is empty, choosing the camera does nothing.
     */
    protected String imageDirectory;

    public void setImageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
    }

    /**
     * Created lazily and reused for later requests.
     */
    private PictureSourceDialog pickerDialog;

    public static final class ImageFileNames {
        /**
         * Gives a 14-digit local timestamp, down to the second, followed by ".jpg"; two calls
         * within the same second give the same name.
         */
        public static String generateFileName() {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String fileNameSuffix = ".jpg";
            return dateFormat.format(date) + fileNameSuffix;
        }
    }

    @Override
    public void setCommonWebView(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public CommonWebView getCommonWebView() {
        return webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1001 is ignored completely, so pending callbacks and cameraImageUri stay
        // untouched.
        if (1001 == requestCode) {
            return;
        }

        // On cancel or failure each pending callback still receives a value: null for 693 and an
        // empty array for 694.
        if (Activity.RESULT_OK != resultCode) {
            if (requestCode == 693) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } else if (requestCode == 694) {
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(new Uri[0]);
                    filePathCallbacks = null;
                }
            }
            return;
        }

        android.content.Context context = webView.getContext();

        // 拍照返回的图片uri为null，相册选取返回的intent不为null
        Uri result = null;
        // An album pick returns a data Uri. A camera capture with EXTRA_OUTPUT returns none, so
        // the code falls back to cameraImageUri.
        if (intent != null && intent.getData() != null) {
            // 转化成绝对路径
            String path = getPathFromUri(context, intent.getData());
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    result = Uri.fromFile(file);
                } else {
                    result = intent.getData();
                }
            } else {
                result = intent.getData();
            }
        } else {
            result = cameraImageUri;
        }

        if (requestCode == 693) {
            if (filePathCallback != null) {
                Log.d(TAG, "Taken picture uri:" + cameraImageUri + ", result:" + result);
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        } else if (requestCode == 694) {
            if (filePathCallbacks != null) {
                Log.d(TAG, "5.0 Taken picture uri:" + cameraImageUri + ", result:" + result);
                // A null result, meaning no data and no camera Uri, becomes an empty array rather
                // than an array holding null.
                if (result != null) {
                    filePathCallbacks.onReceiveValue(new Uri[]{result});
                } else {
                    filePathCallbacks.onReceiveValue(new Uri[0]);
                }
                filePathCallbacks = null;
            }
        }

        // Clears the camera target so a later album pick without data cannot reuse an old photo.
        cameraImageUri = null;
    }

    /**
     * The accept type and capture arguments of the overloads below are ignored; all of them use
     * code 693.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        filePathCallback = uploadFile;
        startFileChooser(693);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooser(uploadFile);
    }

    /**
     * Returning true tells WebView that the chooser is handled, so filePathCallbacks must later
     * receive a value through onActivityResult.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathCallbacks = filePathCallback;
        startFileChooser(694);
        return true;
    }

    @Override
    public void startFileChooser(int requestCode) {
        Log.d(TAG, "startFileChooser");
        showSourceDialog(requestCode);
    }

    private void showSourceDialog(final int requestCode) {
        if (pickerDialog == null) {
            pickerDialog = new PictureSourceDialog();
        }

        android.content.Context context = webView.getContext();
        // If the context is not a FragmentActivity, no dialog appears and the callback stays
        // pending.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // The listener is rebound on every request so that the dialog reports the current
            // request code.
            bindDialogCallback(requestCode);
            // A dialog that is already visible is not shown again, but it still gets the new
            // listener.
            if (!pickerDialog.isVisible()) {
                pickerDialog.show(activity.getSupportFragmentManager(), PictureSourceDialog.TAG);
            }
        }
    }

    private void bindDialogCallback(final int requestCode) {
        if (pickerDialog != null) {
            pickerDialog.setListener(new PhotoSourceCallback(this, requestCode));
        }
    }

    /**
     * Queries the MediaStore DATA column for the Uri. It returns null when the query gives no
     * cursor, when the column is missing or when there is no first row; those exceptions are
     * caught and printed. The cursor is always closed.
     */
    public String getPathFromUri(android.content.Context context, Uri uri) {
        String imagePath = null;
        Log.d(TAG, "uri:" + uri);
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(columnIndex);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return imagePath;
    }

}
