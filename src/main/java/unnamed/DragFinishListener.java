/*
 * When the drag layout reports a drag to the top, posts a TextEvent with code 0 on the default
 * EventBus, carrying the context's toString when a context is set.
 */
package unnamed;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;
import org.greenrobot.eventbus.EventBus;

class DragFinishListener implements DragLayout.DragTopFinishListener{
	final CircleDetailView owner;
	DragFinishListener(CircleDetailView context) {owner = context;}
	
	@Override
	public void onFinish() {
    	TextEvent textEvent = new TextEvent(0);
    	if (owner.context != null) {
			textEvent.setText(owner.context.toString());
		}
    	EventBus.getDefault().post(textEvent);
    }
}
