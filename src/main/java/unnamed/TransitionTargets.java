/*
 * Static helpers over android.transition that collect views from a hierarchy and set or exclude
 * them as transition targets. Typically captureTransitioningViews or findNamedViews fills a list
 * or map first. addTargets, removeTargets, setSharedElementTargets or excludeSharedElementViews
 * then act on that collection. The Object parameters are cast to Transition, so they must be
 * framework transitions.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

/**
 * The framework-transition helpers that the shared-element listeners called on support
 * 24's FragmentTransitionCompat21; support 28.0.0 keeps them package-private.
 */
final class TransitionTargets {
    private TransitionTargets() {
    }

    /** Adds the visible views under view, a transition group counting as one view. */
    static void captureTransitioningViews(ArrayList<View> views, View view) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A group that isn't a transition group is opened up and its children visited instead; a
        // transition group or a plain view is added whole.
        if (view instanceof ViewGroup && !((ViewGroup) view).isTransitionGroup()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                captureTransitioningViews(views, group.getChildAt(i));
            }
        } else {
            views.add(view);
        }
    }

    /** Puts each visible view under view that has a transition name in namedViews, by name. */
    static void findNamedViews(Map<String, View> namedViews, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Unlike capture, a named group is both recorded and searched further, so named children
        // are found too; a later view with the same name replaces the earlier map entry.
        if (view.getTransitionName() != null) {
            namedViews.put(view.getTransitionName(), view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findNamedViews(namedViews, group.getChildAt(i));
            }
        }
    }

    static void addTargets(Transition transition, ArrayList<View> views) {
        for (View view : views) {
            transition.addTarget(view);
        }
    }

    static void removeTargets(Transition transition, ArrayList<View> views) {
        for (View view : views) {
            transition.removeTarget(view);
        }
    }

    /** Excludes (or includes again) the views of fromTransition from transition, where both exist. */
    static void excludeViews(Transition transition, Transition fromTransition, ArrayList<View> views, boolean exclude) {
        // If either transition is null nothing changes; fromTransition is only checked, never
        // changed.
        if (transition != null && fromTransition != null) {
            for (View view : views) {
                transition.excludeTarget(view, exclude);
            }
        }
    }

    /** Excludes (or includes again) the shared-element views from the enter and exit transitions. */
    static void excludeSharedElementViews(Object enterTransition, Object exitTransition, Object sharedElementTransition, ArrayList<View> views, boolean exclude) {
        // Taking the shared-element views out of both enter and exit leaves the shared-element
        // transition alone animating them.
        excludeViews((Transition) enterTransition, (Transition) sharedElementTransition, views, exclude);
        excludeViews((Transition) exitTransition, (Transition) sharedElementTransition, views, exclude);
    }

    /** Makes the named views and the placeholder the shared-element transition's targets; views ends holding them. */
    static void setSharedElementTargets(Object transition, View nonExistentView, Map<String, View> namedViews, ArrayList<View> views) {
        // Any earlier contents of views are dropped; afterwards it holds exactly the named views
        // plus the placeholder, the same list a later removeTargets can take back.
        views.clear();
        views.addAll(namedViews.values());
        // The placeholder is added even when no views are named, so the list is never empty.
        views.add(nonExistentView);
        addTargets((Transition) transition, views);
    }
}
