/*
 * Binds one emoticon into the detail form of the shared row holder and follows its download
 * events. setData first merges stored download state into the incoming Emotion, then lets the base
 * class record it and size the button. After that it fills the cover, badge, author, description,
 * count/size line and a download button whose look follows the state. bind registers the instance
 * on the default EventBus, unregister removes it only if registered, and onEvent hands events to
 * the base handler. resetViews blanks the row and needs setData to have run.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmoticonDetailPresenter extends EmoticonItemPresenter {

    /**
     * Once setData has run, this is the same object as the base field emotion, so download-state
     * changes made by the base show here too.
     */
    private Emotion emotion2;

    @Override
    public void bind(LegacyViewMarker viewMarker) {
        super.bind(viewMarker);
        // The base bind runs first so that holder is set before any DownloadEvent can arrive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setData(Object data) {
        emotion2 = (Emotion) data;

        // A record from queryEmotion wins outright, copying progress, state and update flag; the
        // cached record is consulted only when it is null.
        Emotion downLoadedEmotion = EmoticonCache.getInstance().queryEmotion(emotion2);
        if (downLoadedEmotion != null) {
            emotion2.setProcess(downLoadedEmotion.getProcess());
            emotion2.setDownloadState(downLoadedEmotion.getDownloadState());
            emotion2.setIsUpdate(downLoadedEmotion.isUpdate());
        } else {
            Emotion cachedEmotion = EmoticonCache.getInstance().getCachedEmotion(emotion2);
            if (cachedEmotion != null) {
                emotion2.setProcess(cachedEmotion.getProcess());
                emotion2.setDownloadState(cachedEmotion.getDownloadState());
                // From the cached record, a downloaded pack (state 1) whose cached ver is below
                // the incoming ver becomes state 3 with the update flag set; for example, cached
                // ver 2 against incoming ver 3 gives state 3, while equal versions keep state 1.
                if (emotion2.getDownloadState() == 1) {
                    if (cachedEmotion.getVer() < emotion2.getVer()) {
                        emotion2.setIsUpdate(true);
                        emotion2.setDownloadState(3);
                    }
                }
            }
        }
        // Passes the same object, so the base setData stores this instance and applies its
        // small-screen sizing before the views below are filled.
        super.setData(data);

        getHolder().divider.setVisibility(View.GONE);
        getHolder().description.setVisibility(View.VISIBLE);
        getHolder().description.setText(this.emotion2.getDescription());

        RelativeLayout.LayoutParams iconLayoutParams = (android.widget.RelativeLayout.LayoutParams) getHolder().iconLayout.getLayoutParams();
        // Both sides of the icon frame get R.dimen.dp_100, truncated to whole pixels by the int
        // cast.
        iconLayoutParams.height = iconLayoutParams.width = (int) getHolder().iconLayout.getContext().getResources().getDimension(R.dimen.dp_100);
        getHolder().iconLayout.setLayoutParams(iconLayoutParams);

        getHolder().shareFlag.setVisibility(View.VISIBLE);
        // Origin 1 picks the self-made badge; any other value picks the user-share badge.
        if (emotion2.getOrigin() == 1) {
            getHolder().shareFlag.setImageResource(R.drawable.emoticon_self_maker_img);
        } else {
            getHolder().shareFlag.setImageResource(R.drawable.emoticon_user_share_img);
        }

        ImageLoader.getInstance().displayImage(this.emotion2.getCoverUrl(), getHolder().icon, new DetailImageLoadingListener(this));

        // A null or empty avatar skips loading, and the
        // view keeps whatever image it had.
        if (emotion2.getAuthor() != null && emotion2.getAuthor().getAvatar() != null && !emotion2.getAuthor().getAvatar().equals("")) {
            getHolder().authorIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // While loading, for an empty URI and on failure, the avatar view shows the default
            // avatar.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).build();
            ImageLoader.getInstance().displayImage(emotion2.getAuthor().getAvatar(), getHolder().authorIcon, options);
        }

        getHolder().name.setText(emotion2.getName());

        RelativeLayout.LayoutParams iconParams = (android.widget.RelativeLayout.LayoutParams) getHolder().icon.getLayoutParams();
        // The cover itself is 90 dp, inside the dp_100 frame set above.
        iconParams.height = iconParams.width = ScreenUtils.dpToPx(90);
        getHolder().icon.setLayoutParams(iconParams);

        RelativeLayout.LayoutParams authorIconParams = (android.widget.RelativeLayout.LayoutParams) getHolder().authorIcon.getLayoutParams();
        authorIconParams.height = authorIconParams.width = (int) getHolder().authorIcon.getContext().getResources().getDimension(R.dimen.dp_30);
        getHolder().authorIcon.setLayoutParams(authorIconParams);

        Context context = getHolder().author.getContext();

        // With no author, the author text is left as it was; shortenName trims long nicknames and
        // needs a non-null nickname.
        if (emotion2.getAuthor() != null) {
            String authorText = shortenName(emotion2.getAuthor().getNickname());
            getHolder().author.setText(authorText);
        }

        getHolder().size.setVisibility(View.VISIBLE);

        // The zip size is divided by 1024 twice and shown with one decimal; for example, 24
        // emoticons and a zip size of 3145728 give "24", the count label, " 3.0" and the size
        // unit.
        getHolder().size.setText(emotion2.getEmoCount()
                + context.getString(R.string.emoticon_count)
                + " "
                + String.format("%.1f", (emotion2.getZipSize() / 1024.0f / 1024.0f))
                + context.getString(R.string.emoticon_size_unit));

        // State 1 shows the downloaded look; states 0 and 3 show the stored progress with the
        // download or update label; any other value, such as 2, shows the pause label plus percent
        // in button state 1.
        if (emotion2.getDownloadState() == 1) {
            getHolder().downloadButton.setDownloadedColor();
            CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_downloaded);
            getHolder().downloadButton.setCurrentText(charSequence);
        } else if (emotion2.getDownloadState() == 0) {
            getHolder().downloadButton.reset();
            getHolder().downloadButton.setProgressText(emotion2.getProcess() + "%", emotion2.getProcess());
            CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_download);
            getHolder().downloadButton.setCurrentText(charSequence);
            getHolder().downloadButton.setMaxProgress(100);
        } else if (emotion2.getDownloadState() == 3) {
            getHolder().downloadButton.reset();
            getHolder().downloadButton.setProgressText(emotion2.getProcess() + "%", emotion2.getProcess());
            CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_update);
            getHolder().downloadButton.setCurrentText(charSequence);
            getHolder().downloadButton.setMaxProgress(100);
        } else {
            getHolder().downloadButton.reset();
            getHolder().downloadButton.setMaxProgress(100);
            CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_download);
            getHolder().downloadButton.setCurrentText(charSequence);
            // For progress 45 the text is the download_pause label followed by "45%".
            getHolder().downloadButton.setProgressText(context.getString(R.string.emoticon_download_pause) + emotion2.getProcess() + "%", emotion2.getProcess());
            getHolder().downloadButton.setState(1);
            getHolder().downloadButton.invalidate();
        }

    }

    /**
     * Blanks the views that setData fills and returns the button to the download label with the
     * stored progress; it reads emotion2, so setData must have run first or this throws
     * NullPointerException.
     */
    public void resetViews() {
        final EmotionListItemHolder.EmotionListViewHolder holder = getHolder();

        holder.icon.setImageBitmap(null);
        holder.name.setText(null);
        holder.authorIcon.setImageBitmap(null);
        holder.author.setText(null);
        holder.size.setText(null);

        holder.downloadButton.reset();
        holder.downloadButton.setProgressText(emotion2.getProcess() + "%", emotion2.getProcess());
        CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_download);
        holder.downloadButton.setCurrentText(charSequence);
        holder.downloadButton.setMaxProgress(100);

        holder.description.setText(null);
        holder.shareFlag.setImageBitmap(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(DownloadEvent object) {
        super.onEvent(object);
    }

    @Override
    public void unregister() {
        // The isRegistered check makes a second call, or a call before bind, do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
