/*
 * ImageView that rebuilds its clip path on every draw from its current size and shape settings. It
 * draws the image through that path, then strokes the same path as the border. Each setter stores
 * its value and calls invalidate, so the next draw uses it.
 */
package com.hl.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An avatar image clipped to a circle (shape 1) or a rectangle with rounded corners (shape 2),
 * with an optional border.
 */
public class EaseImageView extends ImageView {
    /**
     * 1 means circle; any other value gives a rounded rectangle with corner radius radius.
     */
    private int shapeType = 1;
    private int borderWidth;
    private int borderColor;
    private int radius;
    private final Path path = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The one Path object is reused, so it is reset each draw or old shapes would pile up.
        path.reset();
        if (shapeType == 1) {
            // The diameter is the shorter side. A 100x60 view gets radius 30 centred at (50,30),
            // cropping the image at left and right.
            path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
        }
        // Saving and restoring the canvas limits the clip to the image, so the border below is
        // drawn unclipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        // A border width of zero or less draws no border.
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawPath(path, borderPaint);
        }
    }
}
