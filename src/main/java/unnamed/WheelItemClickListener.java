/*
 * Handles taps on the greeting list. It looks up the tapped entry in the list WheelListActivity
 * exposes and opens ProfileActivity with that entry's sender.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.app.nearby.activity.WheelListActivity;
import com.renvozo.shanliao.app.nearby.model.WheelEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.util.List;

/**
 * A tap on a greeting opens its sender's profile.
 */
public class WheelItemClickListener implements AdapterView.OnItemClickListener {

    final WheelListActivity activity;

    public WheelItemClickListener(WheelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position indexes the activity's list directly, so it must match the order in
        // which the adapter shows the rows.
        List wheels = WheelListActivity.getWheelList(activity);
        WheelEntity entity = (WheelEntity) wheels.get(position);
        Intent intent = new Intent(activity, ProfileActivity.class);
        // The sender goes under the intent_userentity key, which the receiving side must read
        // back. A null sender puts a null extra.
        intent.putExtra("intent_userentity", (Parcelable) entity.getFrom_user());
        activity.startActivity(intent);
    }
}
