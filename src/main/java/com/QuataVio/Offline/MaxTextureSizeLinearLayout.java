/*
 * Reads the largest bitmap width and height a hardware-accelerated canvas accepts and stores them
 * in DeviceInfo on the first draw. The constructors clear willNotDraw so that onDraw is reached,
 * and onDraw sets the flag again so later passes skip it. On a software canvas DeviceInfo is left
 * unchanged.
 */
package com.QuataVio.Offline;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            DeviceInfo.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            DeviceInfo.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }
        setWillNotDraw(true);
    }
}
