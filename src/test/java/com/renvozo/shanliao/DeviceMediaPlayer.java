/*
 * Replaces Robolectric's MediaPlayer shadow so that each start first cancels the media events an
 * earlier start had queued, then lets Robolectric's doStart queue them afresh.
 */
package com.renvozo.shanliao;

import android.media.MediaPlayer;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's media player: a start plays the clip on from where it is, and a looping clip (the call's ringtone)
 * starts over at each end, as a phone's does. Robolectric's player kept the ends an earlier start had scheduled, and its
 * handler schedules one more after each looping end, so the ends doubled each loop and a ringing call's screen drowned
 * the main looper in them.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void doStart() {
        // Each value of events is the object posted with its MEDIA_EVENT messages, so removing by
        // it clears those queued messages only.
        for (Object events : getMediaInfo().events.values()) {
            getHandler().removeMessages(MEDIA_EVENT, events);
        }
        super.doStart();
    }
}
