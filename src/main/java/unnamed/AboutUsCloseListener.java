/*
 * Click listener that closes the about-us activity it holds by finishing it when the bound view is
 * tapped.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.AboutUsActivity;

public class AboutUsCloseListener implements View.OnClickListener {
    final AboutUsActivity activity;

    public AboutUsCloseListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
