/*
 * Shows a horizontal, scrollable strip of tab icons: slot 0 is a fixed emoji icon, and each later
 * slot shows the cover of one emoticon set. populate rebuilds the whole strip, addCoverView
 * inserts a new set's cover at slot 1 and renumbers the slots after it, and setCurrentItem marks
 * one slot as selected and scrolls to it. Every icon gets an IndexedClickListener that carries its
 * slot index; the static getters expose the listener, the selection and the container to such
 * helpers. Covers load through Universal Image Loader from a local cover.png when one exists,
 * otherwise from the set's thumbnail URL.
 */
package com.renvozo.effects.emoticon.intergration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.effects.emoticon.model.EmoticonSet;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.EmoticonManager;
import unnamed.IndexedClickListener;
import unnamed.ScrollRunnable;

public class EmoController extends HorizontalScrollView {
    private static final String tag = EmoController.class.getSimpleName();
    /**
     * 35dp converted to pixels in init, so 70px at density 2. It is the height of every icon and,
     * plus a margin, its width.
     */
    private int iconSize;
    /**
     * Slot index last passed to setCurrentItem. It starts at 0 and decides whether a new selection
     * needs to scroll.
     */
    private int selectedIndex;
    private LinearLayout container;
    private ItemClickListener itemClickListener;

    public static ItemClickListener getItemClickListener(EmoController emoController) {
        return emoController.itemClickListener;
    }

    public static int getSelectedIndex(EmoController emoController) {
        return emoController.selectedIndex;
    }

    public static LinearLayout getContainer(EmoController emoController) {
        return emoController.container;
    }

    public EmoController(Context context) {
        super(context);
        init();
    }

