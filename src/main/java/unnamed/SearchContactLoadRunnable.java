/*
 * Background job that loads the friend list for contact search, sorts it, and moves the users
 * whose section tag is # to the end. It hands the result to the activity's handler as a serialized
 * list under contacts_data, in a message whose what is 5.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchContactLoadRunnable implements Runnable {
    final SearchContactActivity activity;

    public SearchContactLoadRunnable(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void run() {
        List<UserEntity> friends = FriendManager.getInstance().getFriends();
        ContactSorter.sortUsers(friends);
        // The loop walks the sorted source while it edits this copy, so the list being iterated is
        // never modified; each # user is removed and re-appended in its existing order, e.g.
        // sorted [#1, A, #2, B] becomes [A, B, #1, #2].
        List arrayList = new ArrayList(friends);
        // Move users in the "#" section to the end of the list
        for (UserEntity userEntity : friends) {
            if (userEntity.getSectionTag().equals("#")) {
                arrayList.remove(userEntity);
                arrayList.add(userEntity);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("contacts_data", (Serializable) arrayList);
        // sendMessage delivers on the handler's own thread, so the list is consumed there rather
        // than on the thread running this job.
        Message message = new Message();
        message.setData(bundle);
        message.what = 5;
        SearchContactActivity.getHandler(this.activity).sendMessage(message);
    }
}
