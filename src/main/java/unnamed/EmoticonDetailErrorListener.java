/*
 * Error listener for the download-statistics request of an EmoticonDownloadTask. It keeps the
 * task, and errors from that request have no effect.
 */
package unnamed;

import com.android.volley.VolleyError;

class EmoticonDetailErrorListener implements VolleyListeners.ErrorListener {
    final EmoticonDownloadTask job;

    EmoticonDetailErrorListener(EmoticonDownloadTask downloadJob) {
        this.job=downloadJob;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
