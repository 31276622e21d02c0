/*
 * Runs the sign-up role search. A key from the view is checked, the role groups are loaded through
 * the model with the stored access token, and the callback filters them with
 * SearchRoleModel.findRoles on the main thread before passing them to the view. selectRole either
 * warns that the user already has the role or starts the signature screen with the role's id, name
 * and avatar.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.AddRoleSignatureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the sign-up roles by name and opens the signature step for the chosen one.
 */
public class SearchRolePresenter {

    final SearchRoleFragment view;
    private final SearchRoleModel model;
    private final Context context;
    /**
     * Key of the latest search call. A loaded reply is shown only while its key still equals this.
     */
    private String searchKey;

    public SearchRolePresenter(SearchRoleFragment view, SearchRoleModel model, Context context) {
        this.view = view;
        this.model = model;
        this.context = context;
        // The presenter registers itself on the view, so building it is all the wiring the two
        // need.
        view.setPresenter(this);
    }

    /**
     * Without a login token the user is sent to login; otherwise the groups are loaded and the
     * matches shown, and only the answer to the latest key is shown.
     */
    public void search(final String key) {
        // Stored before any early return, so a blank key also stops a reply that is still pending
        // from being shown.
        searchKey = key;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            view.showRoles(new ArrayList<RoleEntity>());
            return;
        }
        String accessToken = UserManager.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            view.navigateToLogin();
            return;
        }
        model.loadRoles(accessToken, new RoleRepository.RoleListCallback() {
            @Override
            public void onRolesLoaded(final ArrayList<CosplayGroup> roles) {
                ThreadHelper.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Drops replies that a newer search has overtaken. Typing "a" then "ab"
                        // leaves searchKey at "ab", so the reply for "a" is ignored. The check
                        // uses equals, so two calls with the same key both show their replies.
                        if (key.equals(searchKey)) {
                            List<RoleEntity> found = SearchRoleModel.findRoles(roles, key);
                            if (found.isEmpty()) {
                                view.showEmpty();
                            } else {
                                view.showRoles(found);
                            }
                        }
                    }
                });
            }

            @Override
            public void onRolesLoadFailed() {
                ThreadHelper.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // A failure is shown whatever key is current, with no searchKey check.
                        view.showEmpty();
                    }
                });
            }
        });
    }

    public void selectRole(RoleEntity role, int comeFrom) {
        // A role the user already holds only shows a toast, and no screen opens.
        if (UserManager.getInstance().hasRoleWithId(role.getRoleId())) {
            ToastUtils.showGrayToastRes(context, R.string.myrole_detail_switch_role_aleady_exits);
            return;
        }
        // The signature screen gets the role through these extra keys, and come_from is passed on
        // unchanged.
        Intent intent = new Intent(context, AddRoleSignatureActivity.class);
        intent.putExtra("role_id", role.getRoleId());
        intent.putExtra("role_name", role.getRoleName());
        intent.putExtra("role_avatar", role.getRoleAvatar());
        intent.putExtra("come_from", comeFrom);
        view.startActivity(intent);
    }
}
