/*
 * The UI-thread half of the save task: calls reloadCurrentPage on the owner's activity, then
 * shares through shareCachedImage or shareWithImage according to the owner's flag.
 */
package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

class SavePictureUiRunnable implements Runnable {

    final SavePictureRunnable owner;

    SavePictureUiRunnable(SavePictureRunnable savePictureRunnable) {
        this.owner = savePictureRunnable;
    }

    @Override
    public void run() {
        owner.activity.reloadCurrentPage();
        if (owner.shareAfterSave) {
            BrowserActivity.shareCachedImage(owner.activity, owner.shareBean);
        } else {
            BrowserActivity.shareWithImage(owner.activity, owner.shareBean);
        }
    }
}
