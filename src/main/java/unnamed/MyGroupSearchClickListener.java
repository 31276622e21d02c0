/*
 * Opens SearchMyGroupActivity when clicked. It builds the intent with the activity's context and
 * starts it from the activity itself, so the group screen stays on the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MyGroupActivity;
import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class MyGroupSearchClickListener extends ThrottledClickListener {

    final MyGroupActivity activity;

    public MyGroupSearchClickListener(MyGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        Intent intent = new Intent(MyGroupActivity.getContext(activity),SearchMyGroupActivity.class);
        activity.startActivity(intent);
    }
}
