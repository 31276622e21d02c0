/*
 * Screen that only hosts a MediaGuideFragment, created by newInstance(2) and added to the layout's
 * root frame in onCreate; it handles no messages itself.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.MediaGuideFragment;

/**
 * <b>介绍一下自己引导页</b>
 * <p/>
 *
 * @see MediaGuideFragment
 */
public class IntroductionVideoActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_introduction_video_actvity);
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.settings_introduction_video_root_fl,
						MediaGuideFragment.newInstance(2))
				.commit();
	}

	@Override
	public void onMessage(Message msg) {

	}

}
