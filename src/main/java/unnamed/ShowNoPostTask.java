/*
 * Main-thread task that swaps the list for an empty-state prompt whose icon, text and publish
 * button depend on the type code.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class ShowNoPostTask implements Runnable {

    final OnePostsFragment fragment;
    final int type;

    ShowNoPostTask(OnePostsFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void run() {
        // The check skips view and string access once the fragment has left its activity, since
        // getString needs an attached fragment and a posted task can run after detach.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            switch (type) {
                // 1001 invites the user to post and shows the publish button; 1002 and 1003 show a
                // plain no-posts text and make the button INVISIBLE, so it still keeps its space.
                case 1001:
                    fragment.noPostIcon.setImageResource(R.drawable.list_empty);
                    fragment.noPostMessage.setText(fragment.getString(R.string.my_circles_one_post_expect_your_post));
                    fragment.publishButton.setVisibility(View.VISIBLE);
                    break;
                case 1002:
                case 1003:
                    fragment.noPostIcon.setImageResource(R.drawable.list_empty);
                    fragment.noPostMessage.setText(fragment.getString(R.string.my_circles_one_post_no_post));
                    fragment.publishButton.setVisibility(View.INVISIBLE);
                    break;
                // Other codes keep whatever icon and text the prompt already had but still swap
                // the list for it.
                default:
                    break;
            }
            fragment.noPostContainer.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.INVISIBLE);
        } else {
            // When detached, only a debug toast with the activity and isAdded values is shown.
            DebugHelper.showToast(fragment.context, "showNoPost# getActivity()=" + fragment.getActivity() + ", isAdded=" + fragment.isAdded());
        }
    }
}
