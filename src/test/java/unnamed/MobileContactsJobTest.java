/*
 * Checks the phone-contacts screen end to end. Two users are registered on the served store and
 * the first logs in. A ContentProvider registered under the contacts authority answers every query
 * with a fixed cursor holding the second user's number and a number nobody registered. The test
 * clicks from the contacts screen through adding friends to the mobile contacts screen and waits
 * for its list. Only the registered number is listed, and it carries that user's username.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.prirara.msg.db.entity.ContactEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.contact.activity.ContactsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import server.Store;

/** Phone contacts: of the numbers the device's contacts hold, the registered ones are listed with their user. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class MobileContactsJobTest {

    /** The device's contacts: names and numbers, as the contacts provider answers a phone query. */
    public static class Phonebook extends ContentProvider {
        /**
         * Static, so the test can add rows after Robolectric has built the provider. The same
         * cursor answers every query, whatever its projection, selection or order.
         */
        static final MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing; the flow under test only queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theRegisteredNumbersOfThePhoneContactsAreListed() throws Exception {
        Store store = StartRunner.serve().store();
        // The nanoTime in base 36 gives user names that differ from run to run, so registrations
        // do not collide in the store.
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = RelationRulesTest.register(store, "amy" + run);
        JSONObject bob = RelationRulesTest.register(store, "bob" + run);
        // Touching the application makes the lazily loaded application start before login uses it.
        RuntimeEnvironment.getApplication();
        FriendRequestJobTest.logIn(amy);
        // Registered under ContactsContract.AUTHORITY, so the phone queries the screen makes reach
        // Phonebook.rows.
        Robolectric.buildContentProvider(Phonebook.class).create(ContactsContract.AUTHORITY);
        // The number is split by a space after its third digit: for example, "13812345678" becomes
        // "138 12345678". The row being listed below shows the matching tolerates that space.
        Phonebook.rows.addRow(new Object[]{"Bobby", bob.getString("phone").substring(0, 3) + " "
                + bob.getString("phone").substring(3)});
        // No registered user holds this number, so it must not be listed, which is why the count
        // stays 1.
        Phonebook.rows.addRow(new Object[]{"Dan", "130-0000-0000"});

        Activity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        FriendRequestJobTest.find(contacts, "contact_add_friend_ll").performClick();
        Activity addFriends = FriendRequestJobTest.next(contacts);
        FriendRequestJobTest.find(addFriends, "add_mobile_ll").performClick();
        Activity mobile = FriendRequestJobTest.next(addFriends);
        FriendRequestJobTest.find(mobile, "contact_mobile_contact_open_mobile_tv").performClick();
        ListView list = (ListView) mobile.findViewById(R.id.contact_mobile_contact_lv);
        // Polls up to 150 times 100 ms, about 15 seconds, until the adapter exists and holds at
        // least one row.
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            StartRunner.waitFor(100);
        }
        // The screen text serves as the assertion message, so a failure shows what was displayed.
        String shown = FriendRequestJobTest.shownWith(mobile, "text [row_mobile_contact_name_tv]: Bobby\n");
        assertEquals(shown, 1, list.getAdapter().getCount());
        assertTrue(shown, shown.contains("text [row_mobile_contact_name_tv]: Bobby\n"));
        // The row shows the phonebook's name "Bobby", but its entity's main name is the registered
        // username.
        assertEquals(bob.getString("username"), ((ContactEntity) list.getAdapter().getItem(0)).getMainName());
    }
}
