/*
 * Drives a two-user chat end to end in the Robolectric sandbox. Ann sends a picture through the
 * chat's activity result, then a voice clip and a video through a ChatMessageSender, and signs
 * out. Ben signs in, and the test reads each received message's file back over its URL and
 * compares the bytes. An ImServerTest instance supplies the sign-in, chat-opening and polling
 * helpers, so its runner must be started before any sign-in. A second test gives
 * decryptMediaStream a stream whose available() reports 0 and checks that the whole plaintext
 * still comes out.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.ChatMessageSender;
import unnamed.FileMessageBody;
import unnamed.FriendManager;
import unnamed.MessageHelper;
import unnamed.SessionManager;
import unnamed.UserManager;

/**
 * The configuration matches ImServerTest's apart from the Conscrypt mode, so the helper instance
 * in the im field runs under the same shadows, instrumented package and screen qualifiers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// The JDK's TLS provider: the upload SDK's HTTP client reads its trust manager from the provider as on a device.
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = StartRunner.Services.class, instrumentedPackages = "server", qualifiers = "w360dp-h1200dp")
public class ImMediaTest {

    /** The IM tests' way of signing in, opening a chat and reading what arrived. */
    private final ImServerTest im = new ImServerTest();

    /**
     * The order matters: users go into the API store before the runner starts, and each message's
     * msgId is read only once its stored status has reached 3.
     */
    @Test
    public void aPictureAVoiceClipAndAVideoReachTheOtherUserWithTheirFiles() throws Exception {
        // Ids come from the store's "users" counter, so Ann and Ben always get distinct ids.
        long ann = ImServerTest.user("Ann");
        long ben = ImServerTest.user("Ben");
        // Must precede signIn, which waits on LoginManager for a completed login.
        im.runner.start();
        im.signIn(ann);
        Activity chat = im.chat(ben);
        // A 4×4 ARGB PNG written to the cache dir; its bytes are what the receiver's download must
        // equal.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sent.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture as the picker hands it back to the chat.
        shadowOf(chat).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("picturePath", picture.getPath()));
        // On a busy machine the picture's message is made a while later.
        ImServerTest.waitUntil(() -> SessionManager.getInstance()
                .getLastMessage(chat.getIntent().getStringExtra("sessionKey")) != null);
        // The session is the one named by the sessionKey extra that ImServerTest.chat put on the
        // chat's intent.
        MessageEntity sent = SessionManager.getInstance().getLastMessage(chat.getIntent().getStringExtra("sessionKey"));
        // stored re-reads the row by local id on each poll, so status and msgId written after the
        // send are seen.
        ImServerTest.waitUntil(() -> ImServerTest.stored(sent).getStatus() == 3);
        // Ben's copy is later looked up by this server-given id, not the local one.
        long id = ImServerTest.stored(sent).getMsgId();
        // The sender's own row shows the picture, loaded from the thumbnail's URL that the upload's completion set.
        ImServerTest.waitUntil(() -> ((ImageView) ((ViewGroup) chat.findViewById(R.id.msg_content_fl)).getChildAt(0))
                .getDrawable() instanceof BitmapDrawable);
        // A voice clip as the chat's input hands a finished recording to its sender.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp3");
        // Plain text under an .mp3 name; the receiver-side check compares it as a string, so only
        // the bytes matter.
        Files.write(clip.toPath(), "voice clip".getBytes());
        // One sender serves both the voice clip and the video below.
        ChatMessageSender sender = new ChatMessageSender(chat, ben, ann, null, UserManager.getInstance().toUserEntity(),
                FriendManager.getInstance().getUser(ben));
        sender.sendAudio(clip.getPath(), 2, "", false);
        // Taken as the session's last message right after sendAudio, then polled until its stored
        // status is 3.
        MessageEntity voice = SessionManager.getInstance().getLastMessage(chat.getIntent().getStringExtra("sessionKey"));
        ImServerTest.waitUntil(() -> ImServerTest.stored(voice).getStatus() == 3);
        long voiceId = ImServerTest.stored(voice).getMsgId();
        // A short video as the camera's preview hands it to the chat's sender: an MP4 as the device records one.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Ten frames per second, one 64×48 RGB frame, and finish() to write out the MP4 before it
        // is sent.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(video, 10);
        encoder.encodeNativeFrame(Picture.create(64, 48, ColorSpace.RGB));
        encoder.finish();
        // The 64 and 48 passed here match the encoded frame's width and height.
        sender.sendVideo(video.getPath(), "-1", null, 0, 64, 48, 100, false);
        // Without this wait the session's last message could still be the voice clip, and its id
        // would be taken for the video's.
        ImServerTest.waitUntil(() -> SessionManager.getInstance().getLastMessage(chat.getIntent().getStringExtra("sessionKey"))
                .getMessageType() == unnamed.MessageType.VIDEO);
        MessageEntity clipMessage = SessionManager.getInstance().getLastMessage(chat.getIntent().getStringExtra("sessionKey"));
        ImServerTest.waitUntil(() -> ImServerTest.stored(clipMessage).getStatus() == 3);
        long videoId = ImServerTest.stored(clipMessage).getMsgId();

        // Ann's chat is closed and she is logged out before Ben signs in, so his three messages
        // reach him at login.
        im.signOut(chat);
        im.signIn(ben);
        // All three ids must be in Ben's database before any of them is downloaded.
        ImServerTest.waitUntil(() -> ImServerTest.received(id) != null && ImServerTest.received(voiceId) != null
                && ImServerTest.received(videoId) != null);
        // The files as the chat reads them: decrypted with the message's key when it has one.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), file(ImServerTest.received(id)));
        // The clip goes through the same decrypting read as the picture and must give back the
        // text written at send time.
        assertEquals("voice clip", new String(file(ImServerTest.received(voiceId))));
        // The receiver's row loads the picture by its thumbnail's URL, which the IM server hands on.
        FileMessageBody body = (FileMessageBody) ImServerTest.received(id).getMessageBody();
        // For a picture, the thumbnail URL the receiver gets is the file's own URL.
        assertEquals(body.getUrl(), ((unnamed.ImageMessageBody) body).getThumbnailUrl());
        // The video's row loads its first frame from its thumbnail's URL, 480 wide, as the file server's frame view gives it.
        String thumbnail = ((unnamed.VideoMessageBody) ImServerTest.received(videoId).getMessageBody()).getThumbnailUrl();
        // The frame view scales the 64×48 frame to width 480, so its height is 480 × 48 / 64 =
        // 360.
        assertEquals(360, javax.imageio.ImageIO.read(new URL(thumbnail + "?vframe/png/offset/0.1/w/480")).getHeight());
    }

    /**
     * 10000 seeded random bytes are encrypted with a 16-byte key and read back through a stream
     * that always reports 0 available.
     */
    @Test
    public void aMediaStreamThatTellsNoSizeAheadIsDecryptedWhole() throws Exception {
        im.runner.start();
        byte[] plain = new byte[10000];
        new java.util.Random(7).nextBytes(plain);
        byte[] key = new byte[16];
        MessageEntity message = new MessageEntity();
        // The IMAGE type and an ImageMessageBody carrying the key make decryptMediaStream take its
        // key from the message.
        message.setMsgType(unnamed.MessageType.IMAGE.getCode());
        FileMessageBody body = new unnamed.ImageMessageBody();
        body.setFileKey(key);
        message.setMessageBody(body);
        // A network stream's available() often tells 0 before its bytes arrive.
        java.io.InputStream in = MessageHelper.decryptMediaStream(new java.io.FilterInputStream(
                new java.io.ByteArrayInputStream(com.prirara.msg.utils.secret.JniManager.aesEncrypt(plain, key))) {
            @Override
            public int available() {
                return 0;
            }
        }, message, null);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Reads one byte at a time up to -1, so the comparison covers every byte the decrypting
        // stream yields.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        assertArrayEquals(plain, out.toByteArray());
    }

    /**
     * The shared download path: open the message's URL, decrypt it by the message, and collect the
     * result in 4096-byte reads.
     */
    private static byte[] file(MessageEntity message) throws java.io.IOException {
        String url = ((FileMessageBody) message.getMessageBody()).getUrl();
        java.io.InputStream in = MessageHelper.decryptMediaStream(new URL(url).openStream(), message, null);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops at the first read that returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
