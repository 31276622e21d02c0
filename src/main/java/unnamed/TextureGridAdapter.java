/*
 * Supplies the cells of a texture picker grid from two parallel lists. clickTextures gives the
 * count and the texture a click reports, and iconTextures gives the preview shown at the same
 * position. Each cell inflates its layout once and keeps its views in a ThumbnailViewHolder tag.
 * On every bind it loads the preview from assets through the image loader and gets a fresh
 * TextureClickListener. One selected position is kept here and shown through the selected state of
 * the cell's content layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.model.Texture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class TextureGridAdapter extends BaseAdapter {

    private static final String TAG = TextureGridAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Previews are kept in the memory cache only, with disk caching off.
     */
    public final DisplayImageOptions displayOptions;

    private int totalWidth;
    private int itemSize;
    private List<Texture> clickTextures;
    /**
     * Must have at least as many entries as clickTextures, because getView reads it at every
     * position up to getCount minus one.
     */
    private List<Texture> iconTextures;
    /**
     * -1 means no selection; any non-negative value counts as selected.
     */
    private int selectedPosition = -1;
    /**
     * Passed to click callbacks as is; this adapter does not use it itself.
     */
    int specialIndex = -1;

    OnTextureClickListener listener;

    public TextureGridAdapter(Context context, List<Texture> clickTextures,List<Texture> iconTextures,
                              int totalWidth, int gapWidth) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickTextures = clickTextures;
        this.iconTextures = iconTextures;
        this.totalWidth = totalWidth;
        this.itemSize = totalWidth - gapWidth;

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false).build();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return selectedPosition >= 0;
    }

    public int getSpecialIndex() {
        return specialIndex;
    }

    public void setSpecialIndex(int index) {
        specialIndex = index;
    }

    @Override
    public int getCount() {
        return clickTextures.size();
    }

    @Override
    public Object getItem(int position) {
        return clickTextures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ThumbnailViewHolder {
        public ImageView preview;
        public TextView description;
        public RelativeLayout contentLayout;
        public RelativeLayout parentLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ThumbnailViewHolder holder;
        // Only new views are inflated and tagged; a recycled view brings its holder back through
        // the tag.
        if (view == null) {
            holder = new ThumbnailViewHolder();
            view = inflater.inflate(R.layout.view_texture_grid_item, null);

            holder.preview = (ImageView) view.findViewById(R.id.img_preview);
            holder.description = (TextView) view.findViewById(R.id.tv_desc);
            holder.contentLayout = (RelativeLayout)view.findViewById(R.id.rl_content);
            holder.parentLayout = (RelativeLayout)view.findViewById(R.id.rl_parent);
            view.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) view.getTag();
        }

        Texture previewTexture = iconTextures.get(position);
        // The description is hidden on every bind, so it never shows in this grid.
        holder.description.setVisibility(View.GONE);
        loadPreview(holder.preview, previewTexture);

        Texture texture = clickTextures.get(position);
        // A new listener per bind replaces the one left from the view's previous position.
        view.setOnClickListener(new TextureClickListener(this, position, texture));
        if (selectedPosition >= 0 && selectedPosition == position) {
            holder.contentLayout.setSelected(true);
        } else {
            holder.contentLayout.setSelected(false);
        }

        return view;
    }

    private void loadPreview(ImageView preview, Texture texture) {
        String filePath = texture.getPath();

        String imageUri = ImageDownloader.Scheme.ASSETS
                .wrap(filePath);
        ImageLoader.getInstance().displayImage(imageUri, preview, displayOptions);
    }

    public void setOnTextureClickListener(OnTextureClickListener listener) {
        this.listener = listener;
    }

    public interface OnTextureClickListener {
        public void onTextureClick(int position, Texture texture, int specialIndex);
    }
}
