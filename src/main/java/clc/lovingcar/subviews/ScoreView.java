/*
 * Builds a row of rating icons, with the first few lit and the rest dim, optionally followed by
 * text showing the score. All counts, sizes, icons and colors come from styled attributes that
 * init reads once. setSelectCount and setScoreText update the row afterwards.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clc.lovingcar.R;

/**
 * 图标评分，可附带分数文字
 */
public class ScoreView extends LinearLayout {

  /**
   * Icon resources for the lit and dim positions.
   */
  private int lightBg, darkBg;

  private TextView tx;

  public ScoreView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init(attrs, defStyle);
  }

  public ScoreView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(attrs, 0);
  }

  public ScoreView(Context context) {
    super(context);

    init(null, 0);
  }

  public void init(AttributeSet attrs, int defStyle) {

    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScoreView,
        defStyle, 0);

    lightBg = typedArray.getResourceId(1,
        R.mipmap.ic_score_press);
    darkBg = typedArray.getResourceId(2,
        R.mipmap.ic_score_normal);

    // size is the number of icons to build and num the number that start lit; both default to 5.
    int size = typedArray.getInteger(3, 5);
    int num = typedArray.getInteger(4, 5);
    // The icons are square at this size; with the default of 0.0 they get zero width and height.
    float height = typedArray.getDimension(0, 0.0f);

    float score = typedArray.getFloat(6, 5.0f);

    float space = typedArray.getDimension(5, 0);

    // The default of 10 sp is converted to pixels here, which matches the COMPLEX_UNIT_PX call
    // below.
    float scoreTextSize = typedArray.getDimension(7, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f,
        getResources().getDisplayMetrics()));

    boolean isScoreShow =
        typedArray.getBoolean(8, true);

    int color = typedArray.getColor(9, getContext().getResources().getColor(R.color.text_light_green));
    typedArray.recycle();
    // With a size of 0 or less nothing is added, not even the score text, and setSelectCount is
    // not run.
    if (size > 0) {
      setOrientation(HORIZONTAL);
      setGravity(Gravity.CENTER_VERTICAL);
      for (int i = 0; i < size; i++) {
        ImageView img = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (i != 0) {
          lp.leftMargin = (int) space;
        }
        lp.height = (int) height;
        lp.width = (int) height;
        img.setLayoutParams(lp);
        addView(img);
      }
      if (isScoreShow) {
        tx = new TextView(getContext());
        // The float prints in Java's default form, so 5.0 shows as "5.0" before the score string.
        tx.setText(score + getResources().getString(R.string.score));
        tx.setTextColor(color);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = (int) getResources().getDimension(R.dimen.p10);
        tx.setLayoutParams(lp);

        addView(tx);
      }

      setSelectCount(num);
    }
  }

  public void setSelectCount(int num) {
    // Icons are lit by child index, and the score text is skipped by the instanceof check. Because
    // the icons are children 0 to size − 1, the index equals the icon position. With size 5 and
    // num 3, the first three are lit; a num of size or more lights all of them.
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof ImageView) {
        ImageView img = (ImageView) getChildAt(i);
        if (i < num) {
          img.setImageResource(lightBg);
        } else {
          img.setImageResource(darkBg);
        }
      }
    }
  }

  public void setScoreText(double score){
    // Requires the text built in init, which exists only when size is above 0 and the score is
    // shown; otherwise tx is null. A double prints with a decimal, so 4 shows as "4.0".
    tx.setText(score + getResources().getString(R.string.score));
  }

}
