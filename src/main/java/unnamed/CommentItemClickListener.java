package unnamed;

import android.view.View;

/**
 * Row and text taps are throttled and then call onRowClick.
 */
class CommentItemClickListener extends ThrottledClickListener {
    final CommentItemView owner;

    CommentItemClickListener(CommentItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.presenter.onRowClick();
    }
}
