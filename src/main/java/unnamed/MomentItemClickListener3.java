/*
 * Item-click callback for moments: it turns the clicked adapter position into a data index with
 * findDataIndex, then hands that index and the adapter's full item list to the presenter's
 * openMomentDetail.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

class MomentItemClickListener3 implements MomentAdapter.OnItemClickListener {

    final OnePostsFragment fragment;

    MomentItemClickListener3(OnePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, MomentEntity moment) {
        fragment.presenter.openMomentDetail(fragment, fragment.adapter.findDataIndex(position), (List) fragment.adapter.getItems());
    }
}
