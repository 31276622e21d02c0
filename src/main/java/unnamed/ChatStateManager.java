/*
 * A single lazily created instance guards three pieces of state with its monitor: an enabled flag,
 * the selection-mode flag and an ordered set of picked message ids. isSelectable, isLoggedIn and
 * isBlocked all read the one enabled flag, and several methods are aliases of others.
 * generateLongImage draws one visible message row into a bitmap and hands it to LongImageGenerator
 * to save.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.shanliao.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * State of the open chat shared by its presenters and rows: whether the chat is usable (not muted,
 * blocked or kicked), the message selection mode and the messages picked for a long image.
 */
public class ChatStateManager {

    /** At most this many messages go into one long image. */
    static final int MAX_SELECTED = 20;

    private static ChatStateManager instance;

    /**
     * Insertion order is the order of picking, and an id added twice keeps one entry.
     */
    private final Set<Long> selected = new LinkedHashSet<>();
    private boolean selectionMode;
    /**
     * Starts true, so a new chat is usable until disableState runs.
     */
    private boolean enabled = true;

    public static synchronized ChatStateManager getInstance() {
        if (instance == null) {
            instance = new ChatStateManager();
        }
        return instance;
    }

    public synchronized void enableState() {
        enabled = true;
    }

    public synchronized void disableState() {
        enabled = false;
    }

    /** Messages may be picked for sharing only while the chat is usable. */
    public synchronized boolean isSelectable() {
        return enabled;
    }

    public synchronized boolean isBlocked() {
        return !enabled;
    }

    /** True while the chat is usable; a tap on the input of a chat that is not leaves selection. */
    public synchronized boolean isLoggedIn() {
        return enabled;
    }

    public synchronized boolean isSelectionMode() {
        return selectionMode;
    }

    public boolean isSelectMode() {
        return isSelectionMode();
    }

    public synchronized void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * The MAX_SELECTED limit is not applied here; isSelectFull reports when 20 ids are held.
     */
    public synchronized void addSelected(Long msgId) {
        selected.add(msgId);
    }

    public synchronized void removeSelected(long msgId) {
        // The long is boxed to a Long, so it matches the ids that addSelected stored.
        selected.remove(msgId);
    }

    public synchronized boolean hasSelectedMessages() {
        return !selected.isEmpty();
    }

    public boolean hasSelection() {
        return hasSelectedMessages();
    }

    public synchronized boolean isSelectFull() {
        // True from the 20th pick on: 19 ids give false and 20 give true.
        return selected.size() >= MAX_SELECTED;
    }

    public synchronized void clearSelection() {
        selected.clear();
    }

    /** Leaves selection mode and forgets the selection. */
    public synchronized void reset() {
        selectionMode = false;
        selected.clear();
    }

    public void clearNotifications() {
        reset();
    }

    /**
     * Draws the row at position in the activity's message list and saves it, named by the
     * message id, among the long-image pieces that LongImageGenerator joins.
     */
    public void generateLongImage(Context context, long msgId, int position,
            ImageSaveListener listener, ImageSaveErrorListener errorListener) {
        View row = null;
        if (context instanceof Activity) {
            View list = ((Activity) context).findViewById(R.id.chat_msg_list_rv);
            // findViewByPosition returns null for a row that is not laid out, such as one scrolled
            // off screen, and that case ends in the error callback.
            if (list instanceof RecyclerView && ((RecyclerView) list).getLayoutManager() != null) {
                row = ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
            }
        }
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            if (errorListener != null) {
                errorListener.onError(context.getString(R.string.generate_sdcard_exception_save_img_fail));
            }
            return;
        }
        // The bitmap has the row's on-screen size, so a 1080x300 row takes 1080*300*4 = 1,296,000
        // bytes in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        // The message id names the file, so picking the same message again targets the same name.
        LongImageGenerator.saveBitmapToDisk(context, LongImageFiles.getLongImageTempDir(context),
                String.valueOf(msgId), bitmap, listener, errorListener);
    }
}
