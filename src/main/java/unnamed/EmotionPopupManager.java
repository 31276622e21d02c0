/*
 * Manages a single sticker preview popup shared by all screens through a lazily created singleton.
 * show() records the item and either shows a local file at once or starts an image load, whose
 * listener later calls showPopup or showDefaultImage. prepare() makes the popup belong to the
 * current activity, and place() positions it above the anchor. dismiss() drops all state, so the
 * next show builds a new popup.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionPopTransaction;

import java.io.File;

/**
 * One enlarged preview of a sticker at a time, shown above the pressed cell while the finger
 * stays down. A sticker not yet on disk is fetched by its url, with a placeholder meanwhile.
 */
public class EmotionPopupManager {

    private static EmotionPopupManager instance;

    private EmoticonPreviewPopup popup;
    private Activity owner;
    private EmotionItem item;
    private EmotionPopTransaction transaction;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized EmotionPopupManager getInstance() {
        if (instance == null) {
            instance = new EmotionPopupManager();
        }
        return instance;
    }

    /** Shows the sticker of the group groupId above anchor. */
    public void show(EmotionItem item, String groupId, View anchor, Activity activity) {
        // Stored so that showPopup, called later by the load listener, passes the same item to
        // setGif.
        this.item = item;
        String local = item.getLocalUrl();
        // A local path counts only if the file exists. Otherwise the image url is loaded.
        if (local != null && new File(local).exists()) {
            transaction = null;
            showPopup(anchor, local, activity);
        } else if (item.getImgUrl() != null) {
            // Each remote load gets a new transaction, which is handed to the listener together
            // with the item. When there is neither a file nor a url, nothing is shown.
            transaction = new EmotionPopTransaction(item.getImgUrl());
            ImageLoader.getInstance().loadImage(item.getImgUrl(),
                    new EmoticonImageLoadListener(this, anchor, activity, item, transaction));
        }
    }

    public void showDefaultImage(View anchor, int imageRes, Activity activity) {
        if (prepare(activity)) {
            popup.getPreviewView().setImageResource(imageRes);
            place(anchor);
        }
    }

    public void showPopup(View anchor, String path, Activity activity) {
        if (prepare(activity)) {
            popup.getPreviewView().setGif(path, item);
            place(anchor);
        }
    }

    /**
     * Returns false for a missing or finishing activity, so nothing is attached to it. When the
     * activity changes, the old popup is dismissed and a new one is built for the new activity.
     */
    private boolean prepare(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (popup == null || owner != activity) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            popup = new EmoticonPreviewPopup(activity);
            owner = activity;
        }
        return true;
    }

    private void place(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centers the popup horizontally on the anchor and puts its bottom edge at the anchor's
        // top. For example, an anchor at x=100 with width 80 and a popup 200 wide gives x = 100 +
        // 40 - 100 = 40.
        int x = location[0] + anchor.getWidth() / 2 - popup.getWidth() / 2;
        int y = location[1] - popup.getHeight();
        if (popup.isShowing()) {
            // A popup that is already open is moved. Width and height of -1 leave its size
            // unchanged.
            popup.update(x, y, -1, -1);
        } else {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Clearing the owner as well forces prepare() to build a new popup on the next show.
        popup = null;
        owner = null;
        transaction = null;
    }
}
