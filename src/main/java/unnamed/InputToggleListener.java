package unnamed;

import android.view.View;

/**
 * Shared by the like text and the like icon. It chooses onPause or onStart based on the
 * presenter's isLoaded state.
 */
class InputToggleListener implements View.OnClickListener {
	final CircleDetailView owner;
	InputToggleListener(CircleDetailView context) {
		owner = context;
	}

    @Override
    public void onClick(View view) {
        if (owner.getPresenter().isLoaded()) {
            owner.getPresenter().onPause();
        } else {
            owner.getPresenter().onStart();
        }
    }
}
