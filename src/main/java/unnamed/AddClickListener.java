/*
 * Item-click callback for the posts list adapter; any click, whatever the view or position, asks
 * the fragment's presenter to open the post editor.
 */
package unnamed;

import android.view.View;

class AddClickListener implements OnePostsListAdapter.OnItemClickListener {

    final OnePostsFragment fragment;

    AddClickListener(OnePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int pos) {
        fragment.presenter.openPostEditor(fragment.context);
    }
}
