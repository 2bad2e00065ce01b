/*
 * Builds a VideoPlayer from a numeric type code: 4 gives ExoVideoPlayer, 8 gives IjkVideoPlayer,
 * and 2 or any other value gives DefaultVideoPlayer.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;

public class MediaFactory {

    public static VideoPlayer createDefault(Context context) {
        return new DefaultVideoPlayer();
    }

    public static VideoPlayer create(int type, Context context) {
        switch (type) {
            case MediaType.TYPE_TWO:
                return new DefaultVideoPlayer();
            case MediaType.TYPE_FOUR:
                return new ExoVideoPlayer(context);
            case MediaType.TYPE_EIGHT:
                return new IjkVideoPlayer(context);
            // Unknown codes, such as 0 or 3, get the same player as TYPE_TWO instead of an error.
            default:
                return new DefaultVideoPlayer();
        }
    }

    public interface MediaType {
        int TYPE_TWO = 2;
        int TYPE_FOUR = 4;
        int TYPE_EIGHT = 8;
    }
}
