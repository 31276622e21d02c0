/*
 * Long-press action popup for a card that wraps a layout holding delete, copy and forward items.
 * Delete and copy clicks run small listener classes that call the PopupCallback set through
 * setActionListener, if there is one, and then dismiss; a click on the root view only dismisses.
 * The two show methods choose which items stay visible, and both hide the forward item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class CommentPopup extends PopupWindow {
    private Context context;
    private TextView deleteView, copyView, forwardView;
    private View topDivider, middleDivider;
    /**
     * Package-visible so the card click listeners can read it; while it is null, delete and copy
     * clicks only dismiss.
     */
    PopupCallback listener;

    public CommentPopup(Context context) {
        super(context);
        initView(context);
    }

    public interface PopupCallback {

        void onDelete();

        void onCopy();
    }

    private void initView(Context context2) {
        context = context2;
        setFocusable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        View itemView = LayoutInflater.from(context2).inflate(R.layout.popupwindow_card_longclick, null);
        deleteView = (TextView) itemView.findViewById(R.id.delete_block);
        copyView = (TextView) itemView.findViewById(R.id.copy_block);
        forwardView = (TextView) itemView.findViewById(R.id.farward_block);
        topDivider = itemView.findViewById(R.id.divider_top);
        middleDivider = itemView.findViewById(R.id.divider_middle);

        deleteView.setOnClickListener(new CardDeleteListener(this));
        copyView.setOnClickListener(new CardCopyListener(this));
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        itemView.setOnClickListener(new CardRootListener(this));
        setContentView(itemView);
        setOnDismissListener(new CardDismissListener(this));
    }

    /**
     * Keeps delete and copy and hides forward and its divider once the window is up. Visibility is
     * only ever set to GONE, so items hidden by an earlier showAtLocationHideActions call on the
     * same instance stay hidden.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x,
                               int y) {
        super.showAtLocation(parent, gravity, x, y);
        forwardView.setVisibility(View.GONE);
        middleDivider.setVisibility(View.GONE);
    }

    /**
     * Copy-only variant: it hides delete, forward and both dividers after showing.
     */
    public void showAtLocationHideActions(View parent, int gravity, int x,
                                          int y) {
        super.showAtLocation(parent, gravity, x, y);
        deleteView.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);
        middleDivider.setVisibility(View.GONE);
    }

    public void setActionListener(PopupCallback callback) {
        listener = callback;
    }

}
