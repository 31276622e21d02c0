/*
 * UI-thread task that shows decryption progress as a whole percent on the fragment's
 * downloadButton; for example, cur 3 and max 8 give 300 / 8 = 37 by integer division, shown as
 * "37%".
 */
package unnamed;

class ProgressTextUpdateTask implements Runnable
            {
                final int cur;
                final int max;
                final DecryptProgressListener outer;

                ProgressTextUpdateTask(DecryptProgressListener decryptprogresslistener, int i, int j)
                {
                    outer = decryptprogresslistener;
                    cur = i;
                    max = j;
                }

                public void run()
                {
                    outer.outer.outer.downloadButton.setText((cur * 100) / max+"%");
                }
            }
