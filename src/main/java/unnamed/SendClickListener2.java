/*
 * Send button on the verify screen. It checks the network, then rejects a blank message or one
 * whose getNameLength exceeds 100, each with its own toast. A valid message shows a loading dialog
 * and asks CircleManager to send the join request, and the fragment closes the dialog when the
 * result event arrives.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

class SendClickListener2 extends ThrottledClickListener {
    final CircleVerifyFragment owner;

    SendClickListener2(CircleVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(owner.context);
        if (!isNetworkAvailable) {
            ToastUtils.showGrayToastRes(owner.context, R.string.common_network_disable);
            return;
        }
        String description = owner.nameEditText.getText().toString();
        // Only the blank check trims; the untrimmed text is what gets measured and sent.
        if (TextUtils.isEmpty(description.trim())) {
            ToastUtils.showGrayToastRes(owner.context, R.string.rp_circle_verify_input_error_tips);
        } else if (NameEditText.getNameLength(description) > 100) {
            ToastUtils.showGrayToastRes(owner.context, R.string.rp_circle_verify_input_error_limit_tips);
        } else {
            owner.showLoadingDialog(owner.context, R.string.rp_circle_verify_send_loading);
            CircleManager.getInstance().requestJoinCircle(owner.circleId, description);
        }
    }
}
