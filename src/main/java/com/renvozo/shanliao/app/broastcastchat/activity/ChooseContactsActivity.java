/*
 * Lets the user pick contacts to receive one prepared message (text, effect, doodle, picture or
 * video, as described by the launching intent's extras) and optionally publish it to "my circle".
 * When cameraType is 1, a horizontal bar of share platforms also sits above the list. onCreate
 * builds the views, reads the extras and starts LoadContactsThread under a loading dialog; the
 * contact header and adapter are only built when message 12 reaches onMessage, so contactAdapter
 * is null until then. Selection lives in checkedContacts (insertion-ordered, keyed by main name),
 * the separately kept checkedCount and the chip row toSendListLl, whose child 0 is the circle chip
 * while multiSendToMyCircle is true. The static accessors let listener and thread classes
 * elsewhere reach this private state and the send methods, which read checkedContacts as the
 * recipient list.
 */
package com.renvozo.shanliao.app.broastcastchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.share.model.share.ShareBean;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.renvozo.shanliao.widget.Sidebar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionClickListener;
import unnamed.AnimationController;
import unnamed.AnalyticsHelper;
import unnamed.AppForegroundTracker;
import unnamed.AudioMessageBody;
import unnamed.ClearSearchClickListener;
import unnamed.ClearSelectionClickListener;
import unnamed.CancelClickListener;
import unnamed.ChatPathManager;
import unnamed.CommonPreferences;
import unnamed.CommonUtils;
import unnamed.ConfirmClickListener;
import unnamed.ContactItemClickListener;
import unnamed.ContactSelectAdapter;
import unnamed.WeakMessageHandler;
import unnamed.ContactsLoadCallback;
import unnamed.ContactsScrollListener;
import unnamed.DebugHelper;
import unnamed.DismissChipClickListener;
import unnamed.DoodleMessageUtils;
import unnamed.EffectUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventHandler;
import unnamed.FileUtils;
import unnamed.GridSpacingItemDecoration;
import unnamed.IMMessageManager;
import unnamed.ImageMessageBody;
import unnamed.IntHolder2;
import unnamed.KeyboardUtils;
import unnamed.KeyboardVisibilityListener;
import unnamed.LoadContactsThread;
import unnamed.LoginManager2;
import unnamed.Logger3;
import unnamed.MessageType;
import unnamed.MyCircleChipClickListener;
import unnamed.MyCircleStorage;
import unnamed.NetworkUtils;
import unnamed.NoopClickListener;
import unnamed.OtherActionClickListener;
import unnamed.PrepareSendThread;
import unnamed.ProcessPictureTask;
import unnamed.PublishMomentUtils;
import unnamed.RemoveChipClickListener;
import unnamed.ResetSearchClickListener;
import com.tencent.tauth.IUiListener;
import unnamed.ScreenUtils;
import unnamed.SearchEditorActionListener;
import unnamed.SearchFocusListener;
import unnamed.SearchTextWatcher;
import unnamed.ShareAdapter;
import unnamed.ShareContract;
import unnamed.ShareHandlerFactory;
import unnamed.ShareResultCallback;
import unnamed.SharePresenter;
import unnamed.StatisticsReporter;
import unnamed.TextMessageBody;
import unnamed.ToastCallback;
import unnamed.TencentApi;
import unnamed.UserManager;
import unnamed.UserPreferences;
import unnamed.VideoMessageBody;
import org.greenrobot.eventbus.Subscribe;

/**
 * 群发      联系人选择界面
 */
public class ChooseContactsActivity extends BaseAppCompatActivity implements ShareContract.View2, ShareAdapter.OnShareClickListener {

    public static boolean active = false;
    private final static String TAG = ChooseContactsActivity.class.getSimpleName();
    private Sidebar sidebar;
    private TextView countTv, searchNoneTv, emptyTv, sendTv, searchCancelTv;
    private ImageButton searchClearBtn;
    private ListView contactListView;
    private LinearLayout chooseUserLl, toSendListLl, platformLayout;
    private EditText searchEt;
    private RecyclerView platformRv;
    private CheckBox multiSendCheckBox;
    private TextView multiSendTv;
    private ContactSelectAdapter contactAdapter;
    private ImageView backIv;
    private List<UserEntity> allContacts = new ArrayList<>();
    /**
     * Given to ContactSelectAdapter in case 12 and returned by getContactList, so code that fills
     * or filters it changes what the adapter shows after the next notify.
     */
    private List<UserEntity> filteredContacts = new ArrayList<>();
    //最终选中的Contacts列表
    private LinkedHashMap<String, UserEntity> checkedContacts = new LinkedHashMap<>();
    private AutoHeightLayout keyboardLayout;
    private Context context;
    /**
     * Read from the "last_selected_contacts" extra in initData and exposed through
     * getPreselectedList; it is null when the extra is absent, which is also what finishWithResult
     * produces for an empty selection.
     */
    private ArrayList<UserEntity> lastSelectedContacts = null;//last chosen contacts
    /**
     * checkedCount is raised and lowered by onContactChecked and can be overwritten through
     * updateSelectedCount. It is kept apart from checkedContacts.size(), so two users sharing one
     * main name count twice but occupy one map entry.
     */
    private int checkedCount = 0, lastCheckedCount = 0;
    private boolean dirty = false;
    private String type = "";
    private RelativeLayout headerView;
    private boolean multiSendToMyCircle = false;
    private boolean msgEnableToCircle = true;
    private boolean sending = false;
    private boolean hasDoodle;
    private boolean hasAutoDoodle;
    /**
     * Defaults to 1 in initData. The value 1 turns on the share platform header and the page
     * statistics in onResume and onPause, and sendPendingMessage posts no ProcessPictureTask when
     * it is 0.
     */
    private int cameraType = 1;
    private boolean messageDestroyed = false;
    private boolean photoFromLocal;//选择图片来源，true：本地图库，false:拍照
    private boolean headerAttached = false;//头部分享栏是否已经加入到联系人列表中
    private ShareAdapter shareAdapter;
    private ShareContract.Presenter presenter;
    private boolean normalText;
    private AnimationController animationController;
    private RelativeLayout selectedListRl;
    private RelativeLayout sendRl;
    /**
     * Handed to TencentApi for results arriving with request code 10103 in onActivityResult.
     */
    private IUiListener responseListener =  new ContactsLoadCallback(
            this);
    /**
     * Pixel sizes computed once, when the class is loaded; platformItemWidth uses itemSize to
     * spread five platform items across the screen.
     */
    private static final int itemSize = ScreenUtils.dpToPx(45.0F);
    private static final int horizontalSpacing = ScreenUtils.dpToPx
            (2.5F);
    private static final int verticalSpacing = ScreenUtils.dpToPx(2.5F);