    public EmoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Context ctx = getContext();


        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, ctx.getResources()
                .getDisplayMetrics());


        // HorizontalScrollView accepts only one direct child, so every icon goes into this row, in
        // slot order.
        container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // The width wraps its content so the row can grow wider than the screen and scroll; the
        // height fills the strip.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        addView(container);
        this.setHorizontalScrollBarEnabled(false);
    }

    public void populate(List<EmoticonSet> emoticonSets, ArrayList<ArrayList<EmotionItem>> newSetList) {

        // Clearing first lets populate be called again without duplicating icons.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }


        // A null list counts as zero sets here; the null check below skips the covers.
        int iconSize = getIconSize(newSetList == null ? 0 : newSetList.size());

        int margin = DensityUtils.dpToPx(10);

        // Each icon is margin pixels wider than it is tall; at density 2 it is 70 + margin wide by
        // 70 high. The same params are used for every icon.
        int renderSize = iconSize + margin;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(renderSize, iconSize);

        Context context = getContext();

        ImageView iconSet = createIconView(context);

        iconSet.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconSet.setImageResource(R.drawable.chat_inputbar_emoji_ic);
        // Slot 0 is always the built-in emoji icon, so set covers start at slot 1.
        iconSet.setOnClickListener(new IndexedClickListener(this, 0));
        container.addView(iconSet, params);


        if (newSetList != null) {

            String rootPath = EmoticonManager.getInstance().getEmoticonDir();

            for (int i = 0; i < newSetList.size(); i++) {
                // Offset by one because slot 0 is taken by the emoji icon.
                final int finalI = i + 1;

                ImageView iconView = createIconView(context);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // The path is rootPath followed directly by the set id. Each inner list needs at
                // least one item because its first item supplies the id and the thumbnail; an
                // empty inner list throws here.
                String coverUrl = rootPath + newSetList.get(i).get(0).getGid() + File.separator + "cover.png";
                File zipDefaultCover = new File(coverUrl);
                // Without a local cover.png the first item's thumbnail URL is loaded instead; a
                // local file is wrapped as a file URI so the image loader can read it.
                if (!zipDefaultCover.exists()) {
                    coverUrl = newSetList.get(i).get(0).getThumbUrl();
                } else {
                    coverUrl = ImageDownloader.Scheme.FILE.wrap(coverUrl);

                }

                // Covers are kept out of the image loader's memory cache.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).build();
                ImageLoader.getInstance().displayImage(coverUrl, iconView, options);

                iconView.setOnClickListener(new IndexedClickListener(this, finalI));
                container.addView(iconView, params);
            }
        }

    }

    public void addCoverView(ArrayList<ArrayList<EmotionItem>> newSetList) {

        // Null or empty input adds nothing. Only the first set in the list gets a cover.
        if (newSetList != null && newSetList.size() > 0) {
            Context context = getContext();
            String rootPath = EmoticonManager.getInstance().getEmoticonDir();
            int iconSize = getIconSize(newSetList.size());
            int margin = DensityUtils.dpToPx(10);

            int renderSize = iconSize + margin;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(renderSize, iconSize);


            ImageView coverView = createIconView(context);
            coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            String coverUrl = rootPath + newSetList.get(0).get(0).getGid() + File.separator + "cover.png";
            File zipDefaultCover = new File(coverUrl);
            if (!zipDefaultCover.exists()) {
                coverUrl = newSetList.get(0).get(0).getThumbUrl();
            } else {
                coverUrl = ImageDownloader.Scheme.FILE.wrap(coverUrl);

            }
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).build();
            ImageLoader.getInstance().displayImage(coverUrl, coverView, options);
            coverView.setOnClickListener(new IndexedClickListener(this, 1));

            // Inserting at index 1 puts the new cover right after the emoji icon and shifts every
            // older cover one slot to the right.
            container.addView(coverView, 1, params);
            // The shifted views still carry their old indices, so the listeners from slot 2 onward
            // are rebuilt; slots 0 and 1 already match. For example, covers at slots 1 and 2 move
            // to slots 2 and 3 and get indices 2 and 3.
            bindClickListeners();
        }
    }

    private void bindClickListeners() {
        for (int i = 2; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            v.setOnClickListener(new IndexedClickListener(this, i));
        }
    }

    public void setCurrentItem(int index) {
        // Clearing every slot first means at most one stays selected.
        clearSelection();
        // An index past the last slot leaves nothing selected and keeps selectedIndex unchanged.
        if (index < container.getChildCount()) {
            View v = container.getChildAt(index);
            if (v != null) {
                v.setSelected(true);
            }
            // Scrolls only when the selection moves, so reselecting the current slot keeps the
            // scroll position.
            if (index != selectedIndex) {
                scrollToItem(index);
            }
            selectedIndex = index;
        }
    }

    public void clearSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) != null) {
                container.getChildAt(i).setSelected(false);
            }
        }
    }

    public void scrollToItem(int index) {
        if (index <= container.getChildCount()) {

            // Posted so the scroll runs on a later turn of the UI message queue, after views that
            // were just added have been through layout.
            post(new ScrollRunnable(this, index));
        }
    }

    private ImageView createIconView(Context context) {

        // A 1dp padding on each side keeps the image inside the highlighted background.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                .getDisplayMetrics());
        ImageView iconHolder = new ImageView(context);
        // FIT_XY is only a default; populate and addCoverView set their own scale type afterwards.
        iconHolder.setScaleType(ImageView.ScaleType.FIT_XY);
        iconHolder.setPadding(padding, padding, padding, padding);
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(getResources().getColor(R.color.emoticon_controller_selected));

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(getResources().getColor(R.color.emoticon_controller_selected));

        // Pressed and selected share one color, and in any other state the background is empty.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        bg.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);


        iconHolder.setBackgroundDrawable(bg);


        return iconHolder;
    }

    /**
     * Ignores iconCount and returns the fixed size computed in init.
     */
    private int getIconSize(int iconCount) {

        return iconSize;
    }

    public void setOnItemClickListener(ItemClickListener callback) {
        this.itemClickListener = callback;
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
