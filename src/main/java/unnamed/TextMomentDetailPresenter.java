/*
 * Presents a text moment drawn with an animated effect. setData parses the moment's JSON content,
 * turns its effect field into an Effect and shows a preview. pause applies the effect through
 * onStart, resume stops it and onStop removes it, each call using the content text and the color
 * from the content's color id. The panel and like icons switch between a grey scheme for effect id
 * 1000 and a white scheme for any other effect or none. attachView must come first, and pause and
 * onStop need content to have parsed.
 */
package unnamed;

import unnamed.ContentContract.ContentView;
import android.content.res.Resources;
import android.graphics.Color;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.TextMomentContentEntity;
import com.selravik.effects.animate.model.Effect;
import org.greenrobot.eventbus.EventBus;

public class TextMomentDetailPresenter extends MomentMenu implements
        EffectContentContract.EffectPresenter {

    /**
     * Set by attachView and used by every display call, so it must be attached before setData or
     * any lifecycle call.
     */
    private EffectContentContract.EffectView view;
    private Effect effect;
    private TextMomentContentEntity content;
    private MomentEntity moment;

    @Override
    public void attachView(final ContentView view) {
        this.view = (EffectContentContract.EffectView) view;
    }

    @Override
    public void start() {
        // Posts a MomentCardItem built with 0 and carrying the current moment to the default
        // EventBus.
        MomentCardItem item = new MomentCardItem(0);
        item.setMoment(moment);
        EventBus.getDefault().post(item);
    }

    @Override
    public void onStart() {
        // content is dereferenced without a check, so this needs a successful setData first.
        view.applyEffect(effect, content.getContent(), getTextColor());
    }

    @Override
    public void pause() {
        // pause applies the effect by delegating to onStart.
        onStart();
    }

    @Override
    public void resume() {
        view.stopEffect();
    }

    @Override
    public void onStop() {
        // Removal passes the same text and color that were used to apply the effect.
        view.removeEffect(effect, content.getContent(), getTextColor());
    }

    @Override
    public void setData(final Object data) {
        moment = (MomentEntity) data;
        content = MomentJsonParser.parseTextContent(moment.getContent());
        // A parse failure only shows a toast with the raw moment and returns before the effect
        // is read from content.
        if (content == null) {
            String errorTip = view.getContext().getResources().getString(R.string.myclrcles_detail_data_error);
            DebugHelper.showToast(view.getContext(), errorTip +
                    new JsonMapper().toJson(moment));
            return;
        }
        // The preview is shown at once with the parsed effect, the content text and the content's
        // color.
        effect = EffectUtils.parseEffect(content.getEffect());
        view.previewEffect(effect, content.getContent(), getTextColor());
    }

    /**
     * 设置详情页右侧面板样式
     *
     * @param view 面板
     */
    @Override
    public void initPanel(final MomentGridContract.GridPanelView view) {
        // 根据样式修改菜单UI
        if (effect != null && effect.getId() == 1000) {
            // Effect id 1000 gets grey and dark icons and black and grey text; a null effect or
            // any other id falls to the white branch below.
            view.setMoreImage(R.drawable.mycircles_detail_title_more_icon);
            view.setFinishImage(R.drawable.mycircles_detail_title_finish_grey_icon);
            view.setArrowDownImage(R.drawable.mycircles_detail_arrow_icon);
            view.setCommentButtonIcon(R.drawable.mycircles_detail_comment_grey_icon);
            Resources resources = this.view.getContext().getResources();
            view.setNameColor(resources.getColor(R.color.mycircles_detail_name_black_color));
            view.setInfoColor(resources.getColor(R.color.mycircles_detail_info_grey_color));
            view.setCommentButtonColor(resources.getColor(R.color.mycircles_detail_comment_grey_color));
        } else {
            // 半透明白色
            view.setMoreImage(R.drawable.mycircles_detail_title_more_white_icon);
            view.setFinishImage(R.drawable.mycircles_detail_title_finish_white_icon);
            view.setArrowDownImage(R.drawable.mycircles_detail_arrow_white_icon);
            view.setCommentButtonIcon(R.drawable.mycircles_detail_comment_white_icon);
            // The comment button color is set again from the white resource a few lines down, so
            // that later call wins.
            view.setCommentButtonColor(Color.WHITE);
            Resources resources = this.view.getContext().getResources();
            view.setNameColor(resources.getColor(R.color.white));
            view.setInfoColor(resources.getColor(R.color.seventy_per_trans_white));
            view.setCommentButtonColor(resources.getColor(R.color.white));
        }
        updateLikeIcons(view);
    }

    public int getTextColor() {
        // With no parsed content the color comes from id 0.
        return AvatarColor.fromId(content != null ? content.getColor() : 0).getColor();
    }

    @Override
    public void setEntity(MomentEntity entity) {
        // Only the moment is replaced, so effect and content keep their values from the last
        // setData.
        moment = entity;
    }

    @Override
    public void onCopyClicked() {
        // This copies the name the view reports for its effect, not the moment text.
        copyText(view.getContext(), view.getEffectName());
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
        // Does nothing if attachView was never called.
        if (view != null) {
            view.releaseEffect();
        }
    }

    public void updateLikeIcons(final MomentGridContract.GridPanelView view) {
        // Three cases: liked (status 1) is red, effect id 1000 gives a grey button with the white
        // icon image, and everything else is white.
        if (moment.getLikeStatus() == 1) {
            view.setLikeButtonIcon(R.drawable.mycircles_like_red_icon);
            view.setLikeButtonColor(this.view.getContext().getResources().getColor(R.color.mycircles_detail_input_send_pressed_bg));
            view.setLikeIconImage(R.drawable.mycircles_like_red_icon);
        } else if (effect != null && effect.getId() == 1000) {
            view.setLikeButtonIcon(R.drawable.mycircles_like_grey_icon);
            view.setLikeIconImage(R.drawable.mycircles_like_white_icon);
            view.setLikeButtonColor(this.view.getContext().getResources().getColor(R.color.mycircles_detail_info_grey_color));
        } else {
            view.setLikeButtonIcon(R.drawable.mycircles_like_white_icon);
            view.setLikeIconImage(R.drawable.mycircles_like_white_icon);
            view.setLikeButtonColor(Color.WHITE);
        }
    }
}
