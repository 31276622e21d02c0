/*
 * Builds and drives a scrollable text view inside a drag layout. initLayout inflates the scroll
 * view and places it below the bar given by barId, adds a 90 dp cover image at the bottom, paints
 * the layouts white and binds listeners last. The drag layout's scroll interception goes to
 * ScrollInterceptListener. Long presses on the text pass through a GestureDetector to the
 * presenter set by setPresenter. Both text setters append three newlines; the link variant also
 * highlights URLs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.details.widget.InterceptScrollView;
import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class MomentContentPresenter implements TextContentContract.TextContentView {

    /**
     * Package-visible so ScrollInterceptListener can read and reset its touch start.
     */
    InterceptScrollView scrollView;
    private ImageView coverView;
    private TextContentContract.TextPresenter callback;
    private EmojiconTextView textView;
    /**
     * Also the source of getContext, so that method works only after initLayout.
     */
    DragLayout dragLayout;

    @Override
    public void initLayout(Context context, DragLayout dragLayout, RelativeLayout multiMediaLayout,
                           RelativeLayout overlayLayout, View overlayView, RelativeLayout topLayout,
                           ImageView backgroundImage, RelativeLayout bottomLayout, int barId) {
        this.dragLayout = dragLayout;

        // Inflated with no parent; its layout params come from scrollViewParam below.
        scrollView = (InterceptScrollView) LayoutInflater.from(context).inflate(R.layout.view_mycircles_nomal_content, null);
        textView = (EmojiconTextView) scrollView.findViewById(R.id.mycircles_detail_nomal_tv);
        RelativeLayout.LayoutParams scrollViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollViewParam.addRule(RelativeLayout.BELOW, barId);

        // Index 0 keeps the scroll view beneath the cover added at index 1.
        multiMediaLayout.addView(scrollView, 0, scrollViewParam);
        coverView = new ImageView(context);
        coverView.setBackgroundResource(R.drawable.mycircles_detail_nomal_text_cover);
        // Full width, 90 dp tall, pinned to the parent's bottom edge.
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(90.0F));
        coverParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        multiMediaLayout.addView(coverView, 1, coverParams);

        //设置背景
        overlayLayout.setBackgroundColor(Color.WHITE);
        dragLayout.setBackgroundColor(Color.WHITE);

        // Runs last because the listeners need scrollView and dragLayout, which are set above.
        bindScrollListeners();
    }


    @Override
    public void clearContainer(RelativeLayout container) {

    }

    public void bindScrollListeners() {


        dragLayout.setOnInterceptScrollTouchListener(new ScrollInterceptListener(this));
        LongPressListener longPressListener = new LongPressListener(this);
        // getContext reads dragLayout, which initLayout has already stored.
        GestureDetector gestureDetector = new GestureDetector(getContext(), longPressListener);
        scrollView.setOnTouchListener(new GestureTouchListener3(this, gestureDetector));
    }


    public void onContentLongPress() {
        // setPresenter must have run before any long press reaches here.
        callback.onLongPress();
    }

    @Override
    public ContentContract.MomentListener getPresenter() {
        return callback;
    }

    @Override
    public Context getContext() {
        return dragLayout.getContext();
    }


    @Override
    public void setPresenter(Object data) {
        // Throws ClassCastException if data is not a TextPresenter.
        callback = (TextContentContract.TextPresenter) data;
    }


    @Override
    public void setText(String text) {

        // The three newlines leave blank space below the last line; for example, "hi" is shown as
        // "hi" followed by three empty lines.
        textView.setText(text + "\n\n\n");
    }

    @Override
    public void setLinkText(String text) {

        // URLs are highlighted in the chat link color, and the same three newlines are appended.
        SpannableString spannableString = UrlMatchUtils.highlightUrls(text + "\n\n\n", getContext().getResources().getColor(R.color.chat_url_link_color));
        textView.setText(spannableString);
        // Sets TextLinkMovementMethod on the text view for the highlighted spans.
        textView.setMovementMethod(new TextLinkMovementMethod());
    }


}
