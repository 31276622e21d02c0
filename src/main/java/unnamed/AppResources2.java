/*
 * Mirrors selected entries of the app's generated R class, grouped by resource kind into nested
 * classes. Each field holds the same id as its R namesake, so either name reaches the same
 * resource, and a resource renamed in R must be renamed here too.
 */
package unnamed;

/**
 * The built-in browser's resource ids, as the browser screens and the picture-source dialog name them.
 */
public final class AppResources2 {
    /**
     * Private, so the holder is never instantiated and only its nested constants are used.
     */
    private AppResources2() {
    }

    public static final class LayoutIds {
        public static final int dialog_pic_source_select = R.layout.dialog_pic_source_select;
        public static final int fragment_inner_browser = R.layout.fragment_inner_browser;
        public static final int built_in_browser_top_bar = R.layout.built_in_browser_top_bar;
    }

    /**
     * View ids looked up with findViewById inside those layouts; a lookup in a layout that lacks
     * the id returns null rather than throwing.
     */
    public static final class ViewIds {
        public static final int album_source_tv = R.id.album_source_tv;
        public static final int camera_source_tv = R.id.camera_source_tv;
        public static final int cancel_tv = R.id.cancel_tv;
        public static final int web_view = R.id.web_view;
        public static final int top_bar = R.id.top_bar;
        public static final int page_error_placeholder = R.id.page_error_placeholder;
        public static final int top_tool_bar = R.id.top_tool_bar;
        public static final int top_bar_left_label = R.id.top_bar_left_label;
        public static final int top_bar_left_sub_label = R.id.top_bar_left_sub_label;
        public static final int top_bar_right_label = R.id.top_bar_right_label;
        public static final int top_bar_title = R.id.top_bar_title;
        public static final int top_bar_progressbar = R.id.top_bar_progressbar;
    }

    public static final class StyleIds {
        public static final int picture_select_dialog = R.style.picture_select_dialog;
    }

    public static final class StringIds {
        public static final int pic_source_select_dialog_camera_permission_tip = R.string.pic_source_select_dialog_camera_permission_tip;
        public static final int title_choose_picture_source = R.string.title_choose_picture_source;
    }

    /**
     * Styleable data for the TopBarView attributes. TopBarView is the attribute array passed to
     * obtainStyledAttributes, and each TopBarView_ constant is an index into the TypedArray it
     * returns. The indexes therefore stay valid only together with that same array.
     */
    public static final class StyleableIds {
        /**
         * Refers to the very array object in R, not a separate copy, so writing into it would
         * change R's array too.
         */
        public static final int[] TopBarView = R.styleable.TopBarView;
        public static final int TopBarView_left_image_src = R.styleable.TopBarView_left_image_src;
        public static final int TopBarView_right_image_src = R.styleable.TopBarView_right_image_src;
        public static final int TopBarView_left_sub_image_src = R.styleable.TopBarView_left_sub_image_src;
        public static final int TopBarView_left_label = R.styleable.TopBarView_left_label;
        public static final int TopBarView_left_sub_label = R.styleable.TopBarView_left_sub_label;
        public static final int TopBarView_right_label = R.styleable.TopBarView_right_label;
        public static final int TopBarView_titleName = R.styleable.TopBarView_titleName;
        public static final int TopBarView_is_left_image_visible = R.styleable.TopBarView_is_left_image_visible;
        public static final int TopBarView_is_right_image_visible = R.styleable.TopBarView_is_right_image_visible;
        public static final int TopBarView_is_left_sub_image_visible = R.styleable.TopBarView_is_left_sub_image_visible;
        public static final int TopBarView_text_color = R.styleable.TopBarView_text_color;
    }
}
