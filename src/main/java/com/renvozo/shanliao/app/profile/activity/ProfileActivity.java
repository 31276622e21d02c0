/*
 * Opens a user profile. The static builders pack the user into a bundle under "intent_userentity",
 * optionally adding a source name. onCreate reuses or adds the profile fragment and builds its
 * presenter from the user and further intent extras. Key presses go to the fragment first.
 */
package com.renvozo.shanliao.app.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.ProfileFragment;
import unnamed.ProfilePresenter;
import unnamed.ProfileRepository;

public class ProfileActivity extends BaseAppCompatActivity{
    private ProfileFragment profileFragment;
    /**
     * The user is wrapped in a Bundle stored under the same key, so readers must use
     * getBundleExtra and not getParcelableExtra.
     */
    public static Intent createIntent(Context context, UserEntity userEntity) {
        Intent intent = new Intent(context, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_userentity", userEntity);
        intent.putExtra("intent_userentity", bundle);
        return intent;
    }
    public static Intent createIntentWithSource(Context context, UserEntity userEntity,String sourceName) {
        Intent intent = new Intent(context, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_userentity", userEntity);
        intent.putExtra("intent_userentity", bundle);
        intent.putExtra("extra_add_friend_source_from", sourceName);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_layout);
        initFragment();
    }
    private void initFragment(){
        profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.container_fl);
        Bundle bundle = getIntent().getBundleExtra("intent_userentity");
        // bundle is used without a null check, so every launching intent needs the
        // "intent_userentity" bundle, which both builders supply.
        UserEntity userEntity = bundle.getParcelable("intent_userentity");
        // Defaults apply when extras are absent: from is -1, need_back_to_main is false and
        // source_from is 0, while the two string extras come back null.
        int fromWhere = getIntent().getIntExtra("from", -1);
        boolean needBack = getIntent().getBooleanExtra("need_back_to_main", false);
        int sourceFrom = getIntent().getIntExtra("source_from", 0);
        String signName = getIntent().getStringExtra("extra_special_page");
        String sourceName = getIntent().getStringExtra("extra_add_friend_source_from");
        if (profileFragment == null) {
            profileFragment = ProfileFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container_fl, profileFragment,"ProfileActivity").commit();
        }
        new ProfilePresenter(profileFragment, new ProfileRepository(), fromWhere, userEntity, needBack,sourceFrom,signName,sourceName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the fragment exists, its onKeyDown result is returned on its own and the activity's
        // default handling is skipped.
        return profileFragment!=null?profileFragment.onKeyDown(keyCode,event):super.onKeyDown(keyCode, event);
    }
}
