/*
 * Bottom-anchored share dialog with two horizontal rows, share targets above and operations below,
 * each with its own ShareAdapter2 and divider and both reporting clicks to one
 * OnShareClickListener. The host sets the listener, operation items, flags and dismiss listener
 * before showing it, because initViews reads those fields once and onResume applies the two flags.
 * Once the views exist, showShares swaps the share list and shows or hides the top row. Share
 * actions go to the presenter through dispatchShareAction.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

/**
 * 分享对话框
 */
public class ShareDialogFragment extends DialogFragment implements ShareDialogContract.DialogView{

    /**
     * 分享列表
     */
    private RecyclerView shareList;
    /**
     * 操作列表
     */
    private RecyclerView operationList;

    /**
     * 分享 item 的宽度
     */
    private static final int itemWidth = ScreenUtils.dpToPx(45.0F);

    /**
     * 分享布局适配器
     */
    private ShareAdapter2 shareAdapter;

    /**
     * Shown and hidden together with shareList.
     */
    private View topDivider;

    /**
     * Shown and hidden together with operationList.
     */
    private View bottomDivider;

    private TextView cancelText;

    private LinearLayout tipLayout;

    /**
     * 为 true 时在 onResume 中隐藏操作列表
     */
    private boolean operationsVisible;
    /**
     * Tip是否可见
     */
    private boolean tipVisible;

    /**
     * 本地分享列表
     */
    private List<ShareBean> shares;

    /**
     * 操作列表
     */
    private List<ShareBean> operationItems;
    /**
     * 二维码
     */
    private QrcodeBean qrcode;

    public static final String TAG = ShareDialogFragment.class.getSimpleName();

    /**
     * 点击事件监听
     */
    private ShareAdapter2.OnShareClickListener shareListener;

    /**
     * 对话框消失事件监听
     */
    DialogInterface.OnDismissListener dismissListener;

    /**
     * Set only through setPresenter; initViews calls it without a null check, so it must be set
     * before the views are built.
     */
    private ShareDialogContract.DialogPresenter presenter;

