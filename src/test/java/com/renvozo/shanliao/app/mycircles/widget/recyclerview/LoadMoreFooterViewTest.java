/*
 * Checks how the load-more footer's status decides paging and retry. One test walks a single
 * footer through each status and reads canLoadMore after every change. The other registers a retry
 * listener, puts the footer into ERROR and clicks it, and expects the listener to receive that
 * same footer.
 */
package com.renvozo.shanliao.app.mycircles.widget.recyclerview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreFooterViewTest {

    @Test
    public void nextPageIsAskedOnlyWhenIdleOrAfterAnError() {
        LoadMoreFooterView footer = new LoadMoreFooterView(RuntimeEnvironment.getApplication());
        // A new footer allows loading the next page before setStatus has ever been called.
        assertTrue(footer.canLoadMore());
        footer.setStatus(LoadMoreFooterView.Status.LOADING);
        assertFalse(footer.canLoadMore());
        footer.setStatus(LoadMoreFooterView.Status.THE_END);
        assertFalse(footer.canLoadMore());
        footer.setStatus(LoadMoreFooterView.Status.ERROR);
        assertTrue(footer.canLoadMore());
    }

    @Test
    public void tappingTheFooterAfterAnErrorRetries() {
        LoadMoreFooterView footer = new LoadMoreFooterView(RuntimeEnvironment.getApplication());
        final LoadMoreFooterView[] retried = new LoadMoreFooterView[1];
        footer.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry(LoadMoreFooterView view) {
                retried[0] = view;
            }
        });
        footer.setStatus(LoadMoreFooterView.Status.ERROR);
        // The click comes after ERROR is set, so this test covers a retry only from that status.
        footer.performClick();
        assertSame(footer, retried[0]);
    }
}
