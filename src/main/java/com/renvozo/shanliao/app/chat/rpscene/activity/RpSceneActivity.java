/*
 * Builds the role-play scene screen. It reads the current user's access token and id, and makes
 * sure a scene fragment sits in the container. It then uses the launch intent extras to pick one
 * of two presenter constructors: one for a single-role chat with a target user and a session
 * token, the other for a circle id.
 */
package com.renvozo.shanliao.app.chat.rpscene.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.SceneMessagePresenter;
import unnamed.RpSceneFragment;
import unnamed.RpSceneRepository;
import unnamed.UserManager;

public class RpSceneActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savInstanceState) {
		super.onCreate(savInstanceState);
		setContentView(R.layout.activity_rp_scene);

		String accessToken = UserManager.getInstance().getAccessToken();
		long userId = UserManager.getInstance().getUserId();

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Reuses a fragment the manager already holds in the container, for example after
		// recreation, so a second copy is not stacked on top.
		RpSceneFragment fragment = (RpSceneFragment) fragmentManager.findFragmentById(R.id.rp_scene_fragment_container_fl);
		if (fragment == null) {
			fragment = RpSceneFragment.newInstance();
			// commitAllowingStateLoss lets the add go through even after state was saved, at the
			// cost that the add can be lost if the activity is restored from that saved state.
			fragmentManager.beginTransaction()
				.add(R.id.rp_scene_fragment_container_fl, fragment, RpSceneFragment.TAG)
				.commitAllowingStateLoss();
		}

		Intent intent = getIntent();
		// A missing extra defaults to true, so an intent without it is treated as a single-role
		// chat.
		boolean isSingleRoleChat = intent.getBooleanExtra("rp_scene_is_single_role_chat", true);

		// The presenter binds itself to the fragment view
		if (isSingleRoleChat) {
			UserEntity toUserEntity = intent.getParcelableExtra("rp_scene_to_user_entity");
			String sessionToken = intent.getStringExtra("rp_scene_session_token");
			new SceneMessagePresenter(fragment, new RpSceneRepository(activityContext, accessToken, userId), toUserEntity,
				sessionToken);
		} else {
			// A missing circle id arrives as -1 and is passed on unchanged.
			long circleId = intent.getLongExtra("rp_scene_circle_id", -1L);
			new SceneMessagePresenter(fragment, new RpSceneRepository(activityContext, accessToken, userId), circleId);
		}

	}
}
