/*
 * Supplies square thumbnails for a grid of effects. Each cell is a plain ImageView sized
 * totalWidth minus gapWidth, showing the effect's icon. Each bind also attaches a fresh
 * EffectClickListener3, which reports the position, the effect and the current specialIndex to the
 * registered OnEffectClickListener. Selection is one position kept here: setting or clearing it
 * redraws the grid, and getView marks that cell selected with a highlight background.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.Effect;

import java.util.List;

public class EffectGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int totalWidth;
    private int itemSize;
    private List<Effect> effects;
    /**
     * One dp of padding, turned into pixels when the adapter is created, leaves a margin between
     * the icon and the selection background.
     */
    private int padding = ScreenUtils.dip2px(1.0F);
    /**
     * -1 means nothing is selected; hasSelection treats any non-negative value as a selection.
     */
    private int selectedPosition = -1;
    /**
     * When 0, the first cell shows the random icon instead of its effect's icon. It is also passed
     * to click callbacks and is package-private so the click listener can read it.
     */
    int specialIndex = -1;

    OnEffectClickListener listener;

    public EffectGridAdapter(Context context, List<Effect> effects,
                             int totalWidth, int gapWidth) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.effects = effects;
        this.totalWidth = totalWidth;
        // For example, totalWidth 100 and gapWidth 10 give 90-pixel cells.
        this.itemSize = totalWidth - gapWidth;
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
        return effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger3.debug("EffectsGridAdapter", "getView" + position);
        View thumbnailViewContainer;
        ImageView thumbnailView;
        // A recycled view is reused only if its tag is set; new views tag themselves so the else
        // branch can read the view back from the tag.
        if (convertView == null || convertView.getTag() == null) {
            thumbnailView = new ImageView(context);
            thumbnailViewContainer = thumbnailView;
            thumbnailView.setPadding(padding, padding, padding, padding);
            thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbnailView.setLayoutParams(new AbsListView.LayoutParams(itemSize,
                    itemSize));
            thumbnailViewContainer.setTag(thumbnailViewContainer);
        } else {
            thumbnailViewContainer = (View) convertView.getTag();
            thumbnailView = (ImageView) thumbnailViewContainer;
        }

        Effect effect = effects.get(position);
        // Position 0 shows the random icon only when specialIndex is 0; a click there still
        // reports the effect at that position.
        if (position == 0 && specialIndex == 0) {
            thumbnailView.setImageResource(R.drawable.effect_random_icon);
        } else {
            setEffectIcon(thumbnailView, effect);
        }
        thumbnailViewContainer
                .setOnClickListener(new EffectClickListener3(this, position, effect));
        if (selectedPosition >= 0 && selectedPosition == position) {
            thumbnailView.setSelected(true);
            thumbnailView
                    .setBackgroundResource(R.drawable.effects_grid_item_bg_selected);
        } else {
            thumbnailView.setSelected(false);
            // Clearing the background matters for recycled views that were last drawn as selected.
            thumbnailView.setBackgroundDrawable(null);
        }
        return thumbnailViewContainer;
    }

    // effect 1008 gets no icon
    private void setEffectIcon(ImageView view, Effect effect) {
        int effectId = effect.getId();
        // Ids that are not listed, such as 1008, clear the image, so a recycled view does not
        // keep its previous image.
        if (effectId == 1001)
            view.setImageResource(R.drawable.effect_barrage_icon);
        else if (effectId == 1002)
            view.setImageResource(R.drawable.effect_airplane_icon);
        else if (effectId == 1003)
            view.setImageResource(R.drawable.effect_shy_iocn);
        else if (effectId == 1004)
            view.setImageResource(R.drawable.effect_pinyin_icon);
        else if (effectId == 1005)
            view.setImageResource(R.drawable.effect_flash_shake_icon);
        else if (effectId == 1006)
            view.setImageResource(R.drawable.effect_lighting_icon);
        else if (effectId == 1007)
            view.setImageResource(R.drawable.effect_wave_icon);
        else if (effectId == 1009)
            view.setImageResource(R.drawable.effect_parallel_icon);
        else if (effectId == 1010)
            view.setImageResource(R.drawable.effect_spell_icon);
        else if (effectId == 1011)
            view.setImageResource(R.drawable.effect_knock_wall_icon);
        else if (effectId == 1000)
            view.setImageResource(R.drawable.effect_normal_icon);
        else
            view.setImageDrawable(null);
    }

    /**
     * Recomputes the cell size as totalSize minus gapSize, the same rule as the constructor, and
     * redraws the grid.
     */
    public void setItemSize(int totalSize, int gapSize) {
        itemSize = totalSize - gapSize;
        notifyDataSetChanged();
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a tap on a cell; specialIndex is the adapter's value at tap time, not at
     * binding.
     */
    public interface OnEffectClickListener {
        public void onEffectClick(int position, Effect effect, int specialIndex);
    }
}
