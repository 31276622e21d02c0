/*
 * Builds a report screen from intent extras: what is reported, the ids involved and the current
 * access token. It shows a list of reasons, each with its own reason code, and wires the list,
 * close and submit controls to listener objects constructed with this activity. Those listeners
 * and the presenter reach the activity's private state only through the public static accessors
 * below, each taking the activity as its first argument. selectedType is -1 while no reason is
 * picked, and the submit button is disabled until setLoading(true) is called. The trigger methods
 * post their work with runOnUiThread, so they can be called from any thread.
 */
package com.renvozo.shanliao.app.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogHelper;
import unnamed.RemindDialog;
import unnamed.ReportAlreadyRunnable;
import unnamed.ReportCloseListener;
import unnamed.ReportContentAdapter;
import unnamed.ReportItemClickListener;
import unnamed.ReportOption;
import unnamed.ReportRequestListener;
import unnamed.ReportSubmitListener;
import unnamed.SelectionListener;
import unnamed.UserManager;

/**
 * Lets the user pick a reason and report what report_type names: 1 a user, 2 a group, 3 a
 * moment, 4 a video call, 5 a circle, 6 a user's role. Submit stays off until a reason is picked.
 */
public class ReportActivity extends BaseActivity {

    private ListView listView;
    private ReportContentAdapter adapter;
    private Context context;
    private String token;
    private String userName;
    private int reportType;
    /**
     * -1 means no reason is picked; triggerRefreshItems resets it to this value after a failed
     * report.
     */
    private int selectedType = -1;
    private long groupId;
    private long momentId;
    private long circleId;
    private long roleUserId;
    private String videoChannel;
    private RoleEntity roleEntity;
    /**
     * The presenter is built during field initialization, before onCreate runs, so it must not
     * rely on views or extras at construction time.
     */
    private final SelectionListener presenter = new ReportRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_report_user_activity);
        context = this;
        // getCurrentUserId returns this token value.
        token = UserManager.getInstance().getAccessToken();
        // The extras must be read before buildReportItems, because reportType decides whether the
        // moment-only reason is added.
        readExtras(getIntent());

        initTopBar();
        setTopBarTitle(R.string.group_chat_settings_report);
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.submit);
        setTopBarLeftBackground(R.drawable.top_bar_back_grey);
        // Submit starts disabled, which matches selectedType starting at -1.
        setTopBarRightEnabled(false);

        listView = (ListView) findViewById(R.id.report_type_lv);
        adapter = new ReportContentAdapter(context, R.layout.report_content_row_item, buildReportItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ReportItemClickListener(this));
        topBarLeftLayout.setOnClickListener(new ReportCloseListener(this));
        topBarRightLayout.setOnClickListener(new ReportSubmitListener(this));
    }

    private void readExtras(Intent intent) {
        // A missing report_type gives 0, which matches none of the listed types, so only the
        // common reasons appear. Missing id extras give -1.
        reportType = intent.getIntExtra("report_type", 0);
        userName = intent.getStringExtra("intent_report_user_name");
        groupId = intent.getLongExtra("intent_group_id", -1);
        momentId = intent.getLongExtra("intent_report_moment_param_name", -1);
        circleId = intent.getLongExtra("rp_circle_id", -1);
        videoChannel = intent.getStringExtra("intent_report_video_channel_param_name");
        roleUserId = intent.getLongExtra("intent_report_user_id", -1);
        // When the extra is absent, roleEntity is null.
        roleEntity = intent.getParcelableExtra("intent_report_role_info");
    }

    /** Each entry carries its reason code; the shown order does not follow the codes. */
    private List<ReportOption> buildReportItems() {
        List<ReportOption> items = new ArrayList<ReportOption>();
        // The codes run 2, 4, 3, 6, 7, then 8 for moments only, then 5. Position in the list is
        // not the code, so the picked code must come from the ReportOption itself.
        items.add(new ReportOption(getString(R.string.report_porn), 2));
        items.add(new ReportOption(getString(R.string.report_political), 4));
        items.add(new ReportOption(getString(R.string.report_ad), 3));
        items.add(new ReportOption(getString(R.string.report_transgress), 6));
        items.add(new ReportOption(getString(R.string.report_personal_abuse), 7));
        // Only reports on moments offer this reason
        if (reportType == 3) {
            items.add(new ReportOption(getString(R.string.report_trot), 8));
        }
        items.add(new ReportOption(getString(R.string.report_extra), 5));
        return items;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public static ReportContentAdapter getAdapter(ReportActivity a) { return a.adapter; }
    public static SelectionListener getPresenter(ReportActivity a) { return a.presenter; }
    public static Context getContext(ReportActivity a) { return a.context; }
    public static String getCurrentUserId(ReportActivity a) { return a.token; }
    public static String getUserName(ReportActivity a) { return a.userName; }
    public static int getReportType(ReportActivity a) { return a.reportType; }
    public static int getSelectedType(ReportActivity a) { return a.selectedType; }
    /**
     * Listener classes store the picked reason code here; triggerRefreshItems is the only code
     * shown that sets it back to -1.
     */
    public static void setSelectedType(ReportActivity a, int type) { a.selectedType = type; }
    public static long getGroupId(ReportActivity a) { return a.groupId; }
    public static long getMomentId(ReportActivity a) { return a.momentId; }
    public static long getCircleId(ReportActivity a) { return a.circleId; }
    public static String getVideoChannel(ReportActivity a) { return a.videoChannel; }
    public static long getRoleUserId(ReportActivity a) { return a.roleUserId; }
    public static RoleEntity getRoleEntity(ReportActivity a) { return a.roleEntity; }

    /** A picked reason turns submit on. */
    public static void setLoading(ReportActivity a, boolean reasonPicked) {
        a.setTopBarRightState(reasonPicked);
    }

    /** Shows the sending dialog with the message. */
    public static void showResult(ReportActivity a, Context context, int resId) {
        a.showProgress(context, resId);
    }

    /** Closes the sending dialog and shows the result message. */
    public static void showResult(ReportActivity a, boolean success, int resId) {
        a.dismissProgress();
        a.showDialog(success, resId);
    }

    /**
     * The progress dialog is closed first. The listener is set before show, so it is already in
     * place when the result dialog is dismissed.
     */
    public static void showResultWithListener(ReportActivity a, boolean success, int resId,
                                              RemindDialog.DismissListener listener) {
        a.dismissProgress();
        RemindDialog dialog = DialogHelper.newEditDialog(a, success, resId, null);
        dialog.setListener(listener);
        dialog.show();
    }

    /** The report went through: the reported message shows, then the screen closes. */
    public static void triggerShowProgress(ReportActivity a) {
        // Running through runOnUiThread lets a network callback on a background thread call this
        // directly.
        a.runOnUiThread(new ReportAlreadyRunnable(a));
    }

    /** The report failed: the pick is cleared and the failure message shows. */
    public static void triggerHideProgress(final ReportActivity a) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pick is cleared before the failure dialog appears, so submit is already
                // disabled while the message shows.
                triggerRefreshItems(a);
                showResult(a, false, R.string.report_fail);
            }
        });
    }

    /** Clears the picked reason and turns submit off. */
    public static void triggerRefreshItems(ReportActivity a) {
        a.selectedType = -1;
        a.adapter.setSelectedPosition(-1);
        a.setTopBarRightState(false);
    }

    /**
     * Only closes the progress dialog and shows no message, unlike the showResult overload that
     * takes a boolean.
     */
    public static void triggerRefreshViews(ReportActivity a) {
        a.dismissProgress();
    }
}
