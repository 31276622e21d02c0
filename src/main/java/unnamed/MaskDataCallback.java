/*
 * Receives mask loading results through three outcomes: a map keyed by mask type, a list, or
 * nothing found. All three methods are annotated to run on a worker thread.
 */
package unnamed;

import android.support.annotation.WorkerThread;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.List;
import java.util.Map;

public interface MaskDataCallback
{
    @WorkerThread
    void onMaskMapLoaded(Map<Integer,MaskEntity> map);

    @WorkerThread
    void onMasksLoaded(List<MaskEntity> list);

    @WorkerThread
    void onEmpty();
}
