/*
 * Collects the string resource ids that report WeChat sign-in and share outcomes in one nested
 * holder, so callers name a message without reaching into R themselves. Each constant copies its
 * id from the R class this package resolves. The values therefore follow whatever resources the
 * build generates.
 */
package unnamed;

/** The string resources WeChat's sign-in and share report their outcomes with. */
public final class WeixinResources {
    /**
     * A static holder only. Its fields are plain int copies of R.string ids, passed wherever an
     * Android string resource id is expected.
     */
    public static final class StringIds {
        /**
         * The progress and missing-client messages sit apart from the numbered error set below.
         */
        public static final int share_processing = R.string.share_processing;
        public static final int share_uninstalled_weixin = R.string.share_uninstalled_weixin;
        public static final int weixin_errcode_deny = R.string.weixin_errcode_deny;
        public static final int share_error_unknow = R.string.share_error_unknow;
        /**
         * The numbered ids carry their number in the resource name, but not every number has one
         * (2, 13 and 14 among them), so a caller mapping a number to a message must handle the
         * gaps itself.
         */
        public static final int weixin_error_1 = R.string.weixin_error_1;
        public static final int weixin_error_3 = R.string.weixin_error_3;
        public static final int weixin_error_4 = R.string.weixin_error_4;
        public static final int weixin_error_5 = R.string.weixin_error_5;
        public static final int weixin_error_6 = R.string.weixin_error_6;
        public static final int weixin_error_7 = R.string.weixin_error_7;
        public static final int weixin_error_8 = R.string.weixin_error_8;
        public static final int weixin_error_9 = R.string.weixin_error_9;
        public static final int weixin_error_10 = R.string.weixin_error_10;
        public static final int weixin_error_11 = R.string.weixin_error_11;
        public static final int weixin_error_12 = R.string.weixin_error_12;
        public static final int weixin_error_15 = R.string.weixin_error_15;
        public static final int weixin_error_16 = R.string.weixin_error_16;
        public static final int weixin_error_17 = R.string.weixin_error_17;
        public static final int weixin_error_18 = R.string.weixin_error_18;
        public static final int weixin_error_19 = R.string.weixin_error_19;
        public static final int weixin_error_20 = R.string.weixin_error_20;
        public static final int weixin_error_21 = R.string.weixin_error_21;
    }
}
