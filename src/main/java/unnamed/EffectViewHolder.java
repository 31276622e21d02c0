/*
 * Shows a rich-text effect message inside the bubble card. The current effect view is reused when
 * the message's effect id matches, and rebuilt otherwise. The message's getWidth value is passed
 * as the effect id and its getHeight value as a color. Id 1000 yields a BlankView whose text takes
 * that color on a white card. Other ids color the card itself and get click and animation-end
 * listeners tied to the DoodlePlayer. show, reset and dismiss start, stop and finish the current
 * effect view, so bind must have run before them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;

public class EffectViewHolder extends BaseBubbleViewHolder implements InputPanelView {

    private EffectView effectView;

    public EffectViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        RichTextChatMessage effectMessage = (RichTextChatMessage) message;
        // When the effect id is unchanged, only the text and colors are refreshed and the existing
        // view is kept instead of being recreated.
        if (effectView != null && effectMessage.getWidth() == effectView.getEffectId()) {
            effectView.setEffectText(effectMessage.getText().toString());
            if (effectView.getEffectId() == 1000) {
                ((BlankView)effectView).setTextColor(effectMessage.getHeight());
                cardView.setCardBackgroundColor(Color.WHITE);
            } else {
                cardView.setCardBackgroundColor(effectMessage.getHeight());
            }
        } else {
            Context context = getItemView().getContext();
            // The previous effect view is stopped before it is removed from the card, so the card
            // holds just the new effect view afterwards.
            if (effectView != null) {
                effectView.stop();
                cardView.removeView((View) effectView);
            }
            effectView = EffectViewFactory.create(context, effectMessage.getText().toString(), 14,
                    new Effect(effectMessage.getWidth(), null));
            if (effectView.getEffectId() == 1000) {
                ((BlankView)effectView).setTextColor(effectMessage.getHeight());
                ((BlankView)effectView).setOnClickListener(null);
                cardView.setCardBackgroundColor(Color.WHITE);
            } else {
                setAnimatorListeners();
                cardView.setCardBackgroundColor(effectMessage.getHeight());
            }

            ((View) effectView).setOnLongClickListener(new EffectLongClickListener(this));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(InputPanelView.panelHeight, InputPanelView.minPanelWidth);
            cardView.addView((View) effectView, params);
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        cardView.setContentPadding(0, 0, 0, 0);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    private void setAnimatorListeners() {
        ((View) effectView).setOnClickListener(new EffectClickListener(this));
        effectView.setAnimatorListener(new EffectAnimatorListener(this));
    }

    @Override
    public void show() {
        effectView.start();
    }

    @Override
    public void reset() {
        effectView.stop();
    }

    @Override
    public void dismiss() {
        effectView.finish();
    }

}
