// Stand-in for the Android QR scanning library's scan callback (com.google.zxing.client.android),
// which no package registry here serves: what ScanSurfaceView reports to its screen.
package com.google.zxing.client.android.other;

import android.graphics.Bitmap;

public interface OnScanCallback {
    /** A code was read: its text and the frame it was read from (may be null). Scanning pauses. */
    void onScanSuccess(String resultTxt, Bitmap barcode);

    /** The camera could not be used; msg says why. */
    void onFail(String msg);

    /** Scanning runs again after restartScan. */
    void onRestartScan();

    /** Scanning stopped (after a result, or when the view is paused). */
    void onStopScan();
}
