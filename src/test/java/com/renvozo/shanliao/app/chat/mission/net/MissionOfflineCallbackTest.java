/*
 * Checks MissionOfflineCallback.check against server replies, with peer_uid, task_id and dateline
 * passed as request params. A zero errcode with a score updates the matching mission row in user
 * 7's mission database. An error reply instead posts a MissionEvent to EventBus, which this test
 * instance receives through its subscriber. Replies whose params or text can't be read return
 * false.
 */
package com.renvozo.shanliao.app.chat.mission.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirara.msg.relation.entity.UserEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MissionEvent;
import unnamed.MissionManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MissionOfflineCallbackTest {

    /**
     * Filled only while the instance is registered, which the second test does inside try/finally.
     */
    private final List<MissionEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MissionEvent event) {
        // EventBus's default thread mode delivers on the posting thread, so the event is already
        // here when check returns.
        events.add(event);
    }

    private static Map<String, String> params(String uid, String taskId, String dateline) {
        Map<String, String> params = new HashMap<>();
        params.put("peer_uid", uid);
        params.put("task_id", taskId);
        params.put("dateline", dateline);
        return params;
    }

    @Test
    public void confirmedReportMarksTheMissionDoneWithItsScore() {
        Context context = RuntimeEnvironment.getApplication();
        MissionManager.get().init(context, new UserEntity(7L));
        // MissionManager.init for user 7 uses this file name; the test opens the same database and
        // writes the mission row straight into its MISSION table.
        SQLiteDatabase db = context.openOrCreateDatabase("mission_7.db", 0, null);
        ContentValues row = new ContentValues();
        row.put("MID", 3);
        row.put("TYPE", 1);
        row.put("STATUS", 0);
        row.put("BOTH", 0);
        row.put("SCORE", 0);
        row.put("UID", 42L);
        row.put("DATELINE", 20261214L);
        row.put("SHOWN_TIP", 0);
        db.insert("MISSION", null, row);

        // uid 42 and task 3 match the inserted UID and MID, so that row is the one the reply's
        // score updates.
        assertTrue(new MissionOfflineCallback().check("{\"errcode\":0,\"data\":{\"score\":5}}", "",
                params("42", "3", "20261214")));

        Cursor c = db.rawQuery("SELECT STATUS, SCORE FROM MISSION WHERE UID = ?", new String[]{"42"});
        assertTrue(c.moveToFirst());
        assertEquals(MissionManager.STATUS_SELF_COMPLETED, c.getInt(0));
        assertEquals(5, c.getInt(1));
        c.close();
    }

    @Test
    public void expiredMissionIsAnnouncedAndBadRepliesAreNotActedOn() {
        EventBus.getDefault().register(this);
        try {
            MissionOfflineCallback callback = new MissionOfflineCallback();
            // This error code still counts as handled: check returns true and posts one event of
            // type 3, with the uid and dateline read from the params as longs.
            assertTrue(callback.check("{\"errcode\":90110001}", "", params("42", "3", "20261214")));
            assertEquals(1, events.size());
            assertEquals(3, events.get(0).getType());
            assertEquals(42L, events.get(0).getUid());
            assertEquals(20261214L, events.get(0).getDateline());

            // "x" can't be read as a uid, so check returns false; below, text that isn't JSON does
            // the same.
            assertFalse(callback.check("{\"errcode\":0}", "", params("x", "3", "1")));
            assertFalse(callback.check("not json", "", params("42", "3", "1")));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
