/*
 * One-shot pre-draw hook that finishes a fragment transition just before the next frame draws. It
 * unregisters itself and drops the shared view as an enter-transition target. Once the entering
 * fragment's view exists, it renames matching shared elements and retargets the enter transition
 * to the views that are not shared. It always ends by excluding the collected views against both
 * transitions, and returns true so the frame still draws.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Prepares the shared element transition from the fragment being exited to the fragment being
 * entered.
 */
public final class SharedElementPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
    final Transition      enterTransition;
    final Transition      exitTransition;
    /**
     * Raw types: sharedElements maps transition names to Views, and sharedNames maps String to
     * String, which is why the loop casts.
     */
    final Map             sharedElements;
    final Map             sharedNames;
    final View            rootView;
    final ArrayList       sharedElementList;
    final View            sharedView;
    final FragmentViewRetriever   viewRetriever;

    public SharedElementPreDrawListener2(View rootView, Transition enterTransition, View sharedView, FragmentViewRetriever viewRetriever 
                                         , Map sharedNames, Map sharedElements, ArrayList sharedElementList, Transition exitTransition) {
        this.rootView = rootView;
        this.enterTransition = enterTransition;
        this.sharedView = sharedView;
        this.viewRetriever = viewRetriever; 
        this.sharedNames = sharedNames;
        this.sharedElements = sharedElements;
        this.sharedElementList = sharedElementList;
        this.exitTransition = exitTransition;
    }

    @Override
    public boolean onPreDraw() {
        // The hook removes itself first, so it acts for a single frame per registration.
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (enterTransition != null) {
            enterTransition.removeTarget(sharedView);
        }
        if (viewRetriever != null) {
            View enteringToView = viewRetriever.getView();
            if (enteringToView != null) {
                // Keys of sharedNames are the names to assign, and values are names found in the
                // entering view; with no entries, renaming is skipped.
                if (!sharedNames.isEmpty()) {
                    // remove any elements from sharedElements that don't have shared names
                    TransitionTargets.findNamedViews(sharedElements, enteringToView);
                    // Fills sharedElements from the entering view, then drops keys that are not
                    // values of sharedNames. For example, names {a->x} with found {x, y} leaves
                    // only x.
                    sharedElements.keySet().retainAll(sharedNames.values());

                    // Find the shared element views and set their names

                    Iterator iterator = sharedNames.entrySet().iterator();
                    Map.Entry entry = null;
                    String targetName = null;
                    View view = null;
                    while (iterator.hasNext()) {
                        entry = (Map.Entry) iterator.next();
                        targetName = (String) entry.getValue();
                        view = (View) sharedElements.get(targetName);
                        if (view != null) {
                            // Each kept view takes the key's name, so in the example x's view is
                            // renamed a.
                            view.setTransitionName((String) entry.getKey());
                        }
                    }
                }

                if (enterTransition != null) {
                    // Target the transitioning views other than the shared elements
                    TransitionTargets.captureTransitioningViews(sharedElementList, enteringToView);
                    sharedElementList.removeAll(sharedElements.values());
                    // sharedView was removed as a target at the start; it is added back only when
                    // an entering view exists.
                    sharedElementList.add(sharedView);
                    TransitionTargets.addTargets(enterTransition, sharedElementList);
                }
            }
        }
        // This runs even when no entering view was found, and sharedElementList then holds only
        // what the caller passed in.
        TransitionTargets.excludeViews(exitTransition, enterTransition, sharedElementList, true);
        return true;
    }
}
