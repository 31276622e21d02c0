/*
 * Screen that lists a circle's members and lets the circle owner select members and delete them.
 * onCreateView reads the member list, the owner flag and rp_uid from the arguments. onViewCreated
 * then binds the views, builds the adapter and labels, and wires the listeners. The listener
 * classes in this package read and write the package-private fields (selectedCount, mode,
 * confirmDialog, managerPresenter, selectCountText, deleteButton) directly. The presenter, given
 * through setPresenter, carries out add, remove and delete, while the interface methods further
 * down show deletion progress and results and refresh the list.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;
import com.renvozo.shanliao.R;

import java.util.List;

public class RpCircleMemberManagerFragment extends BaseFragment implements RpCircleMemberContract.RpCircleMemberPresenter {

    public static final String CLASS_NAME = RpCircleMemberManagerFragment.class.getName();

    private RelativeLayout topBarLeftLayout;
    private RelativeLayout topBarRightLayout;
    private TextView topBarLeftText3;
    private TextView titleText;
    private TextView rightText;

    private RecyclerView memberListView;
    private RelativeLayout toolBarLayout;
    TextView selectCountText;
    TextView deleteButton;

    /**
     * 群成员管理列表
     */
    private RpCircleMemberAdapter memberAdapter;
    /**
     * 群成员
     */
    private List<RpCircleMemberEntity> memberList;

    /**
     * Passed unchanged to the adapter together with the member list; nothing else in this fragment
     * reads it.
     */
    private long rpUid;

    /**
     * 是否是群主标志位
     */
    private boolean circleOwner = false;
    /**
     * 被选中的群成员个数，默认为0
     */
    int selectedCount = 0;
    /**
     * 群成员管理状态
     */
    int mode = 0;

    /**
     * Typed as the contract's RpCircleMemberView and used as the presenter: it receives addMember,
     * removeMember, deleteMembers and unregister. It must be set before the listeners fire and
     * before onDestroyView, which calls it with no null check.
     */
    RpCircleMemberContract.RpCircleMemberView managerPresenter;

    /**
     * Rebuilt by showDeleteDialog on each delete press and read by both dialog listeners to
     * dismiss it; it stays null until the first press.
     */
    CommonDialog confirmDialog;


    @Override
    public void setPresenter(Object presenter) {
        RpCircleMemberContract.RpCircleMemberView rpCircleMemberView
                = (RpCircleMemberContract.RpCircleMemberView) presenter;
        setManagerPresenter(rpCircleMemberView);
    }

    /**
     * The bundle must hold manager_member_list, circle_owner_flag and rp_uid for onCreateView.
     * Without setArguments, getArguments returns null and onCreateView throws
     * NullPointerException.
     */
    public static RpCircleMemberManagerFragment newInstance(Bundle args) {
        RpCircleMemberManagerFragment managerFragment = new RpCircleMemberManagerFragment();
        managerFragment.setArguments(args);
        return managerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout_ attributes are not resolved against
        // container.
        View root = inflater.inflate(R.layout.fragment_rp_circle_member_manager, null);
        Bundle bundle = getArguments();
        // A missing key gives the Bundle defaults: a null list, a false owner flag and a zero
        // rp_uid.
        memberList = bundle.getParcelableArrayList("manager_member_list");
        circleOwner = bundle.getBoolean("circle_owner_flag");
        rpUid = bundle.getLong("rp_uid");
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // bindViews must run first, because initContent and bindListeners use the view fields.
        // initContent must come before bindListeners, because it creates the adapter that receives
        // the listeners.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initContent();
        bindListeners();
    }

    /**
     * The views go here on close and on rotation (the fragment is retained), and the activity binds a new presenter
     * on each create, so the presenter bound to these views leaves the event bus with them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        managerPresenter.unregister();
    }

    public void setManagerPresenter(RpCircleMemberContract.RpCircleMemberView managerPresenter) {
        this.managerPresenter = managerPresenter;
    }

    private void bindViews(View root) {
        topBarLeftLayout = (RelativeLayout) root.findViewById(R.id.top_bar_left_rl);
        topBarRightLayout = (RelativeLayout) root.findViewById(R.id.top_bar_right_rl);
        topBarLeftText3 = (TextView) root.findViewById(R.id.top_bar_left_tv);
        titleText = (TextView) root.findViewById(R.id.top_bar_title_tv);
        rightText = (TextView) root.findViewById(R.id.top_bar_right_tv);

        memberListView = (RecyclerView) root.findViewById(R.id.rp_circle_member_manager_list_rv);
        toolBarLayout = (RelativeLayout) root.findViewById(R.id.rp_circle_member_manager_tool_bar_ll);
        selectCountText = (TextView) root.findViewById(R.id.rp_circle_member_manager_select_count_tv);
        deleteButton = (TextView) root.findViewById(R.id.rp_circle_member_manager_delete_btn);
    }

    private void initContent() {
        // The adapter gets the argument list and rp_uid as they are; its member callbacks later
        // report the selected count that drives the label and the delete button.
        memberAdapter = new RpCircleMemberAdapter(memberList, rpUid);
        memberListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        memberListView.setAdapter(memberAdapter);

        titleText.setText(getString(R.string.rp_circle_member_manager_title));
        // Only owners get the white right-button label, and bindListeners wires the mode toggle
        // only for owners, so only owners get a way to switch modes here.
        if (circleOwner) {
            rightText.setText(getString(R.string.rp_circle_member_manager_right_btn));
            rightText.setTextColor(Color.WHITE);
        }
        // The label starts at 0, a single digit, so the coloured span runs from index 3 to 4.
        selectCountText.setText(String.format(getString(R.string.rp_circle_member_manager_select_count_text), 0));
        setSpanColor(3, 4, getResources().getColor(R.color.rp_circle_member_manager_del_count_selected_text_color), selectCountText);
        final Resources resText = getResources();
        final int selectedColor = resText.getColor(R.color.rp_circle_member_manager_del_selected_text_color);
        final int normalColor = resText.getColor(R.color.rp_circle_member_manager_del_nomal_text_color);
        // A count of zero leaves the delete button unclickable and in the normal colour.
        updateDeleteButton(0, selectedColor, normalColor, deleteButton);
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(createBackListener());
        // Android's setOnClickListener makes the view clickable again, undoing the unclickable
        // state initContent set. For this reason DeleteButtonClickListener checks selectedCount
        // itself before opening the dialog.
        deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
        /** 非群主不做逻辑处理 */
        if (circleOwner) {
            topBarRightLayout.setOnClickListener(createRightListener());
        }

        // Both adapter listeners hold this fragment and update selectedCount, the count label and
        // the delete button.
        memberAdapter.setMemberListener(new MemberCheckChangeListener(this));
        memberAdapter.setUserListener(new MemberProfileClickListener(this));
    }

    final void showDeleteDialog() {
        // A fresh dialog on each call. Its message formats selectedCount at press time. Cancel
        // only dismisses; OK dismisses, checks the network again, then calls deleteMembers.
        confirmDialog = new CommonDialog(context);
        confirmDialog.setMessage(String.format(getString(R.string.rp_circle_member_manager_del_confirm_dialog_tips), selectedCount));
        confirmDialog.setCancelable(true);
        confirmDialog.setNegativeText(R.string.cancel);
        confirmDialog.setNegativeListener(new DeleteDialogCancelListener(this));

        confirmDialog.setPositiveText(R.string.ok);
        confirmDialog.setPositiveListener(new DeleteDialogConfirmListener(this));

        confirmDialog.show();
    }

    /**
     * Takes the mode being left, not the mode wanted. Passing 0 enters mode 1: done label, tool
     * bar shown, manager title. Any other value returns to mode 0. The adapter is given the new
     * mode last.
     */
    void setManagerMode(int currentMode) {
        if (currentMode == 0) {
            mode = 1;
            rightText.setText(getString(R.string.rp_circle_member_manager_right_done_btn));
            toolBarLayout.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.rp_circle_member_manager_title_manager_state));
        } else {
            mode = 0;
            rightText.setText(getString(R.string.rp_circle_member_manager_right_btn));
            toolBarLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.rp_circle_member_manager_title));
        }
        /** 更新adapter显示 */
        memberAdapter.setSelectionMode(mode);
    }

    private View.OnClickListener createBackListener() {
        return new BackButtonListener(this);
    }

    private View.OnClickListener createRightListener() {
        return new ManagerToggleListener(this);
    }

    @Override
    public void showDeletingDialog() {
        showLoadingDialog(context, R.string.rp_circle_member_manager_del_loading);
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showGrayToastRes(context, R.string.rp_circle_member_manager_del_success);
    }

    @Override
    public void showDeleteFailure() {
        ToastUtils.showGrayToastRes(context, R.string.rp_circle_member_manager_del_fail);
    }

    /**
     * Closes the loading dialog opened in showDeletingDialog().
     */
    @Override
    public void dismissDeletingDialog() {
        dismissDialog();
    }

    @Override
    public void setMembers(List<RpCircleMemberEntity> members) {
        // Does nothing if called before initContent has created the adapter.
        if (null != memberAdapter) {
            memberAdapter.setMembers(members);
        }
    }

    @Override
    public void resetSelectCount() {
        // Only the label and the delete button are reset here; selectedCount is overwritten by the
        // next adapter callback.
        selectCountText.setText(String.format(getString(R.string.rp_circle_member_manager_select_count_text), 0));
        setSpanColor(3, 4, getResources().getColor(R.color.rp_circle_member_manager_del_count_selected_text_color), selectCountText);
        final Resources resText = getResources();
        final int selectedColor = resText.getColor(R.color.rp_circle_member_manager_del_selected_text_color);
        final int normalColor = resText.getColor(R.color.rp_circle_member_manager_del_nomal_text_color);
        updateDeleteButton(0, selectedColor, normalColor, deleteButton);
    }

    /**
     * 设置选中标记文字颜色来区分
     */
    void setSpanColor(int startIndex, int endIndex, int color, TextView view) {
        /** 为了可以部分设置 */
        Spannable s = Spannable.Factory.getInstance().newSpannable(view.getText());
        // The span is exclusive at both ends, so text typed at either boundary is not coloured; an
        // index past the text length makes setSpan throw IndexOutOfBoundsException.
        s.setSpan(new ForegroundColorSpan(color), startIndex, endIndex
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(s);
    }

    /**
     * <pre>
     * 删除的人数大于0时 -》可点击、使用选中颜色
     * 否则 -》不可点击、使用普通颜色
     * </pre>
     */
    final void updateDeleteButton(int currentCount, int selectedColor, int normalColor, TextView view) {
        // A negative count is handled the same as zero: unclickable, normal colour.
        if (0 < currentCount) {
            view.setClickable(true);
            view.setTextColor(selectedColor);
        } else {
            view.setClickable(false);
            view.setTextColor(normalColor);
        }
    }
}
