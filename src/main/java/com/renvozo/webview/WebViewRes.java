/*
 * Holds integer constants that other code passes to Context.getString for chooser, download and
 * save texts, so each value must match an id in the app's resources.
 */
package com.renvozo.webview;

/**
 * 资源文件引用类
 */
public final class WebViewRes{
    
    
    public static final class StringRes{
        public static final int meitu_webview_choose_file = 0x7f090015;
        public static final int meitu_webview_download_failed = 0x7f090016;
        public static final int meitu_webview_pic_save_at = 0x7f090017;
        public static final int meitu_webview_pic_save_pop = 0x7f090018;
        public static final int meitu_webview_saving = 0x7f090019;
        public static final int meitu_webview_start_download = 0x7f09001a;
    }
    
    public static final class LangRes{
        public static final int lang_639_1 = 0x7f070000;//language
    }
}
