/*
 * Handles a failed search-mask-user request. It logs the HTTP status and body when a network
 * response exists and reports the error text. It always posts a WebcamResult with code 6.
 */
package unnamed;

import com.android.volley.VolleyError;

class SearchMaskUserErrorListener implements ErrorListener {
    final UserMaskManager manager;

    SearchMaskUserErrorListener(UserMaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String failMsg = ServerUrls.registerVideoChatUrl + Logger3.stackTraceOf(error);
        // With no network response, code stays -1 and the URL plus the stack trace is logged.
        // Otherwise the response body, decoded in the default charset, replaces that message.
        int code = -1;
        if (error != null && error.networkResponse != null) {
            code = error.networkResponse.statusCode;
            failMsg = new String(error.networkResponse.data);
        }
        Logger3.errorWithFile(UserMaskManager.TAG, "searchMaskUser# volley Failure code: " + code + "failMsg: " + failMsg, true);
        String msg = "";
        if (error != null) {
            msg = error.toString();
            if (msg != null) {
                SessionErrorReporter.reportMaskSearchFail(manager.context, msg);
            }
        }
        manager.postEvent(new WebcamResult(6));
    }
}
