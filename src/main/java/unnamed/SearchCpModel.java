/*
 * Filters the cp list that FindCacheManager last cached. A cp is kept when its role's name or its
 * nickname contains the key. With no cache, the result is an empty list.
 */
package unnamed;

import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data side of the pairing search page: the cp list the cp tab last cached (FindCacheManager).
 */
public class SearchCpModel {

    /** The cached cps whose role name or nickname holds the key. */
    public List<FindCpEntity> search(String key) {
        List<FindCpEntity> found = new ArrayList<FindCpEntity>();
        List<FindCpEntity> all = FindCacheManager.getInstance().loadCpListCache();
        if (all != null) {
            for (FindCpEntity cp : all) {
                String roleName = cp.getRole() != null ? cp.getRole().getRoleName() : null;
                // && binds tighter than ||, so the test is a role-name match or a nickname match.
                // Both matches are case-sensitive.
                if (roleName != null && roleName.contains(key) || cp.getNickName() != null && cp.getNickName().contains(key)) {
                    found.add(cp);
                }
            }
        }
        return found;
    }
}
