package com.renvozo.shanliao.app.contact.activity.addfriends.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.app.common.share.model.invite.InviteBean;

import java.io.File;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.StorageUtils;
import unnamed.IdentityPrefs;
import unnamed.ShareParams;
import unnamed.ShareFragment;
import unnamed.UserSession;
import unnamed.AddFriendsBackClickListener;
import unnamed.AddMobileClickListener;
import unnamed.SearchFriendClickListener;
import unnamed.ShareWheelClickListener;
import unnamed.ShareAccountClickListener;
import unnamed.InviteItemClickListener;
import unnamed.ShareResultListener;
import unnamed.InviteListAdapter;
import unnamed.AddFriendsContract;
import unnamed.AddFriendsPresenter;
import unnamed.ContactEvent;
import unnamed.ContactSyncEvent;
import unnamed.ToastUtils;
import unnamed.fgu;
import unnamed.fgv;
import unnamed.fje;

/**
 * Screen for adding friends. The presenter loads the invite list and calls back into this view.
 * The share helper drives the share wheel and the invite image.
 */
public class AddFriendsActivity extends BaseActivity implements AddFriendsContract.View {

	private static final String TAG = AddFriendsActivity.class.getSimpleName();

	private Context context;
	private Activity activity;

	private LinearLayout searchLayout;
	private TextView unreadMobileCountView;
	private ListView shareListView;
	private TextView myNameView;
	private LinearLayout shareLayout;

	private RelativeLayout addMobileLayout;
	private RelativeLayout shareAccountLayout;

	private AddFriendsPresenter presenter;

	private InviteListAdapter adapter;

	private boolean needRefresh = true;

	private int unreadCount = 0;

	private ShareFragment shareHelper;
	private RelativeLayout shareWheelLayout;

	/**
	 * These static accessors give the separate listener classes access to private fields without
	 * widening field visibility.
	 */
	public static Context contextOf(AddFriendsActivity activity) {
		return activity.context;
	}

	public static Activity activityOf(AddFriendsActivity activity) {
		return activity.activity;
	}

