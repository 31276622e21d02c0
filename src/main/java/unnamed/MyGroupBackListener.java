/*
 * Closes the my-group screen on a click by finishing the activity, without setting any result.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MyGroupActivity;

public class MyGroupBackListener extends ThrottledClickListener {

    final MyGroupActivity activity;

    public MyGroupBackListener(MyGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.finish();
    }
}
