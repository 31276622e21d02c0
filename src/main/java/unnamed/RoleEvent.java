/*
 * EventBus message about role changes, with its kind held as the index in the base class. The
 * fragment acts on 1 (added) and 2 (switched), and the presenter posts 3. Both role fields start
 * null after create.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

public class RoleEvent extends BaseIndexedItem {

    private RoleEntity addedRole;
    private RoleEntity switchedRole;

    public RoleEntity getSwitchedRole() {
        return switchedRole;
    }

    public void setSwitchedRole(RoleEntity switchedRole) {
        this.switchedRole = switchedRole;
    }

    public RoleEntity getAddedRole() {
        return addedRole;
    }

    public void setAddedRole(RoleEntity addedRole) {
        this.addedRole = addedRole;
    }

    protected RoleEvent(int index) {
        super(index);
    }

    public static RoleEvent create(int index) {
        return new RoleEvent(index);
    }
}
