package com.dalritro.pipi.wallpaper.utils;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int wheelview_dividerColor = 0x7f0406b8;

        public static final int wheelview_dividerWidth = 0x7f0406b9;

        public static final int wheelview_gravity = 0x7f0406ba;

        public static final int wheelview_lineSpacingMultiplier = 0x7f0406bb;

        public static final int wheelview_textColorCenter = 0x7f0406bc;

        public static final int wheelview_textColorOut = 0x7f0406bd;

        public static final int wheelview_textSize = 0x7f0406be;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_button = 0x7f0800ef;
        public static final int bg_debug_view = 0x7f080114;
    }

    public static final class id {
        private id() {
        }

        public static final int center = 0x7f0a010f;

        public static final int clTitle = 0x7f0a0166;

        public static final int currentServer = 0x7f0a01aa;

        public static final int edtDevicesId = 0x7f0a0201;

        public static final int imgBack = 0x7f0a030f;

        public static final int left = 0x7f0a06fe;

        public static final int rbPre = 0x7f0a088a;

        public static final int rbRelease = 0x7f0a088f;

        public static final int rbText = 0x7f0a0890;

        public static final int rgServer = 0x7f0a08bd;

        public static final int right = 0x7f0a08be;

        public static final int tv1 = 0x7f0a0a4b;

        public static final int tv2 = 0x7f0a0a4f;

        public static final int tvNaturalStatus = 0x7f0a0b28;

        public static final int tvSceneDebug = 0x7f0a0b5c;


        public static final int tvSetDevicesId = 0x7f0a0b64;

        public static final int tvSetServer = 0x7f0a0b6d;

        public static final int tvTitle = 0x7f0a0ba0;
    }

    public static final class layout {
        private layout() {
        }

        public static final int modify_layout = 0x7f0d03a3;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] pickerview = {
                attr.wheelview_dividerColor, attr.wheelview_dividerWidth, attr.wheelview_gravity,
                attr.wheelview_lineSpacingMultiplier, attr.wheelview_textColorCenter,
                attr.wheelview_textColorOut, attr.wheelview_textSize
        };

        public static final int pickerview_wheelview_dividerColor = 0;

        public static final int pickerview_wheelview_dividerWidth = 1;

        public static final int pickerview_wheelview_gravity = 2;

        public static final int pickerview_wheelview_lineSpacingMultiplier = 3;

        public static final int pickerview_wheelview_textColorCenter = 4;

        public static final int pickerview_wheelview_textColorOut = 5;

        public static final int pickerview_wheelview_textSize = 6;
    }
}
