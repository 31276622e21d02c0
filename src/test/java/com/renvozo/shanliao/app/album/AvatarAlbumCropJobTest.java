/*
 * Robolectric tests drive the app through StartRunner click scripts and check the screen each path
 * ends on. Two tests sign up, open the role settings and pick from the album: a picture goes
 * through cropping and the new avatar reaches the in-process server's user record, while a GIF
 * registered in MediaStore is refused on the album screen. Two tests build the share wheel
 * directly from intent extras, one reading its QR code back with ZXing and one saving with storage
 * unmounted. After each test the sign-out hook clears the session so the next starts clean.
 */
package com.renvozo.shanliao.app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.common.CropImageActivity;
import com.renvozo.shanliao.app.home.HomeTabsTest;
import com.renvozo.shanliao.app.share.ShareWheeActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;
import unnamed.LoginManager2;
import unnamed.ShareWheeFragment;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AvatarAlbumCropJobTest {

    /** The next test starts as a new install: nobody is signed in, no role kept (the app's stores outlive a test). */
    @After
    public void signOut() {
        UserManager.getInstance().setAccessToken(null);
        UserManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().setRoleListJson("");
        // Login data is reset after the user store is cleared, so neither keeps a token or role
        // list from this test.
        LoginManager2.getInstance().resetLoginData();
    }

    @Test
    public void aPictureFromTheAlbumIsCroppedAndBecomesTheAvatar() throws Exception {
        StartRunner runner = new StartRunner();
        HomeTabsTest.signUp(runner);
        // A script is semicolon-separated steps: click takes a view id or label, wait takes
        // milliseconds.
        runner.perform("click:main_tab_me_rl;wait:1000;click:common_dialog_cancel_btn;click:main_myself_role_ll;wait:1000;"
                + "click:settings_role_header_ll;click:Album;wait:1000;click:Camera;wait:1000");
        // The screen description is the failure message, so a wrong screen shows what was actually
        // on top.
        assertTrue(StartRunner.describe(runner.top()), runner.top() instanceof AlbumActivity);
        // perform returns the top activity after its steps, so choosing a thumbnail must open the
        // crop screen.
        assertEquals(CropImageActivity.class, runner.perform("click:album_thumb;wait:1500").getClass());
        runner.perform("click:confirm_rl;wait:2000");
        // On a busy machine the upload may take a while longer.
        for (int i = 0; i < 150 && !StartRunner.describe(runner.top()).endsWith("]: Changed\n"); i++) {
            // Up to 150 polls of 100 ms, so the wait gives up after about 15 seconds and the
            // assertion below then fails with the description.
            StartRunner.waitFor(100);
        }
        assertTrue(StartRunner.describe(runner.top()), StartRunner.describe(runner.top()).endsWith("]: Changed\n"));
        // The read holds the store's monitor, the same lock any code synchronizing on the store
        // uses.
        synchronized (ApiServer.get().store()) {
            JSONObject user = ApiServer.get().store().user(UserManager.getInstance().getUserId());
            assertTrue(user.toString(), user.getString("avatar").contains("/stored/"));
        }
    }

    @Test
    public void aGifFromTheAlbumIsTurnedAwayAsAnUnsupportedFormat() throws Exception {
        StartRunner runner = new StartRunner();
        HomeTabsTest.signUp(runner);
        File gif = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_4.gif");
        // Writes GIF bytes, given as Base64, into the Camera folder on external storage.
        Files.write(gif.toPath(), Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        ContentValues row = new ContentValues();
        row.put("_data", gif.getPath());
        row.put("_size", gif.length());
        row.put("mime_type", "image/gif");
        // The bucket id is the hash of the lowercased folder path, and the display name matches
        // the click:Camera step below.
        row.put("bucket_id", String.valueOf(gif.getParent().toLowerCase().hashCode()));
        row.put("bucket_display_name", "Camera");
        row.put("_display_name", gif.getName());
        // Without this row the album's media query would not list the file at all.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        runner.perform("click:main_tab_me_rl;wait:1000;click:common_dialog_cancel_btn;click:main_myself_role_ll;wait:1000;"
                + "click:settings_role_header_ll;click:Album;wait:1000;click:Camera;wait:1000;click:album_thumb;wait:1500");
        assertTrue(StartRunner.describe(runner.top()), runner.top() instanceof AlbumActivity);
        // Staying on the album with this message, instead of reaching the crop screen, is the
        // refusal being tested.
        assertTrue(StartRunner.describe(runner.top()), StartRunner.describe(runner.top()).endsWith("]: This image format is not supported\n"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theShareWheelShowsMyAccountWithAQrCodeThatReads() throws Exception {
        // Mode 1 with an account and role name is the set of extras the wheel is built from here.
        Intent intent = new Intent().putExtra("mode", 1).putExtra("whee_account", "lucy").putExtra("role_name", "Knight");
        Activity wheel = Robolectric.buildActivity(ShareWheeActivity.class, intent).setup().get();
        ShareWheeFragment fragment = (ShareWheeFragment) ((ShareWheeActivity) wheel).getSupportFragmentManager()
                .findFragmentByTag(ShareWheeFragment.TAG);
        ViewGroup card = (ViewGroup) fragment.getQrcodeView().getView();
        // Child index 4 of the card is the QR image, so reordering the card's children breaks this
        // lookup.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.getChildAt(4)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The ARGB pixels go through a luminance source and binarizer before decoding, so the
        // bitmap must hold a readable code.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("app.example", read);
        // At the xxhdpi qualifier the dimension is converted to pixels and truncated by the int
        // cast, and the bitmap must be exactly that wide.
        assertEquals((int) wheel.getResources().getDimension(com.renvozo.shanliao.R.dimen.share_qrcode_iv_size), qr.getWidth());
        assertTrue(StartRunner.describe(wheel).contains("text: Account lucy\n"));
    }

    @Test
    public void aSaveFromTheShareWheelWithNoStorageCardSaysSoInsteadOfSaved() {
        StartRunner.serve();
        Intent intent = new Intent().putExtra("mode", 1).putExtra("whee_account", "lucy").putExtra("role_name", "Knight");
        Activity wheel = Robolectric.buildActivity(ShareWheeActivity.class, intent).setup().get();
        // Storage is unmounted only after setup, so the wheel is built normally and only the save
        // meets the missing card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        TextView save = wheel.findViewById(com.renvozo.shanliao.R.id.share_method_name_tv);
        assertEquals("Save", save.getText().toString());
        ((View) save.getParent()).performClick();
        // Idling the main looper runs the posted work that shows the toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Storage card not available", ShadowToast.getTextOfLatestToast());
    }
}
