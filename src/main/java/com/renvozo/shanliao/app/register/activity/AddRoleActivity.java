/*
 * Hosts the role-selection step. It reads the "come_from" extra (default 3), turns off the
 * swipe-back gesture for values 3, 4 and 5, attaches a RoleSelectFragment to the container, and
 * binds that fragment to a new RoleSelectPresenter backed by a new RoleSelectRepository. Key
 * presses go to the fragment, whose handleKeyEvent result decides whether the event counts as
 * consumed.
 */
package com.renvozo.shanliao.app.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RoleSelectFragment;
import unnamed.RoleSelectPresenter;
import unnamed.RoleSelectRepository;
import unnamed.SwipeBackManager;

public class AddRoleActivity extends BaseAppCompatActivity {

    private static final String TAG = AddRoleActivity.class.getName();

    private RoleSelectFragment fragment;
    private int comeFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_add_role);
        initData();
        showRoleFragment();
        // Must follow initData and showRoleFragment so that comeFrom and fragment are already set;
        // the presenter is not stored, so this activity keeps no reference to it.
        new RoleSelectPresenter(
                comeFrom, fragment, new RoleSelectRepository());
    }

    private void initData() {
        Intent intent = getIntent();
        comeFrom = intent.getIntExtra("come_from", 3);
        // Values 3, 4 and 5 turn off the swipe-back gesture, so only the key handling leaves this screen.
        if (comeFrom == 5 || comeFrom == 4 || comeFrom == 3) {
            SwipeBackManager.getInstance(this).getSwipeBackLayout().setEnableGesture(false);
        }
    }

    private void showRoleFragment() {
        // A fragment already in the container, such as one the fragment manager restored, is
        // reused so a second one is not added; only a newly created fragment receives comeFrom
        // through newInstance.
        fragment = (RoleSelectFragment) getSupportFragmentManager().findFragmentById(R.id.register_role_activity_container_fl);
        if (fragment == null) {
            fragment = RoleSelectFragment.newInstance(comeFrom);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_role_activity_container_fl, fragment, TAG)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // fragment is set in onCreate, so the super fallback only applies to key events arriving
        // before that.
        if (fragment != null) {
            return fragment.handleKeyEvent(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
