/*
 * Reacts to a finger landing on the comment input: it removes the emoticon panel, restores the
 * draft, sets inputState to 1, cancels the owner's pendingRunnable, and opens the keyboard.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.R;

class CommentFocusTouchListener implements View.OnTouchListener {
    final CircleDetailView owner;

    CommentFocusTouchListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN triggers the switch, and onTouch always returns false, so the edit text
        // still receives the touch for focus and cursor placement.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FragmentManager fragmentManager = ((FragmentActivity) owner.getContext()).getSupportFragmentManager();
            // Removal is attempted only while the fragment is attached; commitAllowingStateLoss
            // lets the transaction commit even after the activity has saved its state.
            if (owner.emoticonFragment != null && owner.emoticonFragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(owner.emoticonFragment);
                transaction.commitAllowingStateLoss();
            }

            owner.emoticonButton.setImageResource(R.drawable.mycircles_detail_input_emoticon_selector);
            owner.getPresenter().restoreDraft();
            owner.inputState = 1;
            // Cancels the runnable that a cancel or send queued with a 300 ms delay, so it cannot
            // run after the user has re-entered the input.
            owner.handler.removeCallbacks(owner.pendingRunnable);
            owner.updateInputHeight();
            KeyboardUtils.showKeyboard(owner.context, owner.inputEditText);
        }

        return false;
    }
}
