package unnamed;

import android.text.TextUtils;

import com.prirara.msg.relation.entity.UserEntity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bridges circle state events to the invite view; registered in hideLoading and removed in unregister,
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
            // Each handled state triggers one view action followed by dismissLoading.
            case 3:
                view.showNameSensitive();
                view.dismissLoading();
                break;
            case 4:
                view.showIntroSensitive();
                view.dismissLoading();
                break;
            case 5:
                view.showRuleSensitive();
                view.dismissLoading();
                break;
            case 6:
                view.inviteUser(user);
                view.dismissLoading();
                break;
            case 7:
                // State 7 with an empty name shows the create error; otherwise the name is shown
                // as a toast.
                String msg = state.getName();
                if (TextUtils.isEmpty(msg)) {
                    view.showCreateError();
                } else {
                    view.showToast(msg);
                }
                view.dismissLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void checkSensitiveWords(String circleName, String roleName, String roleDesc) {
        CircleManager.getInstance().checkSensitiveWords(circleName, roleName, roleDesc);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
