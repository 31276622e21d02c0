/*
 * Throttled click handler that opens the registration protocol page. It builds a GET URL from
 * UserManager's protocol address, a trailing "?" and an empty parameter list, then starts
 * ProtocolActivity with that URL and type 100.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.register.activity.ProtocolActivity;
import com.renvozo.shanliao.app.settings.activity.AboutUsActivity;

import java.util.ArrayList;

public class OpenProtocolClickListener extends ThrottledClickListener {
    final AboutUsActivity activity;

    public OpenProtocolClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        StringBuilder url = new StringBuilder(UserManager.protocolRegisterUrl);
        url.append("?");
        ArrayList<String> params = new ArrayList<>();
        String urlFinal = HttpRequestHelper.buildGetUrl(url, params);
        Intent intent = new Intent(AboutUsActivity.getContext(activity), ProtocolActivity.class);
        intent.putExtra("url", urlFinal);
        intent.putExtra("type", 100);
        activity.startActivity(intent);
    }
}
