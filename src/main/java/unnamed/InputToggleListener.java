package unnamed;

import android.view.View;

/**
 * Shared by the like text and the like icon. It chooses unlikeMoment or likeMoment based on the
 * presenter's isLiked state.
 */
class InputToggleListener implements View.OnClickListener {
	final CircleDetailView owner;
	InputToggleListener(CircleDetailView view) {
		owner = view;
	}

    @Override
    public void onClick(View view) {
        if (owner.getPresenter().isLiked()) {
            owner.getPresenter().unlikeMoment();
        } else {
            owner.getPresenter().likeMoment();
        }
    }
}
