/*
 * Concrete adapter that inflates one layout per view type and draws each row's moment preview. The
 * preview is effect text, a doodle image, a photo with effect text, or an unknown-type label. The
 * text, doodle and image hooks follow one path. A moment status of 1 hides the preview; otherwise
 * the moment is fetched by id from MyCirclesDbManager, wrapped, and stored in the holder's model,
 * and the preview is drawn only when the model reports a wrapper. Each holder keeps its own model
 * and renderer, so a recycled holder reuses them on its next bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.List;

public class NewMessageListAdapter extends NewMessageAdapter {
    /**
     * Context and list are kept again here; messages is the same list the base adapter holds as
     * items.
     */
    private Context context6;
    private List<MomentMsgEntity> messages;

    public NewMessageListAdapter(Context context, List<MomentMsgEntity> items) {
        super(context, items);
        this.context6 = context;
        this.messages = items;
    }

    @Override
    public BaseViewHolder createUnknownHolder(LayoutInflater inflater, ViewGroup parent) {
        View unknownView = inflater.inflate(R.layout.mycircles_new_message_unknown_item, parent, false);
        UnknownItemHolder holder = new UnknownItemHolder(unknownView);
        return holder;
    }

    @Override
    public BaseViewHolder createTextHolder(LayoutInflater inflater, ViewGroup parent) {
        View textView = inflater.inflate(R.layout.mycircles_new_message_text_item, parent, false);
        TextItemHolder holder = new TextItemHolder(textView);
        return holder;
    }

    @Override
    public BaseViewHolder createDoodleHolder(LayoutInflater inflater, ViewGroup parent) {
        View doodleView = inflater.inflate(R.layout.mycircles_new_message_doodle_item, parent, false);
        DoodleItemHolder holder = new DoodleItemHolder(doodleView);
        return holder;
    }

    @Override
    public BaseViewHolder createImageHolder(LayoutInflater inflater, ViewGroup parent) {
        View imageView = inflater.inflate(R.layout.mycircles_new_message_image_item, parent, false);
        ImageItemHolder holder = new ImageItemHolder(imageView);
        return holder;
    }

    @Override
    public void bindUnknownItem(BaseViewHolder holder, int position) {
        MomentMsgEntity message = getItem(position);
        UnknownItemHolder holder1 = (UnknownItemHolder) holder;
        // Status 1 hides the label; otherwise it is shown only when the moment exists in the local
        // database.
        if (message.getMomentStatus() == 1) {
            holder1.unknownText.setVisibility(View.INVISIBLE);
        } else {
            MomentEntity moment = MyCirclesDbManager.getInstance().getMomentById(message.getMomentId());
            if (moment != null) {
                holder1.unknownText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bindTextItem(BaseViewHolder holder, int position) {
        MomentMsgEntity message = getItem(position);
        TextItemHolder holder1 = (TextItemHolder) holder;

        // Status 1 hides the whole text preview container without touching the database.
        if (message.getMomentStatus() == 1) {
            holder1.container.setVisibility(View.INVISIBLE);
        } else {
            MomentEntity moment = MyCirclesDbManager.getInstance().getMomentById(message.getMomentId());

            AnimatedModel state = holder1.textState;
            // The wrapper is reset on each bind, so the model never carries the previous row's
            // moment into this one.
            state.setWrapper(MomentEntityWrapper.wrap(moment));
            // When the model reports no wrapper after wrapping, the container is hidden.
            if (!state.hasWrapper()) {
                holder1.container.setVisibility(View.INVISIBLE);
            } else {
                holder1.container.setVisibility(View.VISIBLE);

                // pick style & text
                Effect effect = state.getEffectObject();
                String text = state.getText();

                AvatarColor color = state.getColor();

                // The renderer returned is stored back on the holder and passed in again on the
                // next bind, so it is reused across rebinds.
                holder1.textRenderer = holder1.textBubble
                        .bindEffectText(context6,
                                holder1.container,
                                holder1.textRenderer,
                                text,
                                effect,
                                8,
                                12,
                                color.getColor(),
                                state.isNormalText(),
                                state.isContainsUrl());
            }
        }
    }

    @Override
    public void bindDoodleItem(BaseViewHolder holder, int position) {

        MomentMsgEntity message = getItem(position);
        DoodleItemHolder holder1 = (DoodleItemHolder) holder;

        // Status 1 hides the doodle image without loading anything.
        if (message.getMomentStatus() == 1) {
            holder1.doodleView.setVisibility(View.INVISIBLE);
        } else {
            MomentEntity moment = MyCirclesDbManager.getInstance().getMomentById(message.getMomentId());
            DoodleModel state = holder1.doodleState;
            state.setWrapper(MomentEntityWrapper.wrap(moment));

            if (!state.hasWrapper()) {
                holder1.doodleView.setVisibility(View.INVISIBLE);
            } else {
                holder1.doodleView.setVisibility(View.VISIBLE);
                // The image URI, display options and local id all come from the model that was
                // just given this row's moment.
                holder1.doodleRenderer
                        .displayImage2(holder1.doodleView,
                                state.getImageUri(),
                                3,
                                state.getDisplayOptions(),
                                state.getLocalId());
            }
        }
    }

    @Override
    public void bindImageItem(BaseViewHolder holder, int position) {

        MomentMsgEntity message = getItem(position);

        ImageItemHolder holder2 = (ImageItemHolder) holder;

        // Status 1 hides the photo container without touching the database.
        if (message.getMomentStatus() == 1) {
            holder2.container.setVisibility(View.INVISIBLE);
        } else {
            MomentEntity moment = MyCirclesDbManager.getInstance().getMomentById(message.getMomentId());

            EffectModel state = holder2.imageState;
            state.setWrapper(MomentEntityWrapper.wrap(moment));

            if (!state.hasWrapper()) {
                holder2.container.setVisibility(View.INVISIBLE);
            } else {
                holder2.container.setVisibility(View.VISIBLE);
                String url = state.getUrl();
                String text = state.getText();
                Effect effect = state.getEffectObject();
                // The photo is loaded into imageView while container and the effect text are drawn
                // together with it.
                holder2.imageRenderer
                        .bindImage(context6,
                                holder2.imageView,
                                url,
                                holder2.container,
                                -100,
                                -100,
                                3,
                                text, effect,
                                8,
                                state.getLocalId(),
                                null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared messages list, so it matches the base getItemCount.
        return messages.size();
    }

    /**
     * Holder for doodle rows; its model and image loader are created once per holder and reused on
     * every bind.
     */
    public static class DoodleItemHolder extends DoodleViewHolder {
        public ImageView doodleView;
        public DoodleModel doodleState = new DoodleModel();
        public DoodleImageLoader doodleRenderer = new DoodleImageLoader();

        public DoodleItemHolder(View itemView) {
            super(itemView);
            doodleView = (ImageView) itemView.findViewById(R.id.my_circles_new_message_moment_doodle_iv);
        }
    }

    /**
     * Holder for text rows; textRenderer starts null and is filled by the first bindEffectText
     * call.
     */
    public static class TextItemHolder extends TextViewHolder {
        public RelativeLayout container;
        public AnimatedModel textState = new AnimatedModel();
        public EffectView textRenderer;
        /**
         * The last four arguments are each 2 dp converted to pixels for the current screen
         * density.
         */
        public EffectPadding textBubble = new EffectPadding(0, 0, 0, 0,
                ScreenUtils.dpToPx(2.0F),
                ScreenUtils.dpToPx(2.0F),
                ScreenUtils.dpToPx(2.0F),
                ScreenUtils.dpToPx(2.0F));

        public TextItemHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.my_circles_new_message_moment_text_rl);
        }
    }

    public static class ImageItemHolder extends ImageViewHolder {
        public RelativeLayout container;
        public ImageView imageView;
        public EffectModel imageState = new EffectModel();
        /**
         * IMAGE_SIZE is a static constant, so it is already set when this instance field
         * initializer runs.
         */
        public ImageEffectLoader imageRenderer = new ImageEffectLoader(IMAGE_SIZE, IMAGE_SIZE);

        /**
         * Half the screen height via a right shift, computed once per process: a 1920 px tall
         * screen gives 960.
         */
        private static final int IMAGE_SIZE = ScreenUtils.getScreenHeight(AppForegroundTracker.getApplication()) >> 1;

        public ImageItemHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.my_circles_new_message_moment_image_rl);
            imageView = (ImageView) itemView.findViewById(R.id.my_circles_new_message_moment_image_iv);
        }
    }

    /**
     * Holder for rows whose moment type has no dedicated layout.
     */
    public static class UnknownItemHolder extends UnknownViewHolder {
        public TextView unknownText;

        public UnknownItemHolder(View itemView) {
            super(itemView);
            unknownText = (TextView) itemView.findViewById(R.id.my_circles_new_message_moment_unknown_tv);
        }
    }

}
