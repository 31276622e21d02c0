/*
 * Progress callback for a ChatDecryptProcessor: each onProgress logs the percentage and, while the
 * fragment still has an activity, posts a ProgressTextUpdateTask with cur and max to the UI
 * thread.
 */
package unnamed;

class DecryptProgressListener implements MessageHelper.ProgressListener {
            final ChatDecryptProcessor outer;

            DecryptProgressListener(ChatDecryptProcessor processor) {
                this.outer = processor;
            }

            public void onProgress(int cur, int max) {
                Logger3.debug(PictureDetailFragment.TAG, "onProgressPost  " + (cur*100/max) +"%");
                if(outer.outer.getActivity() != null)
                {
                    outer.outer.getActivity().runOnUiThread(new ProgressTextUpdateTask(this, cur, max));
                }
            }
        }
