/*
 * Base for send-side message rows that show a send status beside the card. bindViews finds the
 * status icon and the spinner and aliases contentCard as bodyContainer for subclasses.
 * bindListeners needs statusView to be set and wires the resend tap, and bind maps the message's
 * status code to the two views' visibility.
 */
package unnamed;

import android.support.v7.widget.CardView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;

/**
 * 会话消息视图，用于已经加工后消息的展示， 处理消息状态的展示，以及点击重试功能.
 *
 */
public abstract class StatusMessageHolder extends BaseMessageViewHolder
{
    // ProgressBar
    protected ProgressBar sendingProgress;

    // 消息发送状态显示按钮
    protected ImageView statusView;

    // The message card, as the send-side holders call it.
    protected CardView bodyContainer;


    public StatusMessageHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView)
    {
        super.bindViews(itemView);
        bodyContainer = contentCard;

        statusView = (ImageView) itemView.findViewById(R.id.msg_status_iv);
        sendingProgress = (ProgressBar) itemView.findViewById(R.id.msg_status_sending_pb);
    }

    @Override
    protected void bindListeners()
    {
        super.bindListeners();
        statusView.setOnClickListener(new StatusClickListener(this));
    }

    @Override
    public void bind(ChatMessage message)
    {
        // Status 0 or 1 shows only the spinner, 2 shows only the enabled status icon, and 3 hides
        // both; any other code leaves both views as the recycled row last had them.
        switch (message.getStatus())
        {
            case 0:
            case 1:
                statusView.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.VISIBLE);
                break;

            case 2:
                statusView.setEnabled(true);
                statusView.setVisibility(View.VISIBLE);
                sendingProgress.setVisibility(View.GONE);
                break;

            case 3:
                statusView.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
