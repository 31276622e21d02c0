/*
 * Shows a rich-text effect message in a card and keeps one EffectView per holder. bind reuses the
 * current view when its effect id matches the message and rebuilds it otherwise. show, reset and
 * dismiss call start, stop and finish on that view, so they need a prior bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;

public class EffectMessageHolder extends StatusMessageHolder implements InputPanelView
{
    private EffectView effectView;
    
	public EffectMessageHolder(View itemView)
	{
		super(itemView);
	}

	@Override
	public void bind(ChatMessage message)
	{
		super.bind(message);
		RichTextChatMessage cinput = (RichTextChatMessage)message;
		// The message's width value is the effect id and its height value the colour. Example:
		// rebinding a message with width 7 onto a view built for effect 7 only updates its text
		// and colours.
		if(effectView != null && (cinput.getWidth() == effectView.getEffectId()))
		{
			effectView.setEffectText(cinput.getText().toString());
			// 配置自定义颜色
			if(effectView.getEffectId() == 1000)
			{
				((BlankView)effectView).setTextColor(cinput.getHeight());
				bodyContainer.setCardBackgroundColor(Color.WHITE);
			}
			else
			{
				bodyContainer.setCardBackgroundColor(cinput.getHeight());
			}
		}
		else
		{
			Context context = getItemView().getContext();
			if(effectView != null)
			{
				// The old view is stopped before it is taken out of the card, so its animation is
				// halted first.
				effectView.stop();
				bodyContainer.removeView((View)effectView);
			}

			effectView = EffectViewFactory.create(context, cinput.getText().toString(),
                    14, new Effect(cinput.getWidth(), null));
			if(effectView.getEffectId() == 1000)
			{
				((BlankView)effectView).setTextColor(cinput.getHeight());
				bodyContainer.setCardBackgroundColor(Color.WHITE);
			}
			else
			{
				// Click and animation-end listeners are attached only to effects other than 1000,
				// so a BlankView does not toggle on a tap; every newly built view gets the
				// long-press popup.
				setupListeners();
				bodyContainer.setCardBackgroundColor(cinput.getHeight());
			}
			((View)effectView).setOnLongClickListener(new EffectLongClickListener2(this));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(InputPanelView.panelHeight, InputPanelView.minPanelWidth);
			bodyContainer.addView((View) effectView, params);
		}
	}

	@Override
	protected void bindViews(View itemView)
	{
		super.bindViews(itemView);
		bodyContainer.setContentPadding(0, 0, 0, 0);
	}

	@Override
	protected void bindListeners()
	{
		super.bindListeners();
	}

	private void setupListeners()
	{
		((View)effectView).setOnClickListener(new EffectClickListener2(this));
		effectView.setAnimatorListener(new EffectAnimatorListener2(this));
	}

	@Override
	public void showPopup(PopupWindow popupWindow, int dx, int dy)
	{
		super.showPopup(popupWindow, dx, dy);
	}

	@Override
	public void show()
	{
		effectView.start();
	}

	@Override
	public void reset()
	{
		effectView.stop();
	}

	@Override
	public void dismiss()
	{
		effectView.finish();
	}
}
