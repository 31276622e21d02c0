/*
 * Main-thread task that toasts the error text it was given at construction, using the
 * RpCircleMessageSender's context.
 */
package unnamed;

class ShowErrorTask implements Runnable {
        final RpCircleMessageSender outer;
        final String message;

        ShowErrorTask(RpCircleMessageSender sender, String msg) {
            outer = sender;
            message = msg;
        }

        public void run() {
            ToastUtils.showGrayToast(outer.context, message);
        }
    }
