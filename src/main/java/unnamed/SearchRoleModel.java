/*
 * Filters role groups that are already loaded, by a search key. Loading comes from
 * RoleSelectRepository. The class adds only the static findRoles, which works on the groups passed
 * to it and touches no instance state.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Role search at sign-up: loads the role groups like the role picker and matches role names.
 */
public class SearchRoleModel extends RoleSelectRepository {

    /**
     * Roles of all groups whose name contains the key, ignoring case, each role once, in list
     * order. A blank key matches nothing.
     */
    public static List<RoleEntity> findRoles(List<CosplayGroup> groups, String key) {
        List<RoleEntity> found = new ArrayList<>();
        // Null groups, a null key or a key of only spaces each give an empty list that can be
        // modified, never null.
        if (groups == null || key == null || key.trim().length() == 0) {
            return found;
        }
        String needle = key.trim().toLowerCase();
        // Role ids already added, so a role listed in two groups keeps only its first place in the
        // result.
        List<Integer> seen = new ArrayList<>();
        for (CosplayGroup group : groups) {
            if (group.getRoles() == null) {
                continue;
            }
            for (RoleEntity role : group.getRoles()) {
                String name = role.getRoleName();
                // Example: the key " Sab " becomes "sab", which matches "SABER". A role with a
                // null name is skipped.
                if (name != null && name.toLowerCase().contains(needle) && !seen.contains(role.getRoleId())) {
                    seen.add(role.getRoleId());
                    found.add(role);
                }
            }
        }
        return found;
    }
}
