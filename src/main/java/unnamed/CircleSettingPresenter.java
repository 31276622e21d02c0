/*
 * Runs the circle settings flow. checkSensitiveWords and showFullRoleInfo send requests through
 * CircleManager, and the replies arrive as RpCircleState events that this class turns into view
 * calls. It receives events only after hideLoading registers it on the EventBus, and stops at
 * unregister. Sensitive-word results (types 3 to 7) are handled for any circle, while update
 * results (100 and 101) are handled only for this circleId.
 */
package unnamed;

import android.text.TextUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleSettingPresenter implements RoleInviteExtContract.RoleInviteExtView {
    private RoleInviteExtContract.RoleInviteExtPresenter view;

    private String name;
    private String description;
    private long circleId;

    public CircleSettingPresenter(RoleInviteExtContract.RoleInviteExtPresenter view, long circleId) {
        this.view = view;
        this.view.setPresenter(this);
        this.circleId = circleId;
    }

    @Override
    public void hideLoading() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleState state) {
        switch (state.getType()) {
            // Types 3, 4 and 5 flag the name, the intro or the rule as containing sensitive words;
            // loading is closed before the message is shown.
            case 3:
                view.dismissLoading();
                view.showNameSensitive();
                break;
            case 4:
                view.dismissLoading();
                view.showIntroSensitive();
                break;
            case 5:
                view.dismissLoading();
                view.showRuleSensitive();
                break;
            case 6:
                // Uses the name and description saved by checkSensitiveWords; both are null if
                // checkSensitiveWords has not run.
                view.submitInvite(name, description);
                break;
            case 7:
                view.showCreateError();
                break;
            case 100:
                if (state.getCircleId() == circleId) {
                    view.dismissLoading();
                    view.showUpdateSuccess();
                }
                break;
            // Type 101 means the update failed: a non-empty name on the event is shown as a toast,
            // otherwise the generic create error is shown.
            case 101:
                if (state.getCircleId() == circleId) {
                    view.dismissLoading();
                    String msg = state.getName();
                    if (!TextUtils.isEmpty(msg)) {
                        view.showToast(msg);
                    } else {
                        view.showCreateError();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void checkSensitiveWords(String circleName, String roleName, String roleDesc) {
        // Keeps the role name and description for the type 6 reply; circleName is passed on but
        // not stored.
        this.name = roleName;
        this.description = roleDesc;
        CircleManager.getInstance().checkSensitiveWords(circleName, roleName, roleDesc);
    }

    @Override
    public void showFullRoleInfo(String circleTopic, String circleSummary, String roleName, String roleDesc) {
        CircleManager.getInstance().updateCircle(circleId, circleTopic, circleSummary, roleName, roleDesc);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
