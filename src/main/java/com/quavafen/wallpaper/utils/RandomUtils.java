/*
 * Thin static wrappers over one shared Random instance.
 */
package com.quavafen.wallpaper.utils;

import java.util.Random;

public class RandomUtils {
    private static Random random = new Random();

    public static int nextInt(int randomLength) {
        return random.nextInt(randomLength);
    }

    public static int nextInt(int min, int max) {
        // Returns a value from min inclusive to max exclusive; for example, (5, 8) gives 5, 6 or
        // 7. max <= min throws IllegalArgumentException from Random.nextInt.
        return random.nextInt(max - min) + min;
    }
}
