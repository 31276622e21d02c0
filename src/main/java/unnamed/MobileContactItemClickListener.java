/*
 * Turns a tapped list row into a ProfileActivity start, with the row's item and its index among
 * the data rows as extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

/**
 * Opens the profile of a tapped contact, passing its row so a friendship change made there can
 * update the row.
 */
public class MobileContactItemClickListener implements AdapterView.OnItemClickListener {
    final MobileContactActivity activity;

    public MobileContactItemClickListener(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views come first in the positions, so with one header a tap at position 3 is data
        // index 2, and a tap on the header itself gives -1, which is ignored. getItem still takes
        // the raw position, because a ListView with headers wraps its adapter in one that counts
        // them.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("intent_userentity", (Parcelable) parent.getAdapter().getItem(position));
            intent.putExtra("position", index);
            activity.startActivity(intent);
        }
    }
}
