package unnamed;

import android.text.TextUtils;

import com.prirara.msg.relation.entity.UserEntity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bridges circle state events to the invite view; registered in hideLoading and removed in showEmpty,
 * which the fragment calls from onDestroy.
 */
public class UserInfoPresenter implements RoleInviteContract.RoleInviteView {
    private RoleInviteContract.RoleInvitePresenter view;
    private UserEntity user;


    public UserInfoPresenter(RoleInviteContract.RoleInvitePresenter view, UserEntity user) {
        this.view = view;
        this.user = user;
        this.view.setPresenter(this);
    }

    @Override
    public void hideLoading() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleState state) {
        switch (state.getType()) {
            // Each handled state triggers one view action followed by dispose.
            case 3:
                view.start();
                view.dispose();
                break;
            case 4:
                view.refresh();
                view.dispose();
                break;
            case 5:
                view.submit();
                view.dispose();
                break;
            case 6:
                view.inviteUser(user);
                view.dispose();
                break;
            case 7:
                // State 7 with an empty name shows the role list; otherwise the name is passed on
                // as the search text.
                String msg = state.getName();
                if (TextUtils.isEmpty(msg)) {
                    view.showRoleList();
                } else {
                    view.searchRole(msg);
                }
                view.dispose();
                break;
            default:
                break;
        }
    }

    @Override
    public void showRoleInfo(String circleName, String roleName, String roleDesc) {
        CircleManager.getInstance().checkSensitiveWords(circleName, roleName, roleDesc);
    }

    @Override
    public void showEmpty() {
        EventBus.getDefault().unregister(this);
    }
}
