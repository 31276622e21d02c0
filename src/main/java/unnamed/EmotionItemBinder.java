/*
 * Fills one emoticon-manager row from an Emotion and wires its delete button. bind must run before
 * setData or refreshClickState, because both read the view holder that bind stores.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EmotionItemBinder implements LegacyView{

    private EmotionManagerItemHolder attachHolder;
    private EmotionManagerItemHolder.EmotionManagerViewHolder holderViews;

    Emotion emotion;

    @Override
    public void bind(LegacyViewMarker viewMarker) {
        attachHolder = (EmotionManagerItemHolder) viewMarker;
        holderViews = attachHolder.getViewHolder();
    }

    @Override
    public void setData(Object object) {
        emotion  = (Emotion) object;
        // The placeholder is set first so a recycled row does not show the previous cover while
        // the new one loads.
        holderViews.icon.setImageResource(R.drawable.emoticon_default_img);
        ImageLoader.getInstance().displayImage(emotion.getCoverUrl(), holderViews.icon);
        holderViews.author.setText(emotion.getName());
        Context context = holderViews.author.getContext();
        // The size is bytes divided by 1024 twice, shown to one decimal: 2621440 bytes gives
        // "2.5".
        holderViews.size.setText(emotion.getEmoCount() + context.getString(R.string.emoticon_count) + " " + String.format("%.1f", emotion.getZipSize()/1024f/1024f) +
                context.getString(R.string.emoticon_size_unit));
    }

    @Override
    public void refreshClickState() {
        Context context = holderViews.delButton.getContext();
        holderViews.delButton.setOnClickListener(new DeleteEmotionClickListener(this, context));
    }

    @Override
    public void unregister() {

    }

    /**
     * Adjusts the stored group index, which sits one above the ids it is compared with, after
     * group emoId is removed: with a stored index of 3, removing id 2 resets it to 0, id 1 gives
     * 2, and id 5 keeps 3.
     */
    void updateSelection(int emoId){
        int selectIndex = CommonPreferences.getEmoticonGroupIndex();
        int targetIndex;
        if(selectIndex - 1 == emoId){
            targetIndex = 0;           //恢复到默认的表情组
            CommonPreferences.setEmoticonPageIndex(0);
        }else{
            if(selectIndex - 1 > emoId){
                targetIndex = selectIndex - 1;
            }else{
                targetIndex = selectIndex;
            }
        }
        CommonPreferences.setEmoticonGroupIndex(targetIndex);
    }
}
