/*
 * Sizes an ImageView so that its height is a fixed ratio of its width. The ratio, height divided
 * by width, comes from the first attribute of the RationImageView styleable or from setRatio, and
 * defaults to 1.
 */
package com.lorriza.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorriza.zdm.R;

public class RatioImageView extends ImageView {

    /**
     * Height divided by width; 1.0 is the default and selects the superclass measurement in
     * onMeasure.
     */
    private float ratio =1.0f;  /*宽高比*/

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RationImageView, defStyleAttr, 0);
        ratio = typedArray.getFloat(0,1.0f);
        typedArray.recycle();
    }

    /*修改宽高比*/
    public void setRatio(int width,int height){
        // Float division, so 16 by 9 gives 0.5625 rather than 0.
        ratio = (float)height/width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize= View.MeasureSpec.getSize(heightMeasureSpec);
        // With ratio 1 the width spec is passed for both dimensions, so height gets the same
        // constraints as width.
        if (ratio==1.0f){
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }else {
            // Height is the width times ratio, rounded to nearest: width 300 and ratio 0.5 give
            // 150.5, stored as 150.
            setMeasuredDimension(widthSize, (int) ((ratio*widthSize+0.5f)));
        }

    }
}
