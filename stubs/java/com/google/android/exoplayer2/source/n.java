// Stand-in for ExoPlayer 2.x's ExtractorMediaSource (shrunk name n) and its Factory (c):
// c.a(Uri) = createMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class n {
    private final Uri uri;

    n(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class c {
        private final com.google.android.exoplayer2.upstream.n dataSourceFactory;

        public c(com.google.android.exoplayer2.upstream.n dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public n a(Uri uri) {
            return new n(uri);
        }
    }
}
