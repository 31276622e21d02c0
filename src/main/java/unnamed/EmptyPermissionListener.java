/*
 * Extend this class and override only the callbacks a caller needs. The others discard whatever
 * result they receive.
 */
package unnamed;

/**
 * 对授权回调接口中的每个方法提供一个空实现
 */
public class EmptyPermissionListener implements PermissionCallback {

    @Override
    public void onResult(boolean result) {

    }

    @Override
    public void onDenied(String[] permissions) {

    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {

    }
}
