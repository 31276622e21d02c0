/*
 * Image-load callback for a session-list row: when Universal Image Loader cannot load the avatar,
 * it keeps the base handling and then displays the default avatar.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SeventhAvatarLoadListener extends SimpleImageLoadingListener {
    final SessionListAdapter adapter;
    final SessionListAdapter.ViewHolder holder;

    SeventhAvatarLoadListener(SessionListAdapter adapter, SessionListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // The fallback goes to the row holder's avatarView rather than the view passed in.
        holder.avatarView.setImageResource(R.drawable.default_avatar);
    }
}
