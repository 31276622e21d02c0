/*
 * Checks SearchRpCircleActivity. The circles to search are handed in through the launch intent,
 * not loaded from storage. Typing a name filters them, and clicking a result opens that circle's
 * home page with its id.
 */
package com.renvozo.shanliao.app.home.friends.rpcircle.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LoginManager2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class SearchRpCircleActivityTest {

    @Test
    public void aTypedNameListsTheHandedInCirclesHoldingItAndOneOpensItsHomePage() {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        // The list goes in under the extra key "extra_find_cp_list", the key this activity reads
        // its circles from.
        ArrayList<RpCircleEntity> circles = new ArrayList<RpCircleEntity>();
        circles.add(circle(7L, "Tea House"));
        circles.add(circle(8L, "Night Market"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchRpCircleActivity.class)
                .putParcelableArrayListExtra("extra_find_cp_list", circles);
        SearchRpCircleActivity activity = Robolectric.buildActivity(SearchRpCircleActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.search_rp_circle_key_et)).setText("Market");
        // Idling lets the filtered list publish before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = StartRunner.describe(activity);
        assertTrue(screen, screen.contains("Night Market"));
        assertFalse(screen, screen.contains("Tea House"));

        ListView list = (ListView) activity.findViewById(R.id.search_rp_circle_list_lv);
        // Only "Night Market" is left after filtering, so position 0 is circle 8.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(RpCircleHomeActivity.class.getName(), home.getComponent().getClassName());
        // The id is read with a default of 0, so 8 proves the clicked circle's id was passed on.
        assertEquals(8L, home.getLongExtra("rp_circle_id", 0));
    }

    /**
     * Package-private, so other tests in this package can build a circle with only an id and a
     * name.
     */
    static RpCircleEntity circle(long id, String name) {
        RpCircleEntity circle = new RpCircleEntity();
        circle.setCircleId(id);
        circle.setName(name);
        return circle;
    }
}
