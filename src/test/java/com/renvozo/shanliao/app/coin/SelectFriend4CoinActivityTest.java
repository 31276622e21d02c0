/*
 * Follows the coin page's friend picker from script to result. User 100 is signed in with one
 * stored friend, a WTSelectFriendScript with the coin type starts the picker from a plain
 * activity, and the recorded intent builds SelectFriend4CoinActivity. Clicking the list's first
 * row must set RESULT_OK, put the friend in a parcelable extra and finish the picker.
 */
package com.renvozo.shanliao.app.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.browser.script.WTSelectFriendScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DbInterface;
import unnamed.LoginManager2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class SelectFriend4CoinActivityTest {

    @Test
    public void theCoinPageOpensTheFriendListAndThePickedFriendIsTheResult() {
        // The IM service's login: the user's id and database, with one friend stored.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(100L);
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), 100L);
        UserEntity friend = new UserEntity();
        friend.setPeerId(200L);
        friend.setMainName("amy");
        friend.setNickName("Amy");
        DbInterface.getInstance().saveUser(friend);

        // The page's command for the coin type opens the picker.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The type in the URI selects the coin picker; execute starts it through the host page.
        new WTSelectFriendScript(page, null, Uri.parse("shanliao://WTSelectFriend?type=shanbi")).execute();
        Intent opened = shadowOf(page).getNextStartedActivity();
        SelectFriend4CoinActivity activity = Robolectric.buildActivity(SelectFriend4CoinActivity.class, opened).setup().get();
        // describe renders the screen's text, which also serves as the failure message.
        assertTrue(StartRunner.describe(activity), StartRunner.describe(activity).contains("Amy"));

        ListView list = (ListView) activity.findViewById(R.id.select_friend_list_lv);
        // The click goes through the list's item listener at position 0, the only stored friend.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserEntity picked = shadowOf(activity).getResultIntent().getParcelableExtra("intent_userentity");
        assertEquals(200L, picked.getPeerId());
        assertTrue(activity.isFinishing());
    }
}
