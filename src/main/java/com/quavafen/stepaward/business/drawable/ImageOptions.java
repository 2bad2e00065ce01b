package com.quavafen.stepaward.business.drawable;

/**
 * 图片加载参数：type 为图片用途（5 为不做过渡动画的小图标）
 */
public class ImageOptions {

    public static final int TYPE_ICON = 5;

    private final int type;

    private ImageOptions(Builder builder) {
        this.type = builder.type;
    }

    public int getType() {
        return type;
    }

    public static class Builder {

        private int type;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
