/*
 * Toggles the comment input based on inputState: any nonzero state releases the input and hides
 * the panel 200 ms later, while state 0 opens keyboard input.
 */
package unnamed;

import com.renvozo.shanliao.R;

class ToggleInputModeRunnable implements Runnable {
    final CircleDetailView owner;

    ToggleInputModeRunnable(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // From state 0 this restores the emoticon icon and the draft, focuses the field, shows the
        // keyboard, and sets inputState to 1.
        if (owner.inputState != 0) {
            owner.releaseAll();
            owner.inputEditText.postDelayed(new ToggleInputModeDelayedRunnable(this), 200);
        } else {
            owner.emoticonButton.setImageResource(R.drawable.mycircles_detail_input_emoticon_selector);
            owner.getPresenter().restoreDraft();
            owner.updateInputHeight();
            owner.inputEditText.requestFocus();
            KeyboardUtils.showKeyboard(owner.context, owner.inputEditText);
            owner.inputState = 1;
        }
    }
}
