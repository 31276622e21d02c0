/*
 * Main-thread task posted by RpCircleMessageSender that toasts the circle-blocked message using
 * the application context of the sender's context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class ShowBlockedTask implements Runnable {
        final RpCircleMessageSender outer;

        ShowBlockedTask(RpCircleMessageSender sender) {
            outer = sender;
        }

        public void run() {
            ToastUtils.showGrayToastRes(outer.context.getApplicationContext(), R.string.chat_rp_circle_has_been_blocked);
        }
    }
