/*
 * Hosts the circles moments feed in a swipe-back activity. onCreate turns on left-edge swiping,
 * reuses or adds a MyCirclesMomentFragment in the container, and connects a new
 * MomentsPresenterImpl to it with a MomentRepository2 and the current access token. The same
 * fragment goes to a SwipeBackListener for when a swipe closes the page. Resume and pause report
 * "sl_zone_feed" to StatisticsReporter, and Back is offered to the fragment before the default
 * handling.
 */
package com.renvozo.shanliao.app.mycircles.moments.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.swipeback.SwipeBackActivity;
import com.renvozo.shanliao.widget.SwipeBackLayout;

import unnamed.MomentRepository2;
import unnamed.MomentsPresenterImpl;
import unnamed.MyCirclesMomentFragment;
import unnamed.StatisticsReporter;
import unnamed.SwipeBackListener;
import unnamed.UserManager;

public class MomentsActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SwipeBackLayout layout = getSwipeBackLayout();
		layout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		setContentView(R.layout.activity_mycircles_moments);
		FragmentManager fragmentManager = getSupportFragmentManager();
		MyCirclesMomentFragment momentFragment = (MyCirclesMomentFragment) fragmentManager.
				findFragmentById(R.id.moments_activity_container_fl);
		// After a configuration change the fragment manager restores the fragment in the
		// container, so a new one is added only on first creation and two feeds never stack.
		if (momentFragment == null) {
			momentFragment = MyCirclesMomentFragment.newInstance();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.moments_activity_container_fl, momentFragment, MyCirclesMomentFragment.TAG);
			transaction.commit();
		}
		// A presenter is built on every onCreate, including restores, and is not kept in a field
		// here.
		new MomentsPresenterImpl(momentFragment,
				new MomentRepository2(getApplicationContext()),
				UserManager.getInstance().getAccessToken());
		layout.setOnActivityFinishListener(new SwipeBackListener(this, momentFragment));
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsReporter.ignoreTabEvent("sl_zone_feed");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsReporter.ignoreEvent("sl_zone_feed");
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(MyCirclesMomentFragment.TAG);
		// The tagged fragment gets first go at Back; a missing fragment, or handleBackPressed
		// returning false, falls through to the default handling.
		if (fragment == null || !(fragment instanceof MyCirclesMomentFragment)) {
			super.onBackPressed();
		} else {
			MyCirclesMomentFragment momentFragment = (MyCirclesMomentFragment) fragment;
			boolean consumeBack = momentFragment.handleBackPressed();
			if (!consumeBack) {
				super.onBackPressed();
			}
		}
	}
}
