/*
 * Hosts the doodle canvas as a fragment in the activity's fragment manager under one tag, so
 * attach adds at most one panel. The listener may be set before or after the view exists and
 * reaches the canvas either way.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

/**
 * The doodle panel of a chat input bar: a fragment whose view is the doodle canvas. attach puts it
 * into the given container of the parent's activity, detach takes it out again.
 */
public class DoodleController extends Fragment {
    private static final String TAG = "doodle_controller";

    private DoodleGLSurfaceView doodleView;
    private DoodleListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new canvas is made each time the view is created, so a listener set earlier is handed
        // to it here.
        doodleView = new DoodleGLSurfaceView(getActivity());
        if (listener != null) {
            doodleView.setOnDoodleListener(listener);
        }
        return doodleView;
    }

    /** Adds the panel (or reuses the one already added) and runs the change at once. */
    public static DoodleController attach(Fragment parent, int container) {
        FragmentManager manager = parent.getActivity().getSupportFragmentManager();
        DoodleController controller = (DoodleController) manager.findFragmentByTag(TAG);
        // The container is used only when adding; a panel that already exists keeps its place.
        if (controller == null) {
            controller = new DoodleController();
            // commitNow runs the add before attach returns, and the AllowingStateLoss form does
            // not throw after the activity has saved its state.
            manager.beginTransaction().add(container, controller, TAG).commitNowAllowingStateLoss();
        }
        return controller;
    }

    public static void detach(Fragment parent) {
        FragmentManager manager = parent.getActivity().getSupportFragmentManager();
        Fragment controller = manager.findFragmentByTag(TAG);
        if (controller != null) {
            // This commit is queued, so an attach in the same pass can still find the panel that
            // is being removed.
            manager.beginTransaction().remove(controller).commitAllowingStateLoss();
        }
    }

    /** Null until the panel's view is made. */
    public DoodleGLSurfaceView getDoodleView() {
        return doodleView;
    }

    public void setListener(DoodleListener listener) {
        this.listener = listener;
        if (doodleView != null) {
            doodleView.setOnDoodleListener(listener);
        }
    }
}
