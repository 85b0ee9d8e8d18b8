// Stand-in for a colour picker view: a grid of 12 swatches; a touch picks the swatch under the finger.
package org.kepler.nexon.swift.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lays the 12 swatches out in whichever of the 1, 2, 3, 4, 6 or 12 column grids gives the squarest
 * cells when the size changes (6 by 2 before that, matching the 240 by 80 dp it asks for by
 * default). It draws a black then a white ring around the picked swatch, and on a touch down or
 * move stores the clamped cell under the finger as the index getColor reads.
 */
public class ColorPicker extends View {

    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3,
            0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548
    };
    private static final int[] COLUMN_CHOICES = {1, 2, 3, 4, 6, 12};

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    private final float density;
    private int columns = 6;
    private int rows = 2;
    private int picked = 0;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** The picked colour; white until a swatch is touched. */
    public int getColor() {
        return COLORS[picked];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int swatch = Math.round(40 * density);
        setMeasuredDimension(resolveSize(6 * swatch, widthMeasureSpec), resolveSize(2 * swatch, heightMeasureSpec));
    }

    /** Picks the grid shape whose cells come closest to square. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        double best = Double.MAX_VALUE;
        for (int c : COLUMN_CHOICES) {
            int r = COLORS.length / c;
            double skew = Math.abs(Math.log(((double) Math.max(w, 1) / c) / ((double) Math.max(h, 1) / r)));
            if (skew < best) {
                best = skew;
                columns = c;
                rows = r;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = (float) getWidth() / columns;
        float cellH = (float) getHeight() / rows;
        float inset = 4 * density;
        for (int i = 0; i < COLORS.length; i++) {
            float left = (i % columns) * cellW;
            float top = (i / columns) * cellH;
            cell.set(left + inset, top + inset, left + cellW - inset, top + cellH - inset);
            fillPaint.setColor(COLORS[i]);
            canvas.drawRect(cell, fillPaint);
            strokePaint.setStrokeWidth(density);
            strokePaint.setColor(0xFF9E9E9E);
            canvas.drawRect(cell, strokePaint);
            if (i == picked) {
                float ring = 2 * density;
                cell.inset(-ring, -ring);
                strokePaint.setStrokeWidth(ring);
                strokePaint.setColor(0xFF000000);
                canvas.drawRect(cell, strokePaint);
                cell.inset(-ring, -ring);
                strokePaint.setColor(0xFFFFFFFF);
                canvas.drawRect(cell, strokePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getWidth() > 0 && getHeight() > 0) {
                int column = clamp((int) (event.getX() * columns / getWidth()), columns - 1);
                int row = clamp((int) (event.getY() * rows / getHeight()), rows - 1);
                int index = row * columns + column;
                if (index != picked) {
                    picked = index;
                    invalidate();
                }
            }
        }
        return true;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
