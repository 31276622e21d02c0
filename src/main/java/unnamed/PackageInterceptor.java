/*
 * A one-method hook, implemented by CoreSocketManager to claim received packages.
 */
package unnamed;

public interface PackageInterceptor<E> {
    //拦截包后返回true， 否则返回false
    boolean intercept(E pkg);
}
