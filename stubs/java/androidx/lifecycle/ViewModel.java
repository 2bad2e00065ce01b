// Stand-in for androidx.lifecycle:lifecycle-viewmodel's ViewModel (not served).
package androidx.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
