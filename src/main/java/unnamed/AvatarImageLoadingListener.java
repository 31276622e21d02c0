/*
 * Holds a group avatar container for an image-load listener that overrides none of the library's
 * empty loading callbacks.
 */
package unnamed;

import com.renvozo.shanliao.widget.GroupAvatarContainer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AvatarImageLoadingListener extends SimpleImageLoadingListener {

    final GroupAvatarContainer container;

    public AvatarImageLoadingListener(GroupAvatarContainer container) {
        this.container = container;
    }
}
