/*
 * Dispatcher for SoPackage objects over a ConcurrentQueue, the given interceptor and a LocalStore
 * on the context; pollSoPackage only delegates to take.
 */
package unnamed;

import android.content.Context;

import com.prirara.msg.boot.SoPackage;

import java.util.List;

public class SoPackageCache
        extends StoreDispatcher<SoPackage> {

    public SoPackageCache(Context c, PackageInterceptor<SoPackage> pkgInterceptor){
        super(new ConcurrentQueue<SoPackage>(), pkgInterceptor, new LocalStore(c));
    }

    public SoPackage pollSoPackage(){
        return take();
    }

    @Override
    public List<SoPackage> takeAll() {
        return super.takeAll();
    }
}