	public static AddFriendsPresenter presenterOf(AddFriendsActivity activity) {
		return activity.presenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_overlay);
		fje.a().a(this);
		// context and activity both point at this instance. The presenter and the accessors read
		// them, so they must be set before the presenter is built.
		context = this;
		activity = this;
		presenter = new AddFriendsPresenter(context, this);
		initViews();
		bindClickListeners();
	}

	private void initViews() {
		addMobileLayout = (RelativeLayout) findViewById(R.id.add_mobile_ll);
		searchLayout = (LinearLayout) findViewById(R.id.contact_add_to_search_ll);
		unreadMobileCountView = (TextView) findViewById(R.id.contact_add_contact_unread_mobile_number);
		shareListView = (ListView) findViewById(R.id.contact_add_contact_share_lv);
		shareAccountLayout = (RelativeLayout) findViewById(R.id.contact_add_share_account_rl);
		shareLayout = (LinearLayout) findViewById(R.id.contact_add_contact_share_rl);
		myNameView = (TextView) findViewById(R.id.contact_add_to_myname_tv);
		shareWheelLayout = (RelativeLayout) findViewById(R.id.share_whee_rl);
		shareHelper = ShareFragment.getInstance();
		// The params are attached to the helper and the container is set before params.init(), so
		// init runs against a fully wired helper.
		ShareParams params = new ShareParams(shareHelper, this, buildShareParams());
		shareHelper.setShareParams(params);
		shareHelper.setContainer(shareWheelLayout);
		params.init();

		initUsername();
		initTopBar();
		loadInvites();

		setTopBarTitle(R.string.contact_add_friend);
		setTopBarLeftVisible(true);
		setTopBarRightVisible(false);

		// The count is only stored here. The badge is drawn in onResume, which runs after
		// onCreate.
		unreadCount = getIntent().getIntExtra("unread_mobile_count", 0);
	}

	private void initUsername() {
		String txt = context.getResources().getString(R.string.add_friend_username, UserSession.getInstance().getUserName());
		myNameView.setText(txt);
	}

	private void loadInvites() {
		presenter.loadInviteList();
	}

	private void resetPending() {
	}

	private void bindClickListeners() {
		topBarLeftLayout.setOnClickListener(new AddFriendsBackClickListener(this));

		addMobileLayout.setOnClickListener(new AddMobileClickListener(this));

		searchLayout.setOnClickListener(new SearchFriendClickListener(this));

		// 创建后未绑定到任何视图
		new ShareWheelClickListener(this);

		// 分享到第三方
		shareAccountLayout.setOnClickListener(new ShareAccountClickListener(this));
	}

	private ShareParams.Builder buildShareParams() {
		return new ShareParams.Builder().setType(1).setUserId(UserSession.getInstance().getUserId())
				.setUserName(UserSession.getInstance().getUserName()).setNickName(UserSession.getInstance().getNickName())
				.setAvatarUrl(UserSession.getInstance().getUserInfo().getAvatarUrl());
	}

	/**
	 * The badge shows only when mobile contacts are enabled for the current user and the count is
	 * non-zero. For example, a count of 3 shows "3", and a count of 0 hides the badge.
	 */
	public void refreshUnreadBadge() {
		if (IdentityPrefs.isMobileContactEnabled(UserSession.getInstance().getUserName())) {
			if (unreadCount != 0) {
				unreadMobileCountView.setVisibility(View.VISIBLE);
				unreadMobileCountView.setText("" + unreadCount);
			} else {
				unreadMobileCountView.setVisibility(View.GONE);
			}
		} else {
			unreadMobileCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Event values without a case are ignored.
	 */
	@SuppressWarnings("incomplete-switch")
	public void onEventMainThread(ContactEvent event) {
		switch (event) {
			case CLEAR_COUNT:
				unreadCount = 0;
				refreshUnreadBadge();
				break;
			case RECOMMEND_RECEIVED:
				// A recommendation adds one to the stored count rather than reloading it. A
				// NEW_COUNT event overwrites it.
				unreadCount++;
				refreshUnreadBadge();
				break;
			case NEW_COUNT:
				unreadCount = event.getCount();
				refreshUnreadBadge();
				break;
		}
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		resetPending();
		// The badge is redrawn from unreadCount on every resume, so changes made while paused
		// appear on return.
		needRefresh = true;
		refreshUnreadBadge();
		refreshInvites();

		ContactSyncEvent event = ContactSyncEvent.create(4);
		fje.a().d(event);

	}

	@Override
	protected void onDestroy() {
		// The presenter is released and pending handler messages are cleared before
		// super.onDestroy(). The handler may be null at this point, hence the check.
		presenter.release();
		if (statusBarHelper != null) {
			statusBarHelper.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		fje.a().c(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back always finishes the screen and consumes the key. Other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void showInviteList(List<InviteBean> list) {
		// A null or empty list hides the whole share section and leaves any earlier adapter in
		// place.
		if (list == null || list.size() == 0) {
			shareLayout.setVisibility(View.GONE);
			return;
		}
		adapter = new InviteListAdapter(context, list);
		shareListView.setAdapter(adapter);
		shareListView.setOnItemClickListener(new InviteItemClickListener(this, list));
	}

	/**
	 * 保存邀请图片并返回其路径
	 */
	@Override
	public String saveInviteImage() {
		Bitmap bitmap = shareHelper.createShareBitmap(this);
		String path;
		// If either storage exception is thrown, a toast is shown and the image goes to the
		// internal dir. Only the external path gets the invite_hack_img/ subfolder.
		try {
			path = StorageUtils.getExternalDir() + "invite_hack_img/";
		} catch (SDCardStateException e) {
			ToastUtils.show(context, R.string.not_enough_storage_size);
			path = StorageUtils.getInternalDir();
			e.printStackTrace();
		} catch (NotEnoughSpaceException e) {
			ToastUtils.show(context, R.string.less_storage_size);
			path = StorageUtils.getInternalDir();
			e.printStackTrace();
		}
		// The returned path is used even when the file does not exist. A missing file is only
		// logged.
		String name = BitmapUtils.saveBitmap(path, bitmap);
		File file = new File(path, name);
		Log.d(TAG, file.getAbsolutePath());
		if (!file.exists()) {
			Log.d(TAG, "保存的文件不存在");
		}
		return file.getAbsolutePath();
	}

	public void showLoading() {
		showProgressDialog(context, R.string.my_circles_loading, true);
	}

	@Override
	public void refreshInvites() {
		// An IllegalArgumentException thrown while dismissing the progress dialog is caught and
		// printed, so it does not propagate.
		try {
			dismissProgressDialog();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override public void setPresenter(AddFriendsContract.Presenter presenter) {
		
	}
	
	private fgu shareListener = new ShareResultListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 10103 are passed to the two fgv.a calls, both with
		// shareListener.
		if (requestCode == 10103) {
			fgv.a(requestCode, resultCode, data, shareListener);
			fgv.a(data, shareListener);
		}
	}
}
