/*
 * Location callback for the anonymity screen: a fix that has an address overwrites the stored
 * location in IdentityPrefs, and a failure only logs under the screen's tag.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/** Keeps the located address for the anonymity recommendation; a failure keeps the last one. */
public class AnonymityLocationObserver implements LocateObserver {
    final AnonymityActivity activity;

    public AnonymityLocationObserver(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(LocationInfo2 locationInfo) {
        // A fix without an address is ignored and also leaves the old value in place.
        if (locationInfo.getAddress() != null) {
            IdentityPrefs.setLocation(locationInfo.getAddress());
        }
    }

    @Override
    public void onLocateFailed() {
        Logger.error(AnonymityActivity.getTag(), "anonymity location failed");
    }
}
