/*
 * Adapter for a grid of emotion thumbnails held in an Object array of EmotionItem. Each cell is a
 * rounded image view sized from the screen width, and its thumbnail is loaded through Universal
 * Image Loader from a local file when one is known, else from the remote thumb URL. setEmoticons
 * swaps the array and refreshes the grid.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class EmoticonGridAdapter extends BaseAdapter {
    private Object[] emoticons;
    Context context;

    public EmoticonGridAdapter(Object[] objects, Context context) {
        this.emoticons = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array shows an empty grid.
        return emoticons != null ? emoticons.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed through getItem or getItemId. getView reads the array directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = new SelectableRoundedImageView(context);
            ((SelectableRoundedImageView) view).setCornerRadiiDP(2, 2, 2, 2);
        }
        // Layout params are set only once per view, so a recycled view keeps its first size.
        if (view.getLayoutParams() == null) {
            int padding = (int) context.getResources().getDimension(R.dimen.emoticon_left_padding);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // There are four columns and five paddings: a 1080 px screen with 16 px padding gives
            // (1080 - 80) / 4 = 250 px squares.
            int squ = (screenWidth - padding * 5) / 4;
            view.setLayoutParams(new AbsListView.LayoutParams(squ, squ));
        }
        // Every element must be an EmotionItem, or this cast throws.
        EmotionItem item = ((EmotionItem) emoticons[position]);
        String localThumb = item.getLocalThumbUrl();
        // A stored local thumb URL is used first. Otherwise the manager's local path is tried, and
        // the remote thumbUrl is used only when that is also null. Local paths are wrapped in the
        // file scheme for the loader.
        if (localThumb == null) {
            localThumb = EmoticonManager.getInstance().getLocalThumbPath(item);
            localThumb = localThumb == null ? item.getThumbUrl() : ImageDownloader.Scheme.FILE.wrap(localThumb);
        } else {
            localThumb = ImageDownloader.Scheme.FILE.wrap(item.getLocalThumbUrl());
        }
        ImageLoader.getInstance().displayImage(localThumb, (ImageView) view, new EmoticonImageLoadingListener(this));
        return view;
    }

    public void setEmoticons(Object[] obs) {
        this.emoticons = obs;
        notifyDataSetChanged();
    }
}
