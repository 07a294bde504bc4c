package com.king.drawboard;

public final class R {
    private R() {}

    public static final class attr {
        public static final int dbvDrawEnabled = 2130968970;
        public static final int dbvDrawLineArrow = 2130968971;
        public static final int dbvDrawTextBold = 2130968972;
        public static final int dbvDrawTextSize = 2130968973;
        public static final int dbvDrawTextUnderline = 2130968974;
        public static final int dbvEraserStrokeWidth = 2130968975;
        public static final int dbvFit = 2130968976;
        public static final int dbvLineArrowSize = 2130968977;
        public static final int dbvLineStrokeWidth = 2130968978;
        public static final int dbvMaxZoom = 2130968979;
        public static final int dbvMinZoom = 2130968980;
        public static final int dbvMosaicStrokeWidth = 2130968981;
        public static final int dbvPaintColor = 2130968982;
        public static final int dbvSelectedBoxColor = 2130968983;
        public static final int dbvSelectedStrokeWidth = 2130968984;
        public static final int dbvShowSelectedBox = 2130968985;
        public static final int dbvShowTouchPoint = 2130968986;
        public static final int dbvTouchPointColor = 2130968987;
        public static final int dbvTouchPointRatio = 2130968988;
        public static final int dbvTouchTolerance = 2130968989;
        public static final int dbvZoomEnabled = 2130968990;
        public static final int dbvZoomPointStrokeWidth = 2130968991;

        private attr() {}
    }

    public static final class drawable {
        public static final int drawboard_mosaic = 2131230920;

        private drawable() {}
    }

    public static final class styleable {
        public static final int[] DrawBoardView = new int[]{16843033, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991};
        public static final int DrawBoardView_android_src = 0;
        public static final int DrawBoardView_dbvDrawEnabled = 1;
        public static final int DrawBoardView_dbvDrawLineArrow = 2;
        public static final int DrawBoardView_dbvDrawTextBold = 3;
        public static final int DrawBoardView_dbvDrawTextSize = 4;
        public static final int DrawBoardView_dbvDrawTextUnderline = 5;
        public static final int DrawBoardView_dbvEraserStrokeWidth = 6;
        public static final int DrawBoardView_dbvFit = 7;
        public static final int DrawBoardView_dbvLineArrowSize = 8;
        public static final int DrawBoardView_dbvLineStrokeWidth = 9;
        public static final int DrawBoardView_dbvMaxZoom = 10;
        public static final int DrawBoardView_dbvMinZoom = 11;
        public static final int DrawBoardView_dbvMosaicStrokeWidth = 12;
        public static final int DrawBoardView_dbvPaintColor = 13;
        public static final int DrawBoardView_dbvSelectedBoxColor = 14;
        public static final int DrawBoardView_dbvSelectedStrokeWidth = 15;
        public static final int DrawBoardView_dbvShowSelectedBox = 16;
        public static final int DrawBoardView_dbvShowTouchPoint = 17;
        public static final int DrawBoardView_dbvTouchPointColor = 18;
        public static final int DrawBoardView_dbvTouchPointRatio = 19;
        public static final int DrawBoardView_dbvTouchTolerance = 20;
        public static final int DrawBoardView_dbvZoomEnabled = 21;
        public static final int DrawBoardView_dbvZoomPointStrokeWidth = 22;

        private styleable() {}
    }
}
