/*
 * Presenter for creating a role. onSubmit picks a model call based on the view's avatar upload
 * state. The model's results come back through a RoleModelCallback, which posts view updates to
 * the main thread. Recommendation results then hide loading and open the main screen.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 创建角色的presenter
 */
public class RoleCreatePresenter implements RoleCreateContract.Presenter {
    private static final String TAG = RoleCreatePresenter.class.getName();
    RoleCreateContract.RoleCreateView view;
    boolean registerMode;
    private RoleModel roleModel;
    /**
     * Built with this presenter, so the result tasks reach the view through presenter.view.
     */
    private RoleModel.RoleModelListener listener = new RoleModelCallback(this);

    public RoleCreatePresenter(boolean registerMode, RoleCreateContract.RoleCreateView view,
                               RoleModel roleModel) {
        this.view = view;
        this.view.setPresenter(this);
        this.roleModel = roleModel;
        // registerMode decides whether RoleSwitchTask asks for recommendations after an error
        // code.
        this.registerMode = registerMode;
    }

    public void createRole(String accessToken, String roleName, int gender, String captchaToken) {
        view.showLoading();
        roleModel.saveRole(accessToken, roleName, gender, view.getSignature(), listener);
    }

    public void createRoleWithSignature(String accessToken, String roleName, int gender,
                                        String signature, String captchaToken) {
        StatisticsReporter.reportRoleSignaturePage("完成");
        view.showLoading();
        roleModel.updateRole(accessToken, roleName, gender, view.getRoleDefaultAvatar(), signature, listener);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSubmit(String token) {
        String accessToken = UserManager.getInstance().getAccessToken();
        // With no access token there is no model call: the view shows a login prompt and goes to
        // login.
        if (TextUtils.isEmpty(accessToken)) {
            view.showLoginRequired();
            view.navigateToLogin();
        } else if (view.isAvatarUploadPending()) {
            createRole(accessToken, view.getRoleName(), view.getRoleId(), token);

        } else {
            createRoleWithSignature(accessToken, view.getRoleName(),
                    view.getRoleId(), view.getSignature(), token);
        }
    }

    public void onRecommendResult(SessionEvent event) {
        // Success and failure are handled alike: either way the view refreshes.
        switch (event) {
            case GET_RECOMMEND_SUCCESS:
                refreshView();
                break;
            case GET_RECOMMEND_FAILED:
                refreshView();
                break;
            default:
                break;
        }
    }

    private void refreshView() {
        ThreadHelper.getInstance().postToMain(new RecommendRefreshTask(this));
    }
}
