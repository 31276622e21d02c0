/*
 * Switches the comment input between the system keyboard and the emoticon panel, and ignores rapid
 * repeated taps.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class EmoticonToggleClickListener implements View.OnClickListener {
    final CircleDetailView owner;

    EmoticonToggleClickListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // With the panel attached, the input text is cleared, inputState becomes 1 and the
        // keyboard opens. Otherwise inputState becomes 2, the panel shows and the keyboard hides.
        if (owner.emoticonFragment != null && owner.emoticonFragment.isAdded()) {
            owner.inputState = 1;
            owner.inputEditText.getText().clear();
            owner.hideEmoticonFragment();
            owner.updateInputHeight();
            KeyboardUtils.showKeyboard(owner.context, owner.inputEditText);
            // The button shows the emoticon icon in keyboard mode and the keyboard icon in panel
            // mode; both branches then restore the draft.
            owner.emoticonButton.setImageResource(R.drawable.mycircles_detail_input_emoticon_selector);
            owner.getPresenter().restoreDraft();
        } else {
            owner.inputState = 2;
            owner.showEmoticonPanel();
            owner.centerNoCommentIcon();
            KeyboardUtils.hideKeyboard(owner.getContext());
            owner.emoticonButton.setImageResource(R.drawable.mycircles_detail_input_keyboard_selector);
            owner.getPresenter().restoreDraft();
        }
    }
}
