/*
 * Lets the user edit a remark, prefilled from the launching Intent's "intent_remark" extra, in a
 * NameEditText capped at 20 characters. onCreate runs initData, initViews and initListeners in
 * that order because initViews needs remark and initListeners needs the views it sets up. The top
 * bar's left and right layouts get listener objects that reach back through the static accessors,
 * and triggerSubmit runs the private onSuccess path: validate, log an analytics event, hide the
 * keyboard, then post a ModifyRemarkResultTask 150 ms later on the input view. onDestroy releases
 * the input view.
 */
package com.renvozo.shanliao.app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.NameEditText;

import unnamed.AnalyticsHelper;
import unnamed.KeyboardUtils;
import unnamed.ModifyRemarkClearListener;
import unnamed.ModifyRemarkResultTask;
import unnamed.ModifyRemarkSaveListener;

public class ModifyRemarkActivity extends BaseAppCompatActivity {

    private Context context;
    private NameEditText remarkInput;

    private String remark;

    // Accessors for the listener classes in package unnamed.
    public static Context getContext(ModifyRemarkActivity activity) { return activity.context; }
    public static NameEditText getRemarkInput(ModifyRemarkActivity activity) { return activity.remarkInput; }
    /**
     * Gives the outside listener classes a way to start the private onSuccess path.
     */
    public static void triggerSubmit(ModifyRemarkActivity activity) { activity.onSuccess(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_remark);
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTopBarBackgroundColor(this.getResources().getColor(R.color.transperant));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initViews assigned the field.
        if (remarkInput != null) {
            remarkInput.release();
        }
    }

    private void initData() {
        this.context = this;
        Intent intent = getIntent();
        this.remark = intent.getStringExtra("intent_remark");
    }

    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.profile_modify_remark);
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.profile_modify_remark_save);

        remarkInput = (NameEditText) findViewById(R.id.remark_net);
        remarkInput.setNameTextType(NameEditText.NameType.NICK_NAME);
        remarkInput.setMaxLength(20);

        // With no extra the input starts empty and setTopBarRightStyle is not called; with a
        // remark such as "Bob" the text is set, the cursor placed at index 3 just after the last
        // character, and setTopBarRightStyle(true) applied.
        if (remark != null) {
            remarkInput.setText(remark);
            remarkInput.setSelection(remark.length());
            setTopBarRightStyle(true);
        }
    }

    private void initListeners() {
        topBarLeftLayout.setOnClickListener(new ModifyRemarkSaveListener(this));
        topBarRightLayout.setOnClickListener(new ModifyRemarkClearListener(this));
    }

    private void onSuccess() {
        // A false result from validate(5) stops here, so no analytics event is sent and the
        // keyboard stays as it is.
        if (!remarkInput.validate(5)) {
            return;
        }

        AnalyticsHelper.onEvent("person_remark");
        KeyboardUtils.hideKeyboard(context);
        // The task is posted on the input view 150 ms after the hide request is issued, rather
        // than run in the same call.
        remarkInput.postDelayed(new ModifyRemarkResultTask(this), 150L);
    }

    @Override
    public void onMessage(Message message) {

    }

}
