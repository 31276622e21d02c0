/*
 * Routes platform results to SNSExtendsActivity hooks by action and result code. Login results go
 * to the login, success or failure hooks, while every other action goes to the generic action
 * hooks. Only login cancellations are passed on.
 */
package unnamed;

import com.renvozo.libmtsns.SNSExtendsActivity;

public class SnsActivityHandler extends PlatformListener {
    final SNSExtendsActivity activity;

    public SnsActivityHandler(SNSExtendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BasePlatform platform, int action, PlatformError result, Object... data) {
        switch (action) {
            // 65537 is the login action
            case 65537: {
                // A -1003 result on login starts the login again instead of reporting a failure.
                switch (result.getCode()) {
                    case -1003:
                        activity.login();
                        break;

                    case 0:
                        activity.onLoginSuccess();
                        break;

                    default:
                        activity.onLoginFailed(result);
                        break;
                }
                break;
            }
            default: {
                // -1002 sends the user to login, -1001 is dropped silently, and 0 passes the
                // result's data to onActionSuccess. Any other code goes to onActionFailed.
                switch (result.getCode()) {
                    case -1002:
                        activity.login();
                        break;

                    case -1001:
                        break;

                    case 0:
                        activity.onActionSuccess(action, data);
                        break;

                    default:
                        activity.onActionFailed(action, result);
                        break;
                }
                break;
            }
        }
    }

    @Override
    public void onCancel(BasePlatform platform, int action) {
        // Cancels of any other action reach no hook.
        switch (action) {
            case 65537: {
                activity.onLoginCancel();
                break;
            }
        }
    }
}
