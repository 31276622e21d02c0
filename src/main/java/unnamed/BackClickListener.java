/*
 * Exactly one of the three host fields is non-null, fixed by the constructor that was used.
 * onClick dispatches on the first non-null host in field order.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * Forwards back presses to the presenter, skipping rapid clicks on top of the throttle.
 * Leaves the avatar step by finishing the host activity.
 * Closes the chat settings screen.
 */
public class BackClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;
    final RegisterAvatarFragment avatarFragment;
    final ChatSettingsActivity activity;

    public BackClickListener(PreviewImageFragment fragment) {
        this(fragment, null, null);
    }

    BackClickListener(RegisterAvatarFragment fragment) {
        this(null, fragment, null);
    }

    public BackClickListener(ChatSettingsActivity activity) {
        this(null, null, activity);
    }

    private BackClickListener(PreviewImageFragment fragment, RegisterAvatarFragment avatarFragment,
            ChatSettingsActivity activity) {
        this.fragment = fragment;
        this.avatarFragment = avatarFragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the preview-fragment case goes through the base class's onClick. The other two act
        // at once, without the throttle.
        if (fragment != null) {
            super.onClick(v);
        } else if (avatarFragment != null) {
            // Requires the avatar fragment to be attached, since getActivity() returns null
            // otherwise.
            avatarFragment.getActivity().finish();
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    public void onThrottledClick(View v) {
        // onThrottledClick reads fragment without a null check, so it relies on being reached only
        // through the preview-fragment branch of onClick.
        if (!CommonUtils.isRapidClick()) {
            PreviewImageFragment.getPresenter(this.fragment).onBack();
        }
    }
}
