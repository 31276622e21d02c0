/*
 * Gesture callback for the indexable expandable list that brings up the list's fast scroller
 * whenever the user flings.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.common.countrycode.widget.IndexableExpandListView;

public class IndexFlingListener extends GestureDetector.SimpleOnGestureListener{

   final IndexableExpandListView listView;

    public IndexFlingListener(IndexableExpandListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Runs on every fling, whatever its direction or speed, before the default handling.
        listView.fastScroller.show();
        // The base class returns false here, so the fling stays unconsumed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
