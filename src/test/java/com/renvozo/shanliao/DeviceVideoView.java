/*
 * Shadows VideoView so a local file URI is opened the way a phone's view opens it. A MediaPlayer
 * is prepared on the file and given the video size from its MP4 header. The view's duration is
 * copied from the player, and the prepared listener gets the player on the main looper.
 */
package com.renvozo.shanliao;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;
import java.io.File;
import java.io.IOException;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.MP4Util;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's video view: as a phone's does once its surface is up, it opens the clip it is given with the device's
 * media player and hands the prepared player (the clip's frame size, from its MP4 header) to its listener; its length
 * is the clip's. Other sources (a raw resource, a web address) stay Robolectric's, unplayed.
 */
@Implements(VideoView.class)
public class DeviceVideoView extends ShadowVideoView {
    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // A URI without a path, or whose path is not an existing file, stops after Robolectric's
        // handling.
        if (uri.getPath() == null || !new File(uri.getPath()).isFile()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(uri.getPath());
            // prepare takes the clip's length from the media info provider StartRunner.device
            // installs, which reads .mp4 lengths with DeviceRecorder.mp4Millis.
            player.prepare();
            Size size = MP4Util.parseMovie(new File(uri.getPath())).getDisplaySize();
            // The player's shadow reports its own videoWidth and videoHeight fields, so they are
            // set by reflection to the header's display size.
            ReflectionHelpers.setField(Shadow.extract(player), "videoWidth", size.getWidth());
            ReflectionHelpers.setField(Shadow.extract(player), "videoHeight", size.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException("playing " + uri, e);
        }
        setDuration(player.getDuration());
        if (getOnPreparedListener() != null) {
            // Posted, so the listener runs on a later main-looper turn rather than inside
            // setVideoURI; the listener is read again when the task runs.
            new Handler(Looper.getMainLooper()).post(() -> getOnPreparedListener().onPrepared(player));
        }
    }
}
