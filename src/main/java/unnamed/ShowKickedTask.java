/*
 * Main-thread task posted by RpCircleMessageSender that toasts the kicked-from-circle message
 * using the application context of the sender's context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class ShowKickedTask implements Runnable {
        final RpCircleMessageSender outer;

        ShowKickedTask(RpCircleMessageSender sender) {
            outer = sender;
        }

        public void run() {
            ToastUtils.showGrayToastRes(outer.context.getApplicationContext(), R.string.chat_rp_circle_you_have_been_kicked);
        }
    }
