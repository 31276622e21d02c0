/*
 * Clickable span for the privacy-policy link in the register screen's text. It is drawn underlined
 * in a white theme colour. On tap it opens the policy page through the activity, or shows a
 * network-unavailable toast when offline.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class PrivacyPolicySpan extends ClickableSpan {

    final RegisterActivity activity;

    public PrivacyPolicySpan(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link styling first, so the colour and underline set
        // below override it.
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.primary_white_100));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // Checked on each tap, so no page load is attempted without a connection.
        if (!NetworkUtils.isNetworkAvailable(RegisterActivity.getContext(activity))) {
            ToastUtils.showRedToastRes(RegisterActivity.getContext(activity), R.string.common_network_disable);
        } else {
            RegisterActivity.openProtocol(activity, "https://policy.example/privacy-policy/index.html?lang=");
        }

    }
}
