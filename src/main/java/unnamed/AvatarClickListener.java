/*
 * Routes a tap on an avatar to one of four hosts, each given through its own constructor, while
 * the private constructor stores that host and leaves the other three null. onClick checks the
 * hosts in a fixed order. The circle detail view opens the author profile through its presenter.
 * The registration fragment and the role fragment show their avatar dialog. Any other listener
 * falls through to the chat settings activity, which shows its avatar menu anchored to the tapped
 * view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;

/**
 * Tapping the avatar calls reset on the presenter.
 * Opens the album or camera choice dialog when the avatar is tapped.
 * On the chat settings screen the tap shows the avatar menu.
 */
public class AvatarClickListener implements View.OnClickListener {
	final CircleDetailView owner;
    final RegisterAvatarFragment fragment;
    final CreateRoleFragment createRoleFragment;
    final ChatSettingsActivity activity;

	AvatarClickListener(CircleDetailView context) {this(context, null, null, null);}

    AvatarClickListener(RegisterAvatarFragment fragment) {
        this(null, fragment, null, null);
    }

    AvatarClickListener(CreateRoleFragment createRoleFragment) {
        this(null, null, createRoleFragment, null);
    }

    public AvatarClickListener(ChatSettingsActivity activity) {
        this(null, null, null, activity);
    }

    private AvatarClickListener(CircleDetailView owner, RegisterAvatarFragment fragment,
            CreateRoleFragment createRoleFragment, ChatSettingsActivity activity) {
        this.owner = owner;
        this.fragment = fragment;
        this.createRoleFragment = createRoleFragment;
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        // The last branch has no null check, so a listener whose first three hosts are null always
        // reaches the activity menu.
        if (owner != null) {
		    owner.getPresenter().openAuthorProfile();
        } else if (fragment != null) {
            fragment.showAvatarDialog();
        } else if (createRoleFragment != null) {
            this.createRoleFragment.showAvatarDialog();
            // The keyboard is hidden after the dialog is requested, using the fragment's own
            // context field.
            KeyboardUtils.hideKeyboard(this.createRoleFragment.context);
        } else {
            ChatSettingsActivity.callShowAvatarMenu(activity, v);
        }
	}
}
