/*
 * Wraps an android.app.ActivityOptions built by one of three static factories: custom enter/exit
 * animation resources, a scale-up from a rectangle of a view, or a thumbnail scale-up. The private
 * constructor leaves those factories as the only way to get an instance. toBundle hands the
 * wrapped options to an activity start call, and update merges another wrapper's options into this
 * one.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

public class ActivityTransitionOptions2 {
    private final ActivityOptions options;

    public static ActivityTransitionOptions2 makeCustomAnimation(Context context, int enterResId, int exitResId) {
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, enterResId, exitResId);
        return new ActivityTransitionOptions2(options);
    }

    public static ActivityTransitionOptions2 makeScaleUpAnimation(View source, int startX, int startY, int startWidth, int startHeight) {
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(source, startX, startY, startWidth, startHeight);
        return new ActivityTransitionOptions2(options);
    }

    /**
     * Maps to ActivityOptions.makeThumbnailScaleUpAnimation, with startX and startY giving where
     * the thumbnail starts relative to source.
     */
    public static ActivityTransitionOptions2 makeThumbnailAnimation(View source, Bitmap thumbnail, int startX, int startY) {
        ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(source, thumbnail, startX, startY);
        return new ActivityTransitionOptions2(options);
    }

    private ActivityTransitionOptions2(ActivityOptions options) {
        this.options = options;
    }

    public Bundle toBundle() {
        return this.options.toBundle();
    }

    /**
     * Delegates to ActivityOptions.update, so values set in the argument's options replace those
     * held here; a null argument throws NullPointerException when its field is read.
     */
    public void update(ActivityTransitionOptions2 transitionOptions) {
        this.options.update(transitionOptions.options);
    }
}
