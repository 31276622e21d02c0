/*
 * Opens ProfileActivity for the tapped cp, which is passed as the intent_userentity parcelable.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.app.couple.activity.AddCPActivity;
import com.renvozo.shanliao.app.couple.entity.CpEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

/**
 * Opens the profile of a tapped cp, marking a confirmed cp with from=17 as the find-cp list does.
 */
public class AddCpItemClickListener implements AdapterView.OnItemClickListener {
    final AddCPActivity activity;

    public AddCpItemClickListener(AddCPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in the list position but not in the adapter. With one header, position
        // 3 is adapter item 2, and a tap on the header gives -1 and is ignored.
        int index = position - AddCPActivity.listViewOf(activity).getHeaderViewsCount();
        if (index >= 0) {
            CpEntity cp = AddCPActivity.adapterOf(activity).getItem(index);
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("intent_userentity", (Parcelable) cp);
            // Other scores send no from extra.
            if (cp.getScore() == 2) {
                intent.putExtra("from", 17);
            }
            activity.startActivity(intent);
        }
    }
}
