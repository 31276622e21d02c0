/*
 * The finish button posts the same event as a drag to the top: a TextEvent built with 0, holding
 * the context's toString when present, on the default EventBus.
 */
package unnamed;

import android.view.View;
import org.greenrobot.eventbus.EventBus;

class FinishClickListener2 implements View.OnClickListener{
	final CircleDetailView owner;
	FinishClickListener2(CircleDetailView view) {owner = view;}

	@Override
	public void onClick(View view) {
		TextEvent textEvent = new TextEvent(0);
		if (owner.context != null) {
			textEvent.setText(owner.context.toString());
		}
		EventBus.getDefault().post(textEvent);
	}
}
