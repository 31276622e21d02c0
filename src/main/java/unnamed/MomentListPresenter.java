/*
 * Drives the new-message list for a NewMessageView, and registers itself with that view on
 * construction. Pages of moment messages come from MomentMsgManager. Before a page is shown or
 * appended, the presenter picks the messages whose moment is not yet in the local database and, if
 * there are any, fetches their details through MomentRepository; MarkReadCallback then refreshes
 * the view. Moment events become view updates, and marking all read posts a ClearEvent on
 * EventBus.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class MomentListPresenter implements NewMessageContract.NewMessagePresenter {
    private static final String TAG = MomentListPresenter.class.getSimpleName();

    NewMessageContract.NewMessageView view;

    public MomentListPresenter(NewMessageContract.NewMessageView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void handleMomentEvent(MomentEvent2 event) {
        // Only four event types act; others are ignored, and a null list or message makes its case
        // do nothing.
        switch (event.getType()) {
            case MOMENT_LIST_READY:
                List<MomentMsgEntity> messages = event.getMsgList();
                if (messages != null) {
                    List<MomentMsgEntity> filtered = filterUnsaved(messages);
                    if (filtered != null && filtered.size() > 0) {
                        markMomentsRead(filtered);
                    }
                    // The view gets the whole list; the filtered part only decides which details
                    // are fetched.
                    view.showMoments(messages);
                }
                break;
            case MOMENT_RM_MOMENT:
                MomentMsgEntity entity = event.getMsg();
                if (entity != null) {
                    view.refreshUserMoments(entity.getMomentId(), false);
                }
                break;
            case MOMENT_UNCOMMENT:
                entity = event.getMsg();
                if (entity != null) {
                    view.updateMoment(entity);
                }
                break;
            case MOMENT_BE_DELETED:
                long momentId = event.getEventId();
                view.refreshUserMoments(momentId, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void markAllRead() {
        MomentMsgManager.getInstance().flushPendingMsgs();
        postEvent(new ClearEvent(ClearEvent.ClearType.CLEAR_MYCIRCLE_MSG_BUBBLE));
    }

    @Override
    public void loadMore() {
        view.onLoadFailed();
        MomentMsgManager.getInstance().loadMomentList();
        view.onLoadMoreDone();
    }

    @Override
    public void loadMoments(long lastId) {
        // Requests a page of 20 messages starting from lastId, which LoadPreviousPageTask sets one
        // below the last shown id.
        List<MomentMsgEntity> messages = MomentMsgManager.getInstance().getMomentMsgPage(lastId, 20);
        if (messages != null) {
            if (messages.size() > 0) {}

            List<MomentMsgEntity> filtered = filterUnsaved(messages);
            if (filtered != null && filtered.size() > 0) {
                markMomentsRead(filtered);
            }

            view.appendMoments(messages);
        }
    }

    @Override
    public void deleteAllMessages() {
        MomentMsgManager.getInstance().deleteAllMsgs();
        view.showMoments(new ArrayList());
    }

    private List<MomentMsgEntity> filterUnsaved(List<MomentMsgEntity> messages) {
        // Makes one database lookup per message and drops messages whose moment is already stored;
        // an empty input gives an empty list.
        List<MomentMsgEntity> filtered = new ArrayList<>();
        for (int i = 0, n = messages.size(); i < n; i++) {
            MomentMsgEntity entity = messages.get(i);
            long momentId = entity.getMomentId();
            MomentEntity moment = MyCirclesDbManager.getInstance().getMomentById(momentId);
            if (moment == null) {
                filtered.add(entity);
            }
        }
        return filtered;
    }

    private void markMomentsRead(List<MomentMsgEntity> messages) {
        StringBuilder builderUid = new StringBuilder();
        StringBuilder builderMid = new StringBuilder();
        int size = messages.size();
        // Builds two parallel comma-separated lists in the same order, so the n-th uid belongs to
        // the n-th moment; two messages give uids such as "7,9" and moment ids such as "31,40".
        for (int i = 0; i < size; i++) {
            MomentMsgEntity entity = messages.get(i);
            builderUid.append(entity.getMomentUid());
            builderMid.append(entity.getMomentId());
            if (i < size - 1) {
                builderUid.append(",");
                builderMid.append(",");
            }
        }
        MomentRepository.getInstance().fetchMultiDetail(
                UserManager.getInstance().getAccessToken(),
                builderUid.toString(),
                builderMid.toString(),
                new MarkReadCallback(this));
    }

    @Override
    public void hideLoading() {
         return;
    }

    private void postEvent(ClearEvent event) {
        EventBus.getDefault().post(event);
    }
}
