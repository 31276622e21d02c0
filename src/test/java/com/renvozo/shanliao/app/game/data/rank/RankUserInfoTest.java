/*
 * Checks that a rank entry parsed from the server's JSON survives the Parcel used to pass it to
 * the rank screen. The nested user and role objects must arrive intact, along with the rank, the
 * time spent and the in-rank flag.
 */
package com.renvozo.shanliao.app.game.data.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankUserInfoTest {

    @Test
    public void rankEntryFromServerSurvivesTheTripToTheRankScreen() {
        // spend_time and rank sit at the top level, while username and role_info are nested under
        // user, so the getters below prove the nested fields were read too.
        RankUserInfo parsed = RankUserInfo.parseJson("{\"spend_time\":95,\"rank\":3,\"in_rank\":true,"
                + "\"user\":{\"id\":42,\"nickname\":\"Mo\",\"avatar\":\"a.png\",\"username\":\"mo42\","
                + "\"role_info\":{\"role_id\":7,\"name\":\"Knight\"}}}");

        Parcel parcel = Parcel.obtain();
        parsed.writeToParcel(parcel, 0);
        // The read position is moved back to the start before the copy is built.
        parcel.setDataPosition(0);
        RankUserInfo shown = RankUserInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(3, shown.getRank());
        // The JSON field spend_time comes back through getTimeCost.
        assertEquals(95L, shown.getTimeCost());
        assertEquals("mo42", shown.getUsername());
        assertTrue(shown.isInRank());
        assertNotNull(shown.getRoleInfo());
        // An entry parsed this way reports item type 1.
        assertEquals(1, shown.getItemType());
    }
}
