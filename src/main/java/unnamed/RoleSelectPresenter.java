/*
 * Drives the role-selection view. onStart asks the view for categories, then loads roles from the
 * repository using the stored access token, and the result returns through RoleListLoadCallback on
 * the main thread. comeFrom, which the load tasks read directly, chooses between the in-app flow
 * (1) and the other flow for the back control, error dialogs and exit.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.app.register.activity.AddRoleSignatureActivity;

public class RoleSelectPresenter implements RoleSelectContract.Presenter {

	private static final String TAG = RoleSelectPresenter.class.getName();

	/**
	 * 页面来源，决定返回按钮与退出行为
	 */
	int comeFrom;

	RoleSelectContract.SignUpView view;

	private RoleRepository repository;

	public RoleSelectPresenter(int comeFrom, RoleSelectContract.SignUpView view, RoleRepository repository) {
		this.comeFrom = comeFrom;
		this.view = view;
		// The view receives its presenter reference during construction, so view must be non-null
		// here.
		this.view.setPresenter(this);
		this.repository = repository;
	}

	@Override
	public void hideLoading() {
		onStart();
	}

	@Override
	public void reloadRoles() {
		loadRoleList();
	}

	@Override
	public void onStart() {
		// 获取目录数据
		view.requestCategories();
		// 请求角色列表
		loadRoleList();
	}

	/**
	 * 加载角色列表数据
	 */
	@Override
	public void loadRoleList() {
		String accessToken = UserManager.getInstance().getAccessToken();
		// A null or empty token skips the request and sends the user to login instead.
		if (TextUtils.isEmpty(accessToken)) {
			// 回到登录界面
			view.onSignatureStateError();
			view.navigateToLogin();
			return;
		}
		repository.loadRoles(accessToken, new RoleListLoadCallback(this));
	}

	public void updateBottomBar() {
		if (comeFrom == 1) {
			view.showList();
		} else {
			view.hideList();
		}
	}

	/**
	 * 角色选择
	 */
	public void selectRole(Context context, final RoleEntity role) {
		StatisticsReporter.reportRoleChoicePage("扮演TA");
		// A role the user already owns only triggers a notice. Otherwise the role id, name, avatar
		// and comeFrom are passed to the signature screen as extras.
		if (UserManager.getInstance().hasRoleWithId(role.getRoleId())) {
			// 用户已拥有此角色
			view.onRoleAlreadyExists();
		} else {
			Intent intent = new Intent(context, AddRoleSignatureActivity.class);
			intent.putExtra("role_id", role.getRoleId());
			intent.putExtra("role_name", role.getRoleName());
			intent.putExtra("role_avatar", role.getRoleAvatar());
			intent.putExtra("come_from", comeFrom);
			context.startActivity(intent);
		}
	}


	/**
	 * 退出页面：comeFrom为1时关闭当前页面，否则清空页面栈
	 */
	public void exitPage() {
		if (comeFrom == 1) {
			view.closePage();
		} else {
			view.releaseSession();
		}
	}
}
