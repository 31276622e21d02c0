package com.renvozo.shanliao.app.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioMessageBody;
import unnamed.AudioPlayManager;
import unnamed.DbInterface;
import unnamed.LoginManager2;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class ChatVoiceClipTest {

    /** Length in ms of an MPEG-2 layer III file at 16 kHz, walking its frames header by header. */
    static int mp3Millis(byte[] mp3) {
        int frames = 0;
        int at = 0;
        while (at + 4 <= mp3.length) {
            int header = ((mp3[at] & 0xff) << 24) | ((mp3[at + 1] & 0xff) << 16) | ((mp3[at + 2] & 0xff) << 8);
            // Sync, MPEG-2, layer III; 16 kHz.
            assertEquals("frame " + frames + " at " + at, 0xfff20000, header & 0xfff60000);
            assertEquals(2, (header >> 10) & 3);
            int[] kbps = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
            at += 72 * 1000 * kbps[(header >> 12) & 15] / 16000 + ((header >> 9) & 1);
            frames++;
        }
        assertEquals(mp3.length, at);
        return frames * 576 * 1000 / 16000;
    }

    @Test
    public void aHeldVoiceButtonRecordsAnMp3ClipThatIsListedWithItsLength() throws Exception {
        // A phone's storage, where the clips are kept.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100000, 100000, 100000);
        // A user of its own: the message database stays open across tests for the same user.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(300L);
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), 300L);
        UserEntity friend = new UserEntity();
        friend.setPeerId(400L);
        friend.setMainName("amy");
        friend.setNickName("Amy");
        DbInterface.getInstance().saveUser(friend);
        // The host's microphone: a 440 Hz tone, read at the pace a real one gives it.
        AtomicLong heard = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // A read takes as long as its samples last; an interrupt doesn't end it.
                long end = System.nanoTime() + size * 1000000000L / 16000;
                while (System.nanoTime() < end) {
                    try {
                        Thread.sleep(Math.max(1, (end - System.nanoTime()) / 1000000));
                    } catch (InterruptedException e) {
                        // The recorder's release interrupts its thread; the read goes on.
                    }
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (heard.get() + i) / 16000));
                }
                heard.addAndGet(size);
                return size;
            }
        });
        // The host's media player reads the clip's length from its file.
        Field sourcePath = DataSource.class.getDeclaredField("dataSource");
        sourcePath.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                return new ShadowMediaPlayer.MediaInfo(mp3Millis(Files.readAllBytes(Paths.get((String) sourcePath.get(source)))), 0);
            } catch (IOException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionKey", friend.getSessionKey()).putExtra("fromId", friend.getPeerId());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        activity.findViewById(R.id.bubble_chat_input_more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View hold = activity.findViewById(R.id.chat_input_record_rb);
        // A tap too short to record shows the app's own message.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_show_text_tv);
        assertEquals("Recording too short", toast.getText().toString());
        // The button takes a new press half a second after a release.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 40 && heard.get() < 24000; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Released while the next block is being read: the clip holds what was read before.
        Thread.sleep(100);
        long heardMillis = heard.get() * 1000 / 16000;
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        String screen = "";
        MessageEntity sent = null;
        for (int i = 0; i < 150 && !screen.contains("''"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sent = SessionManager.getInstance().getLastMessage(friend.getSessionKey());
            screen = StartRunner.describe(activity);
        }
        String path = ((AudioMessageBody) sent.getMessageBody()).getFilePath();
        int millis = mp3Millis(Files.readAllBytes(Paths.get(path)));
        assertTrue(millis + " ms of " + heardMillis, Math.abs(millis - heardMillis) < 200);
        assertEquals(millis, sent.getExtraInt("message_audio_duration", -1));
        assertTrue(screen, screen.contains(Math.round(millis / 1000f) + "''"));

        // A tap on the clip plays its file.
        playView(activity.getWindow().getDecorView()).performClick();
        assertTrue(AudioPlayManager.getInstance().isPlaying());
    }

    private static AudioPlayView playView(View view) {
        if (view instanceof AudioPlayView && view.isShown()) {
            return (AudioPlayView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AudioPlayView found = playView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
