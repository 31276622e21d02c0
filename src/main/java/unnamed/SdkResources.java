/*
 * Gathers integer string-resource ids as compile-time constants, so callers can pass a named id
 * wherever an int resource id is expected instead of repeating the literal. The outer class only
 * wraps the nested StringIds holder and has no members of its own, and nothing runs at load time
 * beyond constant initialisation.
 */
package unnamed;

/**
 * Final, so the holder cannot be subclassed; it declares no constructor, so it keeps the implicit
 * public one, though an instance would carry no state.
 */
public final class SdkResources {

	/**
	 * Every field is a public static final int set from a literal, so javac inlines the values
	 * into calling classes; a changed value reaches a caller only after that caller is recompiled.
	 */
	public static final class StringIds {

		/**
		 * Login and logout outcome messages; the declaration order here does not follow the
		 * numeric order of the values, so neighbouring names are not neighbouring ids.
		 */
		public static final int login_first = 2131296286;

		public static final int login_success = 2131296287;

		public static final int login_cancel = 2131296284;

		public static final int login_fail = 2131296285;

		public static final int logout_success = 2131296288;

		public static final int sns_authorize_need = 2131296326;

		/**
		 * Share outcome and share error messages; share_error_appid_nofound,
		 * share_error_properties and the uninstalled entry have values far above the rest, so the
		 * group is not one contiguous block of ids.
		 */
		public static final int share_uninstalled_sina = 2131297564;
		public static final int share_error_connect_server_timeout = 2131296291;
		public static final int share_error_connect = 2131296290;
		public static final int share_error_loadPic = 2131296292;
		public static final int share_error_params = 2131296293;
		public static final int share_cancel = 2131296289;
		public static final int share_sending = 2131296297;
		public static final int share_processing = 2131296296;
		public static final int share_success = 2131296298;
		public static final int share_fail = 2131296295;
		public static final int share_error_unknow = 2131296294;
		public static final int share_error_appid_nofound = 2131297547;
		public static final int share_error_properties = 2131297548;

		/**
		 * Numbered error messages whose values ascend in the text order of the names (1, 10 to 19,
		 * 2, 20 to 29, and so on) rather than by the number, so sina_error_2 is not sina_error_1
		 * plus one and each id must be looked up by name.
		 */
		public static final int sina_error_1 = 2131297575;
		public static final int sina_error_2 = 2131297586;
		public static final int sina_error_3 = 2131297597;
		public static final int sina_error_4 = 2131297608;
		public static final int sina_error_5 = 2131297619;
		public static final int sina_error_6 = 2131297629;
		public static final int sina_error_7 = 2131297633;
		public static final int sina_error_8 = 2131297634;
		public static final int sina_error_9 = 2131297635;
		public static final int sina_error_10 = 2131297576;
		public static final int sina_error_11 = 2131297577;
		public static final int sina_error_12 = 2131297578;
		public static final int sina_error_13 = 2131297579;
		public static final int sina_error_14 = 2131297580;
		public static final int sina_error_15 = 2131297581;
		public static final int sina_error_16 = 2131297582;
		public static final int sina_error_17 = 2131297583;
		public static final int sina_error_18 = 2131297584;
		public static final int sina_error_19 = 2131297585;
		public static final int sina_error_20 = 2131297587;
		public static final int sina_error_21 = 2131297588;
		public static final int sina_error_22 = 2131297589;
		public static final int sina_error_23 = 2131297590;
		public static final int sina_error_24 = 2131297591;
		public static final int sina_error_25 = 2131297592;
		public static final int sina_error_26 = 2131297593;
		public static final int sina_error_27 = 2131297594;
		public static final int sina_error_28 = 2131297595;
		public static final int sina_error_29 = 2131297596;
		public static final int sina_error_30 = 2131297598;
		public static final int sina_error_31 = 2131297599;
		public static final int sina_error_32 = 2131297600;
		public static final int sina_error_33 = 2131297601;
		public static final int sina_error_34 = 2131297602;
		public static final int sina_error_35 = 2131297603;
		public static final int sina_error_36 = 2131297604;
		public static final int sina_error_37 = 2131297605;
		public static final int sina_error_38 = 2131297606;
		public static final int sina_error_39 = 2131297607;
		public static final int sina_error_40 = 2131297609;
		public static final int sina_error_41 = 2131297610;
		public static final int sina_error_42 = 2131297611;
		public static final int sina_error_43 = 2131297612;
		public static final int sina_error_44 = 2131297613;
		public static final int sina_error_45 = 2131297614;
		public static final int sina_error_46 = 2131297615;
		public static final int sina_error_47 = 2131297616;
		public static final int sina_error_48 = 2131297617;
		public static final int sina_error_49 = 2131297618;
		public static final int sina_error_50 = 2131297620;
		public static final int sina_error_51 = 2131297621;
		public static final int sina_error_52 = 2131297622;
		public static final int sina_error_53 = 2131297623;
		public static final int sina_error_54 = 2131297624;
		public static final int sina_error_55 = 2131297625;
		public static final int sina_error_56 = 2131297626;
		/**
		 * The series has no entry 57: sina_error_56 is followed directly by sina_error_58.
		 */
		public static final int sina_error_58 = 2131297627;
		public static final int sina_error_59 = 2131297628;
		public static final int sina_error_60 = 2131297630;
		public static final int sina_error_61 = 2131297631;
		public static final int sina_error_62 = 2131297632;

		public static final int sns_repeat_same_msg_tips = 2131296327;
		public static final int sns_waitamoment = 2131296303;
		public static final int sns_loginFailed_tryAgain = 2131296302;
		public static final int sns_loginFailed_checkNetwork = 2131296301;
		public static final int sns_loadWebPage = 2131296300;

		/**
		 * Auth and logout toast messages; login_again, though listed last, falls in the login
		 * group by value, just below login_cancel.
		 */
		public static final int weibosdk_demo_logout_success = 2131297780;
		public static final int weibosdk_demo_toast_auth_success = 2131297783;
		public static final int weibosdk_demo_logout_failed = 2131297779;
		public static final int weibosdk_demo_toast_auth_canceled = 2131297781;
		public static final int weibosdk_demo_toast_auth_failed = 2131297782;
		public static final int login_again = 2131296283;
	}
}
