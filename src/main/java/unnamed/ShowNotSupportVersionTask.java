/*
 * Main-thread task that toasts the not-supported-version message using the sender's own context
 * rather than its application context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class ShowNotSupportVersionTask implements Runnable {
        final RpCircleMessageSender outer;

        ShowNotSupportVersionTask(RpCircleMessageSender sender) {
            outer = sender;
        }

        public void run() {
            ToastUtils.showGrayToastRes(outer.context, R.string.message_not_support_version);
        }
    }
