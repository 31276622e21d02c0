/*
 * Checks the hint text of SessionListPullToRefreshHeaderView through a pull, a refresh and a
 * reset. The hint switches from normal to ready once the height passes the range's lower bound,
 * stays on loading while refreshing, and is hidden again by reset.
 */
package com.renvozo.shanliao.app.home.sessionlist.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionListPullToRefreshHeaderViewTest {

    @Test
    public void pullShowsHintsByThresholdAndResetHidesThem() {
        SessionListPullToRefreshHeaderView header =
                new SessionListPullToRefreshHeaderView(RuntimeEnvironment.getApplication());
        TextView hint = (TextView) header.findViewById(R.id.session_pulltorefresh_header_hint_tv);

        // Setting a height range shows the hint.
        header.setHeightRange(100, 120);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // A height of exactly 100, the lower bound, still shows the normal hint.
        header.onHeightChanged(false, 100);
        assertEquals(header.getContext().getString(R.string.xlistview_header_hint_normal), hint.getText().toString());
        // At 101, one past the bound, the hint switches to ready, so the switch needs a height
        // strictly above 100.
        header.onHeightChanged(false, 101);
        assertEquals(header.getContext().getString(R.string.xlistview_header_hint_ready), hint.getText().toString());

        header.startRefreshing();
        // While loading, height changes leave the loading text in place.
        header.onHeightChanged(true, 50);
        assertEquals(header.getContext().getString(R.string.xlistview_header_hint_loading), hint.getText().toString());

        // Reset both hides the hint and puts the normal text back, so the next pull starts clean.
        header.reset();
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(header.getContext().getString(R.string.xlistview_header_hint_normal), hint.getText().toString());
    }
}
