package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.MyAccountActivity;

class MyAccountClickListener extends SafeClickListener {

    MyAccountClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    final MyselfFragment fragment;

    /**
     * Throttled by SafeClickListener so rapid taps open one screen.
     */
    @Override
    public void onThrottledClick(View view) {
        Analytics.reportMeTabClick("个人账号");

        Intent intent = new Intent(this.fragment.activity, MyAccountActivity.class);
        this.fragment.startActivity(intent);
    }
}
