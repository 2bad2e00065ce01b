// Stand-in for ObjectBox 1.x's @Internal API hint (io.objectbox.annotation.apihint).
package io.objectbox.annotation.apihint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
