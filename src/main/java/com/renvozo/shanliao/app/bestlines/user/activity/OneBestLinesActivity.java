/*
 * Hosts the list of all recommendation lines for one user. onCreate reuses or adds the list
 * fragment, then builds a presenter from that fragment, a model, the signed-in account's token and
 * uid, the target user id and a like count taken from the launch intent. Key presses go to the
 * fragment whenever it is attached under its tag.
 */
package com.renvozo.shanliao.app.bestlines.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AppContext;
import unnamed.OneBestLinesFragment;
import unnamed.OneBestLinesModel;
import unnamed.OneBestLinesPresenter;
import unnamed.AccountManager;

/**
 * 某个用户的所有推荐语
 */
public class OneBestLinesActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_best_lines);

        OneBestLinesFragment fragment = (OneBestLinesFragment) getSupportFragmentManager().findFragmentById(R.id.one_best_lines_container_fl);
        // The fragment is null only on a fresh start; after recreation the restored instance is
        // reused so the container never holds two copies.
        if (fragment == null) {
            fragment = OneBestLinesFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.one_best_lines_container_fl, fragment, OneBestLinesFragment.TAG)
                    .commitAllowingStateLoss();
        }

        String token = AccountManager.getInstance().getToken();
        long uId = AccountManager.getInstance().getUid();
        Intent getIntent = getIntent();
        // The id of the user being viewed, which can differ from uId, the signed-in account; a
        // missing extra gives -1.
        long userId = getIntent.getLongExtra("extra_user_id", -1L);
        // Defaults to 0 when the launcher omits the count.
        int bestlineNum = getIntent.getIntExtra("extra_like_count", 0);
        new OneBestLinesPresenter(fragment, new OneBestLinesModel(AppContext.getContext()), token, userId, uId, bestlineNum);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OneBestLinesFragment.TAG);
        if (fragment != null && fragment instanceof OneBestLinesFragment) {
            // The fragment decides whether the key is consumed; super runs only when no fragment
            // carries this tag.
            return ((OneBestLinesFragment) fragment).onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
