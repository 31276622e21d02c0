/*
 * Hosts OneRpCirclesFragment. The fragment is reused from the container or added under
 * OneRpCirclesFragment.TAG. An OneRpCirclesPresenter is then built from the account token, the
 * current uid and the peer uid taken from the intent. onKeyDown finds the fragment by that same
 * tag and hands key events to it, so the tag used when adding and the tag used when looking up
 * must stay the same.
 */
package com.renvozo.shanliao.app.rpcircle.onerpcircles.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AccountManager;
import unnamed.OneRpCirclesParams;
import unnamed.OneRpCirclesFragment;
import unnamed.OneRpCirclesPresenter;

/**
 * 备注：单人影视片场
 */
public class OneRpCirclesActivity extends BaseAppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_rp_circles);

        OneRpCirclesFragment oneRpCirclesFragment = (OneRpCirclesFragment) getSupportFragmentManager()
                .findFragmentById(R.id.one_rp_circles_activity_container_fl);

        if(oneRpCirclesFragment == null) {
            oneRpCirclesFragment = OneRpCirclesFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.one_rp_circles_activity_container_fl, oneRpCirclesFragment, OneRpCirclesFragment.TAG).commitAllowingStateLoss();
        }
        String mToken = AccountManager.getInstance().getToken();
        long myUid = AccountManager.getInstance().getUid();
        // Defaults to -1L when the intent carries no "peer_uid" extra.
        long mPeerUid = getIntent().getLongExtra("peer_uid", -1L);
        // Constructed on every onCreate with whichever fragment instance sits in the container,
        // including one restored by the system.
        OneRpCirclesPresenter oneRpCirclesPresenter = new OneRpCirclesPresenter(oneRpCirclesFragment, new OneRpCirclesParams(this,mToken),
                myUid, mPeerUid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//在这里调用的fragment的onkeydown方法
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OneRpCirclesFragment.TAG);

        if(fragment != null && fragment instanceof OneRpCirclesFragment) {
            OneRpCirclesFragment mOneRpCirclesFragment = (OneRpCirclesFragment) fragment;
            // Returning the fragment's result skips super.onKeyDown, so while the fragment is
            // present, keys such as BACK get no default activity handling unless handleKeyDown
            // provides it.
            return mOneRpCirclesFragment.handleKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
