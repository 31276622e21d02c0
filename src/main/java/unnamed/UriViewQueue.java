/*
 * Collects URIs with their views and counts the pending entries. hasCapacity stays true while
 * fewer than five have been added since the last clear.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UriViewQueue {
    private ArrayList<Uri> pendingUris = new ArrayList<Uri>(5);
    private Map<Uri, View> viewsByUri = new HashMap<Uri, View>(5);
    private ArrayList<Uri> addedUris = new ArrayList<Uri>(5);

    /**
     * Adds to pendingUris, so getUriCount and hasCapacity see views added
     * here.
     */
    public void addPendingView(Uri uri, View v) {
        // A repeated URI is counted twice in the list but keeps only its latest view in the map.
        pendingUris.add(uri);
        viewsByUri.put(uri, v);
    }

    public int getUriCount() {
        return pendingUris.size();
    }

    public boolean hasCapacity() {
        return (getUriCount() < 5);
    }

    public void clearUris() {
        pendingUris.clear();
        viewsByUri.clear();
    }
}
