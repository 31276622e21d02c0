/*
 * Takes a received picture from the one-to-one chat list to the full-screen viewer and on to the
 * decorate screen, then checks the decorate screen's random-theme button when no theme is
 * downloaded. The first test stores an image message whose URL points at a PNG held by the test
 * server, lets the chat list show it, and builds each next screen from the intent the previous
 * screen recorded, because Robolectric records started activities but does not launch them. Both
 * tests rely on waitUntil to pump the main looper while background work finishes.
 */
package com.renvozo.shanliao.app.chat.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.preview.activity.DecoratePreviewImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.DbInterface;
import unnamed.ImageMessageBody;
import unnamed.LoginManager2;
import unnamed.MessageType;
import unnamed.TextureThemeDbManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class DetailPictureActivityTest {

    /**
     * Polls up to 300 rounds. Each round sleeps 20 ms of real time so worker threads can progress,
     * then runs 100 ms of the paused main looper's time so their posted callbacks are handled.
     * That allows about 6 s of wall time and 30 s of looper time.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // On a busy machine the picture's loading threads take a while longer.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checking once more after the loop makes the test fail when the budget runs out, instead
        // of carrying on with the condition still false.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aReceivedPictureOpensFullScreenAndItsDecorateButtonOpensTheDecorateScreen() throws Exception {
        // A user of its own: the message database stays open across tests for the same user.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(500L);
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), 500L);
        UserEntity friend = new UserEntity();
        friend.setPeerId(600L);
        friend.setMainName("amy");
        friend.setNickName("Amy");
        DbInterface.getInstance().saveUser(friend);
        // A picture Amy sent, as it comes: its URL on the server, and a path on Amy's phone that this one lacks.
        Bitmap green = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The store hands back a URL for the saved bytes, so the picture reaches the app by
        // download from the server and not from the device path set below.
        String url = StartRunner.serve().store().saveFile(png.toByteArray(), "png");
        MessageEntity message = MessageEntity.createMessageWithTime(600L, 500L, MessageType.IMAGE, null, friend, null);
        ImageMessageBody body = new ImageMessageBody();
        body.setFilePath("/storage/emulated/0/DCIM/Camera/sent.png");
        body.setUrl(url);
        body.setThumbnailUrl(url);
        message.setMessageBody(body);
        DbInterface.getInstance().saveMessage(message);

        // The chat with Amy lists the picture; a tap on it opens it full screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionKey", friend.getSessionKey()).putExtra("fromId", friend.getPeerId());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // A one-element array lets the lambda keep the view it found, because a lambda can only
        // capture effectively final locals; the click then uses that same view.
        View[] bubble = new View[1];
        waitUntil(() -> (bubble[0] = chat.findViewById(R.id.msg_content_fl)) != null && bubble[0].isShown());
        bubble[0].performClick();
        // The click is recorded but not acted on, so the started intent is taken here, checked for
        // the detail screen's class and then built by hand.
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(DetailPictureActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The lifecycle stops at resume without visible(), so no layout pass has run when the
        // picture arrives; the screen is made visible only after the drawable is set.
        ActivityController<DetailPictureActivity> opening = Robolectric.buildActivity(DetailPictureActivity.class, detailIntent)
                .create().start().postCreate(null).resume();
        // As on the phone, the picture can come before the screen's first layout; then it is fitted to the screen.
        ImageView full = opening.get().findViewById(R.id.chat_imagedetail_iv);
        waitUntil(() -> full.getDrawable() != null);
        Activity detail = opening.visible().get();
        float[] matrix = new float[9];
        full.getImageMatrix().getValues(matrix);
        // An X scale above 1 shows that the 64 by 48 bitmap was enlarged to fit the screen rather
        // than left at its own size.
        assertTrue(matrix[Matrix.MSCALE_X] > 1);

        // Decorate opens the decorate screen with the downloaded picture.
        detail.findViewById(R.id.decorate_picture_tv).performClick();
        Intent decorate = shadowOf(detail).getNextStartedActivity();
        assertEquals(DecoratePreviewImageActivity.class.getName(), decorate.getComponent().getClassName());
        // The path extra must name an existing file, meaning the downloaded picture was written
        // locally before the decorate screen opened.
        assertTrue(new File(decorate.getStringExtra("preview_image_local_path")).exists());
    }

    @Test
    public void theDecorateScreensRandomButtonPicksARandomThemeAndSaysNoneFitsWhenNoThemeIsDownloaded() throws Exception {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(501L);
        // The theme database of the signed-in user, as the log-in opens it.
        TextureThemeDbManager.getInstance().open(RuntimeEnvironment.getApplication(), 501L);
        // Called only for its side effect; the returned value is not used in this test.
        StartRunner.serve();
        Bitmap green = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // A real file in the app's cache directory is passed under the same extra key the detail
        // screen uses, so the decorate screen reads it exactly as it would in the first test.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "decorate.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecoratePreviewImageActivity.class)
                .putExtra("preview_image_local_path", picture.getPath());
        Activity decorate = Robolectric.buildActivity(DecoratePreviewImageActivity.class, intent).setup().get();

        // No theme is downloaded yet, so the random pick finds none and says so.
        decorate.findViewById(R.id.preview_image_random_doodle_iv).performClick();
        // The text is read from the app's own toast layout and polled, because the answer to the
        // click can come after performClick returns.
        waitUntil(() -> ShadowToast.getLatestToast() != null && "No theme fits this picture".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_show_text_tv)).getText().toString()));
    }
}
