/*
 * Applies a finished page load to the fragment. It first syncs the loading flag, the footer and
 * the load-more state from MomentMsgManager. It then appends the given moments to the fragment's
 * shared message list and creates or refreshes the adapter.
 */
package unnamed;

import java.util.List;

class ApplyLoadResultTask implements Runnable {
    final NewMessageFragment fragment;
    final List moments;

    ApplyLoadResultTask(NewMessageFragment fragment, List moments) {
        this.fragment = fragment;
        this.moments = moments;
    }

    @Override
    public void run() {
        fragment.loading = MomentMsgManager.getInstance().isLoading();
        fragment.footerPresenter.setFooterVisible(fragment.loading);
        if (fragment.loading) {
            fragment.recyclerView.setLoadMoreStateIdle();
        } else {
            fragment.recyclerView.setLoadMoreEnable(false);
        }

        // A null list leaves the messages and the adapter untouched, so only the footer and
        // load-more state change.
        if (moments != null) {
            fragment.messages.addAll(moments);
            if (fragment.adapter == null) {
                fragment.adapter = new NewMessageListAdapter(fragment.context, fragment.messages);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
