/*
 * Resolves the image for the browser's current URL, then hands off to the UI thread to share it. A
 * path cached under the URL's hash is reused; otherwise the URL goes through decodeBase64ImageWith
 * and the result is cached under that hash.
 */
package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

public class SavePictureRunnable implements Runnable {

    final BrowserActivity activity;
    final boolean shareAfterSave;
    final ShareBean shareBean;

    public SavePictureRunnable(BrowserActivity activity, boolean shareAfterSave, ShareBean shareBean) {
        this.activity = activity;
        this.shareAfterSave = shareAfterSave;
        this.shareBean = shareBean;
    }

    @Override
    public void run() {
        String imageFilePath = BrowserActivity.getSparseStrings(activity).get(BrowserActivity.getCurrentUrl(activity).hashCode(), null);
        if (imageFilePath != null) {
            Logger3.debug(BrowserActivity.getLogTag(), "save picture already");
            BrowserActivity.setImagePath(activity, imageFilePath);
        } else {
            Logger3.debug(BrowserActivity.getLogTag(), "has not save picture");

            final String imagePath = BrowserActivity.decodeBase64ImageWith(activity, BrowserActivity.getCurrentUrl(activity));
            BrowserActivity.setImagePath(activity, imagePath);
            BrowserActivity.getSparseStrings(activity).put(BrowserActivity.getCurrentUrl(activity).hashCode(), BrowserActivity.getImagePath(activity));
        }
        // Cleared only after every read of the current URL above; the UI step needs only the
        // stored image path.
        BrowserActivity.setCurrentUrl(activity, null);
        activity.runOnUiThread(new SavePictureUiRunnable(this));
    }
}
