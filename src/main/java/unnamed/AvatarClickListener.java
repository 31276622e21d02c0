package unnamed;

import android.view.View;

/**
 * Tapping the avatar calls reset on the presenter.
 */
class AvatarClickListener implements View.OnClickListener {
	final CircleDetailView owner;
	AvatarClickListener(CircleDetailView context) {owner = context;}

	@Override
	public void onClick(View v) {
		owner.getPresenter().reset();
	}
}
