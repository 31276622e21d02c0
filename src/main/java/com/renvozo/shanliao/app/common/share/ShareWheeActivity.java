/*
 * Reads the sharing details from the launching intent, packs them into a
 * SharePresenter3.ShareParams and gives them to a ShareWheeFragment through a new SharePresenter3.
 * Control runs one way in onCreate: read the extras, build the params, find or add the fragment,
 * then set its type and attach the presenter. The back key is handled twice: onKeyDown closes the
 * screen with a push-down animation, while onBackPressed first lets the fragment take the event.
 */
package com.renvozo.shanliao.app.common.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import unnamed.SharePresenter3;
import unnamed.ShareWheeFragment;

/**
 * Hosts a ShareWheeFragment in share_container_fl and hands it the sharing details read from the
 * launching intent.
 */
public class ShareWheeActivity extends BaseActivity {

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiti_share_whee);

        Intent aIntent = getIntent();

        // When an extra is missing, mode falls back to 1, lucky_color to 0 and both booleans to
        // false; the string extras come back null.
        int mode = aIntent.getIntExtra("mode", 1);
        boolean isSender = aIntent.getBooleanExtra("is_sender", false);
        String nickname = aIntent.getStringExtra("nickname");

        String weeAccount = aIntent.getStringExtra("whee_account");
        String toNickname = aIntent.getStringExtra("to_nickname");
        String avatarUrl = aIntent.getStringExtra("avatar");
        int luckyColor = aIntent.getIntExtra("lucky_color", 0);

        String doodleUrl = aIntent.getStringExtra("doodle_url");
        String doodleTs = aIntent.getStringExtra("doodle_ts");
        boolean isAnonymous = aIntent.getBooleanExtra("is_anonymity", false);

        SharePresenter3.ShareParams builder = new SharePresenter3.ShareParams();
        // Each extra goes to the setter exactly as chained here: to_nickname goes to setCoverUrl,
        // avatar to setImageUrl, lucky_color to setPosition, doodle_url to setMessage and
        // doodle_ts to setExtraInfo.
        builder.setMode(mode).setName(nickname).setToMyself(isSender)
                .setUserName(weeAccount).setCoverUrl(toNickname)
                .setImageUrl(avatarUrl).setPosition(luckyColor)
                .setMessage(doodleUrl).setHideName(isAnonymous)
                .setExtraInfo(doodleTs);

        // After the activity is recreated, the fragment manager may already hold the fragment in
        // the container, so looking it up first keeps a second copy from being added.
        ShareWheeFragment aShareFragment = (ShareWheeFragment) getSupportFragmentManager().findFragmentById(
                R.id.share_container_fl);
        if (aShareFragment == null) {
            aShareFragment = ShareWheeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.share_container_fl, aShareFragment, ShareWheeFragment.TAG)
                    .commitAllowingStateLoss();
        }
        // Both a found and a new fragment get the mode and a fresh presenter on every onCreate;
        // for a new fragment the add transaction has been committed but may not have run yet.
        aShareFragment.setShareType(mode);
        aShareFragment.attachPresenter(new SharePresenter3(aShareFragment, this, builder));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        // This branch finishes right away with the push_down animation and returns true, and does
        // not itself consult the fragment's onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isDown = true;
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }

    @Override
    public void onBackPressed() {
        Fragment aFragment = getSupportFragmentManager().findFragmentByTag(ShareWheeFragment.TAG);
        if (aFragment != null && aFragment instanceof ShareWheeFragment) {
            ShareWheeFragment aShareFragment = (ShareWheeFragment) aFragment;
            // The fragment's return value decides it: true means the fragment used the back press,
            // and false falls through to the default, which finishes the activity.
            if (!aShareFragment.onBackPressed())
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