    /**
     * Casts to ShareContract.Presenter, so passing any other object throws ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ShareContract.Presenter) presenter);
    }

    // Static accessors for the listener and thread classes in unnamed that work on this screen.
    public static boolean videoPending;
    /**
     * setRecentContacts replaces this with a fresh copy, so later changes to the caller's list do
     * not reach it.
     */
    private List<UserEntity> recentUsers = new ArrayList<>();
    private int totalContactCount;

    public static String getTag() { return TAG; }
    public static Context getActivityContext(ChooseContactsActivity a) { return a.context; }
    public static List<UserEntity> getContactList(ChooseContactsActivity a) { return a.filteredContacts; }
    public static void setTotalContactCount(ChooseContactsActivity a, int count) { a.totalContactCount = count; }
    public static List<UserEntity> getRecentUsers(ChooseContactsActivity a) { return a.recentUsers; }
    public static void setRecentContacts(ChooseContactsActivity a, List<UserEntity> users) { a.recentUsers = new ArrayList<>(users); }
    public static List<UserEntity> getPreselectedList(ChooseContactsActivity a) { return a.lastSelectedContacts; }
    public static LinkedHashMap<String, UserEntity> getSelectedUsers(ChooseContactsActivity a) { return a.checkedContacts; }
    public static void updateSelectedCount(ChooseContactsActivity a, int count) { a.checkedCount = count; }
    /**
     * All five handler getters return the same activityHelper. sendPhoto and sendPendingMessage
     * use that helper to send what code 3, and onMessage acts on codes 3 and 12.
     */
    public static WeakMessageHandler getUiHandler(ChooseContactsActivity a) { return a.activityHelper; }
    public static WeakMessageHandler getTextHandler(ChooseContactsActivity a) { return a.activityHelper; }
    public static WeakMessageHandler getAudioHandler(ChooseContactsActivity a) { return a.activityHelper; }
    public static WeakMessageHandler getPictureHandler(ChooseContactsActivity a) { return a.activityHelper; }
    public static WeakMessageHandler getVideoHandler(ChooseContactsActivity a) { return a.activityHelper; }
    public static void setSending(ChooseContactsActivity a, boolean sending) { a.sending = sending; }
    public static String getSendType(ChooseContactsActivity a) { return a.type; }
    public static int getCameraType(ChooseContactsActivity a) { return a.cameraType; }
    public static void sendVideo(ChooseContactsActivity a, String path) { a.sendVideoMessage(path); }
    public static void sendPicture(ChooseContactsActivity a, String path, boolean privateMedia, int size, String effectId,
            String effectText, int filter) { a.sendImageMessage(path, privateMedia, size, effectId, effectText, filter); }
    public static void sendAudio(ChooseContactsActivity a, String path, int duration, String md5) { a.sendAudioMessage(path, duration, md5); }
    public static void sendText(ChooseContactsActivity a, String content, String type, String statisticsId, boolean containsUrl,
            boolean normalText) { a.sendTextMessage(content, type, statisticsId, containsUrl, normalText); }
    public static String copyPictureToMyCircle(ChooseContactsActivity a, String path) { return a.copyToMyCircle(path); }
    public static void publishPhoto(ChooseContactsActivity a, String path) { a.sendPhoto(path); }
    public static LinearLayout getChipContainer(ChooseContactsActivity a) { return a.toSendListLl; }
    public static ListView getListView(ChooseContactsActivity a) { return a.contactListView; }
    public static ContactSelectAdapter getAdapter(ChooseContactsActivity a) { return a.contactAdapter; }
    public static CheckBox getMyCircleCheckBox(ChooseContactsActivity a) { return a.multiSendCheckBox; }
    public static boolean isMyCircleChecked(ChooseContactsActivity a) { return a.multiSendToMyCircle; }
    /**
     * The flag is set before toggleMyCircleItem runs, because that method ends in updateSendBar,
     * which reads multiSendToMyCircle to decide whether to count the circle.
     */
    public static void setMyCircleChecked(ChooseContactsActivity a, boolean checked) {
        a.multiSendToMyCircle = checked;
        a.toggleMyCircleItem(checked);
    }
    public static boolean isMultiSendAllowed(ChooseContactsActivity a) { return a.msgEnableToCircle; }
    /**
     * Despite reading like a query, this flips the row's CheckBox through toggleCheckView and
     * returns the new state.
     */
    public static boolean isItemChecked(ChooseContactsActivity a, View v) { return a.toggleCheckView(v); }
    public static void setSelected(ChooseContactsActivity a, UserEntity user, boolean checked) { a.onContactChecked(user, checked); }
    /**
     * Only edits the adapter's set of checked names and redraws it; checkedContacts and
     * checkedCount are left untouched.
     */
    public static void setSelectedById(ChooseContactsActivity a, String name, boolean checked) { a.updateCheckedName(name, checked); }
    public static void updateItemView(ChooseContactsActivity a, UserEntity user, int position, boolean checked) { a.updateSelectedItem(user, position, checked); }
    public static int getSelectionIndex(ChooseContactsActivity a, UserEntity user) { return a.getSelectedIndex(user); }
    public static void updateSendButton(ChooseContactsActivity a, boolean enabled) { a.setSendEnabled(enabled); }
    /**
     * sendSelection goes through onSendClick's network check, while onPrimaryAction calls
     * sendContacts directly and skips it.
     */
    public static void sendSelection(ChooseContactsActivity a) { a.onSendClick(); }
    public static void onPrimaryAction(ChooseContactsActivity a) { a.sendContacts(); }
    public static void onSecondaryAction(ChooseContactsActivity a) { a.dismissDialog(); }
    public static void closeActivity(ChooseContactsActivity a) { a.finish(); }
    public static void collapseSearch(ChooseContactsActivity a) { a.hideKeyboard(); }
    public static EditText getSearchInput(ChooseContactsActivity a) { return a.searchEt; }
    public static ImageButton getSearchClearButton(ChooseContactsActivity a) { return a.searchClearBtn; }
    public static TextView getSearchEmptyView(ChooseContactsActivity a) { return a.searchNoneTv; }
    public static TextView getSearchCancelView(ChooseContactsActivity a) { return a.searchCancelTv; }
    public static TextView getSearchHintView(ChooseContactsActivity a) { return a.emptyTv; }
    /**
     * Search focus removes both the platform header and headerView; resetSearchState puts them
     * back through showContactHeader.
     */
    public static void onSearchFocused(ChooseContactsActivity a) { a.hideContactHeader(); }
    public static void resetSearchState(ChooseContactsActivity a) { a.showContactHeader(); }
    /**
     * Each of these eight load and share callbacks does nothing more than dismiss the loading
     * dialog.
     */
    public static void hideLoading(ChooseContactsActivity a) { a.dismissLoadingDialog(); }
    public static void dismissShareDialog(ChooseContactsActivity a) { a.dismissLoadingDialog(); }
    public static void onShareCancelled(ChooseContactsActivity a) { a.dismissLoadingDialog(); }
    public static void onShareFailed(ChooseContactsActivity a) { a.dismissLoadingDialog(); }
    public static void onShareContentShown(ChooseContactsActivity a) { a.dismissLoadingDialog(); }
    public static void onContactsLoaded(ChooseContactsActivity a) { a.dismissLoadingDialog(); }
    public static void onContactsLoadError(ChooseContactsActivity a) { a.dismissLoadingDialog(); }
    public static void onContactsLoadFinished(ChooseContactsActivity a) { a.dismissLoadingDialog(); }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contacts);
        context = this;

        // initViews must run first because the later steps use its views. initList also needs
        // msgEnableToCircle and cameraType, which initData reads from the intent, and
        // initListeners attaches to views that exist only after initViews.
        initViews();
        initData();
        initList();
        initListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Dismissed here and in onStop, so a loading dialog shown before leaving the screen, for
        // instance by onShareClick, is gone when the screen stops or comes back.
        dismissLoadingDialog();
        if (cameraType == 1) {
            StatisticsReporter.ignoreTabEvent("photo_share_pg");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraType == 1) {
            StatisticsReporter.ignoreEvent("photo_share_pg");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissLoadingDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData reloads the extras, now from the new intent, and the contacts.
        setIntent(intent);
        initData();
    }

    //初始化控件
    private void initViews() {
        backIv = (ImageView) findViewById(R.id.choose_contact_back_iv);
        sendTv = (TextView) findViewById(R.id.choose_contact_send_tv);
        toSendListLl = (LinearLayout) findViewById(R.id.to_send_list_ll);
        searchClearBtn = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
        searchEt = (EditText) findViewById(R.id.add_contact_et);
        contactListView = (ListView) findViewById(R.id.choose_contact_lv);
        countTv = (TextView) findViewById(R.id.choose_contact_count_tv);
        searchCancelTv = (TextView) findViewById(R.id.add_search_cancel);
        searchNoneTv = (TextView) findViewById(R.id.contact_mobile_search_none_tv);
        chooseUserLl = (LinearLayout) findViewById(R.id.choose_user_ll);
        emptyTv = (TextView) findViewById(R.id.choose_empty_tv);
        keyboardLayout = (AutoHeightLayout) findViewById(R.id
                .broadcastchat_choosed_contact_al);
        sidebar = (Sidebar) findViewById(R.id.sidebar);

        selectedListRl = (RelativeLayout) findViewById(R.id.choose_contact_selected_list_rl);
        sendRl = (RelativeLayout) findViewById(R.id.choose_contact_send_rl);

        LayoutInflater inflater = getLayoutInflater();
        // The ListView is passed as parent so its layout params apply, but attachToRoot is false;
        // headerView is added as a list header later, in case 12 or showContactHeader.
        headerView = (RelativeLayout) inflater.inflate(R.layout.broadcast_choose_contacts_header,
                contactListView, false);
        multiSendCheckBox = (CheckBox) headerView.findViewById(R.id.send_multi_send_mycircle_cb);
        multiSendTv = (TextView) headerView.findViewById(R.id.send_multi_send_mycircle_tv);

        //分享平台列表
        platformLayout = (LinearLayout) inflater.inflate(R.layout.view_share_platform_list, null);
        platformRv = (RecyclerView) platformLayout.findViewById(R.id.share_platform_rv);
    }

    //读取intent参数并加载联系人
    private void initData() {
        Intent intent = getIntent();
        ChatPathManager.updateChatRootPath("",
                2);
        // Null when the extra is missing; sendPendingMessage treats null or empty as nothing to
        // publish.
        type = intent.getStringExtra("type");
        // Defaults to false, in which case initList disables the circle checkbox and case 12 never
        // restores the saved circle preference.
        msgEnableToCircle = intent.getBooleanExtra("is_msg_enable_to_circle", false);
        cameraType = intent.getIntExtra("camera_type", 1);
        messageDestroyed = intent.getBooleanExtra("message_destroyed", false);
        photoFromLocal = intent.getBooleanExtra("photo_from_local", false);
        // Unchecked cast of the Serializable extra; it is null when the extra is absent.
        lastSelectedContacts = (ArrayList<UserEntity>) intent.getSerializableExtra
                ("last_selected_contacts");
        //消息是否涂鸦的判断
        hasDoodle = intent.getBooleanExtra("intent_has_doodle", false);
        hasAutoDoodle = intent.getBooleanExtra("intent_has_auto_doodle", false);
        //加载中
        showLoadingDialog(ChooseContactsActivity.this, R.string.is_loading);
        loadContacts();
        // initData runs again on a new intent, when this screen is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //初始化联系人列表和分享栏
    private void initList() {
        // When posting to the circle is not allowed, the checkbox is greyed out and disabled
        // before the header is ever shown.
        if (!msgEnableToCircle) {
            disableMultiSend();
        }
        sidebar.setContainHeader(true);
        sidebar.setListView(contactListView);
        sidebar.setVisibility(View.VISIBLE);

        // The platform header goes in right away with an empty adapter; showShareBeans later
        // removes it when no platforms arrive, and headerAttached records whether it is present.
        if (cameraType == 1) {
            headerAttached = true;
            contactListView.addHeaderView(platformLayout);
            shareAdapter = new ShareAdapter(this);
            shareAdapter.setOnShareClickListener(this);
            platformRv.setAdapter(shareAdapter);
            // The same value is passed as both the first and third argument to
            // GridSpacingItemDecoration; platformItemWidth shows how it is derived.
            int contentWidth = platformItemWidth();
            platformRv.addItemDecoration(new GridSpacingItemDecoration
                    (contentWidth, horizontalSpacing, contentWidth, verticalSpacing));
            platformRv.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false));
            new SharePresenter(this, this).hideLoading();
        }
        Drawable drawable = getResources().getDrawable(R.drawable.search_bar_icon_normal);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to 15dp
            // square first; without bounds the icon would not show.
            drawable.setBounds(0, 0, ScreenUtils.dpToPx(15.0f), ScreenUtils.dpToPx(15.0f));
            searchEt.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Splits the space left after five items into ten gaps. For example, on a 1080px screen with
     * no padding and itemSize 135px (45dp at density 3): (1080 − 675) / 10 = 40, with integer
     * division dropping the .5.
     */
    private int platformItemWidth() {
        return (ScreenUtils.getScreenWidth(this)
                - platformLayout.getPaddingLeft()
                - platformLayout.getPaddingRight()
                - 5 * itemSize) / 10;
    }

    public void bindPresenter(ShareContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showShareBeans(List<ShareBean> shareBeanList) {
        // Null or empty lists remove the platform header; otherwise the adapter is refilled and
        // the header re-added, which showPlatformHeader only does once the adapter has items.
        if (shareBeanList == null || shareBeanList.size() == 0) {
            hidePlatformHeader();
        } else {
            shareAdapter.setShares(shareBeanList);
            shareAdapter.notifyDataSetChanged();
            showPlatformHeader();
        }
    }

    private void hidePlatformHeader() {
        // headerAttached keeps removal and re-adding paired, so the header is never added twice or
        // removed when absent.
        if (cameraType == 1 && headerAttached) {
            headerAttached = false;
            contactListView.removeHeaderView(platformLayout);
        }
    }

    private void showPlatformHeader() {
        if (cameraType == 1 && !headerAttached
                && shareAdapter.getItemCount() > 0) {
            contactListView.addHeaderView(platformLayout);
            headerAttached = true;
        }
    }

    @Override
    public void onShareClick(ShareBean shareBean) {
        // Maps the platform id to the label sent with the share-click report. Unknown ids are only
        // logged, and the share still goes ahead.
        String platform = shareBean.getPlatform();
        String imgPath = getIntent().getStringExtra("preview_image_share_path");
        Logger3
                .debug(TAG, "imgPath:" + imgPath);
        // Without the preview image path there is nothing to share, so the click is ignored before
        // any report.
        if (TextUtils.isEmpty(imgPath)) return;
        if ("weixin_friends".equals(platform)) {
            StatisticsReporter.reportMassPageShareClick("微信好友");
        } else if ("qq_friends".equals(platform)) {
            StatisticsReporter.reportMassPageShareClick("QQ好友");
        } else if ("qq_zone".equals(platform)) {
            StatisticsReporter.reportMassPageShareClick("QQ空间");
        } else if ("weixin_zone".equals(platform)) {
            StatisticsReporter.reportMassPageShareClick("微信朋友圈");
        } else if ("weibo".equals(platform)) {
            StatisticsReporter.reportMassPageShareClick("微博");
        } else {
            Logger3.debug(TAG, "Unknown share type:" + platform);
        }
        // A null handler means the click ends here, with no callbacks set and no loading dialog
        // shown.
        animationController = ShareHandlerFactory.createSimpleShareHandler(this,
                shareBean, imgPath);
        if (animationController != null) {
            String defaultDescription = ShareHandlerFactory.getAppNotFoundMessage(this,
                    shareBean);
            animationController.setViewCallback(new ShareResultCallback(this,
                    defaultDescription));
            animationController.setDataCallback(new ToastCallback(this, defaultDescription));
            // The loading dialog is shown for every share except a qq_zone share whose content
            // type is 1.
            if (!"qq_zone".equals(platform) || shareBean.getContentType() !=
                    1) {
                showLoading();
            }
            animationController.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the share handler and unregisters from EventBus before the base class tears
        // down, so no event reaches a destroyed screen.
        releaseAnimation();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Code 3 is sent by sendPhoto and sendPendingMessage after publishing. It closes the
            // dialog and returns to MainActivity.
            case 3:
                dismissLoadingDialog();
                Intent intent = new Intent(ChooseContactsActivity.this,
                        MainActivity.class);
                startActivityClearTop(intent, true);
                AppForegroundTracker.setForeground(true);
                break;
            // Code 12 builds the list from whatever filteredContacts and checkedContacts hold at
            // this moment. It is the only place contactAdapter is assigned, so updateCheckedName
            // must not run before it.
            case 12:
                dismissLoadingDialog();
                updateSendBar();
                refreshSelectedList();
                normalText = getIntent().getBooleanExtra("is_normal_text", false);
                // headerView is added before setAdapter, so it becomes a header of this
                // adapter-backed list; with a platform header present it sits second.
                contactListView.addHeaderView(headerView);
                contactAdapter = new ContactSelectAdapter(this, R.layout
                        .row_choose_contact, filteredContacts);
                // Every main name already in checkedContacts shows as checked in the new adapter.
                contactAdapter.addChecked(checkedContacts.keySet());
                contactListView.setAdapter(contactAdapter);
                searchEt.setVisibility(View.VISIBLE);
                // The saved circle preference is restored only when it is set for the current user
                // and this message may go to the circle; in that case the circle chip is inserted
                // at index 0.
                if (UserPreferences.isSendMultiSendToMyCircle(UserManager
                        .getInstance().getUserId()) && msgEnableToCircle) {
                    multiSendCheckBox.setChecked(true);
                    multiSendToMyCircle = true;
                    toggleMyCircleItem(true);
                }
                contactListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //事件绑定
    private void initListeners() {
        keyboardLayout.setOnKeyboardStateChangeListener(new KeyboardVisibilityListener(this));
        searchEt.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchEt.addTextChangedListener(new SearchTextWatcher(this));
        searchClearBtn.setOnClickListener(new ResetSearchClickListener(this));
        // Universal Image Loader pauses loading only while flinging (pauseOnScroll false,
        // pauseOnFling true) and forwards every scroll event to ContactsScrollListener.
        contactListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                false, true, new ContactsScrollListener(this)));

        contactListView.setOnItemClickListener(new ContactItemClickListener(this));
        backIv.setOnClickListener(new CancelClickListener(this));
        sendTv.setOnClickListener(new ConfirmClickListener(this));
        searchEt.setOnFocusChangeListener(new SearchFocusListener(this));
        searchCancelTv.setOnClickListener(new ClearSearchClickListener(this));
        selectedListRl.setOnClickListener(new NoopClickListener(this));
        sendRl.setOnClickListener(new ClearSelectionClickListener(this));
    }


    private void showContactHeader() {
        showPlatformHeader();
        // headerView is missing when the list holds no header beyond the platform one, if attached.
        if (contactListView.getHeaderViewsCount() == (headerAttached ? 1 : 0)) {
            contactListView.addHeaderView(headerView);
        }
    }


    private void hideContactHeader() {
        hidePlatformHeader();
        // removeHeaderView simply returns false when headerView is not attached, so repeated focus
        // changes are harmless.
        contactListView.removeHeaderView(headerView);
    }

    private void onSendClick() {
        // Without a network the user is asked first, through a two-button dialog whose buttons are
        // handled by listener objects given this screen.
        if (NetworkUtils.isNetworkAvailable(context)) {
            sendContacts();
        } else {
            showMessageTwoButtonDialog(getResources().getString
                    (R.string.msg_send_multi_no_network), R.string.msg_send, new
                    ActionClickListener(this), R.string.cancel, new OtherActionClickListener(this));
        }
    }

    //发送列表
    private void sendContacts() {
        // With nobody selected, only the circle-only path can do anything, calling
        // sendPendingMessage(true). If the circle is not checked either, the click does nothing.
        if (checkedContacts == null || checkedContacts.size() == 0) {
            if (multiSendToMyCircle) {
                StatisticsReporter.reportMassReleaseDaily(multiSendToMyCircle);
                hideKeyboard();
                sendPendingMessage(true);
            }
            return;
        }
        AnalyticsHelper.onEvent("send", "点击发送", "群发点击发送");
        hideKeyboard();
        // The contact send runs on PrepareSendThread. When the circle is also checked, the circle
        // publish follows with privateMedia false.
        startPrepareSend();
        StatisticsReporter.reportMassReleaseDaily(multiSendToMyCircle);
        if (multiSendToMyCircle) {
            sendPendingMessage(false);
        }
    }

    //复制到我的圈子
    private String copyToMyCircle(String path) {
        // Returns the copied path only if the copy exists afterwards. It returns null for a null
        // or missing source, and also when the copy fails, which shows a debug toast.
        if (path != null && FileUtils.exists(path)) {
            String newName = FileUtils.getFileName(path);
            FileUtils.copyFile(path,
                    MyCircleStorage.getStoragePath(), newName);
            path = MyCircleStorage.getStoragePath() +
                    newName;
            if (FileUtils.exists(path)) {
                return path;
            } else {
                DebugHelper.showToast(context,
                        "copy file to myCircle directory failed.");
            }
        }
        return null;
    }

    //发送图片
    private void sendPhoto(String path) {
        String effectID, effectText;
        int effectIndex;
        Intent intent = getIntent();
        effectID = intent.getStringExtra("message_picture_effect_type");
        effectText = intent.getStringExtra("message_picture_effect_text");

        int width = intent.getIntExtra("intent_image_width", 0);
        int height = intent.getIntExtra("intent_image_height", 0);
        long info_bit = intent.getLongExtra("intent_image_info_bit", 0);

        // An empty effect id becomes −1; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        effectIndex = TextUtils.isEmpty(effectID) ? -1 : Integer.parseInt(effectID);
        PublishMomentUtils.publishPhotoMoment(path, effectText, effectIndex, width, height,
                "group", info_bit);
        StatisticsReporter.reportPicSize(2, width + "*" + height);
        // Code 3 makes onMessage dismiss the dialog and open MainActivity.
        activityHelper.sendEmptyMessage(3);
    }


    private void sendPendingMessage(boolean privateMedia) {
        if (!TextUtils.isEmpty(type)) {
            // For media, nothing is published here when cameraType is 0. Otherwise
            // ProcessPictureTask runs in the background, and this method sends no code 3 on that
            // path.
            if (type.equals("type_midea")) {
                if (cameraType != 0){
                    postBackgroundTask(new ProcessPictureTask(ChooseContactsActivity.this, privateMedia));
                }
            } else if (type.equals("type_text")) {
                Intent intent = getIntent();
                String textContent = intent.getStringExtra("text_content");
                String textType = intent.getStringExtra("text__message_type");
                String statisticsId = intent.getStringExtra("text_statistics_id");
                boolean isNormalText = intent.getBooleanExtra("is_normal_text", false);
                boolean containsUrl = intent.getBooleanExtra("text_contains_url", false);
                // Only "effect" and "doodles" text types publish a moment; any other type
                // publishes nothing but still sends code 3 below.
                if ("effect".equals(textType)) {
                    EffectMessage effectMessage = EffectUtils.fromJson(textContent);
                    if (effectMessage != null) {
                        PublishMomentUtils.publishTextMoment(effectMessage.getText(),
                                TextUtils.isEmpty(statisticsId) ? -1 : Integer.parseInt
                                        (statisticsId), containsUrl, isNormalText,
                                "group");
                    }
                    // The multi-send draft is cleared only for effect text, here and again in
                    // sendTextMessage.
                    CommonPreferences.setSendMultDraft("");
                } else if ("doodles".equals(textType)) {
                    DoodleMessage doodleMessage = DoodleMessageUtils.parseDoodleMessage
                            (textContent);
                    if (doodleMessage != null) {
                        PublishMomentUtils.publishDoodleMoment(DoodleMessageUtils
                                        .doodlesToJson(doodleMessage),
                                doodleMessage.getColorID(),
                                doodleMessage.getTextureID(), "group");
                    }
                }
                activityHelper.sendEmptyMessage(3);
            }
        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard only when keyboardLayout reports it open.
        if (!keyboardLayout.isSoftKeyboardClosed()) {
            KeyboardUtils.hideSoftKeyboard(ChooseContactsActivity.this);
        }
    }

    /**
     * Sets the count line and, through setSendEnabled, switches between the empty hint and the
     * chip row. With the circle checked, the circle counts as one more recipient: checkedCount 2
     * shows 3. With the circle checked and no contacts, the count line shows the circle-only text
     * instead.
     */
    public void updateSendBar() {
        String text;
        int count = checkedCount;
        //checkedCount当前选中的联系人个数
        if (multiSendToMyCircle) {
            setSendEnabled(false);
            if (checkedCount == 0) {
                countTv.setTextColor(getResources().getColor(R.color.record_self_text_color));
                countTv.setText(R.string.mycircle_send_multi_only_to_mycircle);
                return;
            }
            count++;
        } else {
            if (checkedCount == 0) {
                setSendEnabled(true);
            } else {
                setSendEnabled(false);
            }
        }
        countTv.setTextColor(getResources().getColor(R.color.register_next_color));
        // The spans assume the choose strings' lengths. In a 10-character text, chars 0–1 and 7–9
        // get the record colour, chars 3–6 (the count) get pink, and char 2 gets no span.
        text = getString(R.string.choose) + count + getString(R.string.choose_friend);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                        .record_self_text_color)),
                0,
                2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                        .record_self_text_color)),
                text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_for_text)), 3,
                text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countTv.setText(ssb);

    }

    /**
     * true shows the empty hint, hides the chip row and greys the send text; false does the
     * opposite, turns the text pink and makes it clickable. Only the false branch changes
     * clickability.
     */
    private void setSendEnabled(boolean enable) {
        if (enable) {
            emptyTv.setVisibility(View.VISIBLE);
            chooseUserLl.setVisibility(View.GONE);
            sendTv.setTextColor(getResources().getColor(R.color.grey));
        } else {
            emptyTv.setVisibility(View.GONE);
            chooseUserLl.setVisibility(View.VISIBLE);
            sendTv.setTextColor(getResources().getColor(R.color.pink_for_text));
            sendTv.setClickable(true);
        }
    }

    //加载联系人
    private void loadContacts() {
        // Contacts load off the main thread; the loading dialog from initData stays up until
        // something dismisses it.
        Thread t = new LoadContactsThread(ChooseContactsActivity.this);
        t.start();
    }


    private void updateCheckedName(String name, boolean checked) {
        if (checked) {
            // contactAdapter exists only after message 12, so this must not be reached earlier.
            contactAdapter.getCheckedNames().add(name);
        } else {
            contactAdapter.getCheckedNames().remove(name);
        }
        contactAdapter.notifyDataSetChanged();
    }

    //切换条目中CheckBox的选中状态，返回新的状态
    private boolean toggleCheckView(View v) {
        // Depends on the row layout: the root LinearLayout's child 1 is a RelativeLayout whose
        // child 2 is the CheckBox. Any other structure throws ClassCastException.
        LinearLayout ll = (LinearLayout) v;
        RelativeLayout rl = (RelativeLayout) ll.getChildAt(1);
        CheckBox box = (CheckBox) rl.getChildAt(2);
        boolean checked = box.isChecked();
        box.setChecked(!checked);
        return !checked;
    }


    private void onContactChecked(UserEntity user, boolean checked) {
        if (checked) {
            checkedCount++;
            // Keyed by main name, so unchecking then checking again moves the user to the end of
            // the insertion order. That order is the order used for the recipient lists.
            checkedContacts.put(user.getMainName(), user);
        } else {
            checkedCount--;
            checkedContacts.remove(user.getMainName());
        }
        updateSendBar();

        if (checkedCount != lastCheckedCount) {
            dirty = true;
        } else {
            dirty = true;
        }
    }

    //刷新被选中的联系人
    private void refreshSelectedList() {
        toSendListLl.setVisibility(View.VISIBLE);
        if (multiSendToMyCircle) {
            int cnt = toSendListLl.getChildCount();
            if (cnt > 1) {
                // Removes at index 1 each time because the later views shift down. For example,
                // with 4 children it removes three times, leaving only the circle chip.
                for (int i = 1; i < cnt; i++) {
                    toSendListLl.removeViewAt(1);
                }
            }
        } else {
            toSendListLl.removeAllViews();
        }
        List<UserEntity> list = new ArrayList<UserEntity>(checkedContacts.values());
        // Reversed so the newest selection comes first, matching updateSelectedItem's insertion at
        // index 0 (or 1 after the circle chip).
        Collections.reverse(list);
        int size = list.size();
        UserEntity user;
        EmojiconTextView tv;
        LinearLayout.LayoutParams lp;
        for (int i = 0; i < size; i++) {
            user = list.get(i);
            tv = new EmojiconTextView(this);
            // The chip shows the remark name, falling back to the nickname and then to the main
            // name.
            tv.setText(TextUtils.isEmpty(user.getRemarkName()) ? (TextUtils
                    .isEmpty
                            (user
                                    .getNickName
                                            ()) ? user.getMainName() : user.getNickName()) : user.getRemarkName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setEmojiconSize(ScreenUtils.dpToPx(15.0f));
            tv.setTextColor(getResources().getColor(R.color.white));
            // setPadding and rightMargin are raw pixels, while the text size is given in dip.
            tv.setPadding(8, 3, 8, 3);
            tv.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(new RemoveChipClickListener(this, user));
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.rightMargin = 8;
            toSendListLl.addView(tv, lp);
        }
    }

    /**
     * Updates the chip row incrementally instead of rebuilding it: a checked user gets a new chip
     * in front, and an unchecked one loses the chip at position, typically from getSelectedIndex.
     */
    private void updateSelectedItem(UserEntity user, int position, boolean checked) {
        if (checked) {
            EmojiconTextView tv = new EmojiconTextView(this);
            tv.setText(TextUtils.isEmpty(user.getRemarkName()) ? (TextUtils.isEmpty(user.getNickName()) ? user.getMainName() :
                    user.getNickName()) : user.getRemarkName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setEmojiconSize(ScreenUtils.dpToPx(15.0f));
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setPadding(8, 3, 8, 3);
            tv.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(new DismissChipClickListener(this, user));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.rightMargin = 8;
            // 新选中的联系人插在最前面，"我的圈子"标签之后
            int index = multiSendToMyCircle ? 1 : 0;
            toSendListLl.addView(tv, index, lp);
        } else {
            // A position of −1 means no chip was found, so nothing is removed.
            if (position > -1) {
                toSendListLl.removeViewAt(position);
            }
            if (checkedCount == 0) {
                setSendEnabled(true);
            } else {
                setSendEnabled(false);
            }
        }
    }

    /**
     * Adds the circle chip at index 0 or removes child 0. Both branches rely on the circle chip
     * being child 0 while checked.
     */
    private void toggleMyCircleItem(boolean checked) {
        if (checked) {
            toSendListLl.setVisibility(View.VISIBLE);
            setSendEnabled(false);
            EmojiconTextView circletv = new EmojiconTextView(this);
            circletv.setText(R.string.mycircle_title);
            circletv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            circletv.setEmojiconSize(ScreenUtils.dpToPx(15.0f));
            circletv.setTextColor(getResources().getColor(R.color.white));
            circletv.setPadding(8, 3, 8, 3);
            circletv.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
            circletv.setGravity(Gravity.CENTER_VERTICAL);
            circletv.setOnClickListener(new MyCircleChipClickListener(this));
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp2.rightMargin = 8;
            toSendListLl.addView(circletv, 0, lp2);
        } else {
            toSendListLl.removeViewAt(0);
            if (checkedCount == 0) {
                setSendEnabled(true);
            } else {
                setSendEnabled(false);
            }
        }
        updateSendBar();
    }

    private int getSelectedIndex(UserEntity user) {
        // Mirrors the chip order. For example, after checking A, B, C the reversed list is C, B,
        // A; B's index 1 becomes 2 when the circle chip occupies index 0. A name missing from the
        // map gives indexOf −1.
        List<UserEntity> list = new ArrayList<UserEntity>(checkedContacts.values());
        Collections.reverse(list);
        int index = list.indexOf(checkedContacts.get(user.getMainName()));
        return multiSendToMyCircle ? index + 1 : index;
    }


    private void startPrepareSend() {
        // sending is set from outside through setSending, so a click while it is true starts no
        // second thread.
        if (!sending) {
            new PrepareSendThread(ChooseContactsActivity.this).start();
        }
    }


    private void sendTextMessage(String content, String msgtype, String statisticsId, boolean
            containsUrl, boolean isNormalText) {
        // Each send method snapshots the selection, in insertion order, as the recipient list for
        // the manager.
        ArrayList<UserEntity> list = new ArrayList<UserEntity>(checkedContacts.values());
        MessageEntity msg = MessageEntity.createMessage(LoginManager2.getInstance()
                .getUserId(), 0L, MessageType.TEXT);
        msg.putExtraString("text_type",
                msgtype);
        // A text containing a URL is also marked as normal text.
        msg.putExtraBoolean("is_normal_text", isNormalText || containsUrl);
        msg.putExtraBoolean("text_contains_url", containsUrl);

        if (TextUtils.equals(msgtype, "effect")) {
            CommonPreferences.setSendMultDraft("");
        }
        msg.setMessageBody(new TextMessageBody(content));
        IMMessageManager.getInstance().sendMessageToMultiUser(msg, false, list);
        StatisticsReporter.reportEmoticonUse(msgtype, statisticsId, true);
    }

    private void sendAudioMessage(String filePath, int duration, String audioMd5) {
        ArrayList<UserEntity> list = new ArrayList<UserEntity>(checkedContacts.values());
        // An empty path sends nothing, though the recipient list is still built.
        if (!TextUtils.isEmpty(filePath)) {
            MessageEntity msg = MessageEntity.createMessage(LoginManager2.getInstance()
                    .getUserId(), 0L, MessageType.AUDIO);
            msg.putExtraBoolean("media_has_played", false);
            msg.putExtraString("message_audio_md5", audioMd5);
            msg.putExtraInt("message_audio_duration", duration);
            AudioMessageBody body = new AudioMessageBody();
            body.setFilePath(filePath);
            msg.setMessageBody(body);
            IMMessageManager.getInstance().sendFileMessageToMultiUsers(msg, list);
        }
    }

    //发送视频
    private void sendVideoMessage(String videoPath) {
        // The field messageDestroyed drives "message_should_destroy". The local variable of the
        // same name shadows the field here and is always false, so "message_destroyed" is always
        // sent as false.
        boolean privateMedia = messageDestroyed;
        boolean messageDestroyed = false;
        ArrayList<UserEntity> list = new ArrayList<UserEntity>(checkedContacts.values());
        Intent intent = getIntent();
        String md5 = FileUtils.getFileMd5(videoPath);
        int fileSize;
        MessageEntity msg;
        Logger3.debug("", "video path :" + videoPath + "  md5:" + md5);
        msg = MessageEntity.createMessage(LoginManager2.getInstance().getUserId(), 0L, MessageType.VIDEO);
        msg.putExtraBoolean("message_should_destroy", privateMedia);
        msg.putExtraBoolean("message_destroyed", messageDestroyed);
        msg.putExtraBoolean("message_is_destroying", false);
        // The int extra becomes a string, so a missing effect is sent as "-1".
        String effectID = intent.getIntExtra("message_video_effect_type", -1) + "";
        String effectText = intent.getStringExtra("message_video_effect_text");
        int filterAt = intent.getIntExtra("message_video_filter",0);
        msg.putExtraString("message_video_effect_type", effectID);
        msg.putExtraString("message_video_effect_text", effectText);
        msg.putExtraInt("message_video_filter", filterAt);
        msg.putExtraString("message_video_md5", md5);
        Logger3.debug("ChooseContactsActivity", "text:" + effectText + "  effect :" + effectID + "  filter at :" + filterAt);
        try {
            // Any failure reading the size leaves −1, and then the size extra is simply omitted.
            fileSize = (int) FileUtils.getFileSize(new File(videoPath));
        } catch (Exception e) {
            e.printStackTrace();
            fileSize = -1;
        }
        if (fileSize != -1) {
            msg.putExtraInt("message_video_size", fileSize);
            Logger3.debug(TAG, "videosize is " + fileSize);
        }
        VideoMessageBody body = new VideoMessageBody();
        body.setFilePath(videoPath);
        msg.setMessageBody(body);
        IMMessageManager.getInstance().sendFileMessageToMultiUsers(msg, list);
        StatisticsReporter.reportVideoEffectUsage(effectID, filterAt, true);
    }

    private void sendImageMessage(String path, boolean privateMedia, int size, String
            effectID, String effectText, int filterAt) {
        ArrayList<UserEntity> list = new ArrayList<UserEntity>(checkedContacts.values());
        MessageEntity msg = MessageEntity.createMessage(LoginManager2.getInstance()
                .getUserId(), 0L, MessageType.IMAGE);
        msg.putExtraBoolean("message_should_destroy", privateMedia);
        msg.putExtraString("message_picture_effect_type", effectID);
        msg.putExtraString("message_picture_effect_text", effectText);
        ImageMessageBody body = new ImageMessageBody();
        body.setFilePath(path);
        // A size of −1 means unknown, so "picture_size" is left out.
        if (size != -1) {
            msg.putExtraLong("picture_size", size);
        }
        msg.setMessageBody(body);
        boolean hasFilter = filterAt > 0;
        boolean hasText = !TextUtils.isEmpty(effectText);
        // The displayed value combines the doodle flags from the intent with whether the photo has
        // effect text and a filter (filterAt above 0).
        msg.setDisplayed((int) CommonUtils.buildFlags(hasAutoDoodle, hasDoodle, hasText, hasFilter));
        IMMessageManager.getInstance().sendFileMessageToMultiUsers(msg, list);
        StatisticsReporter.reportPhotoEffectUsage(effectID,
                getIntent().getIntExtra("photo_add_filter", 0),
                getIntent().getBooleanExtra("photo_add_magic", false),
                true);
    }

    private void disableMultiSend() {
        // Besides disabling the checkbox, this swaps in the disabled drawable so the box looks
        // inactive.
        multiSendCheckBox.setEnabled(false);
        Drawable drawable = getResources().getDrawable(R.drawable.choose_check_selector_disable);
        multiSendCheckBox.setButtonDrawable(drawable);
    }


    private void finishWithResult() {
        Intent intent = new Intent();
        // The selection is returned only when non-empty; otherwise the result carries no extra,
        // and a caller passing it back yields null in lastSelectedContacts.
        if (checkedContacts != null && checkedContacts.size() > 0) {
            intent.putExtra("last_selected_contacts", new ArrayList<UserEntity>(checkedContacts
                    .values()));
        }

        setResult(1009, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // setResult must happen before the activity finishes, so finishWithResult runs before
        // super.onBackPressed.
        finishWithResult();
        super.onBackPressed();
    }


    private void showLoading() {
        // Unlike the initial loading dialog, this one is cancelable.
        showLoadingDialogCancelable(context, R.string.my_circles_loading, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10103 go to TencentApi, first through
        // onActivityResultData and then handleResultData, both with responseListener.
        if (requestCode == 10103) {
            TencentApi.onActivityResultData(requestCode, resultCode, data, responseListener);
            TencentApi.handleResultData(data, responseListener);
        }
    }

    /**
     * Any IntHolder2 event posted to the default EventBus closes this screen; delivery happens on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder2 event) {
        Logger3.debug(TAG, "videoCallEvent" + event.getState());
        ChooseContactsActivity.this.finish();
    }

    /**
     * Only acts if a share click created a handler; onDestroy calls it before unregistering.
     */
    public void releaseAnimation() {
        if (animationController != null) {
            animationController.attach();
        }
    }
}
