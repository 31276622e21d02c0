/*
 * Profile-screen moments adapter that maps four row kinds to their own layouts and holders:
 * unknown, text, doodle and image. Each create method inflates a layout into a holder, and the
 * matching bind method casts back to that holder class. If a create/bind pair is changed so they
 * no longer match, the cast throws ClassCastException. Each bind sets the item on the holder's
 * model and stops with a debug toast if the model reports no wrapper. Otherwise it hands the data
 * to that holder's renderer. bindViewHolder then attaches a throttled click callback to every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.selravik.effects.animate.model.Effect;

import java.util.List;

public class MomentsAdapter2 extends MomentAdapter {
    public MomentsAdapter2(Context context, List<MomentEntityWrapper> items) {
        super(context, items, false);
    }

    @Override
    public MomentViewHolder createDefaultHolder(LayoutInflater inflater, ViewGroup parent) {
        // Every create method inflates with attachToRoot false, so the row uses the parent's
        // layout params but is returned unattached.
        final View view = inflater.inflate(R.layout.profile_moment_item_view_unknown, parent, false);
        return new UnknownMomentViewHolder(view);
    }

    @Override
    public MomentViewHolder createTypeOneHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.profile_moment_item_view_text, parent, false);
        // Text rows use this holder, which bindTypeOneHolder casts back to TextMomentViewHolder.
        return new TextMomentViewHolder(view);
    }

    @Override
    public MomentViewHolder createTypeTwoHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.profile_moment_item_view_doodle, parent, false);
        // Doodle rows use this holder, which bindTypeTwoHolder casts back to
        // DoodleMomentViewHolder.
        return new DoodleMomentViewHolder(view);
    }

    @Override
    public MomentViewHolder createTypeFourHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.profile_moment_item_view_image, parent, false);
        // Image rows use this holder, which bindTypeFourHolder casts back to
        // ImageMomentViewHolder.
        return new ImageMomentViewHolder(view);
    }

    /**
     * Holder for rows with no specific layout; bindDefaultHolder fills nothing, so only the click
     * callback applies to it.
     */
    public static class UnknownMomentViewHolder extends DefaultViewHolder {
        public UnknownMomentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TextMomentViewHolder extends TypeFourViewHolder {
        public RelativeLayout container;
        /**
         * Each holder owns its model and renderer and reuses them on every bind, so recycled rows
         * do not share state with other holders.
         */
        public AnimatedModel textModel = new AnimatedModel();
        public EffectView contentView;
        /**
         * The first four values are zero and the last four are 2dp each, converted to pixels once
         * when the holder is created.
         */
        public EffectPadding textRenderer = new EffectPadding(
                0,
                0,
                0,
                0,
                ScreenUtils.dpToPx(2.0F),
                ScreenUtils.dpToPx(2.0F),
                ScreenUtils.dpToPx(2.0F),
                ScreenUtils.dpToPx(2.0F));

        public TextMomentViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.profile_text_item_view_rl);
        }
    }

    public static class DoodleMomentViewHolder extends TypeOneViewHolder {
        public ImageView imageView;
        public DoodleModel doodleModel = new DoodleModel();
        public DoodleImageLoader doodleRenderer = new DoodleImageLoader();

        public DoodleMomentViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.profile_doodle_iv);
        }
    }

    public static class ImageMomentViewHolder extends TypeTwoViewHolder {
        /**
         * Shifting left by one and then right by two gives half the screen width, rounded down.
         * For example, a 1080px width gives 2160 >> 2 = 540, and 1081 also gives 540. Because the
         * field is static, this is computed once per class load.
         */
        private static final int imageSize = (ScreenUtils.getScreenWidth(AppForegroundTracker.getApplication()) << 1) >> 2;
        public FrameLayout container;
        public ImageView imageView;
        public EffectModel imageModel = new EffectModel();
        /**
         * The loader is sized as a square, imageSize by imageSize.
         */
        public ImageEffectLoader imageLoader = new ImageEffectLoader(imageSize, imageSize);

        public ImageMomentViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.profile_image_item_view_rl);
            imageView = (ImageView) itemView.findViewById(R.id.profile_image_iv);
        }
    }

    @Override
    public void bindDefaultHolder(MomentViewHolder holder, int position) {
        // bindViewHolder 会设置监听
    }

    @Override
    public void bindTypeOneHolder(MomentViewHolder viewHolder, int position) {
        final TextMomentViewHolder holder = (TextMomentViewHolder) viewHolder;
        final AnimatedModel textModel = holder.textModel;
        // If the model reports no wrapper, the method returns after the toast and the recycled row
        // keeps whatever it showed before.
        textModel.setWrapper(getItem(position));
        if (!textModel.hasWrapper()) {
            DebugHelper.showToast(context, "数据异常！" + textModel.getDebugInfo());
            return;
        }

        final Effect effectData = textModel.getEffectObject();
        final String text = textModel.getText();
        final AvatarColor avatarColor = textModel.getColor();
        // The previous contentView is passed in and the returned view is stored back, so the next
        // bind of this recycled holder can hand that view to the renderer again.
        holder.contentView = holder.textRenderer.bindEffectText(context, holder.container, holder.contentView,
                text, effectData,
                8, 12, avatarColor.getColor(),
                textModel.isNormalText(), textModel.isContainsUrl());
    }

    @Override
    public void bindTypeTwoHolder(MomentViewHolder viewHolder, int position) {
        final DoodleMomentViewHolder holder = (DoodleMomentViewHolder) viewHolder;
        final DoodleModel doodleModel = holder.doodleModel;
        // If the wrapper check fails, the doodle view is left with its previous image.
        doodleModel.setWrapper(getItem(position));
        if (!doodleModel.hasWrapper()) {
            DebugHelper.showToast(context, "数据异常！" + doodleModel.getDebugInfo());
            return;
        }

        final ImageView view = holder.imageView;
        // Loads the doodle by the model's image URI into the holder's ImageView, using the model's
        // display options and local id.
        holder.doodleRenderer.displayImage2(view, doodleModel.getImageUri(), 2, doodleModel.getDisplayOptions(), doodleModel.getLocalId());
    }

    @Override
    public void bindTypeFourHolder(MomentViewHolder viewHolder, int position) {
        final ImageMomentViewHolder holder = (ImageMomentViewHolder) viewHolder;
        final EffectModel imageModel = holder.imageModel;
        imageModel.setWrapper(getItem(position));
        if (!imageModel.hasWrapper()) {
            DebugHelper.showToast(context, "数据异常！" + imageModel.getDebugInfo());
            return;
        }

        final String imagePath = imageModel.getUrl();
        final String effectName = imageModel.getText();
        final Effect effectData = imageModel.getEffectObject();
        // A new MomentImageEmptyCallback is made on each bind, tied to this holder, so a failed
        // load swaps in the empty icon on the holder's current image view.
        holder.imageLoader.bindImage(context, holder.imageView, imagePath, holder.container, -100, -100,
                2, effectName, effectData,
                8, imageModel.getLocalId(),
                new MomentImageEmptyCallback(this, holder));
    }

    @Override
    public void bindViewHolder(MomentViewHolder holder, int position) {
        // Base binding runs first. The click callback is then replaced on every bind, so a
        // recycled row holds one callback for its current holder.
        super.bindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new MomentItemClickCallback(this, holder));
    }

}
