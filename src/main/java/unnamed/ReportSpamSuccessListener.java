/*
 * Success callback for a spam report that parses the response as JSON and calls onSelected(0) when
 * errcode is 0, or onSelectedNamed(4, ...) with the raw response otherwise.
 */
package unnamed;

import org.json.JSONObject;

class ReportSpamSuccessListener implements RequestCallbacks.ResponseListener<String> {
    final ReportSpamManager manager;
    final SelectionListener callback;

    ReportSpamSuccessListener(ReportSpamManager manager, SelectionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A null response triggers no callback at all.
        if (response != null) {
            try {
                // A body that is not JSON or lacks errcode throws, and is reported as code 4 with
                // the exception text.
                if (new JSONObject(response).getInt("errcode") == 0) {
                    this.callback.onSelected(0);
                } else {
                    this.callback.onSelectedNamed(4, response);
                }
            } catch (Exception e) {
                this.callback.onSelectedNamed(4, e.toString());
                e.printStackTrace();
            }
        }
    }
}
