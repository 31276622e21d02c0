/*
 * Response listener for the download-statistics request of an EmoticonDownloadTask. The response
 * string has no effect.
 */
package unnamed;

class EmoticonDetailSuccessListener implements VolleyListeners.ResponseListener<String> {
    final EmoticonDownloadTask job;

    EmoticonDetailSuccessListener(EmoticonDownloadTask downloadJob) {
        this.job=downloadJob;
    }

    @Override
    public void onResponse(String s) {
    }
}
