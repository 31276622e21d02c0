/*
 * Makes a tap on the load-more control call the fragment's loadMore, after logging the tap as a
 * warning.
 */
package unnamed;

import android.view.View;

class MomentLoadMoreClickListener implements View.OnClickListener {

        final NewMessageFragment fragment;

        MomentLoadMoreClickListener(NewMessageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Logger3.warn(NewMessageFragment.TAG, "---------onClick LoadMore---------");
            fragment.loadMore();
        }
}
