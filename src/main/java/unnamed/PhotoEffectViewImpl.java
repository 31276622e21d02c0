/*
 * Shows a photo with an optional animated effect on top and lets taps, drags and long presses
 * reach a presenter. initLayout must run first: it adds the photo view and two spinners to the
 * container, builds the zoom helper and creates the Handler other classes post to. loadImageAt
 * starts a load whose ImageLoadListener2 callbacks show spinners, retry failures and, on success,
 * post an ImageReadyTask that sets imageLoaded and asks the presenter to showEffect with the
 * bitmap size. applyEffectWithParams places a bitmap-sized effect view and restarts it after 800
 * ms, and toggleEffect starts or stops it. clearContainer undoes the layout.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.selravik.effects.animate.model.Effect;

public class PhotoEffectViewImpl implements ImageEffectContract.ImageEffectView {
    private static final String TAG = PhotoEffectViewImpl.class.getName();


    /**
     * Wraps photoView; it is null after clearContainer, and setZoom needs it set.
     */
    private ImageZoomHelper zoomHelper;
    private ImageEffectContract.ImageEffectPresenter callback;


    private RelativeLayout.LayoutParams effectParams;
    /**
     * Package-visible so the runnables and listeners here can start, stop and restart it.
     */
    EffectView effectView;
    /**
     * The backgroundImage passed to initLayout; ShowCoverRunnable makes it visible and loads the
     * photo URL into it.
     */
    ImageView coverImage;
    ImageView photoView;
    private RelativeLayout container;


    @Override
    public ContentContract.MomentListener getPresenter() {
        return callback;
    }

    @Override
    public Context getContext() {
        // Depends on container, so it needs initLayout to have run.
        return container.getContext();
    }


    public void bindListeners() {
        // Taps and drags on the photo, and clicks on the container, all go to toggleEffect; long
        // presses go to the presenter.
        zoomHelper.setOnTapListener(new ZoomTapListener(this));
        zoomHelper.setOnDragListener(new ZoomDragListener(this));
        zoomHelper.setOnLongClickListener(new ImageLongClickListener4(this));
        container.setOnClickListener(new ImageClickListener4(this));

    }

    public void notifyLongPress() {
        callback.onLongPress();
    }

    void toggleEffect() {
        // Ignored until ImageReadyTask sets imageLoaded. After that, one call starts the effect
        // and the next stops and resets it.
        if (imageLoaded) {
            if (!effectActive) {
                if (effectView != null) {
                    effectActive = true;
                    effectView.start();
                }
            } else {
                if (effectView != null) {
                    effectView.stop();
                    effectView.reset();
                    effectActive = false;
                }
            }
        }
    }


    /**
     * Set when an effect starts, and cleared by toggleEffect or by EffectAnimationListener when
     * the animation ends.
     */
    boolean effectActive = false;


    /**
     * Failure count shared by all loads on this view; ImageLoadListener2 multiplies it by 3000 ms
     * for the retry delay.
     */
    int retryCount = 0;


    Handler handler;
    private Runnable effectRunnable = new EffectRestartRunnable(this);


    @Override
    public void setPresenter(Object data) {
        callback = (ImageEffectContract.ImageEffectPresenter) data;
    }


    @Override
    public void initLayout(Context context, DragLayout dragLayout, RelativeLayout multiMediaLayout,
                           RelativeLayout overlayLayout, View overlayView, RelativeLayout topLayout,
                           ImageView backgroundImage, RelativeLayout bottomLayout, int barId) {
        container = multiMediaLayout;
        coverImage = backgroundImage;
        // Both spinners are inflated without a parent and added to the container below, centered.
        innerLoading = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.view_mycircles_detail_inner_loading_pb, null);
        outerLoading = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.view_mycircles_detail_outer_loading_pb, null);
        // Binds to the looper of the thread calling initLayout; ImageLoadListener2 posts UI work
        // here.
        handler = new Handler();
        photoView = new ImageView(context);

        Resources resources = context.getResources();
        overlayView.setBackgroundColor(resources.getColor(R.color.seventy_per_trans_black));
        topLayout.setBackgroundColor(resources.getColor(R.color.twenty_per_trans_white));
        RelativeLayout.LayoutParams photoParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The photo at index 0 sits under later children; the effect view is added at index 1,
        // just above it.
        container.addView(photoView, 0, photoParam);

        RelativeLayout.LayoutParams innerParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        innerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(innerLoading, innerParam);

        RelativeLayout.LayoutParams outerParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        outerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(outerLoading, outerParam);

        bottomLayout.setBackgroundResource(R.drawable.mycircles_image_top_bg);
        // Built once photoView exists and before bindListeners registers callbacks on it.
        zoomHelper = new ImageZoomHelper(photoView);
        bindListeners();

    }

    @Override
    public void clearContainer(RelativeLayout container) {
        // Removes what initLayout added and cancels a not-yet-run ImageReadyTask.
        if (photoView != null) {
            container.removeView(photoView);
        }
        if (pendingImage != null) {
            handler.removeCallbacks(pendingImage);
        }
        if (effectView != null) {
            effectView.stop();
            container.removeView((View) effectView);
            effectView = null;
        }

        if (innerLoading != null) {
            container.removeView(innerLoading);

        }
        if (outerLoading != null) {
            container.removeView(outerLoading);
        }
        if (zoomHelper != null) {
            zoomHelper = null;
        }
        // Resetting imageLoaded makes the next loadImageAt load again and makes toggleEffect
        // ignore taps until then.
        imageLoaded = false;
    }


    Runnable showLoadingRunnable = new ShowLoadingRunnable(this);

    /**
     * Posted after a successful load and run on the handler.
     */
    public class ImageReadyTask implements Runnable {
        private String url;
        private BaseBitmapDrawable bsBitmap;


        public ImageReadyTask(String imgUrl, BaseBitmapDrawable bsBitmap) {
            url = imgUrl;
            this.bsBitmap = bsBitmap;

        }

        @Override
        public void run() {
            // Recorded before the null checks, so loadImageAt can still tell a new URL apart even
            // when the bitmap is missing.
            loadedUrl = url;
            if (innerLoading != null && outerLoading != null && photoView != null && bsBitmap != null) {
                Bitmap bitmap = bsBitmap.getBitmap();
                if (bitmap != null) {
                    // Set only when the spinners, photo view and bitmap all exist.
                    imageLoaded = true;
                    innerLoading.setVisibility(View.GONE);
                    outerLoading.setVisibility(View.GONE);
                    // The presenter receives the bitmap's pixel width and height for sizing the
                    // effect.
                    callback.showEffect(bitmap.getWidth(), bitmap.getHeight());
                    if (zoomHelper != null) {
                        zoomHelper.update();
                    }


                }
            }
        }
    }

    private boolean imageLoaded = false;
    private String loadedUrl = null;


    ProgressBar innerLoading;
    ProgressBar outerLoading;

    /**
     * Kept so clearContainer can cancel it before it runs.
     */
    ImageReadyTask pendingImage;

    @Override
    public void loadImageAt(final String url, int width, int height, final DisplayImageOptions config) {
        // Example: after "a" has loaded, loadImageAt("a") does nothing, while loadImageAt("b")
        // clears imageLoaded and loads "b".
        if (loadedUrl != null && !loadedUrl.equals(url)) {
            imageLoaded = false;
        }
        if (!imageLoaded) {
            ImageLoader.getInstance().displayImage(url, photoView, config, new ImageLoadListener2(this, url, config));
        }
    }

    /**
     * Set by the first successful load and not cleared by clearContainer; it gates
     * applyEffectWithParams.
     */
    boolean hasImage = false;


    @Override
    public void applyEffectWithParams(Effect effect, String effectName, int color, int realWidth, int realHeight) {
        // Does nothing before any image has loaded.
        if (hasImage) {
            applyEffect(effect, effectName, realWidth, realHeight);
            // Removing first leaves only one restart pending after repeated calls.
            handler.removeCallbacks(effectRunnable);
            handler.postDelayed(effectRunnable, 800);
            effectView.setAnimatorListener(new EffectAnimationListener(this));
            effectActive = true;
        }
    }


    private void applyEffect(Effect effectData, String emotionName, int bitmapRealWidth, int bitmapRealHeight) {
        // Rebuilds only when there is no view or the effect id differs; a null effect keeps the
        // current view.
        if (effectView == null || (effectData != null && (effectView.getEffectId() != effectData.getId()))) {
            if (effectView != null) {
                effectView.stop();
                container.removeView((View) effectView);
            }
            effectView = EffectViewFactory.create(getContext(), emotionName, -1, effectData, true);
            // Stopped at once so it stays idle until EffectRestartRunnable or toggleEffect starts
            // it.
            effectView.stop();
            effectParams = EffectUtils.createAspectLayoutParams(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()),
                    bitmapRealWidth, bitmapRealHeight, getContext());
            // When EffectUtils returns no params, it falls back to wrap-content and logs the
            // effect name and bitmap size.
            if (effectParams == null) {
                effectParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Logger3.debug(TAG, emotionName + "," + bitmapRealWidth + "," + bitmapRealHeight);
            }
            ((View) effectView).setLayoutParams(effectParams);
            if (effectView != null) {
                container.removeView((View) effectView);
            }
            int index = 1;
            // Index 1 puts the effect just above the photo view at index 0.
            container.addView((View) effectView, index);

        }

    }


    @Override
    public void setZoom(float zoom) {
        // Needs zoomHelper, which is null after clearContainer.
        zoomHelper.setScale(zoom);
        zoomHelper.update();
    }


}
