/*
 * Role-select screen for inviting roles into a circle, built on BaseRoleSelectFragment with an
 * extra bottom toolbar that holds a horizontal strip of invited roles and a finish button. Choices
 * in the candidate list (CandidateRoleListener) and taps in the strip (InvitedRoleListener) keep
 * the two lists in step and update the finish button's state and count. Finish hands the invited
 * roles to presenter3. On a create success a reminder dialog is shown, and its timeout opens the
 * main screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.activity.MainActivity;

import java.lang.ref.WeakReference;

public class RoleInviteFragment extends BaseRoleSelectFragment implements RoleSelectContract2.RoleSelectPresenter {

    private TextView finishButton;
    RoleListAdapter3 invitedAdapter;

    RecyclerView roleRecyclerView;
    /**
     * Mirrors the finish button's clickable state, and SubmitClickListener3 checks it before
     * sending.
     */
    boolean finishEnabled = false;
    RpCircleRoleAdapter candidateAdapter;
    private LinearLayout mainLayout;
    private RelativeLayout containerLayout;
    private Handler handler;

    /**
     * Set by attachPresenter; both the finish click and onDestroy call through it.
     */
    RoleSelectView presenter3;
    /**
     * Upper bound passed to the candidate adapter in createRoleAdapter; it holds 0 until initViews
     * reads it from CircleManager.
     */
    private int maxRoleCount;

    @Override
    public void setPresenter(Object presenter) {
        // The argument must be a RoleSelectContract.RoleSelectView; attachPresenter further casts
        // it to AvatarUploadPresenter, so any other type throws ClassCastException.
        attachPresenter((RoleSelectContract.RoleSelectView)presenter);
    }

    public static RoleInviteFragment newInstance(Bundle bundle) {
        RoleInviteFragment fragment = new RoleInviteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        containerLayout = (RelativeLayout) findViewByIdSafe(R.id.rp_circle_role_container_ll);
        mainLayout = (LinearLayout) findViewByIdSafe(R.id.activity_main);
        // The invited-roles toolbar sits at the bottom; the main layout is placed above it.
        RelativeLayout toolbarView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_rp_circle_role_invited_toolbar, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.rp_circle_role_invited_toolbar_height));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        containerLayout.addView(toolbarView, lp);
        RelativeLayout.LayoutParams mainLp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        // ABOVE points at the toolbar's root id, so the inflated toolbar layout must use
        // rp_circle_role_invited_toolbar_rl.
        mainLp.addRule(RelativeLayout.ABOVE, R.id.rp_circle_role_invited_toolbar_rl);
        mainLayout.setLayoutParams(mainLp);
        // The strip and the finish button belong to the inflated toolbar, so they are looked up
        // only after it has been added.
        roleRecyclerView = (RecyclerView) findViewByIdSafe(R.id.rp_circle_role_invited_toolbar_rv);
        finishButton = (TextView) findViewByIdSafe(R.id.rp_circle_role_invited_toolbar_finish_btn);
        maxRoleCount = CircleManager.getInstance().loadConfigVersion(10);
    }

    @Override
    protected void initLists() {
        super.initLists();
        invitedAdapter = new RoleListAdapter3(new InvitedRoleListener(this));
        // Horizontal and not reversed, so invited roles run left to right.
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        roleRecyclerView.setLayoutManager(llm);
        roleRecyclerView.setAdapter(invitedAdapter);
        roleRecyclerView.addItemDecoration(new SpacingItemDecoration2((int) getResources().getDimension(R.dimen.rp_circle_role_invited_margin_horizontal)));
        // Starts grey to match the disabled state, since no role is selected yet.
        setButtonBackground(R.drawable.rp_primary_grey_btn_radius_shape_bg);
        // The Handler is bound to the thread that runs initLists; navigateToMain posts to it, so
        // this must run before any create success.
        handler = new Handler();
    }

    @Override
    protected void afterBinding() {
        super.afterBinding();
        finishButton.setOnClickListener(new SubmitClickListener3(this));
        // candidateAdapter is set by createRoleAdapter, which must have run before this.
        candidateAdapter.setClickListener(new CandidateRoleListener(this));
    }

    @Override
    public void initTopBar(RelativeLayout backView, TextView titleView, TextView rightTextView) {
        titleView.setText(getContext().getResources().getString(R.string.rp_circle_role_invited_title));
        backView.setOnClickListener(new CloseClickListener7(this));
        rightTextView.setVisibility(View.GONE);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        categoryAdapter.setListener(new MemberLoadListener(this));
    }

    @Override
    public RoleCategoryAdapter createCategoryAdapter() {
        return new RegisterRoleCategoryAdapter(null);
    }

    @Override
    public RoleListAdapter createRoleAdapter() {
        candidateAdapter = new RpCircleRoleAdapter(null, maxRoleCount);
        return candidateAdapter;
    }

    @Override
    public void onRoleSelected(RoleEntity role) {

    }

    @Override
    public void attachPresenter(RoleSelectContract.RoleSelectView presenter) {
        super.attachPresenter(presenter);
        presenter3 = (AvatarUploadPresenter)presenter;
    }

    final void updateFinishButton(int selectCount) {
        // Example: a count of 1 or more makes the button clickable with the selected background; 0
        // or less makes it unclickable and grey.
        if (selectCount > 0) {
            finishEnabled = true;
            finishButton.setClickable(true);
            setButtonBackground(R.drawable.primary_dialog_button_bg_select);
        } else {
            finishEnabled = false;
            finishButton.setClickable(false);
            setButtonBackground(R.drawable.rp_primary_grey_btn_radius_shape_bg);
        }
    }

    public void updateFinishText(int count) {
        String finish = getString(R.string.rp_circle_role_invited_finish);
        // Example: a count of 3 shows the finish label, a space, and 3; a count of 0 shows the
        // bare label.
        if (count > 0) {
            finishButton.setText(finish + " " + count);
        } else {
            finishButton.setText(finish);
        }
    }

    @Override
    public void showLoadingDialog(int text) {
        super.showLoadingDialog(text);
        // Makes every loading dialog on this screen impossible to cancel.
        loadingDialog.setCancelable(false);
    }

    private void setButtonBackground(int resId) {
        finishButton.setBackgroundResource(resId);
    }

    @Override
    public void showImageTooLarge() {
        ToastUtils.showGrayToastRes(context, R.string.rp_circle_edit_create_image_out_of_size);
    }

    @Override
    public void showCreateError() {
        ToastUtils.showGrayToastRes(context, R.string.rp_circle_edit_create_error);
    }

    @Override
    public void showToast(String result) {
        ToastUtils.showGrayToast(context, result);
    }

    @Override
    public void showCreateSuccess() {
        RemindDialog remindDialog = new RemindDialog(context);
        remindDialog.setMessage(R.string.rp_circle_create_success);
        // Shows for 2000 ms; when it times out, CreateSuccessListener calls navigateToMain.
        remindDialog.setDuration(2000L);
        remindDialog.setSuccess(true);
        remindDialog.setCancelable(false);
        remindDialog.setCanceledOnTouchOutside(false);
        remindDialog.show();
        remindDialog.setListener(new CreateSuccessListener(this));
    }

    @Override
    public void showSavingDialog() {
        showLoadingDialog(R.string.rp_circle_edit_loading);
    }

    public void navigateToMain() {
        handler.post(new OpenMainRunnable(getActivity()));
    }

    /**
     * Holds the activity weakly, so a runnable still in the queue does not keep it alive; if the
     * activity has been collected, run does nothing.
     */
    static class OpenMainRunnable implements Runnable {
        private WeakReference<Activity> activityRef;

        public OpenMainRunnable(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity != null) {
                Intent intent = new Intent();
                // Opens MainActivity with extra_show_chat_list set to true, then finishes the
                // current activity.
                intent.putExtra("extra_show_chat_list", true);
                intent.setClass(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs attachPresenter to have run first, since presenter3 is null until then.
        presenter3.showEmpty();
    }
}
