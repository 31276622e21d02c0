/*
 * Shows the response's msg text as a toast and, for result code 63001, deletes the stored moment
 * message with commentId.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

import org.json.JSONObject;

public class ResultMessageRunnable implements Runnable {

    final DetailActivity activity;
    final JSONObject response;
    final int code;
    final long commentId;

    public ResultMessageRunnable(DetailActivity activity, JSONObject response, int code,
            long commentId) {
        this.activity = activity;
        this.response = response;
        this.code = code;
        this.commentId = commentId;
    }

    @Override
    public void run() {
        // optString returns a default instead of throwing when msg is absent, so a reply without
        // it still reaches the code check.
        String alert = response.optString("msg");
        ToastUtils.showGrayToast(activity, alert);
        if (code == 63001) {
            MomentMsgManager.getInstance().deleteMomentMsg(commentId);
        }
    }
}
