/*
 * Opens the profile screen for a tapped cp row, passing a UserEntity built from the row's uid and
 * role, and reports the action to statistics.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

class CpItemClickListener implements AdapterView.OnItemClickListener {
    final FindCpFragment fragment;

    CpItemClickListener(FindCpFragment obj) {
        fragment = obj;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Positions count the list header (the refresh view), so they are shifted down. With one
        // header, a tap at position 1 maps to data index 0, and a header position gives -1, which
        // is ignored.
        pos -= fragment.listView.getHeaderViewsCount();
        if ( pos < 0 ) {
        } else {
            FindCpEntity entity = fragment.adapter.getEntity(pos);
            UserEntity e = new UserEntity();
            RoleEntity role = entity.getRole();
            e.setUid(entity.getUid());
            e.setRole(role);
            Intent intent = new Intent(fragment.context, ProfileActivity.class);
            intent.putExtra("intent_userentity", (Parcelable) e);
            // Only confirmed rows (status 2) add the "from" extra with value 17.
            if(entity.getCpStatus() == 2) {
                intent.putExtra("from", 17);
            }

            fragment.startActivity(intent);
            StatisticsReporter.reportFindCpAct("进入个人中心");
        }
    }
}
