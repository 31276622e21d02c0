/*
 * Turns a SlideState into a PlatformWeiboSSOShare request and sends it through the base
 * controller. Type 1 sends a web page and any other type sends an image. Both carry the topic as
 * post text.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;

/**
 * Weibo share of an image or a web page, with the topic as the post text.
 */
public class SlideAnimation extends AnimationController {
    private final int shareMode;
    private SlideState state;

    public SlideAnimation(Activity activity, int shareMode) {
        super(activity);
        this.shareMode = shareMode;
    }

    @Override
    public void setState(AnimationState animationState) {
        // The cast assumes a SlideState is set before start; any other state type throws
        // ClassCastException.
        state = (SlideState) animationState;
    }

    @Override
    public void start() {
        if (state.getShareType() == 1) {
            PlatformWeiboSSOShare.WebpageShareParams params = new PlatformWeiboSSOShare.WebpageShareParams();
            params.showToast = false;
            params.content = state.getTopic();
            params.title = state.getTitle();
            params.description = state.getContent();
            params.url = state.getWebUrl();
            // A null path gives a null thumbnail. decodeFile also returns null when the file
            // cannot be read or decoded.
            params.thumbImg = state.getThumbPath() == null ? null : BitmapFactory.decodeFile(state.getThumbPath());
            send(PlatformWeiboSSOShare.class, params);
        } else {
            PlatformWeiboSSOShare.ImageShareParams params = new PlatformWeiboSSOShare.ImageShareParams();
            params.showToast = false;
            params.content = state.getTopic();
            // The image is decoded in full into memory on the calling thread.
            params.image = state.getImagePath() == null ? null : BitmapFactory.decodeFile(state.getImagePath());
            send(PlatformWeiboSSOShare.class, params);
        }
    }
}
