/*
 * Handles a tap on the row MyselfFragment binds to emotionLayout: reports two statistics events,
 * then starts EmotionActivity with the fragment's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

class EmotionLibraryClickListener extends ThrottledClickListener {

    EmotionLibraryClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    final MyselfFragment fragment;

    @Override
    public void onThrottledClick(View view) {

        StatisticsReporter.reportEmoticonWarehouseClick("我的页面tab");
        StatisticsReporter.reportMeTabClick("表情仓库");

        Intent intent = new Intent(this.fragment.context, EmotionActivity.class);
        this.fragment.startActivity(intent);
    }
}
