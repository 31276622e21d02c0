/*
 * Shows a video message as a rounded thumbnail with a duration label in the bottom-right corner
 * and a centred spinner, inside the inherited card container. loadMedia sizes the container, sets
 * the duration text, tags the container with the image path and starts an asynchronous load. The
 * tag both suppresses repeat loads of the same path and lets the listener ignore results for a
 * path the holder no longer shows. The loading and failed flags, set by the show and hide methods,
 * decide what a tap does.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class VideoViewHolder extends StatusMessageHolder implements MediaLoadView {
    private static final String TAG = VideoViewHolder.class.getSimpleName();

    /**
     * Set by casting the presenter in bindPresenter. Taps after a failure call it to update
     * buttons.
     */
    VideoMessageHolder callback;

    RoundImageView thumbnail;
    TextView durationText;
    private ProgressBar loadingBar;

    boolean loading;
    boolean failed;

    /**
     * Created in bindListeners and shared by every load this holder starts.
     */
    private ImageLoadingListener imageListener;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ChatMediaContract.View2) presenter);
    }

    public VideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        super.bindViews(itemView);
        Context context = itemView.getContext();

        thumbnail = new RoundImageView(context);
        thumbnail.setRoundEnabled(true);
        thumbnail.setCornerRadius(8f);
        // The thumbnail fills the container, so the container size set in loadMedia or setSize is
        // also the thumbnail size.
        FrameLayout.LayoutParams thumbLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        thumbnail.setLayoutParams(thumbLp);

        durationText = new TextView(context);
        FrameLayout.LayoutParams durationLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        durationLp.gravity = Gravity.END | Gravity.BOTTOM;
        int rightMargin = ScreenUtils.dpToPx(8);
        durationLp.setMargins(0, 0, rightMargin, rightMargin);
        durationText.setLayoutParams(durationLp);
        durationText.setTextColor(Color.WHITE);

        loadingBar = new ProgressBar(context);
        Drawable loadingDrawable = ContextCompat.getDrawable(context, R.drawable.chat_msg_loading_rotation);
        loadingBar.setIndeterminateDrawable(loadingDrawable);
        loadingBar.setBackgroundColor(Color.TRANSPARENT);
        /* 设置loading 布局宽高为 25dp */
        int loadingSize = ScreenUtils.dpToPx(25);
        FrameLayout.LayoutParams loadingLp =
                new FrameLayout.LayoutParams(loadingSize, loadingSize);
        loadingLp.gravity = Gravity.CENTER;

        // The order of adding sets the drawing order: the duration text draws over the thumbnail,
        // and the spinner draws over both.
        container.addView(thumbnail);
        container.addView(durationText);
        container.addView(loadingBar, loadingLp);
        container.setContentPadding(0, 0, 0, 0);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            container.setBackgroundDrawable(null);
            container.setRadius(0f);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        container.setOnClickListener(new VideoClickListener(this));
        imageListener = new VideoLoadingListener(this);
    }

    @Override
    public void bindPresenter(ChatMediaContract.View2 presenter) {
        super.bindPresenter(presenter);
        callback = (VideoMessageHolder) presenter;
    }

    @Override
    public void loadMedia(String imagePath, int width, int height, long duration, DisplayImageOptions options) {
        // A path equal to the current tag means a load for it is running or has finished, so
        // nothing is redone. Failures clear the tag so a retry gets past this check.
        if (imagePath.equals(container.getTag())) {
            return;
        }

        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Layout params are set only when they are missing or the size changed, which avoids a
        // needless layout pass when the same size is bound again.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
            container.setLayoutParams(lp);
        } else {
            if (width != lp.width || height != lp.height) {
                lp.width = width;
                lp.height = height;
                container.setLayoutParams(lp);
            }
        }

        setDuration(duration);
        // The tag is set before the load starts so the completion callback can match it.
        container.setTag(imagePath);
        ImageLoader.getInstance().loadImage(imagePath,
                new ImageSize(width, height), options, imageListener);
    }

    /**
     * A value of -1 shows an empty label. Any other value is divided by 1000 and truncated to
     * whole seconds, so 12999 shows as 12s.
     */
    private void setDuration(long duration) {
        if (duration != -1) {
            int sec = (int) (duration / 1000);
            durationText.setText(sec + "s");
        } else {
            durationText.setText("");
        }
    }

    /**
     * Hides the thumbnail and duration while the spinner shows, and gives the card the placeholder
     * colour. Taps are ignored while loading is set.
     */
    public void showLoading() {
        this.loading = true;
        loadingBar.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.INVISIBLE);
        container.setCardBackgroundColor(ContextCompat.getColor(thumbnail.getContext(), R.color.chat_msg_image_bg));
        durationText.setVisibility(View.INVISIBLE);
    }

    /**
     * Called first by every listener callback and by setSize. It restores the thumbnail and
     * duration label and clears the thumbnail's background colour.
     */
    public void hideLoading() {
        this.loading = false;
        loadingBar.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        thumbnail.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Failure state: the next tap calls showPlay and asks the callback to update buttons instead
     * of entering select mode.
     */
    public void showFailure() {
        failed = true;
        thumbnail.setImageResource(R.drawable.chat_msg_load_failure_icon);
        thumbnail.setBackgroundColor(ContextCompat.getColor(thumbnail.getContext(), R.color.chat_msg_image_bg));
        durationText.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the failed flag and puts the play icon back on a transparent background.
     */
    public void showPlay() {
        failed = false;
        thumbnail.setImageResource(R.drawable.chat_msg_video_play_icon);
        thumbnail.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Sizes the container without starting a load and ends in the failure state. The container tag
     * is left as it was, so a later loadMedia call with the tagged path still returns early.
     */
    @Override
    public void setSize(int width, int height) {
        hideLoading();

        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
            container.setLayoutParams(lp);
        } else {
            if (width != lp.width || height != lp.height) {
                lp.width = width;
                lp.height = height;
                container.setLayoutParams(lp);
            }
        }
        showFailure();
    }
}
