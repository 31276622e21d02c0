package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

/**
 * Base for bubble messages; subclasses add their content to contentCard after calling
 * super.bindViews.
 */
public abstract class BaseBubbleViewHolder extends BaseMessageViewHolder {
    // 气泡容器
    protected RelativeLayout bodyContainer;

    public BaseBubbleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        super.bindViews(itemView);
        bodyContainer = (RelativeLayout) itemView.findViewById(R.id.msg_body_container_rl);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // bindListeners relies on bindViews having already set up bubbleView.
        bubbleView.setOnClickListener(new BubbleClickListener(this));
    }

    @Override
    public void bindContent(ChatMessage message) {

    }


}
