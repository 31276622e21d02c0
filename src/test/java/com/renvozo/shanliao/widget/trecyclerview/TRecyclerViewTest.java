/*
 * Checks that TRecyclerView wraps the adapter it is given so that one header view and one footer
 * view sit around the rows. The header and footer are added before setAdapter, and the wrapped
 * adapter is read back with getAdapter. Its view types, holder creation and binding are then
 * called directly with a FrameLayout parent, without a layout pass.
 */
package com.renvozo.shanliao.widget.trecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TRecyclerViewTest {

    @Test
    public void headersComeBeforeTheRowsAndFootersAfter() {
        Application app = RuntimeEnvironment.getApplication();
        TRecyclerView list = new TRecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        View header = new View(app);
        View footer = new View(app);
        list.addHeaderView(header);
        list.addFooterView(footer);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        RecyclerView.Adapter wrapped = list.getAdapter();
        // Two rows plus one header and one footer give four positions: 0 is the header, 1 and 2
        // are rows, and 3 is the footer.
        assertEquals(4, wrapped.getItemCount());
        FrameLayout parent = new FrameLayout(app);
        // Creating a holder for the view type at position 0 must hand back the added header view
        // itself.
        assertSame(header, wrapped.onCreateViewHolder(parent, wrapped.getItemViewType(0)).itemView);
        assertSame(footer, wrapped.onCreateViewHolder(parent, wrapped.getItemViewType(3)).itemView);
        // Wrapped position 2 is the second row. Binding it must pass position 1 to the inner
        // adapter, after allowing for the one header, so the text reads row 1.
        RecyclerView.ViewHolder row = wrapped.onCreateViewHolder(parent, wrapped.getItemViewType(2));
        wrapped.onBindViewHolder(row, 2);
        assertEquals("row 1", ((TextView) row.itemView).getText().toString());
    }
}
