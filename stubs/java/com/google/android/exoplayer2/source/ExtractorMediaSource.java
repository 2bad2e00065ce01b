// Stand-in for ExoPlayer 2.x's ExtractorMediaSource and its Factory, whose createMediaSource(Uri)
// makes one.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class ExtractorMediaSource {
    private final Uri uri;

    ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Factory {
        private final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory;

        public Factory(com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
