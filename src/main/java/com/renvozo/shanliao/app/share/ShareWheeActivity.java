/*
 * Share screen. onCreate copies the share details from the launching intent into a ShareParams
 * builder and reuses or adds the ShareWheeFragment under its tag. It then sets the fragment's
 * share type and attaches a new SharePresenter3 built from the fragment, this activity and the
 * params. The back key closes the screen with a push-down animation, while onBackPressed first
 * lets the fragment consume the press.
 */
package com.renvozo.shanliao.app.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.SharePresenter3;
import unnamed.ShareWheeFragment;

public class ShareWheeActivity extends BaseAppCompatActivity {

    @Override
    public void onMessage(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_whee);

        Intent intent = getIntent();
        // Missing extras fall back to mode 1, position 0 and false for the flags; missing strings
        // stay null.
        int shareMode = intent.getIntExtra("mode", 1);
        boolean isToMyself = intent.getBooleanExtra("is_sender", false);
        String name = intent.getStringExtra("nickname");
        String userName = intent.getStringExtra("whee_account");
        String coverUrl = intent.getStringExtra("to_nickname");
        String imageUrl = intent.getStringExtra("avatar");
        int position = intent.getIntExtra("lucky_color", 0);
        String message = intent.getStringExtra("doodle_url");
        String extraInfo = intent.getStringExtra("doodle_ts");
        String title = intent.getStringExtra("role_name");
        boolean isRandomlyPublic = intent.getBooleanExtra("is_anonymity", false);

        SharePresenter3.ShareParams params = new SharePresenter3.ShareParams();
        // Each extra goes into the param set here; for example, "to_nickname" becomes the cover
        // URL and "is_anonymity" becomes the hide-name flag.
        params.setMode(shareMode)
                .setName(name).setToMyself(isToMyself).setUserName(userName).setCoverUrl(coverUrl)
                .setImageUrl(imageUrl).setPosition(position).setMessage(message).setHideName(isRandomlyPublic)
                .setTitle(title).setExtraInfo(extraInfo);

        FragmentManager fm = getSupportFragmentManager();
        ShareWheeFragment fragment = (ShareWheeFragment) fm.findFragmentById(R.id.share_container_fl);
        if (fragment == null) {
            fragment = ShareWheeFragment.newInstance();
            // onBackPressed finds the fragment by this tag, so it must be added with it.
            fm.beginTransaction().add(R.id.share_container_fl, fragment, ShareWheeFragment.TAG).commitAllowingStateLoss();
        }
        // Runs for both a new and a restored fragment, so the type and presenter always match the
        // current intent.
        fragment.setShareType(shareMode);

        fragment.attachPresenter(new SharePresenter3(fragment, this, params));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so finishing and the exit animation both happen
        // here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            this.overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ShareWheeFragment.TAG);
        if(fragment != null && fragment instanceof  ShareWheeFragment){
            ShareWheeFragment wheeFragment = (ShareWheeFragment) fragment;
            // The fragment returns true when it has handled back itself; only otherwise does the
            // activity go back.
            if(!wheeFragment.onBackPressed()){
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }
}
