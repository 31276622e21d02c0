/*
 * Keeps a list of members picked for removal from one circle and drives the member screen through
 * a delete request. addMember and removeMember edit the list, and deleteMembers shows a progress
 * dialog and sends the whole list to CircleManager. The outcome comes back as an RpCircleState
 * event on the main thread. Only events carrying this presenter's circleId are acted on, and
 * success clears the picks and reloads the member list.
 */
package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tracks members queued for deletion; registers for events at construction, and unregister() takes it off the bus.
 */
public class CircleMemberPresenter implements RpCircleMemberContract.RpCircleMemberView {
    private RpCircleMemberContract.RpCircleMemberPresenter view;
    private long circleId;

    private List<RpCircleMemberEntity> members;

    public CircleMemberPresenter(RpCircleMemberContract.RpCircleMemberPresenter view, long circleId) {
        this.view = view;
        this.view.setPresenter(this);
        this.circleId = circleId;
        this.members = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void hideLoading() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleState state) {
        int event = state.getType();
        switch (event) {
            // Type 10 means the delete succeeded: the pick list is emptied, the view gets a fresh
            // member list from CircleManager, and its selection count is reset.
            case 10:
                if (state.getCircleId() == circleId) {
                    view.dismissDeletingDialog();
                    view.showDeleteSuccess();
                    members.clear();
                    ArrayList<RpCircleMemberEntity> newMembers = (ArrayList<RpCircleMemberEntity>) CircleManager.getInstance().getCircleMembers(circleId);
                    view.setMembers(newMembers);
                    view.resetSelectCount();
                }
                break;
            // Type 11 means the delete failed: the dialog closes but the picks are kept, so
            // another deleteMembers sends the same members again.
            case 11:
                if (state.getCircleId() == circleId) {
                    view.dismissDeletingDialog();
                    view.showDeleteFailure();
                }
            default:
                break;
        }
    }

    @Override
    public void deleteMembers() {
        view.showDeletingDialog();
        CircleManager.getInstance().deleteUsers(circleId, members);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void addMember(RpCircleMemberEntity member) {
        members.add(member);
    }

    @Override
    public void removeMember(RpCircleMemberEntity member, int index) {
        // Use the given index if it still holds this member, otherwise look the member up by id.
        int finalIndex = -1;
        // Example: with picks [id 5, id 8, id 9], removeMember(id 9, 1) finds id 8 at slot 1, so
        // the scan below locates id 9 at slot 2 and removes it. An index at or past the end goes
        // straight to the scan, and index must not be negative. A member that is not in the list
        // leaves it unchanged.
        if (index < members.size() && (members.get(index).getMemberId().longValue() == member.getMemberId().longValue())) {
            finalIndex = index;
        }
        if (finalIndex == -1) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getMemberId().longValue() == member.getMemberId().longValue()) {
                    finalIndex = i;
                    break;
                }
            }
        }
        if (finalIndex != -1) {
            members.remove(finalIndex);
        }
    }
}
