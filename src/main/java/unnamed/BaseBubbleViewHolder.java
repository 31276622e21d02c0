package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

/**
 * Base for bubble messages; subclasses add their content to contentCard after calling
 * super.bindViews.
 */
public abstract class BaseBubbleViewHolder extends BaseMessageViewHolder {
    // 气泡容器
    protected RelativeLayout bodyContainer;
    // The bubble is the content card; it opens to its full content once, on a tap.
    protected CardView bubbleView;
    private boolean bubbleExpanded;
    // The row presenter under the name the bubble rows' listeners use; kept with bindPresenter.
    protected ChatMediaContract.View2 messagePresenter;

    public BaseBubbleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        super.bindViews(itemView);
        bodyContainer = (RelativeLayout) itemView.findViewById(R.id.msg_body_container_rl);
        bubbleView = contentCard;
    }

    @Override
    public void bindPresenter(ChatMediaContract.View2 presenter) {
        super.bindPresenter(presenter);
        messagePresenter = presenter;
    }

    boolean isBubbleExpanded() {
        return bubbleExpanded;
    }

    void expandBubble() {
        ViewGroup.LayoutParams params = bubbleView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bubbleView.setLayoutParams(params);
        bubbleExpanded = true;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // bindListeners relies on bindViews having already set up bubbleView.
        bubbleView.setOnClickListener(new BubbleClickListener(this));
    }

    @Override
    public void bindContent(ChatMessage message) {
        bubbleExpanded = false;
        super.bindContent(message);
    }


}
