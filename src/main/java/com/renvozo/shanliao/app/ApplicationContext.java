/*
 * Application class that hands startup to Tinker, passing every Tinker feature flag,
 * ApplicationContextLike as the delegate class and TinkerLoader as the loader.
 */
package com.renvozo.shanliao.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class ApplicationContext extends TinkerApplication {
    public ApplicationContext() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.renvozo.shanliao.app.ApplicationContextLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
