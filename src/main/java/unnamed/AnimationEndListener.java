package unnamed;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{

	final StateAnimator owner;
	
	AnimationEndListener( StateAnimator owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) 
	{

	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		// Compares identities, so a late end event from an animation that was already replaced
		// does not clear the newer one.
		if( owner.currentAnimation == animation )
			owner.currentAnimation = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{

	}

}
