package unnamed;

/**
 * Maps the popup's like and comment buttons to the presenter.
 */
class CommentPopupListener implements CommentPopup.PopupCallback {
    final CommentItemView owner;

    CommentPopupListener(CommentItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onLike() {
        owner.presenter.onLike();
    }

    @Override
    public void onComment() {
        owner.presenter.onComment();
    }
}
