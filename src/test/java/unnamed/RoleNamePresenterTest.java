/*
 * Checks the order of view calls RoleNamePresenter makes when it submits text, using a stub
 * RoleNameService that answers at once and a view that records each call. The presenter hands
 * itself to the view through setPresenter, which is the only way the test reaches onSubmit. The
 * main looper is idled afterwards so posted view updates run before the record is read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Saving a role's text: the view goes through loading and then the server's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleNamePresenterTest {

    /** Records what the presenter asks of the edit screen. */
    static class RecordingView implements RoleEditContract.View2 {
        /**
         * Each call is recorded as a short tag, with the error or saved text appended, so a whole
         * sequence compares as one string.
         */
        final List<String> calls = new ArrayList<>();
        RegisterContract.CaptchaCallback presenter;

        public void setPresenter(RegisterContract.CaptchaCallback presenter) { this.presenter = presenter; }
        public void showError(String errorMessage, boolean isRedToast) { calls.add("error:" + errorMessage); }
        public void onReset() { calls.add("reset"); }
        public void onSaved(String data) { calls.add("message:" + data); }
        public void hideLoading() { calls.add("hide"); }
        public void showSuccess() { calls.add("success"); }
        public void showFailure() { calls.add("failure"); }
        public void showLoading() { calls.add("loading"); }
    }

    /** The server answers with the given error, or success when it is null. */
    private static List<String> save(final String serverError, final String errorMessage) {
        RecordingView view = new RecordingView();
        final List<String> sent = new ArrayList<>();
        new RoleNamePresenter(new RoleNameService() {
            @Override
            public void requestRoleName(String name, RoleNameCallback callback) {
                sent.add(name);
                // serverError only picks the branch; the message passed to onError is
                // errorMessage.
                if (serverError == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(errorMessage);
                }
            }
        }, view);
        // Works only if the presenter's constructor called setPresenter on the view.
        view.presenter.onSubmit("a new signature");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a new signature", sent.get(0));
        return view.calls;
    }

    @Test
    public void successHidesLoadingThenShowsSuccessAndTheSavedText() {
        List<String> calls = save(null, null);
        assertEquals("[loading, hide, success, message:a new signature]", calls.toString());
    }

    @Test
    public void serverErrorShowsItsMessageOrTheGenericFailure() {
        assertEquals("[loading, hide, error:too long]", save("x", "too long").toString());
        // An empty error message gives the generic failure instead of an error with the text.
        assertEquals("[loading, hide, failure]", save("x", "").toString());
    }
}
