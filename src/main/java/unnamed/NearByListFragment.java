/*
 * Shows nearby people as text rows in a ListView, with a status line layered over it. The host
 * activity drives it: onRequestStart before a search, then showNearbyList, showFailedView or
 * showAccountDangerView with the result. On creation it asks the activity to reset when no query
 * is set yet.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.nearby.activity.NearByActivity;
import com.renvozo.shanliao.app.nearby.model.NearByEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of people nearby, with a status line for a failed request or a flagged account.
 */
public class NearByListFragment extends Fragment {

    /**
     * This is the adapter's backing list. Edits show once the adapter is notified, and rows filled
     * before the view exists appear when the view is made.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView statusView;
    private boolean refreshing;
    private boolean loadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        statusView = new TextView(inflater.getContext());
        statusView.setVisibility(View.GONE);
        root.addView(listView);
        root.addView(statusView);
        return root;
    }

    /**
     * Opened with no place yet (the filter was stored earlier), it starts a search around the
     * current place.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NearByActivity activity = (NearByActivity) getActivity();
        // The host must be a NearByActivity; its queryParam field decides whether resetView runs.
        if (activity.queryParam == null) {
            NearByActivity.resetView(activity);
        }
    }

    public void onRequestStart() {
        refreshing = true;
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    public void showNearbyList(List<NearByEntity> list) {
        rows.clear();
        for (NearByEntity entity : list) {
            // A remark, when set, wins over the nickname; the row text comes from the nearby_row
            // format filled with the name and the distance.
            String name = entity.getRemark() != null ? entity.getRemark() : entity.getNickname();
            rows.add(getString(R.string.nearby_row, name, entity.getDistance()));
        }
        stopRefresh();
        // adapter is set only in onCreateView, together with statusView, so a non-null adapter
        // means statusView is set too; before the view exists only the rows and the flags change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            statusView.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        loadingMore = false;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void showFailedView() {
        showStatus(R.string.nearby_failed);
    }

    public void showAccountDangerView() {
        // Clears the list as well, so the flagged state shows no people, while a plain failure
        // keeps the last rows on screen.
        rows.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showStatus(R.string.nearby_account_danger);
    }

    private void showStatus(int textRes) {
        // Before onCreateView there is no status view, and the call does nothing.
        if (statusView != null) {
            statusView.setText(textRes);
            statusView.setVisibility(View.VISIBLE);
        }
    }
}
