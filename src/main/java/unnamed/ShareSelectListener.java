/*
 * When a share target is picked, records it with StatisticsReporter first, then has the presenter
 * share to it from the owner's activity.
 */
package unnamed;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

class ShareSelectListener implements ShareAdapter2.OnShareClickListener {

    final ChatMessageListFragment owner;

    ShareSelectListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShareClick(ShareBean target, String platformType) {
        StatisticsReporter.reportShareMessagePlatform(target);
        owner.presenter.shareTo(owner.getActivity(), target, platformType);
    }
}
