/*
 * Consumes packages: those the optional filter intercepts are dropped, others are queued in the
 * store and the notifier signalled; readers then pull one or all queued packages.
 */
package unnamed;

import java.util.List;

public class StoreDispatcher<E> implements PackageConsumer<E> {

    private final static String TAG = StoreDispatcher.class.getSimpleName();

    protected Queue2<E> store;
    protected PackageInterceptor<E> filter;
    protected Notifier notifier;

    public StoreDispatcher(Queue2<E> store, PackageInterceptor<E> filter, Notifier notifier) {
        this.store = store;
        this.notifier = notifier;
        this.filter = filter;
    }

    @Override
    public void accept(E e) {
        BootLogger.info(TAG, "dispatchPackage# e = " + e);
        if (filter != null && filter.intercept(e)) {
            // intercepted packages are neither stored nor announced
        } else {
            save(e);
            // notifier has no null check, so it must be supplied; notifying after save lets a
            // reader reacting to it find the package stored.
            notifier.notifyReceived();
        }
    }

    public void save(E e) {
        store.offer(e);
    }

    public E take() {
        return store.poll();
    }

    public List<E> takeAll() {
        return store.drain();
    }

}
