/*
 * A one-shot view that records the hardware canvas's maximum bitmap width and height in DeviceInfo
 * on its first draw and then removes itself from its parent. Software canvases and releases before
 * Ice Cream Sandwich leave DeviceInfo untouched, yet the view is still removed. Both constructors
 * clear willNotDraw so that onDraw runs at least once.
 */
package com.QuataVio.Offline;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {
    public MaxTextureSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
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
        // The parent is still drawing its children, so the view leaves it after this pass.
        final ViewGroup parent = (ViewGroup)this.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                parent.removeView(MaxTextureSizeView.this);
            }
        });
        setWillNotDraw(true);
    }
}
