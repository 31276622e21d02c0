/*
 * Used in place of the add action once the role limit is reached. A tap shows a gray toast built
 * from a string template, with the maximum count filled in as text (3 becomes "3").
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class MaxRoleClickListener implements View.OnClickListener {
    final RoleSwitchFragment fragment;
    final int maxCount;

    MaxRoleClickListener(RoleSwitchFragment fragment, int maxCount) {
        this.fragment = fragment;
        this.maxCount = maxCount;
    }

    public void onClick(View v) {
        ToastUtils.showGrayToast(fragment.context, String.format(fragment.context.getString(R.string.myrole_detail_add_role_max), String.valueOf(maxCount)));
    }
}
