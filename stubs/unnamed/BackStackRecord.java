// Stand-in for the transition steps of support 24's android.support.v4.app.BackStackRecord (a
// fragment transaction), under the name the first commit's pre-draw listeners use: support 28.0.0
// keeps BackStackRecord package-private and no longer has TransitionState or these steps, which
// reach the fragment manager's internals. It maps the entering fragment's named views; the
// epicenter, shared-element callback and hidden-fragment steps do nothing here.
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;

public class BackStackRecord {

    /** The views one transaction's transition runs on. */
    public static class TransitionState {
        public View nonExistentView;
    }

    /** The entering fragment's views that have a transition name, by name. */
    public ArrayMap<String, View> a(TransitionState state, boolean isPop, Fragment inFragment) {
        ArrayMap<String, View> namedViews = new ArrayMap<>();
        if (inFragment.getView() != null) {
            TransitionTargets.findNamedViews(namedViews, inFragment.getView());
        }
        return namedViews;
    }

    public void a(ArrayMap<String, View> namedViews, TransitionState state) {
    }

    public void a(TransitionState state, Fragment inFragment, Fragment outFragment, boolean isPop, ArrayMap<String, View> namedViews) {
    }

    public void a(TransitionState state, int containerId, Object transition) {
    }
}
