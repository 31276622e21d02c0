package unnamed;

/**
 * Maps the popup's delete and copy buttons to the presenter's deleteComment and copyComment.
 */
class CommentPopupListener implements CommentPopup.PopupCallback {
    final CommentItemView owner;

    CommentPopupListener(CommentItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete() {
        owner.presenter.deleteComment();
    }

    @Override
    public void onCopy() {
        owner.presenter.copyComment();
    }
}
