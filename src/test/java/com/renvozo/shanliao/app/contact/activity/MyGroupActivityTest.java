/*
 * Checks the header row of MyGroupActivity. Opened normally, the list carries one create-group
 * header whose click starts contact selection with a from-my-group flag. Opened with the
 * from-create-group extra, the activity adds no header, so it cannot loop back into group
 * creation.
 */
package com.renvozo.shanliao.app.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LoginManager2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class MyGroupActivityTest {

    @Test
    public void theCreateGroupRowOpensContactSelectionUnlessOpenedFromGroupCreation() {
        // The login manager is started first, as it is in the other activity tests.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        MyGroupActivity activity = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.my_group_lv);
        // Exactly one header view: the create-group row.
        assertEquals(1, list.getHeaderViewsCount());
        // With one header, adapter position 0 is that header row, so its view is built and clicked
        // directly.
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectContactsToCreateGroupActivity.class.getName(), next.getComponent().getClassName());
        // The flag tells the selection screen it was opened from this list; false is the default
        // when the extra is missing.
        assertTrue(next.getBooleanExtra("intent_from_my_group", false));

        // A second launch with the create-group extra, to check the other branch.
        Intent fromCreate = new Intent(RuntimeEnvironment.getApplication(), MyGroupActivity.class)
                .putExtra("intent_from_create_group", true);
        MyGroupActivity second = Robolectric.buildActivity(MyGroupActivity.class, fromCreate).setup().get();
        assertEquals(0, ((ListView) second.findViewById(R.id.my_group_lv)).getHeaderViewsCount());
    }
}
