package com.renvozo.shanliao.app.bestlines.user.activity;

import android.os.Bundle;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

/**
 * 我的推荐语明细-推荐语荣光榜规则
 */
public class MyBestLinesRuleActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_best_lines_rule);
        initTopBarViews();
        setTopBarTitleRes(R.string.my_best_lines_rule_title);
        // The top bar must be bound before its title and back listener are set; the back button
        // simply closes this screen.
        topBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
