/*
 * Checks people nearby end to end on a served store. The second registered user logs in at a place
 * and opens the screen until the store holds that user's location. The first user then logs in
 * 0.01 degrees further north and must see the other user listed at 1.1 km, and never themself. A
 * random walk must add the walker to the other user's wheel, and that user's wheel list then shows
 * the walker. told and walked read the store while holding its lock.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.nearby.activity.NearByActivity;
import com.renvozo.shanliao.app.nearby.activity.WheelListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import server.Store;

/** People nearby list the other users who told where they are; a random walk shows its walker in their wheel list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class NearbyJobTest {

    /** The device's place, as its location service last knew it. */
    static void at(double latitude, double longitude) {
        // Enables GPS and sets its last known location, so a location read by the app returns this
        // place.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Opens people nearby, started from its guide the first time. */
    static Activity nearby() {
        // After setup, a 300 ms wait lets the first fragment appear. If that fragment's view is a
        // Button, it is the first-time guide, and clicking it starts people nearby.
        Activity screen = Robolectric.buildActivity(NearByActivity.class).setup().get();
        StartRunner.waitFor(300);
        View shown = ((NearByActivity) screen).getSupportFragmentManager().getFragments().get(0).getView();
        if (shown instanceof Button) {
            shown.performClick();
        }
        return screen;
    }

    static boolean told(Store store, JSONObject user) {
        // Holds the store's monitor while reading, so the read does not interleave with writers
        // that lock it too.
        synchronized (store) {
            // True once the user's id is a key of the locations table.
            return store.table("locations").has(user.optString("id"));
        }
    }

    static boolean walked(Store store, JSONObject met, JSONObject walker) {
        synchronized (store) {
            // Wheels are keyed by the met user's id and hold walker ids; the result is null when
            // no one has walked to that user yet.
            JSONObject wheel = store.table("wheels").optJSONObject(met.optString("id"));
            return wheel != null && wheel.has(walker.optString("id"));
        }
    }

    @Test
    public void theOtherUsersNearbyAreListedAndARandomWalkShowsItsWalkerInTheirWheelList() throws Exception {
        Store store = StartRunner.serve().store();
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = RelationRulesTest.register(store, "amy" + run);
        JSONObject bob = RelationRulesTest.register(store, "bob" + run);
        RuntimeEnvironment.getApplication();

        // A place of this run's own, away from the users earlier runs left in the state file.
        double latitude = (System.nanoTime() / 1000) % 8000 / 100.0 - 40;
        // The latitude above lies between -40 and 39.99: a microsecond count ending in 5234 gives
        // 52.34 - 40 = 12.34.
        FriendRequestJobTest.logIn(bob);
        at(latitude, 116.4074);
        Activity first = nearby();
        // Waits up to about 15 seconds for the location to be stored, then finishes the screen
        // before switching user.
        for (int i = 0; i < 150 && !told(store, bob); i++) {
            StartRunner.waitFor(100);
        }
        first.finish();

        FriendRequestJobTest.logIn(amy);
        // 0.01 degrees of latitude is about 1.11 km, which the list shows as "1.1 km".
        at(latitude + 0.01, 116.4074);
        Activity screen = nearby();
        String shown = FriendRequestJobTest.shownWith(screen, "Nick bob" + run + " · 1.1 km");
        assertTrue(shown, shown.contains("Nick bob" + run + " · 1.1 km"));
        assertFalse(shown, shown.contains("Nick amy" + run));
        ((NearByActivity) screen).onRandomClick(null);
        // Waits up to about 15 seconds until the store's wheel for the other user holds this
        // walker.
        for (int i = 0; i < 150 && !walked(store, bob, amy); i++) {
            StartRunner.waitFor(100);
        }

        FriendRequestJobTest.logIn(bob);
        // Opened as the other user, the wheel list shows the walker's nick.
        Activity wheel = Robolectric.buildActivity(WheelListActivity.class).setup().get();
        shown = FriendRequestJobTest.shownWith(wheel, ": Nick amy" + run + "\n");
        assertTrue(shown, shown.contains(": Nick amy" + run + "\n"));
    }
}
