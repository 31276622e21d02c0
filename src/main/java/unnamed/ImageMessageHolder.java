/*
 * Shows a video message as a rounded thumbnail with a play icon, a duration label and a centred
 * loading spinner, all stacked in the message card. loadMedia sizes the card, fills in the
 * duration, tags the card with the URI and asks ImageLoader for the bitmap. ImageLoadListener then
 * calls showLoading, hideLoading and showLoadFailure. ImageClickListener2 reads the loading and
 * loadFailed flags those methods set to decide what a tap does.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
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

public class ImageMessageHolder extends BaseBubbleViewHolder implements MediaLoadView
{
	private static final String TAG = ImageMessageHolder.class.getSimpleName();
	
	/**
	 * Its image is the play or failure icon, and its background is the loaded thumbnail, set by
	 * ImageLoadListener.
	 */
	RoundImageView imageView;
	TextView durationView;
	/**
	 * True from the loader's start callback until hideLoading; taps are ignored meanwhile.
	 */
	boolean loading;
	/**
	 * Set by showLoadFailure and cleared by showPlayIcon; while it is true, a tap retries.
	 */
	boolean loadFailed;
	private ImageLoadingListener imageLoadListener;
	// The message card (a received row has no status views to hold it).
	android.support.v7.widget.CardView bodyContainer;
	private ProgressBar loadingBar;
	/**
	 * The presenter, cast by bindPresenter; the retry tap calls its updateButtons.
	 */
	VideoMessageHolder message;
	
	public ImageMessageHolder(View itemView)
	{
		super(itemView);
	}

    @Override
    public void setPresenter(Object presenter)
    {
        this.bindPresenter((ChatMediaContract.View2) presenter);
    }

    @Override
	protected void bindViews(View itemView)
	{
		super.bindViews(itemView);
		bodyContainer = contentCard;
		Context context = itemView.getContext();
		
		imageView = new RoundImageView(context);
		imageView.setCornerRadius(8f);
		imageView.setRoundEnabled(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setLayoutParams(params);
		
		durationView = new TextView(context);
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Bottom-end corner with an 8dp inset, over the thumbnail.
		params.gravity = Gravity.BOTTOM | GravityCompat.END;
		int margin = ScreenUtils.dpToPx(8f);
		params.setMargins(0, 0, margin, margin);
		durationView.setLayoutParams(params);
		durationView.setTextColor(Color.WHITE);
		
		loadingBar = new ProgressBar(context);
		Drawable actualDraw = ContextCompat.getDrawable(context, R.drawable.chat_msg_loading_rotation);
		loadingBar.setIndeterminateDrawable(actualDraw);
		loadingBar.setBackgroundColor(Color.TRANSPARENT);
		
		int length = ScreenUtils.dpToPx(25f);
		params = new FrameLayout.LayoutParams(length, length);
		params.gravity = Gravity.CENTER;
		
		// 直接将控件加入外层
		bodyContainer.addView(imageView);
		// Order of adding sets the drawing order, so the label and then the spinner draw over the
		// image.
		bodyContainer.addView(durationView);
		bodyContainer.addView(loadingBar, params);
		
		bodyContainer.setContentPadding(0, 0, 0, 0);
		
		// On API 19 and below the card's background drawable is removed and its corner radius set
		// to zero.
		if (Build.VERSION.SDK_INT <= 19)
		{
			bodyContainer.setBackgroundDrawable(null);
			bodyContainer.setRadius(0f);
		}
	}
	
	@Override
	protected void bindListeners()
	{
		super.bindListeners();
		
		bodyContainer.setOnClickListener(new ImageClickListener2(this));
		imageLoadListener = new ImageLoadListener(this);
	}

	@Override
	public void bindPresenter(ChatMediaContract.View2 view)
	{
		super.bindPresenter(view);
		message = (VideoMessageHolder)view;
	}
	
	@Override
	public void loadMedia(String uri, int width, int height, long duration, DisplayImageOptions options)
	{
		// The tag holds the last requested URI, so binding the same URI again does nothing and no
		// second load starts; uri must not be null.
		if(!uri.equals(bodyContainer.getTag()))
		{
			ViewGroup.LayoutParams oldParams = bodyContainer.getLayoutParams();
			if(oldParams == null)
			{
				oldParams = new ViewGroup.LayoutParams(width, height);
				bodyContainer.setLayoutParams(oldParams);
			}
			else
			{
				// Layout params are reassigned only when a size actually changed, which avoids a
				// needless relayout.
				if(width != oldParams.width || height != oldParams.height)
				{
					oldParams.width = width;
					oldParams.height = height;
					bodyContainer.setLayoutParams(oldParams);
				}
			}
			
			showDuration(duration);
			bodyContainer.setTag(uri);
			ImageLoader.getInstance().loadImage(uri, new ImageSize(width, height), options, imageLoadListener);
		}
	}
	
	private void showDuration(long duration)
	{
		// duration is in milliseconds and truncated to whole seconds, so 12500 gives "12s"; -1
		// empties the label.
		if (duration != -1)
		{
			int seconds = (int) (duration / 1000);
			durationView.setText(seconds + "s");
		} else
		{
			durationView.setText("");
		}
	}
	
	public void showLoading()
	{
		loading = true;
		loadingBar.setVisibility(View.VISIBLE);

		// 隐藏图片和时间
		imageView.setVisibility(View.INVISIBLE);
        // While loading, the card shows chat_msg_image_bg in place of the hidden image.
        bodyContainer.setCardBackgroundColor(ContextCompat.getColor(imageView.getContext(), R.color.chat_msg_image_bg));
		durationView.setVisibility(View.INVISIBLE);
	}
	
	public void hideLoading()
	{
		loading = false;
		loadingBar.setVisibility(View.GONE);
		
		// 显示图片和时间
		imageView.setVisibility(View.VISIBLE);
		durationView.setVisibility(View.VISIBLE);
		imageView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void showLoadFailure()
	{
		loadFailed = true;
		imageView.setImageResource(R.drawable.chat_msg_load_failure_icon);
        imageView.setBackgroundColor(ContextCompat.getColor(imageView.getContext(), R.color.chat_msg_image_bg));
		// 隐藏时间
		durationView.setVisibility(View.INVISIBLE);
	}
	
	public void showPlayIcon()
	{
		loadFailed = false;
		imageView.setImageResource(R.drawable.chat_msg_video_play_icon);
		imageView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public void setSize(int width, int height)
	{	
		// Resizes the card the same way loadMedia does but loads nothing: the spinner is hidden
		// and the failure icon shown, so a tap will retry.
		hideLoading();
		
		ViewGroup.LayoutParams oldParams = bodyContainer.getLayoutParams();
		if(oldParams == null)
		{
			oldParams = new ViewGroup.LayoutParams(width, height);
			bodyContainer.setLayoutParams(oldParams);
		}
		else
		{
			if(width != oldParams.width || height != oldParams.height)
			{
				oldParams.width = width;
				oldParams.height = height;
				bodyContainer.setLayoutParams(oldParams);
			}
		}
		
		showLoadFailure();
	}
}
