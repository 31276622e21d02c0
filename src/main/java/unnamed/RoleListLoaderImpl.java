/*
 * Fetches the role group list with an access-token request and hands parsing and errors to the
 * response and error listeners.
 */
package unnamed;

public class RoleListLoaderImpl implements RoleListLoader {
    private static final String TAG = RoleListLoaderImpl.class.getName();

    private Object requestTag;

    @Override
    public void load(String url, Callback callback) {
        // A new load cancels the previous request by its tag, and each load gets a fresh tag.
        if (requestTag != null) {
            AccessTokenRoleApi.cancelRequest(requestTag);
        }
        requestTag = new Object();
        AccessTokenRoleApi.getWithAccessToken(url, requestTag,
                new RoleListResponseListener(this, callback), new RoleListErrorListener(this, callback));
    }
}
