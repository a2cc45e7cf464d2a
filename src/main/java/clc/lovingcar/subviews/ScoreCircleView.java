/*
 * Draws a round score badge. The outer ring is split into a white arc for the score and a dark arc
 * for the remainder, with an orange disc inside. The centre shows the score with the unit "分", and
 * a caption line below it. onMeasure derives the text and ring sizes from the measured height, and
 * onDraw reuses them. init(int, String) sets the score and caption, then redraws.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class ScoreCircleView extends View {

    Paint paint;
    TextPaint textPaint;
    int circleColor;
    int score;
    int scoreSectorColor;
    int scoreSectorLeftColor;
    int textColor;
    Rect textRect;
    String scoreString;
    String contentString;
    RectF circleBigRectF;
    RectF circleSmallRectF;
    float scoreSize;
    float contentSize;
    float ringSize;

    public ScoreCircleView(Context context) {
        super(context);
        init(context);
    }

    public ScoreCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScoreCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        textColor = Color.WHITE;
        scoreSectorColor = Color.WHITE;
        scoreSectorLeftColor = Color.rgb(201, 80, 2);
        circleColor = Color.rgb(253, 131, 54);

        paint = new Paint();
        paint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        score = 0;
        scoreString = "0";
        contentString = "无需保养";

        textRect = new Rect();

        circleBigRectF = new RectF();
        circleSmallRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width spec is passed for both dimensions, so the view measures as a square based on
        // its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        // Text and ring sizes scale with the height: at 280 px the score text is 80 px, the
        // caption about 29.5 px and the ring about 8.8 px wide.
        scoreSize = getMeasuredHeight() * (80f / 280f);
        contentSize = scoreSize * (28f / 76f);
        ringSize = contentSize * (30f / 100f);

        circleBigRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        circleSmallRectF.set(ringSize, ringSize, getMeasuredWidth() - ringSize, getMeasuredHeight() - ringSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Despite its name, this is the sweep of the score arc; a score of 25 gives 90°.
        float startAngle = 360 * (score / 100f);

        paint.setXfermode(null);
        paint.setColor(scoreSectorColor);
        // Canvas angles run clockwise from the right, so angle 90 points straight down; at a score
        // of 25 the white arc covers the lower-left quarter.
        canvas.drawArc(circleBigRectF, 90, startAngle, true, paint);

        paint.setColor(scoreSectorLeftColor);
        // The remainder starts where the score arc ends, so the two sectors together fill the
        // whole circle.
        canvas.drawArc(circleBigRectF, (90 + startAngle) % 360, 360 - startAngle, true, paint);

        paint.setColor(circleColor);
        // The disc covers both sectors except for an outer band ringSize wide, which is what shows
        // as the ring.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2 - ringSize, paint);

        textPaint.setTextSize(scoreSize);

        // Baseline of the score line, placed so that a block of the score height plus two caption
        // heights is centred vertically; at 280 px high it is about 150.5.
        float bottom = getMeasuredHeight() / 2 - (scoreSize + contentSize * 2) / 2 + scoreSize;
        textPaint.getTextBounds(scoreString, 0, scoreString.length(), textRect);
        System.out.println("width:" + textRect.width());
        // Centres the score, a gap of 0.8 caption sizes and a caption-sized unit glyph as a single
        // run.
        float left = getMeasuredWidth() / 2 - (textRect.width() + contentSize + 0.8f * contentSize) / 2;
        canvas.drawText(scoreString, left, bottom, textPaint);

        textPaint.setTextSize(contentSize);
        canvas.drawText("分", left + textRect.width() + 0.8f * contentSize, bottom, textPaint);

        // Bounds are measured at the caption size for horizontal centring; the caption baseline
        // sits two caption heights below the score baseline.
        textPaint.getTextBounds(contentString, 0, contentString.length(), textRect);
        bottom = bottom + contentSize * 2;
        left = getMeasuredWidth() / 2 - textRect.width() / 2;
        canvas.drawText(contentString, left, bottom, textPaint);
    }

    public void init(int score, String content) {

        this.score = score;
        this.scoreString = String.valueOf(score);
        this.contentString = content;
        // Uses postInvalidate, so this can be called off the UI thread.
        postInvalidate();
    }
}
