/*
 * Hosts the circle recommendation-line list. onCreate reuses or adds the list fragment, then
 * builds a presenter from that fragment, a model, the signed-in account's token and uid, and the
 * circle id taken from the launch intent. Key presses go to the fragment whenever it is attached
 * under its tag.
 */
package com.renvozo.shanliao.app.bestlines.rpcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AppContext;
import unnamed.RpCircleBestLinesFragment;
import unnamed.RpCircleBestLinesModel;
import unnamed.RpCircleBestLinesPresenter;
import unnamed.AccountManager;

/**
 * 砰砰圈圈子推荐语列表页
 */
public class RpCircleBestLinesActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_circles_best_lines);

        RpCircleBestLinesFragment fragment = (RpCircleBestLinesFragment) getSupportFragmentManager().findFragmentById(R.id.rp_circles_best_lines_container_fl);
        // The fragment is null only on a fresh start; after recreation the fragment manager has
        // already restored it into the container, and adding it again would stack a second copy.
        if (fragment == null) {
            fragment = RpCircleBestLinesFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rp_circles_best_lines_container_fl, fragment, RpCircleBestLinesFragment.TAG)
                    .commitAllowingStateLoss();
        }

        String token = AccountManager.getInstance().getToken();
        long uId = AccountManager.getInstance().getUid();
        Intent intent = getIntent();
        // A missing extra gives -1, which reaches the presenter unchanged.
        long circleId = intent.getLongExtra("extra_circle_id", -1L);
        new RpCircleBestLinesPresenter(fragment, new RpCircleBestLinesModel(AppContext.getContext()), token, circleId, uId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(RpCircleBestLinesFragment.TAG);
        if (fragment != null && fragment instanceof RpCircleBestLinesFragment) {
            // The fragment's return value decides whether the key is consumed; default handling,
            // back included, runs only when no such fragment is found.
            return ((RpCircleBestLinesFragment) fragment).onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
