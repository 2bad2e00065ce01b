// Stand-in for ObjectBox 1.x's IdGetter: reads an entity's key.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
