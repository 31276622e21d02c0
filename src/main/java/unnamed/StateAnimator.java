/*
 * Plays an Animation on a weakly held anchor view to match a view state array. addState records
 * entries in order and gives each animation one shared end listener. updateState picks the first
 * entry whose state set matches, stops the previous animation when the entry changes, and starts
 * the new one only while the view is visible. setAnchorView and reset clear this animator's
 * animations from a replaced view.
 */
package unnamed;

import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class StateAnimator {
    /**
     * Pairs a state set with the animation to play for it; entries are compared by identity.
     */
    static class StateEntry {
        final int[] stateSet;
        final Animation animation;

        private StateEntry(int[] stateSet, Animation animation) {
            this.stateSet = stateSet;
            this.animation = animation;
        }
    }

    private final ArrayList<StateEntry> stateList = new ArrayList<>();
    private StateEntry currentState = null;
    Animation currentAnimation = null;
    private Animation.AnimationListener animationListener = new AnimationEndListener(this);
    /**
     * Held weakly so the animator does not keep the view alive; getAnchorView returns null once
     * the view is collected.
     */
    private WeakReference<View> anchorView;

    public void addState(int[] stateSet, Animation animation) {
        StateEntry stateEntry = new StateEntry(stateSet, animation);
        animation.setAnimationListener(animationListener);
        // Order matters because updateState takes the first match: an empty state set matches any
        // state, so an entry with it placed first would hide every entry added after it.
        stateList.add(stateEntry);
    }

    View getAnchorView() {
        return anchorView == null ? null : anchorView.get();
    }

    void setAnchorView(View anchorView) {
        View old = getAnchorView();
        // Passing the same view does nothing. A different view first resets the old one, and
        // passing null just detaches.
        if (old != anchorView) {
            if (old != null) {
                reset();
            }
            if (anchorView != null) {
                this.anchorView = new WeakReference<View>(anchorView);
            }
        }
    }

    /**
     * Called only while an anchor view exists; it clears whichever of this animator's animations
     * is on the view, then forgets the view and the current entry.
     */
    private void reset() {
        View anchorView = getAnchorView();
        int count = stateList.size();
        for (int i = 0; i < count; ++i) {
            StateEntry stateEntry = stateList.get(i);
            Animation animation = stateEntry.animation;
            if (anchorView.getAnimation() == animation) {
                anchorView.clearAnimation();
            }
        }
        this.anchorView = null;
        currentState = null;
        currentAnimation = null;
    }

    void updateState(int[] context) {
        StateEntry matchedState = null;
        int count = stateList.size();
        for (int i = 0; i < count; ++i) {
            StateEntry entry = stateList.get(i);
            if (StateSet.stateSetMatches(entry.stateSet, context)) {
                matchedState = entry;
                break;
            }
        }
        // The same entry as before changes nothing, so repeated updates never restart an
        // animation; no match gives null, which stops the current one.
        if (matchedState != currentState) {
            if (currentState != null) {
                stopCurrentAnimation();
            }
            currentState = matchedState;
            View anchorView = getAnchorView();
            if (matchedState != null && anchorView != null) {
                // A hidden view still gets currentState updated without starting anything, so its
                // animation starts only after a later change to a different entry.
                if (anchorView.getVisibility() == View.VISIBLE) {
                    startAnimation(matchedState);
                }
            }
        }
    }

    private void startAnimation(StateEntry state) {
        currentAnimation = state.animation;
        View anchorView = getAnchorView();
        if (anchorView != null) {
            anchorView.startAnimation(currentAnimation);
        }
    }

    private void stopCurrentAnimation() {
        if (currentAnimation != null) {
            View anchorView = getAnchorView();
            if (anchorView != null) {
                // Clears the view only if its animation is still ours, so an animation started
                // elsewhere is left alone.
                if (anchorView.getAnimation() == currentAnimation) {
                    anchorView.clearAnimation();
                }
            }
            currentAnimation = null;
        }
    }

    /**
     * Unlike stopCurrentAnimation, this keeps currentAnimation and currentState, so an updateState
     * call with the same state will not restart it.
     */
    public void clearAnimation(){
        if(currentAnimation!=null){
            View anchorView= getAnchorView();
            if(anchorView!=null){
                if(anchorView.getAnimation()==currentAnimation){
                    anchorView.clearAnimation();
                }
            }
        }
    }
}
