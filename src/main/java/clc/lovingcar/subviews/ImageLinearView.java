/*
 * Stacks images vertically, each filling the width at a 16:9 shape. Each image is loaded from its
 * string through UIUtil, with defaultBg as the fallback resource. Construction reads the spacing
 * and background attributes, then shows two fixed image URLs until setImages is called again.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import clc.lovingcar.R;
import clc.lovingcar.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/** 大图纵向显示区域
 */
public class ImageLinearView extends LinearLayout {
    /**
     * Gap in pixels above every image except the first; it defaults to R.dimen.p5.
     */
    private float space;
    private int defaultBg;

    public ImageLinearView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ImageLinearView(Context context, AttributeSet attributes) {
        super(context, attributes);
        initView(context, attributes, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typeArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.ImageLinearView, defStyleAttr, 0);

        space = typeArray.getDimension(2,
                getResources().getDimension(R.dimen.p5));

        // This is 0 when the attribute is absent.
        defaultBg = typeArray.getResourceId(1, 0);
        typeArray.recycle();

        setOrientation(VERTICAL);

        List<String> list = new ArrayList<>(2);
        list.add("https://ss2.baidu.com/-vo3dSag_xI4khGko9WTAnF6hhy/super/whfpf%3D425%2C260%2C50/sign=341e47ef50fbb2fb347e0b5229771496/d833c895d143ad4bbce3097287025aafa50f06b6.jpg");
        list.add("https://ss1.baidu.com/-4o3dSag_xI4khGko9WTAnF6hhy/super/whfpf%3D425%2C260%2C50/sign=fda0318a6b061d957d1364781dc93ee3/d31b0ef41bd5ad6e89652c5884cb39dbb7fd3ce7.jpg");
        setImages(list);
    }

    public void setImages(List<String> data) {
        // Earlier images are removed first, so a null or empty list leaves the view blank.
        removeAllViews();
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // A 16:9 ScaleView takes its height from the width it is given: at 320 px wide it is
            // 180 px tall.
            ScaleView imageView = new ScaleView(getContext(), 16, 9);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The layout editor shows only the default background and does not load the images.
            if(this.isInEditMode()){
                imageView.setImageResource(defaultBg);
            }else {
                UIUtil.setImage(data.get(i), imageView, defaultBg);
            }

            if (i != 0) {
                lp.topMargin = (int) space;
            }
            addView(imageView, lp);
        }
    }
}
