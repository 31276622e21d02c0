/*
 * Handles a relation notice row whose only action is a follow toggle: handleFollowClick reports
 * the choice and, when a network is connected, posts a ChatMessageItem on the default EventBus,
 * stores new flags on the message, rebinds the row and tells the item listener. It shows no popup.
 */
package unnamed;

import android.content.Context;
import org.greenrobot.eventbus.EventBus;

public class RelationMessagePresenter extends AbsMessagePresenter {
    private CpNoticeViewHolder actionHandler;

    public RelationMessagePresenter(ChatMediaContract.Presenter view, boolean selectMode, MessageListView.ItemStatusListener listener) {
        super(view, selectMode, listener);
        actionHandler = (CpNoticeViewHolder) view;
    }

    @Override
    public void bind(ChatMessage data, SpeakerInfo speaker) {
        super.bind(data, speaker);
    }

    @Override
    protected void inflateContent(Context inflater) {

    }

    public void handleFollowClick(Context context, boolean isChecked) {
        // Reported before the network check, so the statistic is recorded even offline.
        StatisticsReporter.reportCpClaim(isChecked);
        if (!NetworkUtils.isNetworkConnected(context)) {
            actionHandler.showNetworkError();
        } else {
            EventBus.getDefault().post(
                    new ChatMessageItem(isChecked ? 5 : 6));

            // 更改消息状态。
            message.setFlags(isChecked ?
                    1003
                    : 1004);
            view.bindData(message);

            // Loading.
            MessageListView.ItemStatusListener listener = listenerRef.get();
            if (null != listener) {
                listener.onLoadingChanged(isChecked);
            }
        }
    }
}
