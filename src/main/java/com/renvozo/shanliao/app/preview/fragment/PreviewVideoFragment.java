package com.renvozo.shanliao.app.preview.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.widget.InputBoardCamera;
import com.renvozo.shanliao.app.preview.filter.view.FilterView;
import com.renvozo.shanliao.app.preview.widget.AutoHeightLayout;
import com.selravik.effects.animate.model.Effect;

import unnamed.BaseFragment;
import unnamed.FilterContract;
import unnamed.KeyboardUtils2;
import unnamed.TextureOverlay;
import unnamed.ToastUtils;
import unnamed.VideoBackClickListener;
import unnamed.VideoControlClickListener;
import unnamed.VideoFooterClickListener;
import unnamed.VideoGuideClickListener;
import unnamed.VideoHeightChangeListener;
import unnamed.VideoInputBoardListener;
import unnamed.VideoRefreshClickListener;
import unnamed.VideoSwipeListener;
import unnamed.VideoToggleClickListener;

/**
 * The video half of the preview: plays the recorded clip in a loop and carries the send, text
 * effect, filter, sound and burn-after-reading controls that VideoSendPresenter drives.
 */
public class PreviewVideoFragment extends BaseFragment implements FilterContract.VideoView {

    private FilterContract.FilterPresenterBase presenter;
    private AutoHeightLayout rootLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout actionLayout;
    private VideoView videoView;
    private FilterView filterView;
    private ImageView soundButton;
    private ImageView destroyButton;
    private InputBoardCamera inputBoard;
    private RelativeLayout overlayContainer;
    private MediaPlayer player;
    private TextureOverlay overlay;
    private int videoWidth;
    private int videoHeight;
    private int originalVolume;
    private boolean soundMuted;
    private boolean editPanelShown;
    private boolean pendingFlag;
    private boolean destroyAfterRead;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        rootLayout = (AutoHeightLayout) view.findViewById(R.id.preview_video_root_rl);
        contentLayout = (RelativeLayout) view.findViewById(R.id.preview_video_content_rl);
        actionLayout = (RelativeLayout) view.findViewById(R.id.preview_video_action_rl);
        videoView = (VideoView) view.findViewById(R.id.preview_video_view);
        filterView = (FilterView) view.findViewById(R.id.preview_video_filter_view);
        soundButton = (ImageView) view.findViewById(R.id.preview_video_sound_iv);
        destroyButton = (ImageView) view.findViewById(R.id.preview_video_destroy_iv);
        rootLayout.setKeyBoardHeightChangeListener(new VideoHeightChangeListener(this));
        contentLayout.setOnTouchListener(new VideoSwipeListener(this, context));
        view.findViewById(R.id.preview_video_back_iv).setOnClickListener(new VideoBackClickListener(this));
        view.findViewById(R.id.preview_video_send_iv).setOnClickListener(new VideoGuideClickListener(this));
        view.findViewById(R.id.preview_video_text_iv).setOnClickListener(new VideoRefreshClickListener(this));
        view.findViewById(R.id.preview_video_filter_iv).setOnClickListener(new VideoControlClickListener(this));
        soundButton.setOnClickListener(new VideoToggleClickListener(this));
        destroyButton.setOnClickListener(new VideoFooterClickListener(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                applyVolume();
            }
        });
    }

    @Override
    public void setPresenter(FilterContract.FilterPresenterBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadVideo(String path, boolean autoPlay, boolean loop) {
        if (videoView == null || path == null) {
            return;
        }
        final boolean looping = loop;
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (looping) {
                    videoView.start();
                }
            }
        });
        videoView.setVideoURI(Uri.parse(path));
        if (autoPlay) {
            videoView.start();
        }
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /** The sound button's muted look; true shows the muted icon. */
    public void setEditPanelShown(boolean shown) {
        editPanelShown = shown;
        if (soundButton != null) {
            soundButton.setSelected(shown);
        }
    }

    public void setSoundMuted(boolean muted) {
        soundMuted = muted;
        applyVolume();
    }

    public void unmuteSound() {
        setSoundMuted(false);
    }

    public void setOriginalVolume(int volume) {
        originalVolume = volume;
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public void setPendingFlag(boolean pending) {
        pendingFlag = pending;
    }

    private void applyVolume() {
        if (player != null) {
            try {
                float volume = soundMuted ? 0f : 1f;
                player.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
                // the player is already released
            }
        }
    }

    public FilterView getFilterView() {
        return filterView;
    }

    @Override
    public Effect getEffectItem() {
        return inputBoard != null ? inputBoard.getEffect() : null;
    }

    @Override
    public int getEffectType() {
        return inputBoard != null && inputBoard.getEffect() != null ? inputBoard.getEffect().getId() : -1;
    }

    @Override
    public String getEffectText() {
        return inputBoard != null ? inputBoard.getEffectText() : null;
    }

    @Override
    public boolean isSoundRemovalNeeded() {
        return soundMuted;
    }

    @Override
    public void notifyVideoSaved() {
        ToastUtils.showGrayToastRes(context, R.string.preview_video_saved);
    }

    @Override
    public void setDestroyAfterRead(boolean destroyAfterRead) {
        this.destroyAfterRead = destroyAfterRead;
        if (destroyButton != null) {
            destroyButton.setSelected(destroyAfterRead);
        }
    }

    @Override
    public void setOverlay(TextureOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void showFileTooLarge() {
        ToastUtils.showGrayToastRes(context, R.string.preview_video_over_size);
    }

    @Override
    public void showFilterPanel() {
        filterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayer() {
        videoView.setVisibility(View.VISIBLE);
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    /** Opens the text effect board above the keyboard. */
    @Override
    public void showEffectBoard() {
        if (inputBoard == null) {
            inputBoard = new InputBoardCamera(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(inputBoard, params);
            inputBoard.setActionListener(new VideoInputBoardListener(this));
        }
        inputBoard.setBottomHeight(KeyboardUtils2.getKeyboardHeight());
        inputBoard.showBottomContainer();
        inputBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEffectBoard() {
        if (inputBoard != null) {
            inputBoard.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideActions() {
        actionLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideEditor() {
        filterView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetView() {
        actionLayout.setVisibility(View.VISIBLE);
    }

    /** Leaves the text board after the presenter took the effect; keeps the choice for next time. */
    @Override
    public void saveEffectChoice(int effectId, String effectText) {
        if (inputBoard != null) {
            inputBoard.saveEffectId();
        }
    }

    @Override
    public void onDestroyView() {
        if (inputBoard != null) {
            inputBoard.release();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        player = null;
        super.onDestroyView();
    }

    // Field access for this fragment's listeners in package unnamed.
    public static FilterContract.FilterPresenterBase getPresenter(PreviewVideoFragment f) {
        return f.presenter;
    }

    public static InputBoardCamera getInputBoard(PreviewVideoFragment f) {
        return f.inputBoard;
    }

    public static VideoView getVideoView(PreviewVideoFragment f) {
        return f.videoView;
    }

    public static int getVideoWidth(PreviewVideoFragment f) {
        return f.videoWidth;
    }

    public static int getVideoHeight(PreviewVideoFragment f) {
        return f.videoHeight;
    }

    public static boolean isEditPanelShown(PreviewVideoFragment f) {
        return f.editPanelShown;
    }

    public static void applyEditPanelShown(PreviewVideoFragment f, boolean shown) {
        f.setEditPanelShown(shown);
    }

    public static void applyPendingFlag(PreviewVideoFragment f, boolean pending) {
        f.pendingFlag = pending;
    }

    /** The burn-after-reading switch. */
    public static void triggerDeferredUpdate(PreviewVideoFragment f) {
        if (f.presenter instanceof unnamed.VideoSendPresenter) {
            ((unnamed.VideoSendPresenter) f.presenter).setDestroyAfterRead(!f.destroyAfterRead);
        }
    }

    public static View findChildView(PreviewVideoFragment f, int id) {
        return f.findViewByIdSafe(id);
    }

    public static View findChildViewFor(PreviewVideoFragment f, int id) {
        return f.findViewByIdSafe(id);
    }

    public static View findChildViewById(PreviewVideoFragment f, int id) {
        return f.findViewByIdSafe(id);
    }

    public static RelativeLayout getOverlayContainer(PreviewVideoFragment f) {
        return f.overlayContainer;
    }

    public static void setOverlayContainer(PreviewVideoFragment f, RelativeLayout container) {
        f.overlayContainer = container;
    }
}
