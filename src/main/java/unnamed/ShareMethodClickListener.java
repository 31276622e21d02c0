/*
 * Forwards a tap on one share method row, with the row position fixed at bind time, to the
 * adapter's listener.
 */
package unnamed;

import android.view.View;

class ShareMethodClickListener implements View.OnClickListener {
    final ShareMethodAdapter owner;
    final int position;

    ShareMethodClickListener(ShareMethodAdapter adapter, int _position) {
        owner = adapter;
        position = _position;
    }

    @Override
    public void onClick(View v) {
        // Drops the tap when CommonUtils.isWithinInterval(500L) returns true.
        if (CommonUtils.isWithinInterval(500L)) {
            return;
        }

        if (owner.listener != null) {
            owner.listener.onItemClick(v, position);
        }
    }
}
