package com.yanzhenjie.recyclerview.x;

public final class R {

    public static final class attr {
        public static final int contentViewId = 0x7f0400b8;
        public static final int leftViewId = 0x7f0401bc;
        public static final int rightViewId = 0x7f04024c;

        private attr() {
        }
    }

    public static final class color {
        public static final int x_recycler_color_loading_color1 = 0x7f0600f9;
        public static final int x_recycler_color_loading_color2 = 0x7f0600fa;
        public static final int x_recycler_color_loading_color3 = 0x7f0600fb;
        public static final int x_recycler_color_text_gray = 0x7f0600fc;

        private color() {
        }
    }

    public static final class id {

        public static final int progress_bar = 0x7f0a01f9;

        public static final int swipe_content = 0x7f0a0286;
        public static final int swipe_left = 0x7f0a0287;
        public static final int swipe_right = 0x7f0a0288;
        public static final int tv_load_more_message = 0x7f0a0306;

        private id() {
        }
    }

    public static final class layout {
        public static final int x_recycler_view_item = 0x7f0d00b4;
        public static final int x_recycler_view_load_more = 0x7f0d00b5;

        private layout() {
        }
    }

    public static final class string {
        public static final int x_recycler_click_load_more = 0x7f110121;
        public static final int x_recycler_data_empty = 0x7f110122;
        public static final int x_recycler_load_error = 0x7f110123;
        public static final int x_recycler_load_more_message = 0x7f110124;
        public static final int x_recycler_more_not = 0x7f110125;

        private string() {
        }
    }

    public static final class styleable {

        public static final int SwipeMenuLayout_contentViewId = 0;
        public static final int SwipeMenuLayout_leftViewId = 1;
        public static final int SwipeMenuLayout_rightViewId = 2;

        /**
         * Attributes that can be used with a SwipeMenuLayout.
         *
         * @see #SwipeMenuLayout_contentViewId
         * @see #SwipeMenuLayout_leftViewId
         * @see #SwipeMenuLayout_rightViewId
         */
        public static final int[] SwipeMenuLayout = {
                0x7f0400b8, 0x7f0401bc, 0x7f04024c
        };

        private styleable() {
        }
    }

    private R() {
    }
}
