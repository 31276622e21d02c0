/*
 * Single-method callback that receives a boolean flag when something toggles.
 */
package unnamed;

public interface ToggleCallback {
    void onToggle(boolean flag);
}
