// Stand-in for androidx.lifecycle:lifecycle-livedata-core's Observer (not served).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
