/*
 * Stand-in for com.yuyh.library.imgsel.ImgSelConfig (ImageSelector 1.x), which no registry serves.
 * The look and options of ImgSelActivity, made with the Builder.
 */
package com.yuyh.library.imgsel;

import android.content.Context;

public class ImgSelConfig {

    final ImageLoader loader;
    final int btnBgColor;
    final int btnTextColor;
    final int backResId;
    final String title;
    final int titleColor;
    final int titleBgColor;
    final boolean needCamera;

    private ImgSelConfig(Builder builder) {
        loader = builder.loader;
        btnBgColor = builder.btnBgColor;
        btnTextColor = builder.btnTextColor;
        backResId = builder.backResId;
        title = builder.title;
        titleColor = builder.titleColor;
        titleBgColor = builder.titleBgColor;
        needCamera = builder.needCamera;
    }

    public static class Builder {
        private final ImageLoader loader;
        private int btnBgColor;
        private int btnTextColor;
        private int backResId;
        private String title;
        private int titleColor;
        private int titleBgColor;
        private boolean needCamera;

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        /** Only single choice is offered, as the app asks: a tap on a picture returns it at once. */
        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
