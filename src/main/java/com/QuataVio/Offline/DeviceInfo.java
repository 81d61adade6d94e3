package com.QuataVio.Offline;

/** What the device has shown of itself while drawing. */
final class DeviceInfo {

    /** The largest bitmap a hardware-accelerated canvas takes, 0 until one was drawn. */
    static int maxBitmapWidth;
    /**
     * Height counterpart of maxBitmapWidth; also 0 until set, and shared process-wide as a static.
     */
    static int maxBitmapHeight;

    private DeviceInfo() {
    }
}
