// Stand-in for androidx.lifecycle:lifecycle-extensions' ViewModelProviders (not served).
package androidx.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ViewModelProviders {

    public static ViewModelProvider of(FragmentActivity activity) {
        return of(activity, null);
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        if (factory == null) {
            factory = new ViewModelProvider.AndroidViewModelFactory(activity.getApplication());
        }
        return new ViewModelProvider(activity, factory);
    }

    public static ViewModelProvider of(Fragment fragment) {
        return of(fragment, null);
    }

    public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
        if (factory == null) {
            factory = new ViewModelProvider.AndroidViewModelFactory(fragment.requireActivity().getApplication());
        }
        return new ViewModelProvider(fragment, factory);
    }
}
