/*
 * Holds integer resource ids for user-facing messages about sharing, login, logout and a numbered
 * series of platform errors. They are compile-time constants, so any code expecting an Android
 * string resource id can take them directly.
 */
package unnamed;

public final class TencentResources {
    /**
     * The ids are grouped only by name: share_ for sharing outcomes and errors, sns_ for
     * authorization, loading and network prompts, login_ and logout_ for session results, and
     * tencent_error_1 through tencent_error_26 for the numbered errors.
     */
    public static final class StringIds {
        /**
         * The values are fixed literals and are not looked up at runtime, so each one must be kept
         * equal to the id of the string resource it stands for whenever those resources change.
         */
        public static final int share_error_appid_nofound = 2131297547;
        public static final int share_error_connect = 2131296290;
        public static final int share_error_connect_server_timeout = 2131296291;
        public static final int share_error_loadPic = 2131296292;
        public static final int share_error_params = 2131296293;
        public static final int share_error_properties = 2131297548;
        public static final int share_success = 2131296298;
        public static final int share_cancel = 2131296289;
        public static final int share_fail = 2131296295;
        public static final int share_processing = 2131296296;
        public static final int share_sending = 2131296297;
        public static final int share_uninstalled_qq = 2131297563;
        public static final int sns_authorize_need = 2131296326;
        public static final int sns_loadWebPage = 2131296300;
        public static final int sns_loginFailed_checkNetwork = 2131296301;
        public static final int sns_loginFailed_tryAgain = 2131296302;
        public static final int sns_repeat_same_msg_tips = 2131296327;
        public static final int sns_waitamoment = 2131296303;
        public static final int login_success = 2131296287;
        public static final int login_fail = 2131296285;
        public static final int login_again = 2131296283;
        public static final int share_error_unknow = 2131296294;
        public static final int logout_success = 2131296288;
        public static final int login_cancel = 2131296284;
        public static final int login_first = 2131296286;
        /**
         * The numbered ids do not rise in step with their suffix; for example, tencent_error_10
         * lies between 1 and 2. Code must therefore name each constant rather than compute an id
         * from an error number.
         */
        public static final int tencent_error_1 = 2131297642;
        public static final int tencent_error_2 = 2131297653;
        public static final int tencent_error_3 = 2131297661;
        public static final int tencent_error_4 = 2131297662;
        public static final int tencent_error_5 = 2131297663;
        public static final int tencent_error_6 = 2131297664;
        public static final int tencent_error_7 = 2131297665;
        public static final int tencent_error_8 = 2131297666;
        public static final int tencent_error_9 = 2131297667;
        public static final int tencent_error_10 = 2131297643;
        public static final int tencent_error_11 = 2131297644;
        public static final int tencent_error_12 = 2131297645;
        public static final int tencent_error_13 = 2131297646;
        public static final int tencent_error_14 = 2131297647;
        public static final int tencent_error_15 = 2131297648;
        public static final int tencent_error_16 = 2131297649;
        public static final int tencent_error_17 = 2131297650;
        public static final int tencent_error_18 = 2131297651;
        public static final int tencent_error_19 = 2131297652;
        public static final int tencent_error_20 = 2131297654;
        public static final int tencent_error_21 = 2131297655;
        public static final int tencent_error_22 = 2131297656;
        public static final int tencent_error_23 = 2131297657;
        public static final int tencent_error_24 = 2131297658;
        public static final int tencent_error_25 = 2131297659;
        public static final int tencent_error_26 = 2131297660;
    }
}
