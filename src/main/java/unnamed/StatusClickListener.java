/*
 * A tap on the status icon asks the presenter to resend. The icon is disabled first, so further
 * taps do nothing until bind sees status 2 and enables it again.
 */
package unnamed;

import android.view.View;

class StatusClickListener implements View.OnClickListener
{
    final StatusMessageHolder holder;

    StatusClickListener(StatusMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        if (CommonUtils.isRapidClick()) return;

        holder.statusView.setEnabled(false);
        holder.presenter.onResend();
    }
}
