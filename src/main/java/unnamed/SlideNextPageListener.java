/*
 * When the drag layout turns a page, reports the slide to statistics with platform 1 for user type
 * 1001 and 2 otherwise. At position 1 it then retries, reveals the input views and loads more; at
 * any other position it scrolls to the top.
 */
package unnamed;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

class SlideNextPageListener implements DragLayout.NextPageListener{
	final CircleDetailView owner;
	SlideNextPageListener(CircleDetailView owner) {this.owner = owner;}

	@Override
	public void onNextPage() {
		int platform = owner.getPresenter().getUserType() == 1001 ? 1 : 2;
		
		StatisticsReporter.reportDailySlide(platform,"上下滑动");
		
		if (owner.slidingLayout.getCurViewPosition() == 1) {
			owner.getPresenter().retry();
			owner.showInputViews();
			owner.getPresenter().loadMore();
		} else {
			owner.getPresenter().scrollToTop();
		}
	}
}
