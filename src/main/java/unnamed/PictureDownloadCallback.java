/*
 * Receives the result of downloading a picture for sharing from the browser. Each outcome first
 * calls reloadCurrentPage. On success, the file's absolute path becomes the activity's image path,
 * and the share goes through shareCachedImage or shareWithImage depending on the flag. A failure
 * shows a toast.
 */
package unnamed;

import com.android.http.exception.HttpException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.browser.activity.BrowserActivity;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.io.File;

public class PictureDownloadCallback extends DownloadListener<File> {
    final BrowserActivity activity;
    final boolean shareAfterDownload;
    final ShareBean shareBean;

    public PictureDownloadCallback(BrowserActivity activity, boolean shareAfterDownload, ShareBean shareBean) {
        this.activity = activity;
        this.shareAfterDownload = shareAfterDownload;
        this.shareBean = shareBean;
    }
    @Override
    public void onSuccess(String url, DownloadResponse<File> response) {
        activity.reloadCurrentPage();
        // The image path is stored before either share branch runs, so both branches see the new
        // file.
        BrowserActivity.setImagePath(activity, response.result.getAbsolutePath());
        if (shareAfterDownload) {
            BrowserActivity.shareCachedImage(activity, shareBean);
        } else {
            BrowserActivity.shareWithImage(activity, shareBean);
        }
    }

    @Override
    public void onFailure(String url, HttpException e, String message) {
        activity.reloadCurrentPage();
        ToastUtils.showGrayToastRes(BrowserActivity.getWindowContext(activity), R.string.builtin_browser_download_share_pic_failed);
    }
}
