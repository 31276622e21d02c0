/*
 * Returns the trimmed remark text to the caller: it builds an Intent with extra intent_remark,
 * sets result code -1 (Activity.RESULT_OK) and finishes the activity.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.profile.ModifyRemarkActivity;

public class ModifyRemarkResultTask implements Runnable {
    final ModifyRemarkActivity activity;

    public ModifyRemarkResultTask(ModifyRemarkActivity m) {
        this.activity = m;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("intent_remark", ModifyRemarkActivity.getRemarkInput(activity)
                .getText().toString().trim());
        activity.setResult(-1, intent);
        activity.finish();
    }
}
