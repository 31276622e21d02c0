/*
 * Click handler that finishes the hosting activity, skipping any click that
 * CommonUtils.isRapidClick() flags as a rapid repeat.
 */
package unnamed;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    FinishClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            owner.getActivity().finish();
        }
    }
}
