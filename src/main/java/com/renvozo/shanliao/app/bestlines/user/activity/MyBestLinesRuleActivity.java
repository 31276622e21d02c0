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
        initToolbar();
        setToolbarTitle(R.string.my_best_lines_rule_title);
        // The toolbar must be initialised before its title and navigation listener are set; the
        // navigation button simply closes this screen.
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
