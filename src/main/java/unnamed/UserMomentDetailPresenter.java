/*
 * Presents a plain text moment. setData parses the moment's JSON text content, looks up the author
 * in the circles database, shows a toast for either failure and then puts the text in the view,
 * using the link setter when the content is flagged as holding a URL; pause repeats that display.
 * The panel always uses the grey and black scheme, with the like button turning red when liked.
 * attachView must run before setData, which reads the view's context.
 */
package unnamed;

import unnamed.ContentContract.ContentView;
import android.content.res.Resources;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.TextMomentContentEntity;
import org.greenrobot.eventbus.EventBus;

/**
 * 文字说说
 */
public class UserMomentDetailPresenter extends MomentMenu implements
        TextContentContract.TextPresenter {

    private TextContentContract.TextContentView view;

    private MomentEntity moment;
    private TextMomentContentEntity content;

    private CircleUserEntity user;

    @Override
    public void attachView(final ContentView view) {
        // The cast throws ClassCastException if the attached view is not a TextContentView.
        this.view = (TextContentContract.TextContentView) view;
    }

    @Override
    public void start() {
        // Posts a MomentCardItem built with 0 and carrying the current moment to the default
        // EventBus.
        MomentCardItem item = new MomentCardItem(0);
        item.setMoment(moment);
        EventBus.getDefault().post(item);
    }

    public void showContent() {
        // When content failed to parse, the view is left as it is.
        if (content != null) {
            view.setText(content.getContent());
        }
    }

    public void showLinkContent() {
        if (content != null) {
            view.setLinkText(content.getContent());
        }
    }

    @Override
    public void pause() {
        if (content != null) {
            // Text holding a URL goes to the link text setter and other text to the main text setter.
            if (content.isContainsUrl()) {
                showLinkContent();
            } else {
                showContent();
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void setData(final Object data) {
        this.moment = (MomentEntity) data;
        content = MomentJsonParser.parseTextContent(moment.getContent());
        // Parse failure only shows a toast; later calls check content for null.
        if (content == null) {
            // Unlike the effect presenter, setData keeps going after this toast, so the user
            // lookup below still runs.
            String errorTip = view.getContext().getResources().getString(R.string.myclrcles_detail_data_error);
            DebugHelper.showToast(view.getContext(), errorTip +
                    new JsonMapper().toJson(moment));
        }

        // The author is looked up by the moment's user id, and a missing row leaves user null.
        user = MyCirclesDbManager.getInstance().findCircleUserById(moment.getUserId());

        // A missing user only adds a second toast; the text is still shown below if content
        // parsed.
        if (user == null) {
            String errorTip = view.getContext().getResources().getString(R.string.myclrcles_detail_data_error);
            DebugHelper.showToast(view.getContext(), errorTip +
                    new JsonMapper().toJson(user));
        }

        // The same routing as pause is used, so the text shows as soon as the data is set.
        if (content != null) {
            if (content.isContainsUrl()) {
                showLinkContent();
            } else {
                showContent();
            }
        }
    }

    /**
     * 设置详情页右侧面板样式
     *
     * @param view 右侧面板
     */
    @Override
    public void initPanel(final MomentGridContract.GridPanelView view) {
        // Resources come from the panel's own context, so this needs only the panel and not the
        // attached view.
        Resources resources = view.getContext().getResources();
        view.setNameColor(resources.getColor(R.color.mycircles_detail_name_black_color));
        view.setInfoColor(resources.getColor(R.color.mycircles_detail_info_grey_color));

        view.setMoreImage(R.drawable.mycircles_detail_title_more_icon);
        view.setFinishImage(R.drawable.mycircles_detail_title_finish_grey_icon);
        view.setArrowDownImage(R.drawable.mycircles_detail_arrow_icon);
        view.setCommentButtonIcon(R.drawable.mycircles_detail_comment_grey_icon);
        view.setCommentButtonColor(resources.getColor(R.color.mycircles_detail_comment_grey_color));

        updateLikeIcons(view);
    }

    @Override
    public void setEntity(MomentEntity entity) {
        // Only the moment is replaced and content is not re-parsed, but the like icons will follow
        // its status.
        moment = entity;
    }

    @Override
    public void refreshPanel(final MomentGridContract.GridPanelView view) {
        updateLikeIcons(view);
    }

    @Override
    public void restorePanel(final MomentGridContract.GridPanelView view) {
        updateLikeIcons(view);
    }

    @Override
    public void release() {

    }

    @Override
    public void onCopyClicked() {
        // Nothing is copied when content failed to parse.
        if (content != null) {
            copyText(view.getContext(), content.getContent());
        }
    }

    public void updateLikeIcons(final MomentGridContract.GridPanelView view) {

        // Fetched before the branch but used only when the moment is not liked.
        int defaultColor = view.getContext().getResources().getColor(R.color.mycircles_detail_comment_grey_color);

        // A like status of 1 gives the red icons and the pressed color, and any other value gives
        // the grey button with the white icon image.
        if (moment.getLikeStatus() == 1) {
            view.setLikeButtonIcon(R.drawable.mycircles_like_red_icon);
            view.setLikeButtonColor(
                    view.getContext().getResources().getColor(R.color.mycircles_detail_input_send_pressed_bg));
            view.setLikeIconImage(R.drawable.mycircles_like_red_icon);
        } else {
            view.setLikeButtonIcon(R.drawable.mycircles_like_grey_icon);
            view.setLikeIconImage(R.drawable.mycircles_like_white_icon);
            view.setLikeButtonColor(defaultColor);
        }
    }
}
