/*
 * Loads role groups from a url and reports either the parsed groups or a failure.
 */
package unnamed;

import java.util.ArrayList;

public interface RoleListLoader {
    interface Callback {
        void onSuccess(ArrayList<CosplayGroup> cosplayGroups);

        void onFailure();
    }

    void load(String url, Callback callback);
}
