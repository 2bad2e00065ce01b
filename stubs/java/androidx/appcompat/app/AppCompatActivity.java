// Stand-in for androidx.appcompat:appcompat's AppCompatActivity (not served): the app's screens
// need only what FragmentActivity gives them.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
