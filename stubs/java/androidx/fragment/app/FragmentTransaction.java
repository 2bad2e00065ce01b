// Stand-in for androidx.fragment:fragment's FragmentTransaction (not served): the add, replace,
// remove, show and hide operations of one commit, run in order by the FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;
    private static final int OP_DETACH = 6;
    private static final int OP_ATTACH = 7;

    private final FragmentManager mManager;
    private final List<Object[]> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private FragmentTransaction op(int cmd, Fragment fragment, int containerId, String tag) {
        mOps.add(new Object[]{cmd, fragment, containerId, tag});
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(OP_ADD, fragment, 0, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(OP_ADD, fragment, containerViewId, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(OP_ADD, fragment, containerViewId, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(OP_REPLACE, fragment, containerViewId, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(OP_REPLACE, fragment, containerViewId, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, fragment, 0, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(OP_HIDE, fragment, 0, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(OP_SHOW, fragment, 0, null);
    }

    public FragmentTransaction detach(Fragment fragment) {
        return op(OP_DETACH, fragment, 0, null);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(OP_ATTACH, fragment, 0, null);
    }

    public int commit() {
        return commitAllowingStateLoss();
    }

    public int commitAllowingStateLoss() {
        checkOnce();
        mManager.enqueue(this);
        return -1;
    }

    public void commitNow() {
        commitNowAllowingStateLoss();
    }

    public void commitNowAllowingStateLoss() {
        checkOnce();
        mManager.execSingle(this);
    }

    private void checkOnce() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    void run() {
        for (Object[] op : mOps) {
            int cmd = (Integer) op[0];
            Fragment f = (Fragment) op[1];
            int containerId = (Integer) op[2];
            String tag = (String) op[3];
            switch (cmd) {
                case OP_ADD:
                    mManager.addFragment(f, containerId, tag);
                    break;
                case OP_REPLACE:
                    for (Fragment old : mManager.getFragments()) {
                        if (old != f && old.mContainerId == containerId) {
                            mManager.removeFragment(old);
                        }
                    }
                    mManager.addFragment(f, containerId, tag);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(f);
                    break;
                case OP_HIDE:
                    mManager.showFragment(f, false);
                    break;
                case OP_DETACH:
                case OP_ATTACH:
                    mManager.attachFragment(f, cmd == OP_ATTACH);
                    break;
                default:
                    mManager.showFragment(f, true);
                    break;
            }
        }
    }
}
