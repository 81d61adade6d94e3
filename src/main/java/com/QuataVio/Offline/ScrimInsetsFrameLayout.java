/*
 * A FrameLayout that paints a foreground drawable over the areas taken by window insets, such as
 * system bar strips. initStyle reads the drawable from the insetForeground attribute.
 * fitSystemWindows stores the insets and turns drawing on only when a drawable exists, and draw
 * then paints the four border strips over the children. Attaching and detaching link the
 * drawable's callback to this view.
 */
package com.QuataVio.Offline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {
    private Drawable scrimDrawable;
    private Rect scrimBounds = new Rect();

    private Rect insets;
    private OnInsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context, attrs, defStyle);
    }

    private void initStyle(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
        if (array != null) {
            scrimDrawable = array.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
            array.recycle();
            // Drawing stays off until insets arrive, since draw needs both the drawable and the
            // insets.
            setWillNotDraw(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            // Translating by the scroll offset keeps the strips fixed to the view's edges even
            // when its content is scrolled.
            int sc = canvas.save();
            canvas.translate(getScrollX(), getScrollY());

            // The top and bottom strips span the full width, and the side strips fill only the
            // height between them, so the corners are painted once. With a 1080×1920 view and a
            // top inset of 63, the top strip covers 0..1080 by 0..63 and the other three strips
            // are empty.
            scrimBounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            scrimBounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The insets are copied into a new Rect so the stored value does not share the caller's
        // object. Returning true consumes them, so they do not propagate further down the
        // hierarchy.
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback lets a changing drawable invalidate this view while attached; detaching
        // clears it so the drawable no longer refers to the view.
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback callback) {
        this.insetsCallback = callback;
    }

    public interface OnInsetsCallback {

    }
}
