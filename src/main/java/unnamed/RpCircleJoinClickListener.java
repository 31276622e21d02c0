/*
 * Join button handler bound by RpCircleAdapter2 for each row. It opens RpCircleVerifyActivity with
 * the circle id and the user's role description, using the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;
import com.renvozo.shanliao.app.rpcircle.notification.activity.RpCircleVerifyActivity;

/**
 * @Description: 申请加入角色圈
 */
class RpCircleJoinClickListener implements android.view.View.OnClickListener {

    RpCircleJoinClickListener(RpCircleAdapter2 adapter, FindRpCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    final FindRpCircleEntity entity;
    final RpCircleAdapter2 adapter;

    @Override
    public void onClick(View view) {
        // Joined rows (memberState not 0) show the confirmed button, and a tap does nothing.
        // onRoleChanged sets the state to 1.
        if (this.entity.getMemberState() == 0) {
            Intent intent = new Intent();
            intent.putExtra("rp_circle_id", this.entity.getCircleId());
            intent.putExtra("rp_role_description", AccountManager2.getInstance().getRoleDescription());
            intent.setClass(this.adapter.context, RpCircleVerifyActivity.class);
            this.adapter.context.startActivity(intent);
            StatisticsReporter.reportFindGroupAct("加入");
        }
    }

}
