// Stand-in for ObjectBox 1.x's @Id annotation (io.objectbox.annotation); the in-memory store reads
// the generated *_ classes, not this marker.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Id {
}
