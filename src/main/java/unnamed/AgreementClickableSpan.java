/*
 * Clickable text span for the register screen. Its text is drawn in the white resource color with
 * an underline. A click with no network shows a red toast and launches nothing. Otherwise it opens
 * ProtocolActivity with a URL built from UserManager.protocolRegisterUrl and a type extra of 100.
 */
package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.ProtocolActivity;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import java.util.ArrayList;

public class AgreementClickableSpan extends ClickableSpan {
    final RegisterActivity activity;
    public AgreementClickableSpan(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The super call applies the base span's defaults first, so the color and underline set
        // here replace them.
        ds.setColor(activity.getResources().getColor(R.color.primary_white_100));
        ds.setUnderlineText(true);//设置颜色为白色，并显示下划线
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(RegisterActivity.getContext(activity))) {
            ToastUtils.showRedToastRes(RegisterActivity.getContext(activity), R.string.common_network_disable);
        } else {
            StringBuilder url = new StringBuilder(UserManager.protocolRegisterUrl);
            ArrayList<String> params = new ArrayList<String>();

            Intent intent = new Intent(RegisterActivity.getContext(activity), ProtocolActivity.class);
            // The params list is empty, so buildGetUrl gets the base URL ending in "?" with no
            // pairs to append.
            intent.putExtra("url", HttpRequestHelper.buildGetUrl(url.append("?"), params));
            intent.putExtra("type", 100);
            activity.startActivity(intent);
        }
    }
}
