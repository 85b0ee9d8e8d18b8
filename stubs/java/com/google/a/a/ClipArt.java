// Stand-in for a movable clip-art view: shows a bitmap with an optional drop shadow and selection frame; drag moves it, tap clicks it.
package com.google.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ClipArt extends ImageView {

    private static final int MARGIN = 10;
    private static final int SHADOW_OFFSET = 4;
    private static final int FRAME_WIDTH = 3;

    private final ClipArtListener listener;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    private final int touchSlop;
    private Bitmap shadow;
    private boolean shadowOn;
    private boolean selected;
    private boolean centrePending;
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;

    private final Runnable centre = new Runnable() {
        @Override
        public void run() {
            View parent = getParent() instanceof View ? (View) getParent() : null;
            if (!centrePending || parent == null || parent.getWidth() == 0 || getWidth() == 0) {
                return;
            }
            centrePending = false;
            setX((parent.getWidth() - getWidth()) / 2f);
            setY((parent.getHeight() - getHeight()) / 2f);
        }
    };

    public ClipArt(Context context, ClipArtListener listener) {
        super(context);
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowPaint.setColor(0x80000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(FRAME_WIDTH);
        framePaint.setColor(0xFF2196F3);
        framePaint.setPathEffect(new DashPathEffect(new float[] {10, 6}, 0));
        setScaleType(ScaleType.FIT_XY);
        setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
    }

    /** Turns the drop shadow on or off. */
    public void setShadow(boolean shadowOn) {
        this.shadowOn = shadowOn;
        invalidate();
    }

    /** Centres the view in its parent once both are laid out. */
    public void centreInParent() {
        centrePending = true;
        post(centre);
    }

    /** Selects: shows the frame. */
    public void select() {
        selected = true;
        invalidate();
    }

    /** Deselects: hides the frame. */
    public void deselect() {
        selected = false;
        invalidate();
    }

    /** Shows the bitmap (null clears it) and sizes the view to it plus the margin. */
    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        shadow = bitmap == null ? null : bitmap.extractAlpha();
        int width = bitmap == null ? ViewGroup.LayoutParams.WRAP_CONTENT : bitmap.getWidth() + 2 * MARGIN;
        int height = bitmap == null ? ViewGroup.LayoutParams.WRAP_CONTENT : bitmap.getHeight() + 2 * MARGIN;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (centrePending) {
            post(centre);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowOn && shadow != null) {
            canvas.drawBitmap(shadow, MARGIN + SHADOW_OFFSET, MARGIN + SHADOW_OFFSET, shadowPaint);
        }
        super.onDraw(canvas);
        if (selected) {
            float half = FRAME_WIDTH / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(downX + dx, downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (listener != null) {
                        listener.onTap();
                    }
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the view, kept within the parent's bounds. */
    private void moveTo(float x, float y) {
        View parent = getParent() instanceof View ? (View) getParent() : null;
        if (parent != null) {
            x = clamp(x, parent.getWidth() - getWidth());
            y = clamp(y, parent.getHeight() - getHeight());
        }
        setX(x);
        setY(y);
    }

    private static float clamp(float value, float limit) {
        return Math.max(Math.min(0, limit), Math.min(value, Math.max(0, limit)));
    }
}
