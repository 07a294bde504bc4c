// Stand-in for the Android QR scanning library's scan options (com.google.zxing.client.android),
// which no package registry here serves: the settings ScanSurfaceView reads.
package com.google.zxing.client.android.model;

import android.graphics.Color;

public final class MNScanConfig {
    public final boolean supportZoom;
    public final boolean showBeep;
    public final boolean fullScreenScan;
    public final boolean supportMultiQRCode;
    public final boolean showLightController;
    public final String scanHintText;
    public final int scanColor;
    /** Radius, inner radius and stroke width (dp) of the mark drawn where a code was found. */
    public final int resultPointRadius;
    public final int resultPointInnerRadius;
    public final int resultPointStrokeWidth;
    public final int resultPointStrokeColor;
    public final int resultPointColor;

    private MNScanConfig(Builder b) {
        supportZoom = b.supportZoom;
        showBeep = b.showBeep;
        fullScreenScan = b.fullScreenScan;
        supportMultiQRCode = b.supportMultiQRCode;
        showLightController = b.showLightController;
        scanHintText = b.scanHintText;
        scanColor = Color.parseColor(b.scanColor);
        resultPointRadius = b.resultPointRadius;
        resultPointInnerRadius = b.resultPointInnerRadius;
        resultPointStrokeWidth = b.resultPointStrokeWidth;
        resultPointStrokeColor = Color.parseColor(b.resultPointStrokeColor);
        resultPointColor = Color.parseColor(b.resultPointColor);
    }

    public static final class Builder {
        private boolean supportZoom = true;
        private boolean showBeep = true;
        private boolean fullScreenScan = false;
        private boolean supportMultiQRCode = false;
        private boolean showLightController = true;
        private String scanHintText = "";
        private String scanColor = "#FFFFFFFF";
        private int resultPointRadius = 30;
        private int resultPointInnerRadius = 10;
        private int resultPointStrokeWidth = 2;
        private String resultPointStrokeColor = "#FFFFFFFF";
        private String resultPointColor = "#FF00FF00";

        public Builder setSupportZoom(boolean supportZoom) {
            this.supportZoom = supportZoom;
            return this;
        }

        public Builder isShowBeep(boolean showBeep) {
            this.showBeep = showBeep;
            return this;
        }

        public Builder setFullScreenScan(boolean fullScreenScan) {
            this.fullScreenScan = fullScreenScan;
            return this;
        }

        public Builder setSupportMultiQRCode(boolean supportMultiQRCode) {
            this.supportMultiQRCode = supportMultiQRCode;
            return this;
        }

        public Builder isShowLightController(boolean showLightController) {
            this.showLightController = showLightController;
            return this;
        }

        public Builder setScanHintText(String scanHintText) {
            this.scanHintText = scanHintText;
            return this;
        }

        public Builder setScanColor(String scanColor) {
            this.scanColor = scanColor;
            return this;
        }

        public Builder setResultPointConfigs(int radius, int innerRadius, int strokeWidth, String strokeColor, String color) {
            this.resultPointRadius = radius;
            this.resultPointInnerRadius = innerRadius;
            this.resultPointStrokeWidth = strokeWidth;
            this.resultPointStrokeColor = strokeColor;
            this.resultPointColor = color;
            return this;
        }

        public MNScanConfig builder() {
            return new MNScanConfig(this);
        }
    }
}
