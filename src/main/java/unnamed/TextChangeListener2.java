/*
 * On each edit of the request field, refreshes the length counter and whether the send button is
 * enabled.
 */
package unnamed;

class TextChangeListener2 implements TextChangeListener {
    final CircleVerifyFragment owner;

    TextChangeListener2(CircleVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged() {
        String text = owner.nameEditText.getText().toString();
        owner.updateSignatureCount(text);
        owner.refreshSendButton();
    }
}
