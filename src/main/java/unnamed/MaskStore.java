/*
 * Declares mask storage operations: fetching by type into a MaskDataCallback, saving, status and
 * state updates, key-based delete and rename, clearing and listing. fetchMasks is annotated to run
 * on a worker thread.
 */
package unnamed;

import android.support.annotation.WorkerThread;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.List;

public interface MaskStore {

    @WorkerThread
    void fetchMasks(int maskType, MaskDataCallback dataCallback);

    void saveMask(MaskEntity entity);

    void saveMaskWithStatus(MaskEntity entity, int status);

    void deleteMaskByKey(String key);

    void replaceMaskKey(String key, String newKey);

    void clearMasks();

    void updateMaskStatus(MaskEntity entity, int status);

    void updateMaskState(MaskEntity entity, int state);

    List<MaskEntity> getAllMasks();
}
