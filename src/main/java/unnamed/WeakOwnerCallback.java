/*
 * Callback stub base that holds its owner weakly, so getOwner returns null once the owner has been
 * garbage collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakOwnerCallback<C> extends IComponentCallback.ComponentCallbackStub {

    private WeakReference<C> ownerRef;

    public WeakOwnerCallback(C owner) {
        ownerRef = new WeakReference<C>(owner);
    }

    public C getOwner() {
        return ownerRef.get();
    }
}
