/*
 * Plain data holder for one role group: its numeric id, display name and list of RoleEntity roles,
 * filled through setters; roles stays null until setRoles is called.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;

public class CosplayGroup {
    private int groupId;
    private String groupName;
    private ArrayList<RoleEntity> roles;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<RoleEntity> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<RoleEntity> roles) {
        this.roles = roles;
    }
}
