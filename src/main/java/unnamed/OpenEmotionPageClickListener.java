/*
 * Home button handler. It records a statistics event tagged with a source label, then opens
 * EmotionActivity from the owning fragment's activity using the push-up animations.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

class OpenEmotionPageClickListener implements View.OnClickListener {
    final EmoticonInputFragment owner;

    OpenEmotionPageClickListener(EmoticonInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportEmoticonWarehouseClick("聊天表情页面");
        Intent intent = new Intent();
        intent.setClass(owner.getActivity(), EmotionActivity.class);
        // owner.getActivity() is called three times, so the fragment must be attached to its
        // activity when the click arrives.
        owner.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        owner.getActivity().startActivity(intent);
    }
}
