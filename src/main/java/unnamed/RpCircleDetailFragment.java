/*
 * Shows one circle's detail screen and serves as the view its presenter drives. The presenter
 * calls the interface methods to fill the title, cover, intro, rule and two horizontal user lists,
 * to show toasts and loading or error dialogs, and to open related screens. The presenter must be
 * bound through setPresenter before onViewCreated, which calls it right after building views,
 * adapters and listeners in that order. Package-private fields such as coverImage, presenter and
 * the CommonDialogs are reached by the separate listener classes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.activity.CircleChatActivity;
import com.renvozo.shanliao.app.report.ReportActivity;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleEditActivity;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleMemberManagerActivity;
import com.renvozo.shanliao.app.rpcircle.notification.activity.RpCircleVerifyActivity;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import unnamed.RpCircleContract4.*;

public class RpCircleDetailFragment extends BaseFragment implements RpCirclePresenter {

    public static final String TAG = RpCircleDetailFragment.class.getName();
    private RpCircleUserAdapter memberAdapter;
    private RpCircleUserAdapter2 recommendAdapter;
    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private ImageView titleLeftIcon;
    ImageView coverImage;
    private RecyclerView recommendList;
    private TextView memberTitle;
    private RecyclerView memberManagerList;
    private ImageButton memberGotoButton;
    private ExpandableTextView introText;
    private ExpandableTextView ruleText;
    private LinearLayout addLayout;
    private Button addButton;
    private RelativeLayout memberListContainer;
    ReportPopupWindow loadingDialog;
    /**
     * Each dialog field holds the latest instance built by its show method; the listener classes
     * dismiss it through this field.
     */
    CommonDialog leaveDialog;
    CommonDialog clearDialog;
    CommonDialog errorDialog;
    /**
     * Set by setPresenter through bindPresenter; it is used from onViewCreated on, so it must be
     * bound before the view is created.
     */
    RpCircleView presenter;

    /**
     * Stores the extras as fragment arguments, so they survive re-creation of the fragment.
     */
    public static RpCircleDetailFragment newInstance(Bundle extras) {
        final RpCircleDetailFragment fragment = new RpCircleDetailFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void setPresenter(RpCircleView presenter) {
        bindPresenter((RpCircleView) presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_rp_circle, null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because the next two steps use the views it finds, and
        // bindListeners needs memberAdapter, which initRecyclerViews creates.
        initViews(view);
        initRecyclerViews();
        bindListeners();
        presenter.hideLoading();
        // Starts with the same placeholder that CoverLoadingListener2 applies when a load begins,
        // so the cover is styled before any URL arrives.
        coverImage.setBackgroundColor(context.getResources().getColor(R.color.rp_circle_cover_default_bg));
        coverImage.setScaleType(ImageView.ScaleType.CENTER);
        coverImage.setImageResource(R.drawable.rp_circle_cover_img_default_ic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 152 is the request code used to open the edit screen in updateCircleInfo; a successful
        // edit triggers presenter.reloadEntity.
        if (requestCode == 152 && resultCode == Activity.RESULT_OK) {
            presenter.reloadEntity();
        }
    }

    @Override
    public void searchCircle(String circleName) {
        // Names longer than 10 characters switch to the smaller dimension; unit 0 is
        // TypedValue.COMPLEX_UNIT_PX, matching the pixel value getDimension returns. E.g. an
        // 11-character name shrinks and a 10-character one does not.
        if (circleName.length() > 10) {
            titleText.setTextSize(0, context.getResources().getDimension(R.dimen.rp_circle_title_smaller_text_size));
        }
        titleText.setText(circleName);
    }

    @Override
    public void setNotice(String coverUrl) {
        String noticeUri = coverUrl;
        if (!noticeUri.startsWith("http") && !noticeUri.startsWith("https")) {
            noticeUri = ImageDownloader.Scheme.FILE.wrap(noticeUri);
        }
        ImageLoader.getInstance().displayImage(noticeUri, coverImage, new CoverLoadingListener2(this));
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // pageIndex fills the format placeholder of rp_circle_member_title.
        memberTitle.setText(String.format(getString(R.string.rp_circle_member_title), pageIndex));
    }

    @Override
    public void setDescription(String description) {
        introText.setText(description);
    }

    /**
     * Any non-zero tab, negative included, shows the icon set in initRecyclerViews; only 0 hides
     * it.
     */
    @Override
    public void setTab(int tab) {
        if (tab != 0) {
            titleLeftIcon.setVisibility(View.VISIBLE);
        } else {
            titleLeftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Writes to ruleText, not to the top-bar title.
     */
    @Override
    public void setTitle(String tab) {
        ruleText.setText(tab);
    }

    /**
     * The adapters are created in initRecyclerViews, so showMembers and showRoles must not run
     * before onViewCreated.
     */
    @Override
    public void showMembers(List<RpCircleMemberEntity> list) {
        memberAdapter.setMembers(list);
    }

    @Override
    public void showRoles(List<RoleEntity> list) {
        recommendAdapter.setRoles(list);
    }

    /**
     * start, refresh, loadMore and quit only show a loading dialog and differ in its message; join
     * dismisses a dialog.
     */
    @Override
    public void start() {
        showLoadingDialog(context, R.string.rp_circle_leave_circle_loading);
    }

    @Override
    public void refresh() {
        showLoadingDialog(context, R.string.rp_circle_edit_loading);
    }

    @Override
    public void loadMore() {
        showLoadingDialog(context, R.string.rp_circle_edit_loading);
    }

    @Override
    public void quit() {
        showLoadingDialog(context, R.string.rp_circle_edit_loading);
    }

    @Override
    public void join() {
        dismissDialog();
    }

    @Override
    public void showCleanDone() {
        ToastUtils.showGrayToastRes(context, R.string.chat_slide_bar_clean_done);
    }

    /**
     * Opens ReportActivity for this circle; report_type 5 is passed along as is.
     */
    @Override
    public void loadCircle(long circleId) {
        Intent intent = new Intent();
        intent.putExtra("rp_circle_id", circleId);
        intent.putExtra("report_type", 5);
        intent.setClass(context, ReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void updateCircleInfo(long circleId, String cover, String name, String description, String rule) {
        Intent intent = new Intent();
        intent.putExtra("rp_circle_id", circleId);
        intent.putExtra("rp_circle_cover", cover);
        intent.putExtra("rp_circle_name", name);
        intent.putExtra("rp_circle_description", description);
        intent.putExtra("rp_circle_rule", rule);
        intent.setClass(context, RpCircleEditActivity.class);
        getActivity().startActivityForResult(intent, 152);
    }

    /**
     * Opens RpCircleVerifyActivity; the description travels under the "rp_role_description" key.
     */
    @Override
    public void updateCircleName(long circleId, String description) {
        Intent intent = new Intent();
        intent.putExtra("rp_circle_id", circleId);
        intent.putExtra("rp_role_description", description);
        intent.setClass(context, RpCircleVerifyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the member manager with the circle id, the owner flag and a user id.
     */
    @Override
    public void setMemberRole(long circleId, boolean isOwner, long uid) {
        Intent intent = new Intent();
        intent.putExtra("rp_circle_id", circleId);
        intent.putExtra("circle_owner_flag", isOwner);
        intent.putExtra("rp_uid", uid);
        intent.setClass(context, RpCircleMemberManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * joined=true binds the RpCircleOpen listeners, shows the added label and removes the button's
     * compound drawables; false binds fresh RpCircleNavClickListener instances and the add label.
     * Either way addLayout loses the NotificationNavClickListener set in bindListeners.
     */
    @Override
    public void setLoading(boolean joined) {
        if (joined) {
            addButton.setOnClickListener(new RpCircleOpenClickListener(this));
            addLayout.setOnClickListener(new RpCircleOpenAltClickListener(this));
            addButton.setText(getString(R.string.rp_circle_added));
            addButton.setCompoundDrawables(null, null, null, null);
        } else {
            addButton.setOnClickListener(createAddListener());
            addLayout.setOnClickListener(createAddListener());
            addButton.setText(getString(R.string.rp_circle_add_circle));
        }
    }

    @Override
    public void bindCircle(RpCircleEntity circle) {
        Intent intent = new Intent();
        intent.putExtra("sessionKey", circle.getSessionKey());
        intent.putExtra("fromId", circle.getPeerId());
        intent.setClass(context, CircleChatActivity.class);
        // The activity stack is trimmed before the chat screen starts, and this screen's own
        // activity is finished last.
        ActivityStack.getInstance().finishAllExceptMain();
        context.startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showGrayToast(context, getString(R.string.rp_circle_network_error));
    }

    @Override
    public void showErrorToast(String message) {
        ToastUtils.showGrayToast(context, message);
    }

    @Override
    public void checkPermission() {
        ToastUtils.showGrayToastRes(context, R.string.rp_circle_update_success);
    }

    @Override
    public void dismiss() {
        ToastUtils.showGrayToastRes(context, R.string.rp_circle_network_error);
    }

    /**
     * Shows coverUrl itself as the toast text.
     */
    @Override
    public void setBackground(String coverUrl) {
        ToastUtils.showGrayToast(context, coverUrl);
    }

    /**
     * reload and setNickname both open the load-fail dialog; reload passes the network-error text.
     */
    @Override
    public void reload() {
        showLoadFailDialog(getString(R.string.rp_circle_network_error));
    }

    @Override
    public void setNickname(String message) {
        showLoadFailDialog(message);
    }

    /**
     * Builds a new dialog on every call and keeps only the latest in errorDialog, which onDestroy
     * dismisses if it is still showing.
     */
    private void showLoadFailDialog(String content) {
        errorDialog = new CommonDialog(context);
        errorDialog.setMessage(content);
        errorDialog.setCancelable(true);
        errorDialog.setNegativeText(R.string.cancel);
        errorDialog.setNegativeClickListener(new DismissPopupClickListener(this));
        errorDialog.setPositiveText(R.string.register_role_select_load_fail_dialog_title);
        errorDialog.setPositiveClickListener(new DismissPopupAndClearClickListener(this));
        errorDialog.show();
    }

    @Override
    public void onReceive() {
        getActivity().finish();
    }

    public void bindPresenter(RpCircleView presenter) {
        this.presenter = presenter;
    }

    /**
     * Finds every view once, and later methods assume these are non-null; memberTitle is looked up
     * through findViewByIdSafe rather than on rootView.
     */
    private void initViews(View rootView) {
        leftText = (TextView) rootView.findViewById(R.id.top_bar_left_tv);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_tv);
        rightText = (TextView) rootView.findViewById(R.id.top_bar_right_tv);
        titleLeftIcon = (ImageView) rootView.findViewById(R.id.top_bar_title_left_icon_iv);
        leftLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar_left_rl);
        rightLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar_right_rl);
        // A single ellipsized line keeps a long circle name to one row in the top bar.
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        coverImage = (ImageView) rootView.findViewById(R.id.rp_circle_cover_iv);
        recommendList = (RecyclerView) rootView.findViewById(R.id.rp_circle_recommend_list_rv);
        memberTitle = (TextView) findViewByIdSafe(R.id.rp_circle_member_title_tv);
        memberManagerList = (RecyclerView) rootView.findViewById(R.id.rp_circle_member_manager_list_rv);
        memberGotoButton = (ImageButton) rootView.findViewById(R.id.rp_circle_member_goto_ib);
        introText = (ExpandableTextView) rootView.findViewById(R.id.rp_circle_intro_content_tv);
        ruleText = (ExpandableTextView) rootView.findViewById(R.id.rp_circle_rule_tv);
        addLayout = (LinearLayout) rootView.findViewById(R.id.rp_circle_add_ll);
        addButton = (Button) rootView.findViewById(R.id.rp_circle_add_btn);
        memberListContainer = (RelativeLayout) rootView.findViewById(R.id.rp_circle_member_list_ll);
    }

    private void initRecyclerViews() {
        rightText.setTextColor(Color.WHITE);
        rightText.setBackgroundResource(R.drawable.rp_circle_more_func);
        titleLeftIcon.setImageResource(R.drawable.group_chat_donot_disturb);
        RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The cover height is 7/16 of the screen width with integer division, e.g. 1080 px wide
        // gives 7560 / 16 = 472 px.
        coverLp.height = ScreenUtils.getScreenWidth(context) * 7 / 16;
        coverImage.setLayoutParams(coverLp);
        recommendAdapter = new RpCircleUserAdapter2();
        // Both lists scroll horizontally, each with its own spacing dimension.
        recommendList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendList.setAdapter(recommendAdapter);
        recommendList.addItemDecoration(new SpacingItemDecoration2((int) getResources().getDimension(R.dimen.rp_circle_recommend_list_decoration_width)));
        memberAdapter = new RpCircleUserAdapter();
        memberManagerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        memberManagerList.setAdapter(memberAdapter);
        memberManagerList.addItemDecoration(new SpacingItemDecoration2((int) getResources().getDimension(R.dimen.rp_circle_member_list_decoration_width)));
    }

    private void bindListeners() {
        leftLayout.setOnClickListener(createFinishListener());
        rightLayout.setOnClickListener(createMoreListener());
        addLayout.setOnClickListener(new NotificationNavClickListener(this));
        addButton.setOnClickListener(createAddListener());
        memberGotoButton.setOnClickListener(new MemberManagerNavListener(this));
        memberListContainer.setOnClickListener(new MemberManagerClickListener(this));
        memberAdapter.setClickListener(new RpCircleDialogActionListener(this));
    }

    /**
     * The null check covers a loading dialog that was never created; isShowing skips one that is
     * already closed.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Rebuilds the dialog on each call; the listeners read leaveDialog, so the field is set before
     * show.
     */
    final void showLeaveDialog() {
        leaveDialog = new CommonDialog(context);
        leaveDialog.setMessage(R.string.rp_circle_leave_tips);
        leaveDialog.setCancelable(true);
        leaveDialog.setNegativeText(R.string.cancel);
        leaveDialog.setNegativeClickListener(new LeaveDialogCancelListener(this));
        leaveDialog.setPositiveText(R.string.ok);
        leaveDialog.setPositiveClickListener(new LeaveDialogConfirmListener(this));
        leaveDialog.show();
    }

    /**
     * Same pattern as showLeaveDialog; confirming hands off to presenter.showExitDialog.
     */
    final void showClearDialog() {
        clearDialog = new CommonDialog(context);
        clearDialog.setMessage(R.string.chat_slide_bar_clean_record_confirm);
        clearDialog.setCancelable(true);
        clearDialog.setNegativeText(R.string.cancel);
        clearDialog.setNegativeClickListener(new ClearDialogCancelListener(this));
        clearDialog.setPositiveText(R.string.ok);
        clearDialog.setPositiveClickListener(new ClearDialogConfirmListener(this));
        clearDialog.show();
    }

    private View.OnClickListener createFinishListener() {
        return new FinishClickListener3(this);
    }

    private View.OnClickListener createMoreListener() {
        return new MorePopupClickListener(this);
    }

    /**
     * Returns a fresh RpCircleNavClickListener on every call, so each view gets its own instance.
     */
    private View.OnClickListener createAddListener() {
        return new RpCircleNavClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.showError();
        // Dismissing dialogs still showing keeps them from outliving the activity's window; the
        // checks skip dialogs never built or already closed.
        if (leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

}
