package com.xw.repo.pulltorefresh;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int anim_xw_ptr_refresh_loading = 2130771980;
    }

    public static final class color {
        private color() {
        }

        public static final int refresh_text_color_gray = 2131099763;
    }

    public static final class id {
        private id() {
        }

        public static final int foot_xw_ptr_arrow_img = 2131297066;
        public static final int foot_xw_ptr_hint_text = 2131297067;
        public static final int foot_xw_ptr_progress_bar = 2131297068;
        public static final int head_layout = 2131297087;
        public static final int head_xw_ptr_arrow_img = 2131297089;
        public static final int head_xw_ptr_hint_text = 2131297090;
        public static final int head_xw_ptr_progress_bar = 2131297091;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_xw_ptr_load_foot = 2131427569;
        public static final int layout_xw_ptr_refresh_head = 2131427570;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int icon_xw_ptr_arrow = 2131558401;
        public static final int icon_xw_ptr_load_failed = 2131558402;
        public static final int icon_xw_ptr_load_succeeded = 2131558403;
        public static final int icon_xw_ptr_loading = 2131558404;
        public static final int icon_xw_ptr_refresh_failed = 2131558405;
        public static final int icon_xw_ptr_refresh_succeeded = 2131558406;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689523;
        public static final int xw_ptr_load_failed = 2131689767;
        public static final int xw_ptr_load_succeeded = 2131689768;
        public static final int xw_ptr_loading = 2131689769;
        public static final int xw_ptr_pull_to_refresh = 2131689770;
        public static final int xw_ptr_pull_up_to_load = 2131689771;
        public static final int xw_ptr_refresh_failed = 2131689772;
        public static final int xw_ptr_refresh_succeeded = 2131689773;
        public static final int xw_ptr_refreshing = 2131689774;
        public static final int xw_ptr_release_to_load = 2131689775;
        public static final int xw_ptr_release_to_refresh = 2131689776;
    }
}
