/*
 * Shows the add-friend screen: the user's name, an unread badge for mobile contacts, and a list of
 * share platforms that SharePresenter fills through showShareBeans. Tapping a platform saves the
 * shareWheelLayout view as a JPEG with saveInviteImage and passes the path to a share handler, and
 * a progress dialog stays up until refreshInvites dismisses it. The unread count starts from the
 * launching intent's "unread_mobile_count" extra and then follows ContactEvent messages from
 * EventBus, delivered on the main thread. onCreate registers with EventBus and onDestroy
 * unregisters. Tencent share results come back through onActivityResult into shareListener, which
 * also dismisses the dialog.
 */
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.app.contact.activity.SearchToAddFriendsActivity;
import com.renvozo.shanliao.app.share.ShareWheeActivity;
import com.renvozo.shanliao.app.share.model.share.ShareBean;
import com.tencent.tauth.IUiListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationController;
import unnamed.BitmapUtils;
import unnamed.ErrorInfo;
import unnamed.StorageUtils2;
import unnamed.IdentityPrefs;
import unnamed.ShareContract;
import unnamed.ShareHandlerFactory;
import unnamed.ShareOperationResources;
import unnamed.SharePresenter;
import unnamed.TencentApi;
import unnamed.UserSession;
import unnamed.AddMobileClickListener;
import unnamed.ContactEvent;
import unnamed.UnreadCountEvent;
import unnamed.ToastUtils;
import unnamed.ViewCallback;

/**
 * Screen for adding friends. The share presenter loads the share platform list and calls back into
 * this view; the share wheel screen shows the account card, and the wheel layout here is the
 * invite image.
 */
public class AddFriendsActivity extends BaseActivity implements ShareContract.View2 {

	/**
	 * Used only to log where the invite image was written.
	 */
	private static final String TAG = AddFriendsActivity.class.getSimpleName();

	/**
	 * Both hold this activity once onCreate runs. Before that they are null, and so are the values
	 * the static accessors below return.
	 */
	private Context context;
	private Activity activity;

	private LinearLayout searchLayout;
	private TextView unreadMobileCountView;
	private ListView shareListView;
	private TextView myNameView;
	private LinearLayout shareLayout;

	private RelativeLayout addMobileLayout;
	private RelativeLayout shareAccountLayout;

	private SharePresenter presenter;

	private ArrayAdapter<String> adapter;

	private boolean needRefresh = true;

	/**
	 * Number shown on the mobile-contact badge. It is read from the intent in initViews and then
	 * changed only by ContactEvent.
	 */
	private int unreadCount = 0;

	private RelativeLayout shareWheelLayout;

	/**
	 * Static accessors let code outside the class read private state from an activity instance it
	 * holds.
	 */
	public static Context contextOf(AddFriendsActivity activity) {
		return activity.context;
	}

	public static Activity activityOf(AddFriendsActivity activity) {
		return activity.activity;
	}

	public static SharePresenter presenterOf(AddFriendsActivity activity) {
		return activity.presenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews calls findViewById, otherwise every view field
		// would be null.
		setContentView(R.layout.activity_add_friend_overlay);
		EventBus.getDefault().register(this);
		context = this;
		activity = this;
		// The presenter is created before initViews because loadInvites inside initViews calls it.
		// It needs context, which is assigned on the line above.
		presenter = new SharePresenter(context, this);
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

		initUsername();
		initTopBar();
		// The request is asynchronous as far as this class is concerned: its result arrives in
		// showShareBeans.
		loadInvites();

		setTopBarTitle(R.string.contact_add_friend);
		setTopBarLeftVisible(true);
		setTopBarRightVisible(false);

		// Only stored here. The badge is first drawn in onResume, and a missing extra gives 0,
		// which hides the badge.
		unreadCount = getIntent().getIntExtra("unread_mobile_count", 0);
	}

	private void initUsername() {
		String txt = context.getResources().getString(R.string.add_friend_username, UserSession.getInstance().getUserName());
		myNameView.setText(txt);
	}

	private void loadInvites() {
		presenter.loadShareBeans();
	}

	private void resetPending() {
	}

