/*
 * Role data source that passes the given id to RpCircleApi.requestWithToken, routing replies to
 * JsonResponseListener and errors to ErrorResponseListener, both feeding the same callback.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.Map;

public class RoleInviteRepository implements RoleDataSource {

    private Map<Integer, RoleEntity> roleMap;

    public RoleInviteRepository(Map<Integer, RoleEntity> roleMap) {
        this.roleMap = roleMap;
    }

    @Override
    public void queryRoles(String roleId, final RoleDataCallback callback) {
        RpCircleApi.requestWithToken(roleId, null, new JsonResponseListener(this, callback), new ErrorResponseListener(this, callback));
    }
}
