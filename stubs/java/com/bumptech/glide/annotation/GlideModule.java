// Stand-in for Glide's @GlideModule annotation (com.github.bumptech.glide:annotation). The module is
// found through a meta-data entry of the manifest (value "GlideModule"), as no annotation processor runs.
package com.bumptech.glide.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface GlideModule {
}
