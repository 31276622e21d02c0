/*
 * Permission guide screen with four rows that ask the presenter to open the notification,
 * autostart, background or doze settings page, plus a top bar whose left button closes the
 * activity. After its view is created it finds the views, sets the title, binds the click handlers
 * and posts a task that shows a loading dialog and starts the configuration request. The presenter
 * must be bound through setPresenter before that task runs.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class PermitGuideFragment extends BaseFragment implements PermitGuideContract.View2 {

    public static final String TAG = PermitGuideFragment.class.getSimpleName();
    /**
     * Set from getContext() in onViewCreated and then used by click handlers, the loading dialog
     * and toasts; it is null before that.
     */
    Context context;

    // top bar
    protected RelativeLayout topBarLeft;
    protected TextView titleView;
    protected TextView rightText;

    private LinearLayout notificationLayout;
    private LinearLayout autostartLayout;
    private LinearLayout backstageLayout;
    private LinearLayout dozeLayout;

    /**
     * The presenter that every click listener and PermitGuideLoadTask call through this field.
     */
    PermitGuideContract.Presenter presenter;

    @Override
    public void setPresenter(PermitGuideContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    public static PermitGuideFragment newInstance() {
        PermitGuideFragment fragment = new PermitGuideFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_permission_guide, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupViews and bindClickListeners use the views that findViews assigns.
        context = getContext();
        findViews();
        setupViews();
        bindClickListeners();

        // Loading and the request run in PermitGuideLoadTask through postToMain, not inline here.
        postToMain(new PermitGuideLoadTask(this));
    }

    private void bindClickListeners() {
        topBarLeft.setOnClickListener(new PermitGuideCloseListener(this));
        notificationLayout.setOnClickListener(new NotificationSettingListener(this));
        autostartLayout.setOnClickListener(new AutostartSettingListener(this));
        backstageLayout.setOnClickListener(new BackstageSettingListener(this));
        dozeLayout.setOnClickListener(new DozeSettingListener(this));
    }

    private void setupViews() {
        setTitle(R.string.settings_permission_guide);
        setRightTextVisible(false);

        // Below API 23 the doze row is hidden, so its listener is bound but cannot be tapped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dozeLayout.setVisibility(View.GONE);
        }
    }

    protected void setTitle(int text) {
        // Unlike setRightTextVisible, this tolerates a missing title view.
        if (titleView != null) {
            titleView.setText(getString(text));
        }
    }

    protected void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        notificationLayout = (LinearLayout) findViewByIdSafe(R.id.settings_permission_allow_notification_ll);
        autostartLayout = (LinearLayout) findViewByIdSafe(R.id.settings_permission_allow_autostart_ll);
        backstageLayout = (LinearLayout) findViewByIdSafe(R.id.settings_permission_allow_backstage_ll);
        dozeLayout = (LinearLayout) findViewByIdSafe(R.id.settings_permission_allow_doze_ll);

        topBarLeft = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        rightText = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        titleView = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
    }

    /**
     * Not part of View2; PermitGuideLoadTask calls it directly on the fragment.
     */
    public void showLoading() {
        showLoadingDialog(context, R.string.common_loading);
    }

    @Override
    public void dismissLoading() {
        dismissDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showGrayToast(context, msg);
    }

    /**
     * setPresenter delegates here.
     */
    public void bindPresenter(PermitGuideContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
