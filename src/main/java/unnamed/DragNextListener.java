/*
 * On a drag to the next page, reveals the input, like and comment views through showInputViews.
 */
package unnamed;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

class DragNextListener implements DragLayout.DragNextListener{
	final CircleDetailView owner;
	DragNextListener(CircleDetailView context) {owner = context;}

    @Override
    public void onDragNext() {
        owner.showInputViews();
    }
}
