/*
 * Source of permit-guide items. requestPermitData refreshes the configuration and reports through
 * Callback; getPermitItems reads the current items.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface PermitDataSource {
    void requestPermitData(String accessToken, Callback callback);

    List<PermitItem> getPermitItems(Context context);

    interface Callback {
        void onSuccess();
        void onFailure();
    }
}
