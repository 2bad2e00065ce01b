package com.quavafen.wallpaper.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ColorPalette {
    private static final int[] COLORS = new int[]{
            0xffecb3ff,
            0xffffde8c,
            0xffa4e3ea,
            0xffffb2ea,
            0xffffadbb,
            0xff98cefe
    };

    public static int getColor(int randIndex) {
        return COLORS[randIndex % COLORS.length];
    }

    public static Drawable getColorDrawable(int randIndex) {
        return new ColorDrawable(getColor(randIndex));
    }

    public static int getRandomColor() {
        int randIndex = RandomUtils.nextInt(COLORS.length);
        return getColor(randIndex);
    }

    public static Drawable getRandomColorDrawable() {
        return new ColorDrawable(getRandomColor());
    }
}
