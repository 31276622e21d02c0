/*
 * Throttled handler that builds and shows the detail fragment's more popup. Each press creates a
 * new ReportPopupWindow from the menu items the presenter assembles. It stores that window in the
 * fragment's loadingDialog, which the item listeners close through the fragment's
 * dismissLoadingDialog.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;

import com.renvozo.shanliao.R;

class MorePopupClickListener extends ThrottledClickListener {
    final RpCircleDetailFragment owner;

    MorePopupClickListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        Resources res = owner.context.getResources();
        // Label, listener and icon are passed in groups, one group per item; the disable-disturb
        // entry gets a label and an icon but no listener of its own here.
        owner.loadingDialog = new ReportPopupWindow(owner.context, owner.presenter.createMenuItems(
                res.getString(R.string.rp_circle_pop_edit_circle),
                new EditCircleClickListener(this),
                R.drawable.rp_circle_pop_edit_circle_ic,
                res.getString(R.string.rp_circle_pop_not_disturb),
                new NotDisturbClickListener(this),
                R.drawable.rp_circle_pop_not_disturb_ic,
                res.getString(R.string.rp_circle_pop_disable_disturb),
                R.drawable.rp_circle_pop_disable_disturb_ic,
                res.getString(R.string.rp_circle_pop_report),
                new ReportClickListener(this),
                R.drawable.rp_circle_pop_report_ic,
                res.getString(R.string.rp_circle_pop_clear_history),
                new ClearHistoryClickListener(this),
                R.drawable.rp_circle_pop_clear_history_ic,
                res.getString(R.string.rp_circle_pop_leave),
                new LeaveCircleClickListener(this),
                R.drawable.rp_circle_pop_leave_ic
        ));
        // Hides the popup's content part, then anchors the popup to the bottom of the clicked
        // view's window with zero offsets.
        owner.loadingDialog.setContentVisibility(View.GONE);
        owner.loadingDialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
