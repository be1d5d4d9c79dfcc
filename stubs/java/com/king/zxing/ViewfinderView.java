// Stand-in for zxing-lite (com.king.zxing; the served 2.x/3.x have no camera1 ViewfinderView here): the frame
// drawn over the camera preview, a square of corner marks in the middle of the view.
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2, mark = size / 8;
        float right = left + size, bottom = top + size;
        canvas.drawLine(left, top, left + mark, top, paint);
        canvas.drawLine(left, top, left, top + mark, paint);
        canvas.drawLine(right, top, right - mark, top, paint);
        canvas.drawLine(right, top, right, top + mark, paint);
        canvas.drawLine(left, bottom, left + mark, bottom, paint);
        canvas.drawLine(left, bottom, left, bottom - mark, paint);
        canvas.drawLine(right, bottom, right - mark, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - mark, paint);
    }
}
