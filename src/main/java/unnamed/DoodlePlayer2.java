/*
 * Shows a doodle moment as a square, screen-wide still image stacked with a GL doodle surface in
 * one container. initLayout places the image and must run first, because createDoodleView,
 * bindLongClick and loadImage rely on the container or image it sets up. playDoodle draws only
 * once onSurfaceCreated has marked the surface ready. Playback ends either through stopDoodle or
 * through onPlayFinished, whose posted runnables restore the image and clear playing. The playing
 * flag is shared with the click listener and those runnables.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;
import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;
import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DoodlePlayer2 implements DoodleListener, DoodleContentContract.DoodleView {
    static final String TAG = DoodlePlayer2.class.getSimpleName();
    /**
     * Null until createDoodleView runs, so the play, stop and hide paths check it for null.
     */
    DoodleGLSurfaceView doodleView;
    DoodleContentContract.DoodlePresenter presenter;
    ImageView imageView;
    /**
     * Set by onSurfaceCreated and never cleared here, so only the first surface creation counts as
     * the not-ready-to-ready change.
     */
    private boolean surfaceReady;
    private RelativeLayout container;
    private Context context;
    boolean playing = false;

    @Override
    public void initLayout(Context ctx, DragLayout dragLayout, RelativeLayout containerLayout, RelativeLayout backgroundLayout, View view, RelativeLayout extraLayout, ImageView iconView, RelativeLayout bottomLayout, int index) {
        container = containerLayout;
        context = ctx;
        int size;
        // The image view is reused across initLayout calls and is added only while it has no
        // parent, so a repeated call does not attach it twice.
        if (imageView == null) {
            imageView = new ImageView(ctx);
        }

        size = ScreenUtils.getScreenWidth(ctx);
        if (imageView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(13, -1);
            // Inserted at child index 1; createDoodleView later inserts the doodle surface at
            // index 0.
            containerLayout.addView(imageView, 1, params);
            containerLayout.setBackgroundColor(-1);
            backgroundLayout.setBackgroundColor(-1);
        }

        // Runs on every initLayout, replacing the container's long-click listener each time.
        bindLongClick();
    }

    @Override
    public void clearContainer(RelativeLayout layout) {

    }

    @Override
    public void setPresenter(Object data) {
        presenter = (DoodleContentContract.DoodlePresenter) data;
    }

    public void bindLongClick() {
        container.setOnLongClickListener(new DoodleLongClickListener(this));
    }

    public void hidePanel() {
        presenter.onLongPress();
    }

    @Override
    public ContentContract.ContentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void playDoodle(DoodleMomentContentEntity entity) {
        playing = true;
        // With no doodle surface yet, only the flag changes. With a surface that is not ready, the
        // surface is reset and shown, but nothing is drawn and the image stays visible.
        if (doodleView != null) {
            doodleView.reset();
            doodleView.setVisibility(View.VISIBLE);
            doodleView.setZOrderMediaOverlay(true);
            if (surfaceReady) {
                Logger3.debug(TAG, " onplay draw the doodle");
                imageView.setVisibility(View.INVISIBLE);
                doodleView.displayMessage(entity);
            }

        }
    }

    @Override
    public void stopDoodle() {
        Logger3.debug(TAG, "stopPlayDoodle");
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // The image becomes visible right away, and the doodle surface is hidden 100 ms later
            // by HideDoodleRunnable.
            imageView.postDelayed(new HideDoodleRunnable(this), 100);
        }

        if (doodleView != null) {
            doodleView.refreshCanvas();
            doodleView.reset();
        }

        playing = false;
    }

    @Override
    public void createDoodleView() {
        // Creates the surface only once; later calls leave the existing surface and its listeners
        // unchanged.
        if (doodleView == null) {
            doodleView = new DoodleGLSurfaceView(getContext());
            doodleView.setEnabled(false);
            int size = ScreenUtils.getScreenWidth(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(13, -1);
            doodleView.setZOrderMediaOverlay(true);
            container.addView(doodleView, 0, params);
            // The same click listener goes on both the container and the surface, and this player
            // receives the surface's doodle callbacks.
            bindClickListeners();
        }
    }

    public void bindClickListeners() {
        DoodleClickListener3 click = new DoodleClickListener3(this);
        container.setOnClickListener(click);
        doodleView.setOnClickListener(click);
        doodleView.setOnDoodleListener(this);
    }

    @Override
    public void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
        // Needs imageView, so initLayout must have run first.
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    @Override
    public void onDoodleStart() {

    }

    @Override
    public void onDoodleEnd() {
    }

    @Override
    public void onDoodleTouch(MotionEvent event) {
    }

    @Override
    public void onSurfaceCreated() {
        Logger3.debug(TAG, "onSurfaceCreated");
        // A posted runnable is sent only on the first creation while nothing is playing; the
        // NoOpRunnable it posts has an empty body.
        if (!playing && !surfaceReady) {
            ThreadHelper.getInstance().postToMain(new NoOpRunnable(this));
        }

        surfaceReady = true;
    }

    @Override
    public void onSurfaceChanged() {
    }

    @Override
    public void onLimitReached() {

    }

    @Override
    public void onDoodleClear() {

    }

    @Override
    public void onDoodleFinished() {

    }

    @Override
    public void onPlayFinished() {
        // PlayFinishedRunnable logs the finish and then posts the visibility swap onto the image
        // view's queue.
        ThreadHelper.getInstance().postToMain(new PlayFinishedRunnable(this));
    }
}
