/*
 * One-shot pre-draw listener that rewires transition targets just before the first frame is drawn.
 * It clears each non-null enter, exit and shared transition's own targets through
 * TransitionTargets and excludes the other groups' views. It then restores transition names on the
 * named views and un-excludes views from excludedTransition.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class SharedElementPreDrawListener3 implements ViewTreeObserver.OnPreDrawListener {
  final View sharedView;
  final ArrayList sharedViews;
  /**
   * Keys are transition names and values are the Views that receive them.
   */
  final Map namedViews;
  final Transition sharedTransition;
  final ArrayList excludedViews;
  final Transition excludedTransition;
  final View excludedView;
  final Transition inTransition;
  final ArrayList inViews;
  final Transition outTransition;
  final ArrayList outViews;
  
  public SharedElementPreDrawListener3(View sharedView, Transition inTransition, ArrayList inViews, Transition outTransition, ArrayList outViews, Transition sharedTransition, ArrayList sharedViews, Map namedViews, ArrayList excludedViews, Transition excludedTransition, View excludedView) {
      this.sharedView = sharedView;
      this.inTransition = inTransition;
      this.inViews = inViews;
      this.outTransition = outTransition;
      this.outViews = outViews;
      this.sharedTransition = sharedTransition;
      this.sharedViews = sharedViews;
      this.namedViews = namedViews;
      this.excludedViews = excludedViews;
      this.excludedTransition = excludedTransition;
      this.excludedView = excludedView;
  }

  @Override
  public boolean onPreDraw() {
      // Unregisters itself first, so the work runs only on the first pre-draw pass.
      this.sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
      if (this.inTransition != null) {
          TransitionTargets.removeTargets(this.inTransition, this.inViews);
          // Each non-null transition is kept off the views owned by the other two groups.
          TransitionTargets.excludeViews(this.inTransition, this.outTransition, this.outViews, false);
          TransitionTargets.excludeViews(this.inTransition, this.sharedTransition, this.sharedViews, false);
      }
      if (this.outTransition != null) {
          TransitionTargets.removeTargets(this.outTransition, this.outViews);
          TransitionTargets.excludeViews(this.outTransition, this.inTransition, this.inViews, false);
          TransitionTargets.excludeViews(this.outTransition, this.sharedTransition, this.sharedViews, false);
      }
      if (this.sharedTransition != null) {
          TransitionTargets.removeTargets(this.sharedTransition, this.sharedViews);
      }
      // Reapplies each name to its view, key as name, value as view.
      for (Map.Entry localEntry : (Set<Map.Entry>) this.namedViews.entrySet()) {
          ((View) localEntry.getValue()).setTransitionName((String) localEntry.getKey());
      }
      // excludedViews and excludedTransition must be non-null here, since they are used without a
      // check.
      int i = this.excludedViews.size();
      int j = 0;
      while (j < i) {
          // excludeTarget(view, false) removes the view from the transition's exclusion list.
          this.excludedTransition.excludeTarget((View) this.excludedViews.get(j), false);
          j++;
      }
      this.excludedTransition.excludeTarget(this.excludedView, false);
      // Returning true lets the current frame draw.
      return true;
  }
}
