/*
 * A checked-change callback with an empty body, so setChecked calls made during binding run no
 * selection logic.
 */
package unnamed;

import android.widget.CompoundButton;

class RoleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final RpCircleRoleAdapter owner;

    RoleCheckedChangeListener(RpCircleRoleAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }
}
