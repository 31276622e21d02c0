/*
 * Opens EmotionDetailActivity for the emotion detail shown on one pager page, passing its emotion
 * id as the emotion_id extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

class EmoticonItemClickListener implements AdapterView.OnItemClickListener{
    final EmoticonPagerAdapter adapter;
    final int position;

    EmoticonItemClickListener(EmoticonPagerAdapter adapter, int virtualposition) {
        this.adapter = adapter;
        this.position=virtualposition;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        i.setClass(adapter.context, EmotionDetailActivity.class);
        i.putExtra("emotion_id", adapter.details.get(this.position).getEmotion().getId());
        adapter.context.startActivity(i);
    }
}
