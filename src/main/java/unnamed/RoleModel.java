/*
 * Role persistence contract: saveRole and updateRole report through RoleModelListener, which
 * separates success with the role, a server message, a specific error code and a local exception.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

public interface RoleModel {
    interface RoleModelListener {
        void onSuccess(RoleEntity role);

        void onServerError(String msg);

        void onErrorCode(int errCode, String msg);

        void onException(String reason);
    }

    void saveRole(String roleDescription, String generateTime, int generatePercent,
                  String avatarUrl, RoleModelListener listener);

    void updateRole(String roleDescription, String generateTime, int generatePercent, String cutFaceImg,
                    String tempUri, RoleModelListener listener);
}
