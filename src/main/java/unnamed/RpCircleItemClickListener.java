/*
 * Opens a circle's home screen when one of the rows in FindRpCircleFragment's list is tapped.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;

/**
 * @Description: 进入角色圈主页
 */
class RpCircleItemClickListener implements AdapterView.OnItemClickListener {

    RpCircleItemClickListener(FindRpCircleFragment fragment) {
        this.fragment = fragment;
    }

    final FindRpCircleFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The header occupies position 0, so positions are shifted by the header count. Tapping
        // the header gives -1 and is ignored; with one header, position 3 opens entity 2. The
        // entity is passed both by id and as a Parcelable.
        int i = position - this.fragment.listView.getHeaderViewsCount();
        if (i >= 0) {
            FindRpCircleEntity entity = this.fragment.adapter.getEntity(i);
            Intent intent = new Intent(this.fragment.context, RpCircleHomeActivity.class);
            intent.putExtra("rp_circle_id", entity.getCircleId());
            intent.putExtra("rp_uid", AccountManager2.getInstance().getUserId());
            intent.putExtra("rp_role_entity", (Parcelable) entity);
            this.fragment.startActivity(intent);
            StatisticsReporter.reportFindGroupAct("进入圈子主页");
        }
    }
}
