/*
 * Footer row of the posts list that switches among hidden, loading, load-failed, end-of-list and
 * stranger-limit states by toggling the visibility of child views found once in the constructor.
 * Each show method makes the root visible and hides the sibling states, so the state set last is
 * the one seen. The end and stranger-limit states share one container and differ only in whether
 * the icon or the limit text is visible.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class FooterView implements PostsContract.View2 {

    private View root;
    private View loadingContainer;
    private TextView failedText;
    private View theEndContainer;
    private View theEndIcon;
    private TextView strangerLimitText;
    private PostsContract.Presenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for anything that is not a PostsContract.Presenter.
        bindPresenter((PostsContract.Presenter) presenter);
    }

    /**
     * root must be inflated from the footer layout holding all five ids; a missing id leaves its
     * field null and the show methods would throw on it.
     */
    public FooterView(View root) {
        this.root = root;
        this.loadingContainer = root.findViewById(R.id.one_posts_list_item_footer_loading_container_ll);
        this.failedText = (TextView) root.findViewById(R.id.one_posts_list_item_footer_indicator_failed_tv);
        this.theEndContainer = root.findViewById(R.id.one_posts_list_item_footer_the_end_container_ll);
        this.theEndIcon = root.findViewById(R.id.one_posts_list_item_footer_the_end_iv);
        this.strangerLimitText = (TextView) root.findViewById(R.id.one_posts_list_item_footer_load_state_stranger_limit_tv);
    }

    public void bindPresenter(PostsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideFooter() {
        // Hiding only the root leaves the child visibilities as they were, so each show method
        // reveals the root and then sets its own children.
        root.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        root.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        failedText.setVisibility(View.GONE);
        // Hiding the end container also hides its icon and limit text, so those two children are
        // not reset here.
        theEndContainer.setVisibility(View.GONE);
    }

    @Override
    public void showLoadFailed() {
        root.setVisibility(View.VISIBLE);
        failedText.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        theEndContainer.setVisibility(View.GONE);
    }

    @Override
    public void showTheEnd() {
        root.setVisibility(View.VISIBLE);
        theEndContainer.setVisibility(View.VISIBLE);
        // Both children of the end container are set because an earlier showStrangerLimit may have
        // hidden the icon.
        theEndIcon.setVisibility(View.VISIBLE);
        strangerLimitText.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
    }

    @Override
    public void showStrangerLimit() {
        root.setVisibility(View.VISIBLE);
        theEndContainer.setVisibility(View.VISIBLE);
        strangerLimitText.setVisibility(View.VISIBLE);
        // Mirror of showTheEnd: the same container stays visible, but the limit text replaces the
        // icon.
        theEndIcon.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
    }
};
