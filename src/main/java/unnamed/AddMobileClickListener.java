/*
 * Starts MobileContactActivity through an explicit intent from whatever Activity was passed in, so
 * any screen can reuse it, and no extras go with the intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Opens the phone contacts screen from the add-friends screen.
 */
public class AddMobileClickListener implements View.OnClickListener {
    final Activity activity;

    public AddMobileClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MobileContactActivity.class));
    }
}
