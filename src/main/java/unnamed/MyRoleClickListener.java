/*
 * Handles a tap on the my-role entry of the Me tab. It first reports the click to statistics, then
 * starts MyRoleActivity from the fragment's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.myrole.activity.MyRoleActivity;

// 我的角色点击事件（内部类）
class MyRoleClickListener implements View.OnClickListener {
    final MyselfFragment fragment;

    MyRoleClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportMeTabClick("我的角色");
        Intent intent = new Intent(fragment.context, MyRoleActivity.class);
        fragment.startActivity(intent);
    }
}
