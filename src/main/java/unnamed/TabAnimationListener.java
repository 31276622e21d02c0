/*
 * On each animation frame, reads the animated fraction and uses ColorEvaluator to blend two color
 * pairs, one for a TabLayout's selected-tab indicator and one for its background, then applies
 * both to the tab.
 */
package unnamed;

import android.support.design.widget.TabLayout;

public class TabAnimationListener implements ResourceLoader.AnimatorUpdateCallback {

	final TabLayout tab;
	final int endBackground;
	final int endIndicator;
	final int startBackground;
	final int startIndicator;

	/**
	 * Arguments arrive as indicator start, indicator end, background start, background end;
	 * swapping any of them reverses or mixes the transitions.
	 */
	public TabAnimationListener(TabLayout tab, int indicator, int indicator2, int background, int background2) {
		this.tab = tab;
		this.startIndicator = indicator;
		this.endIndicator = indicator2;
		this.startBackground = background;
		this.endBackground = background2;
	}

	@Override
	public void onAnimationUpdate(ResourceLoader animation) {
		float value = animation.getAnimatedFraction();
		int indicator = ColorEvaluator.evaluate(startIndicator, endIndicator, value);
		int background = ColorEvaluator.evaluate(startBackground, endBackground, value);
		tab.setSelectedTabIndicatorColor(indicator);
		tab.setBackgroundColor(background);
	}
}
