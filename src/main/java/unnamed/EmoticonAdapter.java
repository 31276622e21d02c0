/*
 * List adapter that builds square image cells for emoticon items. Items of type emoji show a
 * bundled drawable; items of any other type show a thumbnail loaded through Universal Image
 * Loader. Each cell is an ImageView tagged with a ViewHolder, so a recycled view keeps its icon
 * reference. A thumbnail comes from a local file when one is known, first on the item itself and
 * then through the EmoticonManager's parsed lists, and otherwise from the remote thumbnail URL.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class EmoticonAdapter extends BaseListAdapter {

    /**
     * Emoji cells are 45 dp square with 15 dp padding on every side, which leaves a 15 dp area for
     * the image.
     */
    private int itemSize = ScreenUtils.dpToPx(45.0f);
    private int itemPadding = ScreenUtils.dpToPx(15f);


    /**
     * getItem always returns null and getItemId always returns 0; getView reads its rows straight
     * from getData().
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View emoV = convertView;
        // A fresh holder is made on every call, but it is replaced by the view's tag whenever the
        // recycled view already carries one.
        ViewHolder holder = new ViewHolder();
        Logger3.debug("ChatInputEmoAdapter", "getView " + position);
        EmotionItem emotionItem = (EmotionItem) getData().get(position);
        Context context = getContext();
        if (emotionItem.getType().equals("emoji")) {//emoji
            ImageView emojiIconImageView;
            // A view with no tag is not reused and is replaced, so only views built and tagged
            // here are recycled.
            if (emoV == null || emoV.getTag() == null) {
                emojiIconImageView = new ImageView(context);
                emoV = emojiIconImageView;
                emojiIconImageView.setScaleType(ImageView.ScaleType.CENTER);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
                emojiIconImageView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                emojiIconImageView.setLayoutParams(layoutParams);
                holder.icon = emojiIconImageView;
                emoV.setTag(holder);
            } else {
                holder = (ViewHolder) emoV.getTag();
            }

            // Items of type emoji are cast to Emojicon. An icon of -1 selects the emoji_delete
            // drawable instead of the drawable resolved from the code.
            Emojicon emojicon = (Emojicon) emotionItem;
            if (emojicon.getIcon() != -1) {
                holder.icon.setImageResource(EmojiResolver.getDrawableId(emojicon.getCode()));
            } else {
                holder.icon.setImageResource(R.drawable.emoji_delete);
            }
        } else {//下载的表情包
            if (emoV == null || emoV.getTag() == null) {
                emoV = new ImageView(getContext());
                holder.icon = (ImageView) emoV;

                int space = (int) getContext().getResources().getDimension(R.dimen.emoticon_left_padding);
                // Four columns share the screen width after five gaps of the padding dimension.
                // For example, a 1080 px screen with 30 px padding gives (1080 - 150) / 4 = 232 px
                // square cells.
                int width = (ScreenUtils.getScreenWidth(getContext()) - space * 5) / 4;
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
                holder.icon.setLayoutParams(layoutParams);
                emoV.setTag(holder);
            } else {
                holder = (ViewHolder) emoV.getTag();
            }
            String url;
            // The item's own local thumbnail is used first. Without it, the manager's parsed lists
            // are searched, and only when that also gives nothing is the remote thumbnail URL
            // used.
            if (emotionItem.getLocalThumbUrl() == null) {
                String localUrl = EmoticonManager.getInstance().getLocalThumbPath(emotionItem);
                if (localUrl != null) {
                    // Local paths are wrapped with the file scheme so the image loader reads them
                    // from disk.
                    url = ImageDownloader.Scheme.FILE.wrap(localUrl);
                } else {
                    url = emotionItem.getThumbUrl();
                }
            } else {
                url = ImageDownloader.Scheme.FILE.wrap(emotionItem.getLocalThumbUrl());
            }

            // The listener shows a default image while loading and adds a border once the image
            // arrives.
            ImageLoader.getInstance().displayImage(url,
                    holder.icon, new ThumbLoadingListener(this));
        }
        return emoV;
    }

    class ViewHolder {
        ImageView icon;
    }
}
