/*
 * Callback-based role query; both results are marked WorkerThread, so handlers should expect to
 * run off the main thread.
 */
package unnamed;

import android.support.annotation.WorkerThread;

import java.util.ArrayList;

public interface RoleDataSource {

    void queryRoles(String roleInfo, RoleDataCallback callback);

    interface RoleDataCallback {

        @WorkerThread
        void onSuccess(ArrayList<CosplayGroup> list);

        @WorkerThread
        void onFailure();
    }

}
