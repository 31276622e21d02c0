/*
 * Records and sends voice clips in ChatActivity. friendOf prepares mounted storage, logs in a user
 * of its own, saves a friend and calls StartRunner.device, whose heard counter the tests read
 * while recording. openVoicePanel opens the recorder from the more panel with the microphone
 * allowed. The tests press and release the record button with raw touch events, advance real time
 * and main-looper time together, and read the sent clip back from SessionManager. The first test
 * checks a recorded MP3's length against what was heard, the length shown and its playback; the
 * second sends a clip after the screen is restored from saved state.
 */
package com.renvozo.shanliao.app.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioMessageBody;
import unnamed.AudioPlayManager;
import unnamed.DbInterface;
import unnamed.LoginManager2;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class ChatVoiceClipTest {

    @Test
    public void aHeldVoiceButtonRecordsAnMp3ClipThatIsListedWithItsLength() throws Exception {
        // User 300 with friend 400 belongs to this test only; the other test uses 310 and 410, so
        // each test has its own user.
        UserEntity friend = friendOf(300L, 400L, "amy", "Amy");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionKey", friend.getSessionKey()).putExtra("fromId", friend.getPeerId());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        openVoicePanel(activity);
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
        // 100 ms of looper time lets the recording begin before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Polls up to 40 times, 50 ms each, until heard reaches 24000, so it waits about 2 s at
        // most.
        for (int i = 0; i < 40 && StartRunner.heard.get() < 24000; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Released while the next block is being read: the clip holds what was read before.
        Thread.sleep(100);
        // heard counts 16000 to the second, so 24000 gives 24000 * 1000 / 16000 = 1500 ms; it is
        // read before the release so it matches what the clip should hold.
        long heardMillis = StartRunner.heard.get() * 1000 / 16000;
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        String screen = "";
        MessageEntity sent = null;
        // Up to 150 rounds of a 20 ms sleep plus 200 ms of looper time, stopping once the screen
        // shows a length mark; sent is read again each round, so it ends as the latest message.
        for (int i = 0; i < 150 && !screen.contains("''"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sent = SessionManager.getInstance().getLastMessage(friend.getSessionKey());
            screen = StartRunner.describe(activity);
        }
        String path = ((AudioMessageBody) sent.getMessageBody()).getFilePath();
        // mp3Millis takes the clip's duration from the file's bytes.
        int millis = StartRunner.mp3Millis(Files.readAllBytes(Paths.get(path)));
        // The clip may differ from what was heard by less than 200 ms: against 1500 ms heard,
        // anything from 1301 to 1699 ms passes.
        assertTrue(millis + " ms of " + heardMillis, Math.abs(millis - heardMillis) < 200);
        // The duration extra must equal the file's length exactly.
        assertEquals(millis, sent.getExtraInt("message_audio_duration", -1));
        // The list shows rounded whole seconds: 1500 ms becomes "2''" and 1400 ms "1''".
        assertTrue(screen, screen.contains(Math.round(millis / 1000f) + "''"));

        // A tap on the clip plays its file.
        playView(activity.getWindow().getDecorView()).performClick();
        // playView returns the first shown AudioPlayView; clicking it must leave AudioPlayManager
        // playing.
        assertTrue(AudioPlayManager.getInstance().isPlaying());
    }

    @Test
    public void aVoicePanelRestoredFromSavedStateStillSendsItsClip() throws Exception {
        UserEntity friend = friendOf(310L, 410L, "bob", "Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionKey", friend.getSessionKey()).putExtra("fromId", friend.getPeerId());
        // The controller is kept to drive the lifecycle by hand.
        ActivityController<ChatActivity> left = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        openVoicePanel(left.get());
        // The user leaves while pressing the record button (the press is cancelled, too short to
        // send), and the system drops the screen in the background, its state saved.
        View old = left.get().findViewById(R.id.chat_input_record_rb);
        old.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 200 ms of looper time after the press, so the recording has begun before the screen
        // leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Pause and stop come before the cancel, as when the user leaves in the middle of a press.
        left.pause().stop();
        old.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // The cancelled take's recorder ends on its own thread, while the screen is still there.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Bundle saved = new Bundle();
        // The state is saved after stop and the activity then destroyed, as when the system drops
        // a screen in the background.
        left.saveInstanceState(saved).destroy();
        // Back on the screen, the voice panel is opened again and a clip held a second and a half.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup(saved).get();
        openVoicePanel(activity);
        View hold = activity.findViewById(R.id.chat_input_record_rb);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 30 rounds of 50 ms keep the button held for about 1.5 s.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        MessageEntity sent = null;
        // Polls until a last message exists; the check that follows then requires its body to be
        // audio.
        for (int i = 0; i < 150 && sent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sent = SessionManager.getInstance().getLastMessage(friend.getSessionKey());
        }
        // String.valueOf gives "null" or the message itself as the failure text.
        assertTrue(String.valueOf(sent), sent != null && sent.getMessageBody() instanceof AudioMessageBody);
    }

    /** A user of its own (the message database stays open across tests for the same user) and a saved friend. */
    private static UserEntity friendOf(long userId, long friendId, String mainName, String nickName) {
        // A phone's storage, where the clips are kept.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total, free and available blocks for the external files directory, so
        // the clips have room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100000, 100000, 100000);
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(userId);
        // The database is opened for this user before the friend is saved into it.
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), userId);
        UserEntity friend = new UserEntity();
        friend.setPeerId(friendId);
        friend.setMainName(mainName);
        friend.setNickName(nickName);
        DbInterface.getInstance().saveUser(friend);
        // The device's microphone (a 440 Hz tone) and media player.
        StartRunner.device();
        return friend;
    }

    private static void openVoicePanel(ChatActivity activity) {
        activity.findViewById(R.id.bubble_chat_input_more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more panel's Voice option opens the recorder, the microphone allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        java.util.ArrayList<View> voice = new java.util.ArrayList<>();
        // The Voice entry is found by its visible text and its parent clicked, as a tap on its row
        // would be.
        activity.getWindow().getDecorView().findViewsWithText(voice, "Voice", View.FIND_VIEWS_WITH_TEXT);
        ((View) voice.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first AudioPlayView that isShown, which holds only when it and
     * every ancestor are visible and it is attached to a window; hidden ones are passed over, and
     * null means none is shown.
     */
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
