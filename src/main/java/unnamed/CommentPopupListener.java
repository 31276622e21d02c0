package unnamed;

/**
 * Maps the popup's delete and copy buttons to the presenter (onLike deletes, onComment copies).
 */
class CommentPopupListener implements CommentPopup.PopupCallback {
    final CommentItemView owner;

    CommentPopupListener(CommentItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete() {
        owner.presenter.onLike();
    }

    @Override
    public void onCopy() {
        owner.presenter.onComment();
    }
}
