// Stand-in for LoggingInterceptor (com.github.ihsanbal, not served in this version): an OkHttp
// interceptor that logs each request line and its response status to logcat. Builder members carry
// the library's names: tag, loggable, setLevel, log, build.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.println(builder.priority, builder.tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000;
        Log.println(builder.priority, builder.tag, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }

    public static class Builder {
        private String tag = "LoggingI";
        private boolean loggable = true;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;

        /** tag */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** loggable */
        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        /** build */
        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
