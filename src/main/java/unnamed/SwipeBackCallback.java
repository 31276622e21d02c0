/*
 * Swipe listener that does nothing on scroll changes or threshold crossings. On an edge touch, it
 * converts the owning helper's activity to translucent.
 */
package unnamed;

import com.renvozo.shanliao.widget.SwipeBackLayout;

class SwipeBackCallback implements SwipeBackLayout.SwipeListener
{
	final SwipeBackHelper owner;

	SwipeBackCallback(SwipeBackHelper swipeBackHelper)
	{
		owner = swipeBackHelper;
	}

	@Override
	public void onScrollStateChange(int i, float f)
	{
	}

	@Override
	public void onScrollOverThreshold()
	{
	}

	@Override
	public void onEdgeTouch(int i)
	{
		TranslucentUtils.convertToTranslucent(owner.activity);
	}
}
