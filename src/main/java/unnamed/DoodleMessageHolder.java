/*
 * Shows a doodle message as a static cover image that gives way to a DoodleGLSurfaceView while it
 * plays. playDoodle adds a new GL view under the cover and posts DoodlePlayTask. When the surface
 * is created, a show or hide task is posted depending on whether the presenter is playing, and
 * either task sets ready. onPlayFinished and stopDoodle lead back to the cover, and
 * DoodleStopTask2 releases the GL view and clears doodleView. The posted tasks share playState,
 * ready, doodleView and coverView with this holder.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;
import com.renvozo.shanliao.widget.RatioLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoodleMessageHolder extends StatusMessageHolder implements DoodleMessageView, DoodleListener
{
	public static final String TAG = DoodleViewHolder.class.getSimpleName();
	/**
	 * A fixed 200dp square, converted to pixels once when the class loads.
	 */
	private static final int DOODLE_SIZE = ScreenUtils.dpToPx(200f);
	DoodleGLSurfaceView doodleView;
	ImageView coverView;

	/**
	 * Starts as null; the posted tasks set it to PLAYING or STOPPED, and STOPPED makes stopDoodle
	 * return early.
	 */
	DoodleMessageView.PlayState playState;
	/**
	 * Only ever set to true, by the surface show or hide task; DoodlePlayTask draws directly only
	 * when it is set.
	 */
	boolean ready;
	
	// 封面的容器
	RatioLayout ratioLayout;
	/**
	 * The presenter, cast by setView; DoodleSurfaceShowTask asks it for the message to draw.
	 */
	DoodleMessagePresenter message;
	
	public DoodleMessageHolder(View itemView)
	{
		super(itemView);
	}

    @Override
    public void setPresenter(Object presenter)
    {
        this.setView((ChatMediaContract.View2) presenter);
    }

    @Override
	protected void initViews(View view)
	{
		super.initViews(view);
		Context context = view.getContext();
		
		ratioLayout = (RatioLayout)LayoutInflater.from(context).inflate(R.layout.chat_viewholder_doodle, null);

		coverView = (ImageView) ratioLayout.findViewById(R.id.msg_doodle_cover_iv);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DOODLE_SIZE, DOODLE_SIZE);
		bodyContainer.addView(ratioLayout, params);
		bodyContainer.setContentPadding(0, 0, 0, 0);
		
		// On API 19 and below the card also gets a white background, corner-overlap prevention and
		// 2dp padding on every side.
		if(Build.VERSION.SDK_INT <= 19)
		{
			bodyContainer.setPreventCornerOverlap(true);
			bodyContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.primary_white_100));
			int padding = ScreenUtils.dpToPx(2f);
			bodyContainer.setContentPadding(padding, padding, padding, padding);
		}
	}
	
	@Override
	protected void bindListeners()
	{
		super.bindListeners();
		bodyContainer.setOnClickListener(new DoodleClickListener2(this));
	}
	
	@Override
	public void setView(ChatMediaContract.View2 view)
	{
		super.setView(view);
		message = (DoodleMessagePresenter)view;
	}

	@Override
	public void bind(ChatMessage message)
	{
		super.bind(message);
		
		// A recycled holder may still hold the previous cover, so it is cleared and made visible
		// before the new cover loads.
		coverView.setImageBitmap(null);
		coverView.setVisibility(View.VISIBLE);
		
		// A GL view left over from an earlier play is only hidden and marked STOPPED here; it
		// stays in ratioLayout.
		if(doodleView != null)
		{
			Logger3.debug(TAG, "doodle view not null on displayContent");
			playState = DoodleMessageView.PlayState.STOPPED;
			doodleView.setVisibility(View.INVISIBLE);
			doodleView.setZOrderMediaOverlay(false);
		}
	}

	@Override
	public void displayCover(String uri, DisplayImageOptions options)
	{
		ImageLoader.getInstance().displayImage(uri, coverView, options, null);
	}

	@Override
	public void onAttached()
	{
	}

	@Override
	public void onDetached()
	{
		
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
		
	}

	@Override
	public void onSurfaceCreated()
	{
		Logger3.debug(TAG, "draw the doodle");
		// 绘制
		if(presenter.isPlaying())
		{
			doodleView.setZOrderMediaOverlay(true);
			coverView.post(new DoodleSurfaceShowTask(this));
		}
		else
		{
			doodleView.setZOrderMediaOverlay(false);
			doodleView.post(new DoodleSurfaceHideTask(this));
		}
	}

	@Override
	public void onSurfaceChanged()
	{
		Logger3.debug(TAG, "onSurfaceChanged");
	}

	@Override
	public void onPlayFinished()
	{
		Logger3.debug(TAG, "play finished");
		coverView.post(new DoodleReplayTask(this));
	}

	@Override
	public void onStart()
	{
		
	}

	@Override
	public void onStop()
	{
		
	}

	@Override
	public void onPause()
	{
		
	}

	@Override
	public void onDoodlePrepared()
	{
		
	}

	/**
	 * 显示为涂鸦内容
	 */
	@Override
	public void playDoodle(DoodleMessage doodleMessage)
	{
		Logger3.debug(TAG, "playDoodle");
		if(doodleMessage != null)
		{
			// 创建播放View
			Logger3.debug(TAG, "create doodle view");
			DoodleGLSurfaceView doodleView = new DoodleGLSurfaceView(getContentView().getContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Index 0 puts the GL view beneath the cover inside ratioLayout, so the cover has to
			// be hidden for the doodle to be seen.
			ratioLayout.addView(doodleView, 0, params);
			this.doodleView = doodleView;
			this.doodleView.setOnDoodleListener(this);
			
			// 播放涂鸦画板动画
			this.doodleView.setZOrderMediaOverlay(true);
            this.doodleView.post(new DoodlePlayTask(this, doodleMessage));
		}
	}

	@Override
	public void stopDoodle()
	{
		Logger3.debug(TAG, "stopDoodle");
		// A stop on an already stopped holder ends here; a null playState, before any task has
		// run, passes this check.
		if(playState == DoodleMessageView.PlayState.STOPPED) return;
		if(coverView == null) return;
		coverView.setVisibility(View.VISIBLE);
		
		if(doodleView != null)
		{
			doodleView.setZOrderMediaOverlay(false);
			doodleView.post(new DoodleStopTask2(this));
		}
	}

}