    public static ShareDialogFragment newInstance(ShareModel model) {
        final ShareDialogFragment fragment = new ShareDialogFragment();
        // The SharePresenter2 object is not kept here; the fragment holds a presenter only once
        // one is passed to setPresenter.
        new SharePresenter2(fragment,model);
        // Read once here; setQrcode only changes it before initViews builds the adapter.
        fragment.qrcode= model.getQrcodeBean();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //风格设置
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // A copy the system rebuilds (after rotation) has no presenter, shares or listener, so it
        // is removed before it builds views; the host makes a new one for the next share.
        if (presenter == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化并加载布局文件
        View view = inflater.inflate(R.layout.dialog_fragment_promotion_share, container, false);
        //初始化控件
        initViews(view);
        //取消按钮
        setupCancelButton();
        return view;
    }

    /**
     * 初始化
     * @param view 分享对话框
     */
    private void initViews(View view) {

        shareList = (RecyclerView) view.findViewById(R.id.promotion_dialog_share_list);
        operationList = (RecyclerView) view.findViewById(R.id.promotion_dialog_operation_list);
        // The QR code decides what clicks pass as the second argument: its URL when present,
        // otherwise an empty string.
        if (qrcode == null) {
            // getItemCount treats a null list as empty, so this row stays blank until showShares
            // passes items.
            shareAdapter = new ShareAdapter2(getActivity(), shares);
        } else {
            shareAdapter = new ShareAdapter2(getActivity(), shares, qrcode);
        }
        // operationItems is read only here, so setOperationItems has to run before the views are
        // created.
        ShareAdapter2 operationAdapter = new ShareAdapter2(getActivity(), operationItems);
        // The listener is copied into both adapters now, so setShareListener after onCreateView
        // does not reach them.
        shareAdapter.setOnShareClickListener(shareListener);
        operationAdapter.setOnShareClickListener(shareListener);
        // Both rows use the same spacing, computed once from the screen width.
        final int spacing = calculateSpacing();

        operationList.setAdapter(operationAdapter);
        operationList.addItemDecoration(new GridSpacingItemDecoration(spacing, 0, spacing, 0));
        operationList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        shareList.setAdapter(shareAdapter);
        shareList.addItemDecoration(new GridSpacingItemDecoration(spacing, 0, spacing, 0));
        shareList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        cancelText = (TextView) view.findViewById(R.id.promotion_dialog_cancel_tv);

        topDivider = view.findViewById(R.id.line_1);
        bottomDivider = view.findViewById(R.id.line_2);

        tipLayout = (LinearLayout) view.findViewById(R.id.top_tip_ll);

        //设置弹出的界面，从屏幕底部弹出来
        final Window window = getDialog().getWindow();
        // BOTTOM with FILL_HORIZONTAL pins the dialog to the bottom edge across the full width;
        // getDialog() is non-null here only when the fragment is shown as a dialog.
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        // Calls the presenter's hideLoading once rows and window are set up; this throws if no
        // presenter was set.
        presenter.hideLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back and outside taps cancel through DialogFragment itself, not through
        // DismissClickListener.
        setCancelable(true);
        // getDialog() is null when the fragment is not used as a dialog.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }


    /**
     * 分发选中的分享action。
     */
    public void dispatchShareAction(String action) {

        if (presenter != null) {
            // Without a presenter the action is dropped.
            presenter.onShareAction(action);
        }
    }

    @Override
    public void onResume() {
        // Both flags are applied on every resume, so values set before show, as
        // ShareDialogReshower does, take effect here.
        super.onResume();
        //进入onResume时同步显示状态
        if (operationsVisible) {
            hideOperations();
        } else {
            showOperations();
        }
        if (tipVisible) {
            showTip();
        } else {
            hideTip();
        }
    }

    /**
     * 底部的操作列表显示
     */
    public void showOperations() {
        // Needs initViews to have run, since operationList is only assigned there; the check skips
        // redundant visibility changes.
        if (operationList.getVisibility() != View.VISIBLE) {
            operationList.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE removes the row and its divider from layout rather than leaving blank space.
     */
    public void hideOperations() {
        if (operationList.getVisibility() == View.VISIBLE) {
            operationList.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        }
    }

    public void hideTip() {

        // Needs initViews to have run, since tipLayout is only assigned there.
        if (tipLayout.getVisibility() == View.VISIBLE) {
            tipLayout.setVisibility(View.GONE);

        }
    }

    public void showTip() {

        if (tipLayout.getVisibility() != View.VISIBLE) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(ShareDialogContract.DialogPresenter presenter) {
        // Must be called before onCreate, since a null presenter there dismisses the fragment.
        this.presenter = presenter;
    }

    /**
     * 显示分享内容
     */

    @Override
    public void showShares(List<ShareBean> shares) {

        // Before onCreateView the list view does not exist and the data is ignored rather than
        // stored, so it must be sent again after the views are built.
        if (shareList != null) {

            // A null or empty list hides the top row and divider and clears the adapter; the
            // adapter gets null, which getItemCount also counts as zero.
            if (shares == null || shares.size() == 0) {
                hideShareList();
                shareAdapter.setShares(null);
                shareAdapter.notifyDataSetChanged();

            } else {
                // Data is swapped and refreshed before the row is made visible.
                shareAdapter.setShares(shares);
                shareAdapter.notifyDataSetChanged();
                showShareList();
            }
        }
    }

    /**
     * 隐藏第一个列表。
     */
    private void hideShareList() {

        // Same visibility check as hideOperations, keeping list and divider together.
        if (shareList.getVisibility() == View.VISIBLE) {
            shareList.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
        }
    }

    private void showShareList() {

        if (shareList.getVisibility() != View.VISIBLE) {
            shareList.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算分享隔离
     *
     * @return 间隔
     */
    private int calculateSpacing() {

        // Division runs before the shift, so the space left after five item widths and 10 dp is
        // split over five and halved. With a 1080 px screen, itemWidth 135 and 10 dp as 30: (1080
        // - 30 - 675) / 5 = 75, and 75 >> 1 = 37. A screen narrower than five items plus 10 dp
        // gives a negative value.
        int spacing = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dpToPx(10.0F) - itemWidth * 5) / 5 >> 1;
        return spacing;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new Dialog(getContext(), R.style.share_dialog);
    }

    private void setupCancelButton() {
        // Tapping cancel goes through DismissClickListener, which calls dismissListener before
        // dismissing.
        cancelText.setOnClickListener(new DismissClickListener(this));

    }

    public void setOperationItems(List<ShareBean> operationItems) {
        // Read only in initViews, so it must be set before the dialog is shown.
        this.operationItems = operationItems;
    }


    public void setShareListener(ShareAdapter2.OnShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public boolean isOperationsVisible() {
        return operationsVisible;
    }

    public void setOperationsVisible(boolean operationsVisible) {
        // Read in onResume; a change while the dialog is already resumed shows only at the next
        // resume.
        this.operationsVisible = operationsVisible;
    }

    public void setTipVisible(boolean tipVisible) {
        // Like the operation flag, applied only in onResume.
        this.tipVisible = tipVisible;
    }

    /**
     * 设置对话框消失监听事件
     * @param listener 监听事件
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener){
        // Invoked by DismissClickListener on the cancel button; it is not registered on the Dialog
        // here.
        this.dismissListener=listener;
    }

    @Override
    public void setQrcode(QrcodeBean qrcode) {
        this.qrcode = qrcode;
    }
}
