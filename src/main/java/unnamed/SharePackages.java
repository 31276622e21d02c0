/*
 * Holds package-name constants for the share target apps; the private constructor keeps it from
 * being instantiated.
 */
package unnamed;

/**
 * Package names of the apps the share platforms hand off to.
 */
public final class SharePackages {
    public static final String qqPackage = "com.tencent.mobileqq";
    public static final String wechatPackage = "com.tencent.mm";
    public static final String weiboPackage = "com.sina.weibo";

    private SharePackages() {
    }
}
