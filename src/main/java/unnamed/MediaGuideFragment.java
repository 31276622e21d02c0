/*
 * Builds its views in code: a full-size VideoView with a cancel label pinned to the top corner.
 * The video is looked up by name from the type argument. When it completes, or at once when there
 * is no video, the playback listener is told, and without a listener the host activity finishes.
 * Callers create the fragment with newInstance and set the listeners before the view is created.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays a guide video full screen (the splash video, or the "introduce yourself" video of
 * settings) with a close button. The video of a type is the raw resource guide_video_TYPE;
 * where the app holds none, the guide counts as played at once.
 */
public class MediaGuideFragment extends Fragment {

    private static final String KEY_TYPE = "type";

    private MediaPlayer.OnCompletionListener playbackListener;
    private View.OnClickListener closeListener;

    public static MediaGuideFragment newInstance(int type) {
        MediaGuideFragment fragment = new MediaGuideFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlaybackListener(MediaPlayer.OnCompletionListener listener) {
        this.playbackListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        VideoView videoView = new VideoView(inflater.getContext());
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(inflater.getContext());
        close.setText(android.R.string.cancel);
        // The close listener is read only here, so one set after the view exists is never used;
        // without one, close finishes the host.
        close.setOnClickListener(closeListener != null ? closeListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        // With no arguments the type is 0, so the lookup is for guide_video_0.
        int type = getArguments() == null ? 0 : getArguments().getInt(KEY_TYPE);
        String pkg = inflater.getContext().getPackageName();
        // getIdentifier returns 0 when no raw resource has that name, e.g. type 3 when there is no
        // guide_video_3.
        int raw = getResources().getIdentifier("guide_video_" + type, "raw", pkg);
        if (raw == 0) {
            // Posted rather than called directly, so the listener runs after onCreateView has
            // returned; it receives a null MediaPlayer, which listeners must accept.
            root.post(new Runnable() {
                @Override
                public void run() {
                    onPlayed(null);
                }
            });
        } else {
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlayed(mp);
                }
            });
            videoView.setVideoURI(Uri.parse("android.resource://" + pkg + "/" + raw));
            videoView.start();
        }
        return root;
    }

    private void onPlayed(MediaPlayer mp) {
        // A playback listener replaces the default finish entirely, so it must close the screen or
        // move on by itself.
        if (playbackListener != null) {
            playbackListener.onCompletion(mp);
        } else {
            finishGuide();
        }
    }

    /** Without a listener the guide closes the screen that holds it. */
    private void finishGuide() {
        // A completion that arrives after the fragment has left its activity finds no activity, so
        // in that case nothing happens.
        if (isAdded() && getActivity() != null) {
            getActivity().finish();
        }
    }
}
