/*
 * Receives a permission request's overall result, the denied permissions and the raw grant
 * results.
 */
package unnamed;

public interface PermissionCallback {
    void onResult(boolean granted);
    void onDenied(String[] permissions);
    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
