/*
 * Draws a centered row of count dots as tall as the view, with the dot at currentPosition in
 * orange and the others light gray. Each setter calls invalidate so the row redraws.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一排圆点, 当前页的圆点高亮.
 */
public class IndicatorView extends View {

    private int count;
    private int currentPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot diameter equals the view height. Centers sit three radii apart, so the gap
        // between neighbouring dots is one radius.
        float radius = getHeight() / 2f;
        float step = radius * 3;
        // This is the first dot's center, chosen so the row's outer edges are centered. For
        // example, with width 100, radius 5 and 3 dots: step is 15 and start is (100 - 45 + 5) / 2
        // + 5 = 35. The centers are 35, 50 and 65, the edges run from 30 to 70, and the row is
        // centered on 50.
        float start = (getWidth() - step * count + radius) / 2f + radius;
        for (int i = 0; i < count; i++) {
            // A currentPosition outside 0..count-1 leaves every dot gray.
            paint.setColor(i == currentPosition ? Color.rgb(255, 152, 0) : Color.LTGRAY);
            canvas.drawCircle(start + i * step, radius, radius, paint);
        }
    }
}
