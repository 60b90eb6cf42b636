/*
 * Starts property animations on views: a bare 0-to-1 value animation, an alpha pulse with a full
 * rotation, and a horizontal slide of an image between its rest position and 500 pixels to the
 * right.
 */
package com.lorriza.zdm.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

public class AnimatorUtil {



    /***
     * 设置valueAnimator，数值从0变化到1
     */
    public  void setValueAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        //设置动画的时间
        valueAnimator.setDuration(5000);
        valueAnimator.start();
    }
    /**
     * 设置objectAnimator动画
     * */
    public  void setObjectAnimator(TextView textView) {
        // Alpha goes 1 to 0 to 1, so the text fades out and back in during the same 3000 ms in
        // which the second animator turns it 360 degrees.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textView,
                "alpha", 1f, 0f, 1f);
        objectAnimator.setDuration(3000);
        objectAnimator.start();

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(textView,
                "rotation", 0, 360);
        objectAnimator1.setDuration(3000);
        objectAnimator1.start();
    }
    public static void setObjectAnimatorTranslation(ImageView imageView,boolean isTrue) {

        // Starting from the current translation lets a slide begun mid-animation continue from
        // where the view is; false moves it to 500, true moves it back to 0.
        float f = imageView.getTranslationX();
        if (!isTrue) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "translationX", f, 500);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", f, 0);
        animator.setDuration(500);
        animator.start();

    }

}
