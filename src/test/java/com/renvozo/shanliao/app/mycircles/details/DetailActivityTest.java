/*
 * Drives the moment detail screen under Robolectric. Each test builds the moments the screen opens
 * on and starts it through open. It then feeds the screen a change the way the rest of the app
 * does, through an EventBus post or a load callback, and checks the pager adapter's entities and
 * current page. Each test ends by releasing the adapter and unregistering the activity from the
 * default EventBus, so posts made by later tests no longer reach it.
 */
package com.renvozo.shanliao.app.mycircles.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppForegroundTracker;
import unnamed.MomentItemState;
import unnamed.MomentLoadCallback2;
import unnamed.MomentListItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailActivityTest {

    /**
     * Every moment built here has the same type, -2, so only the ids tell moments apart in the
     * assertions.
     */
    private static MomentEntity moment(long id) {
        MomentEntity moment = new MomentEntity();
        moment.setId(id);
        moment.setType(-2);
        return moment;
    }

    /** The detail screen opened on the moments, as the moments list opens it. */
    private static DetailActivity open(ArrayList<MomentEntity> moments) {
        // Both application holders are pointed at Robolectric's application before the activity is
        // built, so they are set by the time the screen's setup runs.
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        AppForegroundTracker.setApplication(RuntimeEnvironment.getApplication());
        Bundle bundle = new Bundle();
        // The list and the from-type go inside one Bundle, which travels as the intent extra
        // bundle_data; setup() then takes the activity through create, start and resume.
        bundle.putParcelableArrayList("moment_list_key", moments);
        bundle.putInt("moment_from_type", 1003);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("bundle_data", bundle);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void aNewlyPublishedMomentGoesInFrontAndTheViewedMomentStaysShown() {
        ArrayList<MomentEntity> moments = new ArrayList<MomentEntity>();
        moments.add(moment(1L));
        moments.add(moment(2L));
        DetailActivity activity = open(moments);
        // This is the moment on page 0 before the insert, kept to check that the same moment is
        // still the one on screen afterwards.
        MomentEntity shown = DetailActivity.getAdapter(activity).getEntity(0);

        MomentEntity published = moment(3L);
        MomentListItem item = MomentListItem.create(1);
        item.setMoment(published);
        // The screen is still registered on the default EventBus after setup (each test
        // unregisters it at the end), so this post reaches it as a publish from elsewhere in the
        // app would.
        EventBus.getDefault().post(item);

        // After the insert the list is [3, 1, 2]. The pager moves from page 0 to page 1, so moment
        // 1 stays the one shown.
        assertSame(published, DetailActivity.getAdapter(activity).getEntity(0));
        assertEquals(1, DetailActivity.getViewPager(activity).getCurrentItem());
        assertSame(shown, DetailActivity.getAdapter(activity).getEntity(1));
        // Later tests get no events from this screen and its pager.
        DetailActivity.getAdapter(activity).release();
        EventBus.getDefault().unregister(activity);
    }

    /** The shown moment came from the server and was never stored here (no local id); deleting it takes it out. */
    @Test
    public void aDeletedServerMomentWithoutALocalIdLeavesThePager() {
        ArrayList<MomentEntity> moments = new ArrayList<MomentEntity>();
        moments.add(moment(1L));
        // No setId here: this moment carries only the server id 11 and a null local id, so its
        // removal cannot rest on the local id.
        MomentEntity fromServer = new MomentEntity();
        fromServer.setMomentId(11L);
        fromServer.setType(-2);
        moments.add(fromServer);
        DetailActivity activity = open(moments);

        MomentItemState deleted = new MomentItemState();
        deleted.setMoment(fromServer);
        // The pager goes from [1, server moment] to [1], so the count drops from 2 to 1 and moment
        // 1 is all that is left.
        deleted.setCount(1);
        EventBus.getDefault().post(deleted);

        assertEquals(1, DetailActivity.getAdapter(activity).getEntityCount());
        assertEquals(Long.valueOf(1L), DetailActivity.getAdapter(activity).getEntity(0).getId());
        DetailActivity.getAdapter(activity).release();
        EventBus.getDefault().unregister(activity);
    }

    /** A page of older moments shorter than 20 is the last one: its moments take the loading page's place at the end. */
    @Test
    public void aShortLastPageEndsThePagerWithoutTheLoadingPage() {
        ArrayList<MomentEntity> moments = new ArrayList<MomentEntity>();
        moments.add(moment(1L));
        moments.add(moment(2L)); // the loading page the pager ends with while more may come
        DetailActivity activity = open(moments);

        // One older moment is fewer than 20, so this page is the last. The pager goes from [1,
        // loading page] to [1, 3], and the count stays 2 because the new moment replaces the
        // loading page.
        MomentEntity older = moment(3L);
        // The callback is built for this activity with 1L, and onMomentsLoaded is called directly,
        // as a finished load of older moments would call it.
        new MomentLoadCallback2(activity, 1L).onMomentsLoaded(new ArrayList<MomentEntity>(Collections.singletonList(older)));

        assertEquals(2, DetailActivity.getAdapter(activity).getEntityCount());
        assertSame(older, DetailActivity.getAdapter(activity).getEntity(1));
        DetailActivity.getAdapter(activity).release();
        EventBus.getDefault().unregister(activity);
    }
}
