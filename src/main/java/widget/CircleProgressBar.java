/*
 * Draws a circular progress indicator: a full ring in one colour with an arc in another colour
 * over it, whose sweep is proportional to progress. The setters store a value and call invalidate.
 * onDraw recomputes the oval and both stroke widths on every pass, so a change shows on the next
 * draw.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with the arc of the progress (0 to 100) drawn over it, starting at the top.
 */
public class CircleProgressBar extends View {

    Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF bounds = new RectF();
    float strokeWidth = 10;
    float progress = 0;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#F8BBD0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.parseColor("#E91E63"));
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge. Insetting by half the width keeps it inside the
        // view: width 10 on a 100x100 view gives an oval from 5 to 95.
        float inset = strokeWidth / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeWidth(strokeWidth);
        canvas.drawOval(bounds, ringPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives
        // 360*25/100 = 90 degrees, a quarter circle.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, arcPaint);
    }
}
