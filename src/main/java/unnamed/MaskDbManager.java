/*
 * Keeps one per-user Mask database open through a process-wide singleton. open() points the
 * manager at the file mask_<uid>.db, closing any other user's database first. The save, load and
 * delete methods then lazily create a writable or readable session on the current helper. They
 * reuse that session until close() drops the helper and both sessions.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.List;

public class MaskDbManager {
    private static MaskDbManager instance;
    private MaskDaoMaster.MaskDevOpenHelper dbHelper;
    private MaskDaoSession writableDB;
    private MaskDaoSession readableDB;
    private long currentUserId;
    private static final String TAG = MaskDbManager.class.getName();

    private MaskDbManager() {
    }

    public static final MaskDbManager getInstance() {
        if (instance == null) {
            synchronized (MaskDbManager.class) {
                if (instance == null) {
                    instance = new MaskDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Non-positive ids are ignored, and reopening for the same uid keeps the existing helper.
     * Example: open(ctx, 7) after open(ctx, 5) closes mask_5.db and prepares mask_7.db.
     */
    public void open(Context context, long uid) {
        if (uid <= 0) {
            return;
        }
        if (isOpenFor(uid)) {
            Logger3.debug(TAG, "mask_" + uid + ".db already initialized.");
        } else {
            close();
            currentUserId = uid;
            dbHelper = new MaskDaoMaster.MaskDevOpenHelper(context.getApplicationContext(), "mask_" + uid + ".db", null);
        }
    }

    /**
     * Requires a prior successful open(); with dbHelper null this call throws
     * NullPointerException. The session is kept until close() clears it.
     */
    private MaskDaoSession getWritableSession() {
        if (writableDB == null) {
            writableDB = new MaskDaoMaster(dbHelper.getWritableDb()).createSession();
        }
        return writableDB;
    }

    private MaskDaoSession getReadableSession() {
        if (readableDB == null) {
            readableDB = new MaskDaoMaster(dbHelper.getReadableDb()).createSession();
        }
        return readableDB;
    }

    public boolean isOpenFor(long uid) {
        if (dbHelper == null) {
            return false;
        } else {
            return currentUserId == uid;
        }
    }

    public void saveMask(MaskEntity mask) {
        getWritableSession().getMaskDao().insertOrReplace(mask);
    }

    public void saveMasks(List<MaskEntity> list) {
        getWritableSession().getMaskDao().insertInTx(list);
    }

    public List<MaskEntity> loadAllMasks() {
        return getReadableSession().getMaskDao().loadAll();
    }

    public void deleteAllMasks() {
        getWritableSession().getMaskDao().deleteAll();
    }

    public synchronized void close() {
        Logger3.debug(TAG, "try to close DB.");
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
            // Clearing the sessions forces fresh ones on the next opened database; isOpenFor
            // already turns false once dbHelper is null.
            currentUserId = -1;
            writableDB = null;
            readableDB = null;
            Logger3.debug(TAG, "DB closed.");
        }

    }
}
