/*
 * Callback invoked when a shake is detected. It carries no event data.
 */
package unnamed;

public abstract interface ShakeListener {
    public abstract void onShake();
}
