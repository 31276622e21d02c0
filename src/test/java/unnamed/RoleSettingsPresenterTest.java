/*
 * Checks RoleSettingsPresenter's avatar upload against a stub SignatureService that answers at
 * once from a mutable answer, and a view that records each call as a tag. The presenter binds
 * itself to the view when it is constructed, which is the first recorded call. Results reach the
 * view only after the main looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleSettingsPresenterTest {

    static class View implements AvatarPickContract.View2 {
        final List<String> calls = new ArrayList<>();

        @Override public void setPresenter(Object presenter) { calls.add("bound"); }
        @Override public void closeUploadDialog() { calls.add("closeDialog"); }
        @Override public void showError(String msg) { calls.add("error:" + msg); }
        @Override public void showChangeSuccess() { calls.add("done"); }
        @Override public void showSuccess(String msg) { calls.add("image:" + msg); }
        @Override public void showChangeFailure() { calls.add("genericFailure"); }
    }

    /** The role avatar upload: its result reaches the view on the main thread, failures too. */
    @Test
    public void uploadResultReachesTheView() {
        // A one-element array lets the anonymous service see changes made between uploads: "ok"
        // succeeds and any other value is passed to onError.
        final String[] answer = {"ok"};
        final List<String> uploaded = new ArrayList<>();
        SignatureService service = new SignatureService() {
            @Override
            public void requestSignature(String path, SignatureCallback callback) {
                uploaded.add(path);
                if ("ok".equals(answer[0])) {
                    callback.onSuccess(path, new JSONObject());
                } else {
                    callback.onError(answer[0]);
                }
            }
        };
        View view = new View();
        RoleSettingsPresenter presenter = new RoleSettingsPresenter(view, service);

        presenter.uploadAvatar("/sdcard/role.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[/sdcard/role.png]", uploaded.toString());
        // On success the path is shown as the image, then the dialog closes and the change is
        // reported as done.
        assertEquals("[bound, image:/sdcard/role.png, closeDialog, done]", view.calls.toString());

        view.calls.clear();
        answer[0] = "too large";
        presenter.uploadAvatar("/sdcard/big.png");
        // Both failures happen before the looper is idled, so their view calls come out in upload
        // order; the empty message gives the generic failure.
        answer[0] = "";
        presenter.uploadAvatar("/sdcard/other.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[closeDialog, error:too large, closeDialog, genericFailure]", view.calls.toString());
    }
}
