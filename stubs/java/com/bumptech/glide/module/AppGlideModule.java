// Stand-in for Glide's AppGlideModule: lets the app set options on the GlideBuilder.
package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public abstract class AppGlideModule {

    public void applyOptions(Context context, GlideBuilder builder) {
    }
}
