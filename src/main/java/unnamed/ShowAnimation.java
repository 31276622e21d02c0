/*
 * Turns a ShowState into a PlatformTencent request and sends it through the base controller. Type
 * 0 with scene 0 sends a local image. Every other combination sends web page parameters.
 */
package unnamed;

import android.app.Activity;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

/**
 * QQ share: a local image to friends, or a page (a link, or the image alone) to friends or Qzone.
 */
public class ShowAnimation extends AnimationController {
    private final int shareMode;
    private ShowState state;

    public ShowAnimation(Activity activity, int shareMode) {
        super(activity);
        this.shareMode = shareMode;
    }

    @Override
    public void setState(AnimationState animationState) {
        // The cast assumes the caller sets a ShowState before start; any other state type throws
        // ClassCastException.
        state = (ShowState) animationState;
    }

    @Override
    public void start() {
        BasePlatform.Request2 request;
        // Only this exact pair takes the local-image request. Type 0 with scene 1 falls through to
        // web page parameters carrying the image path.
        if (state.getShareType() == 0 && state.getShareScene() == 0) {
            PlatformTencent.LocalImageParams params = new PlatformTencent.LocalImageParams();
            params.showToast = false;
            params.title = state.getImagePath();
            request = params;
        } else {
            PlatformTencent.WebPageParams params = new PlatformTencent.WebPageParams();
            params.showToast = false;
            // Type 1 fills the thumbnail, URL and headline; any other type sends the image path
            // with an empty URL and headline.
            boolean link = state.getShareType() == 1;
            params.title = link ? state.getThumbPath() : state.getImagePath();
            params.targetUrl = link ? state.getWebUrl() : "";
            params.headline = link ? state.getTitle() : "";
            params.summary = state.getContent();
            // Scene 0 maps to request shareType 1, any other scene to 2.
            params.shareType = state.getShareScene() == 0 ? 1 : 2;
            request = params;
        }
        send(PlatformTencent.class, request);
    }
}
