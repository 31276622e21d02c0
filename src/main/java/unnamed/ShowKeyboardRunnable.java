/*
 * Focuses the comment edit text, then shows the keyboard for it; the order matters because the
 * keyboard opens for that view.
 */
package unnamed;

class ShowKeyboardRunnable implements Runnable {
    final ShowEmoticonClickListener owner;

    ShowKeyboardRunnable(ShowEmoticonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.inputEditText.requestFocus();
        KeyboardUtils.showKeyboard(owner.owner.context, owner.owner.inputEditText);
    }
}