	private void bindClickListeners() {
		topBarLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addMobileLayout.setOnClickListener(new AddMobileClickListener(this));

		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SearchToAddFriendsActivity.class).putExtra("add_friend_search", 2));
			}
		});

		// 分享到第三方
		shareAccountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(buildShareIntent());
			}
		});
	}

	/** The share wheel with this user's account card (mode 1). */
	private Intent buildShareIntent() {
		return new Intent(context, ShareWheeActivity.class).putExtra("mode", 1)
				.putExtra("nickname", UserSession.getInstance().getNickName())
				.putExtra("whee_account", UserSession.getInstance().getUserName())
				.putExtra("avatar", UserSession.getInstance().getUserInfo().getAvatarUrl());
	}

	/**
	 * The badge shows only when mobile contacts are enabled for the current user name and the
	 * count is non-zero. For example, a count of 3 shows "3", while a count of 0 or the feature
	 * switched off hides it with GONE.
	 */
	public void refreshUnreadBadge() {
		if (IdentityPrefs.isMobileContactEnabled(UserSession.getInstance().getUserName())) {
			if (unreadCount != 0) {
				unreadMobileCountView.setVisibility(View.VISIBLE);
				// Concatenating with "" turns the int into text, because setText(int) would treat
				// the number as a string resource id.
				unreadMobileCountView.setText("" + unreadCount);
			} else {
				unreadMobileCountView.setVisibility(View.GONE);
			}
		} else {
			unreadMobileCountView.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("incomplete-switch")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ContactEvent event) {
		// Each handled case updates unreadCount and then redraws the badge. RECOMMEND_RECEIVED
		// adds one (2 becomes 3), NEW_COUNT replaces the count with the event's value, and other
		// enum values are ignored.
		switch (event) {
			case CLEAR_COUNT:
				unreadCount = 0;
				refreshUnreadBadge();
				break;
			case RECOMMEND_RECEIVED:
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
		needRefresh = true;
		// The badge is redrawn on every return to the screen so changes made while away are shown.
		refreshUnreadBadge();
		// Dismisses a progress dialog that a share left open while the user was in the other app.
		refreshInvites();

		// Posts to the default bus an UnreadCountEvent created with 4.
		UnreadCountEvent event = UnreadCountEvent.create(4);
		EventBus.getDefault().post(event);

	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are cleared before super.onDestroy(). The handler may be null
		// at this point, hence the check.
		if (statusBarHelper != null) {
			statusBarHelper.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back finishes the screen directly and reports the key as handled, so the superclass
		// never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void showShareBeans(final List<ShareBean> list) {
		// A null or empty list hides the whole share section, and no item listener is set.
		if (list == null || list.size() == 0) {
			shareLayout.setVisibility(View.GONE);
			return;
		}
		List<String> titles = new ArrayList<String>();
		for (ShareBean bean : list) {
			// Titles are added in the same order as the beans, so a clicked row's position indexes
			// the matching bean in list.
			titles.add(getString(ShareOperationResources.getTitleRes(bean.getPlatform())));
		}
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles);
		shareListView.setAdapter(adapter);
		shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				shareInvite(list.get(position));
			}
		});
	}

	/** Shares the invite image to the platform; the dialog closes on every outcome. */
	private void shareInvite(ShareBean bean) {
		// The invite image is captured and written to storage on every tap, before the handler is
		// created. A null controller means the share cannot go ahead: the user gets the platform's
		// not-found message and no dialog is shown.
		AnimationController controller = ShareHandlerFactory.createSimpleShareHandler(this, bean, saveInviteImage());
		if (controller == null) {
			ToastUtils.show(context, ShareHandlerFactory.getAppNotFoundMessage(this, bean));
			return;
		}
		controller.setViewCallback(new ViewCallback() {
			public void onSuccess() { refreshInvites(); }
			public void onCancel() { refreshInvites(); }
			public void onError(int code) { refreshInvites(); }
			public void onShowContent() { refreshInvites(); }
		});
		// The dialog is shown before execute, so a callback that fires during execute still finds
		// a dialog to dismiss.
		showLoading();
		controller.execute();
	}

	/**
	 * 保存邀请图片并返回其路径
	 */
	public String saveInviteImage() {
		// Renders the current state of the invite layout into a bitmap.
		Bitmap bitmap = BitmapUtils.captureView(shareWheelLayout);
		String path;
		try {
			// Tries a subfolder of external storage first. On an SD-card state or space exception
			// it shows a toast and falls back to the internal path, so path is set on every route.
			path = StorageUtils2.getExternalPath() + "invite_hack_img/";
		} catch (SDCardStateException e) {
			ToastUtils.show(context, R.string.not_enough_storage_size);
			path = StorageUtils2.getInternalPath();
			e.printStackTrace();
		} catch (NotEnoughSpaceException e) {
			ToastUtils.show(context, R.string.less_storage_size);
			path = StorageUtils2.getInternalPath();
			e.printStackTrace();
		}
		String name = BitmapUtils.saveBitmapAsJpeg(path, bitmap);
		// The returned name is joined to the folder. If the file is missing this is only logged,
		// and the path is still returned to the share handler.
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

	/**
	 * Only dismisses the progress dialog. IllegalArgumentException, which dismissing can raise
	 * once the dialog's window is gone, is printed rather than allowed to crash a late callback.
	 */
	public void refreshInvites() {
		try {
			dismissProgressDialog();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override public void setPresenter(Object presenter) {
		
	}
	
	/**
	 * Listener for Tencent share results. Every outcome dismisses the progress dialog, the same as
	 * the ViewCallback used in shareInvite.
	 */
	private IUiListener shareListener = new IUiListener() {
		public void onResult(Object response) { refreshInvites(); }
		public void onError(ErrorInfo error) { refreshInvites(); }
		public void onCancel() { refreshInvites(); }
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 10103 (a QQ share) go to TencentApi, both calls with
		// shareListener.
		if (requestCode == 10103) {
			TencentApi.onActivityResultData(requestCode, resultCode, data, shareListener);
			TencentApi.handleResultData(data, shareListener);
		}
	}
}
