/*
 * Draws the list footer from a root view's loading container, indicator text and progress bar. It
 * switches between three states: a load-more prompt, a loading state with a spinner, and hidden.
 * footerVisible gates the loading state, so the visibility chosen through setFooterVisible decides
 * whether a later showLoading has any effect.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * The footer is shown and hidden by its root view, and footerVisible stands for whether it is currently
 * visible.
 */
public class FooterViewImpl implements FooterContract.FooterView {
    private FooterContract.FooterPresenter presenter;
    private View rootView;
    private View loadingContainer;
    private TextView indicatorText;
    private ProgressBar progressBar;
    private boolean footerVisible = false;

    @Override
    public void setPresenter(Object presenter) {
        // The cast assumes a FooterPresenter is passed; any other object throws
        // ClassCastException.
        bindPresenter((FooterContract.FooterPresenter) presenter);
    }

    public FooterViewImpl(View rootView) {
        this.rootView = rootView;
        loadingContainer = rootView.findViewById(R.id.mycircles_new_message_list_item_footer_loading_container_ll);
        indicatorText = (TextView) rootView.findViewById(R.id.mycircles_new_message_list_item_footer_indicator_tv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.mycircles_new_message_list_item_footer_indicator_pb);

    }

    public void bindPresenter(FooterContract.FooterPresenter presenter) {
        this.presenter = presenter;
    }

    public void showLoading() {
        // Does nothing while the footer is hidden, so a load-more started after
        // setFooterVisible(false) leaves the footer gone.
        if (footerVisible) {
            rootView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            indicatorText.setText(R.string.my_circles_loading);
        }
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        if (visible) {
            // In the prompt state the spinner is hidden. A following showLoading turns it on and
            // swaps in the loading text, so setFooterVisible(true) then onLoadMore ends in the
            // loading state.
            indicatorText.setText(R.string.mycircle_newmessage_load_more);
            rootView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // The progress bar is not touched here because its container and root are both gone.
            rootView.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);
        }
    }
}
