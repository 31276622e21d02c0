/*
 * Groups integer resource ids for the SNS library by kind in nested holder classes: styles,
 * strings, layouts and views. Each is a public static final int with a literal value, so the
 * compiler copies it into any class that reads it. After a change, those classes must be
 * recompiled, or they keep the old number.
 */
package unnamed;

/**
 * Resource ids of the SNS library.
 */
public final class ResourceIds {
    /**
     * Style ids.
     */
    public final static class SnsIds {

        /**
         * In Android, looking up an id that matches no packaged resource throws
         * Resources.NotFoundException, so these values must agree with the built resources.
         */
        public static final int sns_progressdialog = 2131362208;
        public static final int sns_theme = 2131362209;
        public static final int sns_translucent = 2131362210;
        public static final int sns_webview = 2131362211;
    }

    /**
     * String ids.
     */
    public final static class StringIds {

        /**
         * The values here are neither sorted nor contiguous, so no id can be derived from a
         * neighbour's value.
         */
        public static final int login_again = 2131296283;
        public static final int login_cancel = 2131296284;
        public static final int login_fail = 2131296285;
        public static final int login_first = 2131296286;
        public static final int login_success = 2131296287;
        public static final int logout_success = 2131296288;
        public static final int share_cancel = 2131296289;
        public static final int share_error_appid_nofound = 2131297547;
        public static final int share_error_connect = 2131296290;
        public static final int share_error_connect_server_timeout = 2131296291;
        public static final int share_error_loadPic = 2131296292;
        public static final int share_error_params = 2131296293;
        public static final int share_error_properties = 2131297548;
        public static final int share_error_unknow = 2131296294;
        public static final int share_fail = 2131296295;
        public static final int share_processing = 2131296296;
        public static final int share_sending = 2131296297;
        public static final int share_success = 2131296298;
        public static final int sns_authorize_need = 2131296326;
        public static final int sns_repeat_same_msg_tips = 2131296327;
        public static final int sns_loadWebPage = 2131296300;
        public static final int sns_loginFailed_checkNetwork = 2131296301;
        public static final int sns_loginFailed_tryAgain = 2131296302;
        public static final int sns_waitamoment = 2131296303;
    }

    /**
     * Layout ids.
     */
    public final static class LayoutIds {

        /**
         * Ids of every kind share the int type, so the compiler cannot catch a layout id passed
         * where a view or string id is expected. Keeping each kind in its own holder is the only
         * guard.
         */
        public static final int lib_sns_progress_dialog = 2130968800;
        public static final int webview_content = 2130968952;
    }

    /**
     * View ids.
     */
    public final static class ViewIds {

        /**
         * View ids name widgets inside a layout; findViewById returns null when the searched
         * hierarchy has no view with that id.
         */
        public static final int item_touch_helper_previous_elevation = 2131689484;
        public static final int progeress = 2131690012;
        public static final int sns_webview = 2131690781;
        public static final int txt_progress = 2131690396;
    }
}
