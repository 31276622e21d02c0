/*
 * One-shot pre-draw hook that reassigns shared-element transition targets for a fragment
 * transaction just before the view draws. Every value it needs is captured at construction. The
 * sharedElements list serves as a working buffer that is pruned, emptied and refilled.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BackStackRecord transaction;
    final View view;
    final Object enterTransition;
    final ArrayList sharedElements;
    final BackStackRecord.TransitionState transitionState;
    final Object exitTransition;
    final Object sharedElementTransition;
    final boolean isPop;
    final Fragment inFragment;
    final Fragment outFragment;
    public SharedElementPreDrawListener(BackStackRecord transaction, View view, Object enterTransition, ArrayList sharedElements, BackStackRecord.TransitionState transitionState, Object exitTransition, Object sharedElementTransition, boolean isPop, Fragment inFragment, Fragment outFragment) {
        this.transaction = transaction;
        this.view = view;
        this.enterTransition = enterTransition;
        this.sharedElements = sharedElements;
        this.transitionState = transitionState;
        this.exitTransition = exitTransition;
        this.sharedElementTransition = sharedElementTransition;
        this.isPop = isPop;
        this.inFragment = inFragment;
        this.outFragment = outFragment;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so the work runs on a single pre-draw pass only.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        TransitionTargets.removeTargets((android.transition.Transition) enterTransition, sharedElements);
        // transitionState.nonExistentView is dropped from the list before the first exclusion
        // call.
        sharedElements.remove(transitionState.nonExistentView);
        TransitionTargets.excludeSharedElementViews(exitTransition, sharedElementTransition, enterTransition, sharedElements, false);
        // The list is emptied, then refilled by setSharedElementTargets from the named-view map
        // returned for the incoming fragment.
        sharedElements.clear();
        ArrayMap<String, android.view.View> namedViews = transaction.a(transitionState, isPop, inFragment);
        TransitionTargets.setSharedElementTargets(enterTransition, transitionState.nonExistentView, namedViews, sharedElements);
        transaction.a(namedViews, transitionState);
        transaction.a(transitionState, inFragment, outFragment, isPop, namedViews);
        // The same exclusion call runs before (false) and after (true) the rebuild, first on the
        // old contents of the list and then on the new ones.
        TransitionTargets.excludeSharedElementViews(exitTransition, sharedElementTransition, enterTransition, sharedElements, true);
        // Returning true lets the current frame go ahead and draw.
        return true;
    }
}
