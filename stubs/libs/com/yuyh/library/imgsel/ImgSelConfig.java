// Stand-in for the imgsel image picker library (com.yuyh.library.imgsel), written from the app's callers.
package com.yuyh.library.imgsel;

import android.graphics.Color;

import java.io.Serializable;

/**
 * How the picker looks and how many pictures it lets the user choose. Built with {@link Builder}.
 */
public class ImgSelConfig implements Serializable {

    public final ImageLoader loader;
    public final boolean multiSelect;
    public final int btnBgColor;
    public final int titleBgColor;
    public final int backResId;
    public final int titleColor;
    public final int btnTextColor;
    public final String title;
    public final boolean needCamera;
    public final int maxNum;

    private ImgSelConfig(Builder builder) {
        this.loader = builder.loader;
        this.multiSelect = builder.multiSelect;
        this.btnBgColor = builder.btnBgColor;
        this.titleBgColor = builder.titleBgColor;
        this.backResId = builder.backResId;
        this.titleColor = builder.titleColor;
        this.btnTextColor = builder.btnTextColor;
        this.title = builder.title;
        this.needCamera = builder.needCamera;
        this.maxNum = builder.maxNum;
    }

    public static class Builder implements Serializable {
        private ImageLoader loader;
        private boolean multiSelect = true;
        private int btnBgColor = Color.TRANSPARENT;
        private int titleBgColor = Color.WHITE;
        private int backResId = -1;
        private int titleColor = Color.BLACK;
        private int btnTextColor = Color.BLACK;
        private String title = "图片";
        private boolean needCamera = false;
        private int maxNum = 9;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Kept for the callers; the camera is not rebuilt, so the picker offers no camera cell.
         */
        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
