/*
 * Handles taps on the top bar's right button: it drops rapid repeat clicks, reports the click,
 * then shows the circle creation entry anchored to the tapped view.
 */
package unnamed;

import android.view.View;

class CreateCircleClickListener implements View.OnClickListener {

    final ChatListFragment owner;

    CreateCircleClickListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isRapidClick()) return;
        StatisticsReporter.reportCreateCircleClick();
        RpCircleCreateHelper.showCreateEntry(owner.context, v);
    }

}
