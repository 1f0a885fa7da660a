/*
 * Custom view that fills an orange circle centred in its bounds, with a radius of a third of the
 * shorter side. For a 300×600 view, the circle sits at (150, 300) with radius 100.
 */
package com.telsaria.babylearningpy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ball drawn in the middle of the view.
 */
public class BallView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(255, 140, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 3f, paint);
    }
}
