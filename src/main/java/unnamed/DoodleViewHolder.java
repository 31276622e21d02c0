/*
 * Shows a doodle message as a cover image inside a RatioLayout and plays it on a
 * DoodleGLSurfaceView that exists only while a doodle is shown. playDoodle adds the surface view
 * behind the cover and posts DoodleStartTask. When the surface reports onSurfaceCreated, a play
 * task or a hide task is posted, depending on the presenter's select mode, and either task sets
 * canDisplay. stopDoodle shows the cover and posts DoodleStopTask, which tears the view down and
 * nulls doodleView. The fields are package-visible because those tasks and the click listener read
 * and write them through posted runnables on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;
import com.renvozo.shanliao.widget.RatioLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoodleViewHolder extends BaseBubbleViewHolder implements DoodleMessageView, DoodleListener {
    public static final String TAG = DoodleViewHolder.class.getSimpleName();
    /**
     * The doodle layout is a square of this many pixels on each side.
     */
    private static final int DEFAULT_SIZE = ScreenUtils.dpToPx(200.0F);

    ImageView coverView;
    DoodleMessagePresenter messagePresenter;
    /**
     * Set true only by the surface-created tasks; DoodleStartTask draws only when it is true.
     */
    boolean canDisplay;
    /**
     * Null until playDoodle creates the view, and null again after DoodleStopTask removes it.
     */
    DoodleGLSurfaceView doodleView;
    /**
     * Starts as null, so the STOPPED check in stopDoodle does not skip the first stop.
     */
    PlayState playState;
    RatioLayout ratioLayout;

    @Override
    public void setPresenter(Object presenter) {
        assignPresenter((ChatMediaContract.View2) presenter);
    }

    public DoodleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        super.bindViews(itemView);
        Context context = itemView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so it takes the DEFAULT_SIZE params passed to addView below.
        ratioLayout = (RatioLayout) inflater.inflate(R.layout.chat_viewholder_doodle, null);
        coverView = (ImageView) ratioLayout.findViewById(R.id.msg_doodle_cover_iv);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DEFAULT_SIZE, DEFAULT_SIZE);
        contentCard.addView(ratioLayout, params);
        contentCard.setContentPadding(0, 0, 0, 0);

        // On API 19 and below, the card prevents corner overlap, uses the primary_white_100
        // colour, and gets a 2 dp padding on each side instead of zero.
        if (Build.VERSION.SDK_INT <= 19) {
            contentCard.setPreventCornerOverlap(true);
            contentCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.primary_white_100));
            int padding = ScreenUtils.dpToPx(2);
            contentCard.setContentPadding(padding, padding, padding, padding);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        contentCard.setOnClickListener(new DoodleClickListener(this));
    }

    @Override
    public void bindContent(ChatMessage message) {
        super.bindContent(message);
        // Clearing the bitmap keeps a reused row from showing the previous message's cover until
        // displayCover loads a new one.
        coverView.setImageBitmap(null);
        coverView.setVisibility(View.VISIBLE);
        // A surface view left from an earlier bind is marked STOPPED, hidden, and taken out of
        // media-overlay z-order.
        if (doodleView != null) {
            Logger3.debug(TAG, "doodle view not null on displayContent");
            playState = PlayState.STOPPED;
            doodleView.setVisibility(View.INVISIBLE);
            doodleView.setZOrderMediaOverlay(false);
        }
    }

    @Override
    public void onDoodlePrepared() {

    }

    @Override
    public void playDoodle(DoodleMessage message) {
        Logger3.debug(TAG, "playDoodle");
        if (message != null) {
            Logger3.debug(TAG, "create doodle view");
            DoodleGLSurfaceView view = new DoodleGLSurfaceView(getContentView().getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the surface view under the cover, which DoodleStartTask then hides.
            ratioLayout.addView(view, 0, params);
            doodleView = view;
            doodleView.setOnDoodleListener(this);
            // Media-overlay z-order places this surface above other regular surface views in the
            // window.
            doodleView.setZOrderMediaOverlay(true);
            // The start runs later on the UI thread through the view's message queue.
            doodleView.post(new DoodleStartTask(this, message));
        }
    }

    @Override
    public void stopDoodle() {
        Logger3.debug(TAG, "stopDoodle");
        // Repeated stops return here, but a null playState does not.
        if (playState == PlayState.STOPPED) {
            return;
        }

        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
            if (doodleView != null) {
                doodleView.setZOrderMediaOverlay(false);
                doodleView.post(new DoodleStopTask(this));
            }
        }
    }

    @Override
    public void displayCover(String coverUrl, DisplayImageOptions options) {
        // The listener passed is null, so load results are not reported back to this holder.
        ImageLoader.getInstance().displayImage(coverUrl, coverView, options, null);
    }

    @Override
    public void assignPresenter(ChatMediaContract.View2 presenter) {
        super.assignPresenter(presenter);
        // The cast requires a DoodleMessagePresenter; any other View2 throws ClassCastException.
        this.messagePresenter = (DoodleMessagePresenter) presenter;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onTouch(MotionEvent event) {

    }

    @Override
    public void onSurfaceCreated() {
        Logger3.debug(TAG, "draw the doodle");
        // In select mode, the surface stays on top and the play task is posted on the cover view.
        // Otherwise, overlay z-order is turned off and the hide task is posted on the doodle view.
        if (messagePresenter.isSelectMode()) {
            doodleView.setZOrderMediaOverlay(true);
            coverView.post(new DoodleSurfaceCreatedPlayTask(this));
        } else {
            doodleView.setZOrderMediaOverlay(false);
            doodleView.post(new DoodleSurfaceCreatedHideTask(this));

        }
    }

    @Override
    public void onSurfaceChanged() {
        Logger3.debug(TAG, "onSurfaceChanged");
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onDoodlePause() {

    }

    @Override
    public void onPlayFinished() {
        Logger3.debug(TAG, "play finished");
        // Posting on the cover view moves the select-mode check onto the UI thread.
        coverView.post(new DoodlePlayFinishedTask(this));
    }
}
