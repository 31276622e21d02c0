/*
 * Shared base for the sign-up signature screens: subclasses supply loadData, initTopBar and
 * setupCustomViews, while the base inflates the layout, finds the views and wires the submit,
 * text-change and Enter-key listeners. onViewCreated runs bindViews, loadData, setupViews and
 * bindListeners in that order, so the subclass hooks see bound views and loaded data. The
 * listeners read the fragment's package-level fields, such as nameEditText, countText,
 * roleDescription, presenter and context, directly. Submit starts disabled and is switched by the
 * text watcher through updateSubmitState, and presenter errors and resets come back through
 * showError and onReset.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

/**
 * ==============================================================================================
 * <p>
 * 注册流程个性签名基类。
 * </p>
 * <p>
 * ==============================================================================================
 */
public abstract class BaseSignatureFragment extends BaseFragment implements RegisterContract.RegisterView {

    private RelativeLayout topBarRightLayout;
    private TextView topBarTitleText;

    /**
     * Set through setPresenter; SubmitClickListener calls onSubmit on it, so it must be bound
     * before the first submit.
     */
    protected RegisterContract.CaptchaCallback presenter;
    protected RelativeLayout topBarLeftLayout;
    protected NameEditText nameEditText;
    protected TextView topBarRightText;
    protected TextView countText;

    /**
     * The signature already stored for the role, read in bindListeners; the text watcher keeps
     * submit disabled while the input equals it.
     */
    String roleDescription;

    @Override
    public void setPresenter(RegisterContract.CaptchaCallback presenter) {
        bindPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_set_signature, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Context must be set before the steps below, because updateSubmitState and the listeners
        // use it.
        context = getContext();

        // loadData runs before setupViews because setupViews calls initTopBar, which expects the
        // loaded data.
        bindViews();
        loadData();
        setupViews();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onViewCreated never ran, so release is skipped.
        if (nameEditText != null) {
            nameEditText.release();
        }
    }

    private void bindViews() {
        topBarLeftLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        topBarRightLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);
        topBarRightText = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        topBarTitleText = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        nameEditText = (NameEditText) findViewByIdSafe(R.id.register_signature_text_tv);
        countText = (TextView) findViewByIdSafe(R.id.register_signature_count_tv);
    }

    private void setupViews() {
        topBarLeftLayout.setVisibility(View.VISIBLE);
        topBarRightText.setVisibility(View.VISIBLE);
        topBarTitleText.setText(getString(R.string.register_role_signature_title));
        nameEditText.requestFocus();
        nameEditText.setNameTextType(NameEditText.NameType.NICK_NAME);
        // Matches the limit of 100 that isInputValid checks again on submit.
        nameEditText.setMaxLength(100);
        nameEditText.disableClearIcon();
        // Stays disabled until SignatureTextWatcher sees non-empty text that differs from
        // roleDescription.
        topBarRightLayout.setEnabled(false);
        initTopBar();
        setupCustomViews();
    }

    protected abstract void setupCustomViews();

    protected void bindListeners() {
        roleDescription = UserManager.getInstance().getRoleDescription();

        topBarRightLayout.setOnClickListener(new SubmitClickListener(this));
        nameEditText.setTextChangeListener(new SignatureTextWatcher(this));
        nameEditText.setOnKeyListener(new EnterKeyListener(this));
    }

    public abstract void loadData();

    /**
     * 各个Fragment设置需要显示的标题和下一步按钮，当做完loadData后进行初始化顶栏
     */
    public abstract void initTopBar();


    /**
     * 根据标题是否有效，更新下一步按钮状态。
     *
     * @param enabled 是否有效
     */
    protected void updateSubmitState(boolean enabled) {
        topBarRightLayout.setEnabled(enabled);
        topBarRightLayout.setSelected(enabled);
        if (enabled) {
            topBarRightText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            topBarRightText.setTextColor(context.getResources().getColor(R.color.seventy_per_trans_white));
        }
    }

    public void hideKeyboardAndDismiss() {
        KeyboardUtils.hideSoftInput(context);
        dismissDialog();
    }

    @Override
    public void showError(String errorMsg, boolean isRedToast) {
        if (isRedToast) {
            ToastUtils.showRedToast(context, errorMsg);
        } else {
            ToastUtils.showGrayToast(context, errorMsg);
        }
    }

    @Override
    public void onReset() {
        // Skipped when the fragment is no longer attached, since getString and the dialog need an
        // activity.
        if (!isAdded()) return;
        // Offers a retry dialog whose button is handled by RetryClickListener.
        showTitleMessageDialog(R.string.register_role_select_load_fail_dialog_title, this.getString(R.string.register_role_signature_create_role_try_again), new RetryClickListener(this));
    }

    /**
     * 校验输入内容，不通过时给出提示。
     */
    boolean isInputValid() {
        String input = nameEditText.getText().toString();
        String inputShown = input.trim();
        // Example: empty text returns false with no toast; "   " is non-empty but trims to empty,
        // so the blank warning shows and false is returned; otherwise a name length over 100 shows
        // the limit toast.
        if (!TextUtils.isEmpty(input)) {
            if (TextUtils.isEmpty(inputShown) && !TextUtils.isEmpty(input)) {
                topBarRightText.setEnabled(true);
                ToastUtils.showGrayToast(context, getString(R.string.register_role_signature_warning_no_blank));
            } else if (NameEditText.getNameLength(input) > 100) {
                ToastUtils.showGrayToast(context, getString(R.string.register_role_signature_limit));
            } else {
                return true;
            }
        }
        return false;
    }

    public void bindPresenter(RegisterContract.CaptchaCallback presenter) {
        this.presenter = presenter;
    }

}
