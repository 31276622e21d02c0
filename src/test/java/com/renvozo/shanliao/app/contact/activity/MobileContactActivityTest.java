/*
 * Exercises the phone-contacts screen: the placeholder for an empty phone book, contacts handed to
 * showContacts, the search filter, and how friend-request events change a contact's isFriend
 * value. The request tests first broadcast "action_request" with a username and a row position,
 * which gives that row a pending request. Each FriendRequestEvent is then passed straight to
 * onEventMainThread. The assertions read the ContactEntity objects the test handed in, because the
 * screen updates those same objects.
 */
package com.renvozo.shanliao.app.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prirara.msg.db.entity.ContactEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.FriendRequestEvent;
import unnamed.IdentityPrefs;
import unnamed.LoginManager2;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class MobileContactActivityTest {

    /**
     * Only the alias and phone number are set, which are the two fields the search filter matches.
     */
    private static ContactEntity contact(String name, String phone) {
        ContactEntity contact = new ContactEntity();
        contact.setAlias(name);
        contact.setPhone(phone);
        return contact;
    }

    @Test
    public void loadedPhoneContactsAreListedAndTheSearchFiltersByNameOrNumber() throws InterruptedException {
        // The IM service process would start the login manager.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        // The setting is stored under the session's username before the screen is built, so the
        // screen starts with mobile contacts turned on.
        IdentityPrefs.setMobileContactEnabled(UserSession.getInstance().getUsername(), true);
        MobileContactActivity activity = Robolectric.buildActivity(MobileContactActivity.class).setup().get();
        // The phone book here is empty: the load thread's answer shows the no-contacts layout.
        View noContacts = activity.findViewById(R.id.contact_no_mobile_contact_ll);
        // Waits up to 100 rounds of 50 ms for the load thread, idling the main looper after each
        // so that the thread's posted answer runs.
        for (int i = 0; i < 100 && noContacts.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, noContacts.getVisibility());

        // Two of the three numbers start with "138", which the first search below relies on.
        MobileContactActivity.showContacts(activity, Arrays.asList(contact("Alice", "13800000001"),
                contact("Bob", "13900000002"), contact("Carol", "13800000003")));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.contact_mobile_contact_lv);
        assertEquals(3, list.getAdapter().getCount());

        EditText search = (EditText) activity.findViewById(R.id.contact_mobile_contact_search_et);
        // Filtering happens as the text is set, since no looper idle comes before the counts:
        // "138" keeps the first and third contacts (2), "bo" matches the alias "Bob" regardless of
        // case (1), and "zed" matches nothing (0), which shows the no-results view.
        search.setText("138");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("bo");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("zed");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_mobile_search_none_tv).getVisibility());
    }

    @Test
    public void aContactFoundAlreadyAFriendLeavesNoPendingRowForLaterRequests() {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        MobileContactActivity activity = Robolectric.buildActivity(MobileContactActivity.class).setup().get();
        ContactEntity bobby = contact("Bobby", "13800000012");
        bobby.setUserName("bobby");
        MobileContactActivity.showContacts(activity, Arrays.asList(bobby));
        shadowOf(Looper.getMainLooper()).idle();
        // The profile opened from row 0 tells the list which user sits there.
        activity.sendBroadcast(new Intent("action_request").putExtra("username", "bobby").putExtra("position", 0));
        shadowOf(Looper.getMainLooper()).idle();

        FriendRequestEvent.ALREADY_FRIEND.setUserEntity(bobby);
        // The event constants keep the fields set on them between posts, so the user id is cleared
        // here and the match has to come from the user entity.
        FriendRequestEvent.ALREADY_FRIEND.setUserId(null);
        activity.onEventMainThread(FriendRequestEvent.ALREADY_FRIEND);
        // The pending row becomes 1; the INVITATION_SENT event for a user with no pending row must
        // not turn it into 2, the value a matching invitation gives in the next test.
        assertEquals(Integer.valueOf(1), bobby.getIsFriend());

        // A request sent later to someone with no row pending changes no row.
        FriendRequestEvent.INVITATION_SENT.setUserId("carol");
        activity.onEventMainThread(FriendRequestEvent.INVITATION_SENT);
        assertEquals(Integer.valueOf(1), bobby.getIsFriend());
    }

    @Test
    public void aFailedRequestForAnotherUserLeavesThePendingRowAsItIs() {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        MobileContactActivity activity = Robolectric.buildActivity(MobileContactActivity.class).setup().get();
        ContactEntity bobby = contact("Bobby", "13800000012");
        MobileContactActivity.showContacts(activity, Arrays.asList(bobby));
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(new Intent("action_request").putExtra("username", "bobby").putExtra("position", 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Bobby's request is still pending when a network error comes for Carol.
        FriendRequestEvent.NET_ERROR.setUserId("carol");
        // This error names a different user, so the pending position for row 0 must survive; the
        // INVITATION_SENT for that row below proves it by setting 2.
        activity.onEventMainThread(FriendRequestEvent.NET_ERROR);

        // Bobby's row is still pending: his sent request marks it.
        FriendRequestEvent.INVITATION_SENT.setUserId("bobby");
        activity.onEventMainThread(FriendRequestEvent.INVITATION_SENT);
        assertEquals(Integer.valueOf(2), bobby.getIsFriend());
    }

    @Test
    public void aDeletedFriendWithNoRowHereChangesNothing() {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        MobileContactActivity activity = Robolectric.buildActivity(MobileContactActivity.class).setup().get();
        ContactEntity bobby = contact("Bobby", "13800000012");
        // With contact flags set to 1 the contact is expected to stay at isFriend 1 after the
        // delete event for a user who has no row here.
        bobby.setContactFlags(1);
        MobileContactActivity.showContacts(activity, Arrays.asList(bobby));
        shadowOf(Looper.getMainLooper()).idle();

        // Carol was deleted from elsewhere; no row of this list waits for her.
        FriendRequestEvent.DELETE_SUCCESS.setUserId("carol");
        activity.onEventMainThread(FriendRequestEvent.DELETE_SUCCESS);
        assertEquals(Integer.valueOf(1), bobby.getIsFriend());
    }
}
