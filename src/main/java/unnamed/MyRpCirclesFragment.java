/*
 * Shows the user's circles in a RecyclerView built in code. The presenter given through
 * setPresenter loads them on every onResume and pushes them back through showCircles into the
 * adapter. Taps come back through the adapter's listener: an entity tap opens the circle's home
 * screen, and a position-only tap opens the create entry.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;

import java.util.List;

/**
 * The circles the user is in, with a first row to create one; a circle opens its home page. The
 * list is reloaded each time the screen shows again (after creating or leaving a circle).
 */
public class MyRpCirclesFragment extends BaseFragment implements RpCircleAdapter.OnRpCircleClickListener {
    public static final String TAG = MyRpCirclesFragment.class.getName();

    private RpCircleListPresenter presenter;
    /**
     * Starts with null data, so nothing shows until showCircles is called.
     */
    private final RpCircleAdapter adapter = new RpCircleAdapter(null);

    public static MyRpCirclesFragment newInstance() {
        return new MyRpCirclesFragment();
    }

    public void setPresenter(RpCircleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter may not be set yet; in that case resuming loads nothing.
        if (presenter != null) {
            presenter.start();
        }
    }

    public void showCircles(List<RpCircleEntity> circles) {
        adapter.setData(circles);
    }

    @Override
    public void onItemClickWithEntity(View view, int position, RpCircleEntity entity) {
        Intent intent = new Intent(getActivity(), RpCircleHomeActivity.class);
        intent.putExtra("rp_circle_id", entity.getCircleId());
        intent.putExtra("rp_uid", AccountManager2.getInstance().getUserId());
        // RpCircleEntity is passed as a Parcelable, so this cast fails at run time if the entity
        // does not implement it.
        intent.putExtra("rp_role_entity", (Parcelable) entity);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped view is handed to the helper along with the host activity; position is not
        // used.
        RpCircleCreateHelper.showCreateEntry(getActivity(), view);
    }
}
