/*
 * Sends a WeChat share built from the state given to setState: a web page when the share type is
 * 1, otherwise an image file. setState has to be called before start, because start reads that
 * stored state.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;

/**
 * WeChat share of an image file or a web page, to a friend (scene 0) or to moments (scene 1).
 */
public class HideAnimation extends AnimationController {
    private final int shareMode;
    private HideState state;

    public HideAnimation(Activity activity, int shareMode) {
        super(activity);
        this.shareMode = shareMode;
    }

    @Override
    public void setState(AnimationState animationState) {
        // Any other AnimationState subclass fails this cast with a ClassCastException.
        state = (HideState) animationState;
    }

    @Override
    public void start() {
        // Scene 1 sets isFavorite on both kinds of share; any other scene leaves it false.
        boolean moments = state.getShareScene() == 1;
        if (state.getShareType() == 1) {
            PlatformWeixin.WebpageParams params = new PlatformWeixin.WebpageParams();
            params.showToast = false;
            params.isFavorite = moments;
            params.webpageUrl = state.getWebUrl();
            params.content = state.getTitle();
            params.description = state.getContent();
            // With no thumbnail path, the page is shared without a thumbnail and no file is
            // decoded.
            params.thumbnail = state.getThumbPath() == null ? null : BitmapFactory.decodeFile(state.getThumbPath());
            send(PlatformWeixin.class, params);
        } else {
            PlatformWeixin.ImageFileParams params = new PlatformWeixin.ImageFileParams();
            params.showToast = false;
            params.isFavorite = moments;
            params.title = state.getImagePath();
            send(PlatformWeixin.class, params);
        }
    }
}
