/*
 * Screen that lets the user report a user, a group or a moment for one chosen reason. The caller
 * sets report_type to 1, 2 or 3, and extras matching that type supply the target. Tapping a row
 * records that row's reason id and enables Submit. submit then calls the request method for the
 * type, and every result ends in showSuccess or showFailure. Those two move work to the UI thread,
 * close the progress indicator and show a dialog.
 */
package com.renvozo.shanliao.app.common.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.AdapterView;

import unnamed.MomentApi2;
import unnamed.ReportContentAdapter;
import unnamed.ReportOption;
import unnamed.ReportSpamManager;
import unnamed.SelectionListener;
import unnamed.UserManager;

public class ReportActivity extends BaseActivity {

  private ListView listView;
  private ReportContentAdapter adapter;

  private Context context;
  /**
   * Holds the user manager's access token; it is the first argument of the group and moment report
   * calls.
   */
  private String ownerId;
  private String userName;
  private int selectedReason;
  private int reportType;
  private long groupId;
  private long momentParam;

  /**
   * Shared by the user and group report paths: onSelected counts as success and onSelectedNamed as
   * failure, whatever key is passed.
   */
  private SelectionListener callback = new SelectionListener() {
    @Override
    public void onSelected(int key) {
      showSuccess();
    }

    @Override
    public void onSelectedNamed(int key, String name) {
      showFailure();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.report_report_user_activity);
    // initFields must run before initViews, because buildReportItems reads reportType to decide
    // whether the moment-only reason appears.
    initFields();
    initViews();
    setupListeners();
  }

  private void initFields() {
    context = this;
    ownerId = UserManager.getInstance().getAccessToken();

    Intent intent = getIntent();
    reportType = intent.getIntExtra("report_type", 0);
    // Each type reads only its own extras. Missing long extras default to -1; for type 1, groupId
    // and momentParam keep their field default of 0.
    switch (reportType) {
      case 3:
        momentParam =
            intent.getLongExtra("intent_report_moment_param_name", -1);
        userName =
            intent.getStringExtra("intent_report_user_name");
        break;
      case 2:
        groupId =
            intent.getLongExtra("intent_group_id", -1);
        break;
      case 1:
        userName =
            intent.getStringExtra("intent_report_user_name");
        break;
    }
  }

  private void initViews() {
    initTopBar();
    setTopBarTitle(R.string.group_chat_settings_report);
    setTopBarRightVisible(true);
    setTopBarRightText(R.string.submit);
    setTopBarLeftBackground(R.drawable.top_bar_back_grey);
    // Submit stays disabled until a row is tapped, so selectedReason is never sent before the user
    // has chosen a reason.
    setTopBarRightEnabled(false);

    listView = (ListView) findViewById(R.id.report_type_lv);
    adapter = new ReportContentAdapter(context, R.layout.report_content_row_item,
                                buildReportItems());
    listView.setAdapter(adapter);
  }

  @Override
  public void handleMessage(Message msg) {

  }

  private void setupListeners() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setTopBarRightEnabled(true);
        adapter.setSelectedPosition(position);
        // Stores the reason id the adapter gives for the row, not the row position, because list
        // order and reason ids differ.
        selectedReason = adapter.getOptionId(position);
      }
    });
    topBarLeftLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    topBarRightLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submit();
      }
    });
  }

  private void submit() {
    showProgress(context, R.string.report_loading);
    if (reportType == 1) {
      UserManager.getInstance().requestReportSpam(userName, selectedReason, null, callback);
    } else if (reportType == 2) {
      ReportSpamManager.getInstance().reportGroup(ownerId, groupId, selectedReason, null, callback);
    } else if (reportType == 3) {
      // Moments use their own response listeners instead of callback and decide the outcome from
      // the JSON body.
      MomentApi2.reportMoment(ownerId, momentParam, userName, selectedReason, null,
          new unnamed.RequestCallbacks.ResponseListener<String>() {
            @Override
            public void onResponse(String result) {
              try {
                // org.json's optInt returns 0 when errcode is absent, so a JSON object with no
                // errcode also counts as success; a body that fails to parse falls through to
                // showFailure.
                if (new org.json.JSONObject(result).optInt("errcode") == 0) {
                  showSuccess();
                  return;
                }
              } catch (org.json.JSONException e) {
                e.printStackTrace();
              }
              showFailure();
            }
          }, new unnamed.RequestCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
              showFailure();
            }
          });
    }
  }

  /**
   * The order of the list is the display order, and the second argument is the reason id that is
   * sent. For type 3 the list has seven rows, the sixth with id 8; otherwise it has six, with the
   * catch-all reason id 5 always last.
   */
  private List<ReportOption> buildReportItems() {
    List<ReportOption> reportItems = new ArrayList<ReportOption>();
    reportItems.add(new ReportOption(getString(R.string.report_porn), 2));
    reportItems.add(
        new ReportOption(getString(R.string.report_political), 4));
    reportItems.add(new ReportOption(getString(R.string.report_ad), 3));
    reportItems.add(
        new ReportOption(getString(R.string.report_transgress), 6));
    reportItems.add(
        new ReportOption(getString(R.string.report_personal_abuse), 7));
    // Only reports on moments offer this reason
    if (reportType == 3) {
      reportItems.add(new ReportOption(getString(R.string.report_trot), 8));
    }
    reportItems.add(
        new ReportOption(getString(R.string.report_extra), 5));
    return reportItems;
  }

  /**
   * Posts to the UI thread so that dismissing the progress and showing the dialog happen there,
   * whichever thread the result arrives on.
   */
  private void showSuccess() {
    ReportActivity.this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dismissProgress();
        showDialog(true, R.string.report_already);
      }
    });
  }

  private void showFailure() {
    ReportActivity.this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dismissProgress();
        showDialog(false, R.string.report_fail);
      }
    });
  }

}
