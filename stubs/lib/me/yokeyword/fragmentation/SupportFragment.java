// Stand-in for Fragmentation (me.yokeyword), which no registry serves for the support library:
// SupportFragment does the navigation on the support FragmentManager itself. Root fragments go into
// a container with a back stack entry; start() adds the new fragment to the caller's container in
// the caller's FragmentManager, hides the caller and adds a back stack entry; pop() pops it again.
// Visibility (onSupportVisible/onSupportInvisible, onLazyInitView once) follows resume/pause,
// show/hide, ViewPager user-visible hints and the parent fragment's visibility.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SupportFragment extends Fragment implements ISupportFragment {
    public static final int STANDARD = ISupportFragment.STANDARD;
    public static final int SINGLETOP = ISupportFragment.SINGLETOP;
    public static final int SINGLETASK = ISupportFragment.SINGLETASK;
    public static final int RESULT_CANCELED = ISupportFragment.RESULT_CANCELED;
    public static final int RESULT_OK = ISupportFragment.RESULT_OK;

    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected FragmentActivity _mActivity;

    private Bundle mSavedInstanceState;
    private boolean mSupportVisible;
    private boolean mFirstVisible = true;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No transition animations are run, so the enter "animation" ends right after this step.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) onEnterAnimationEnd(mSavedInstanceState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shownToUser()) dispatchSupportVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchSupportVisible(false);
        } else if (isResumed()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && !isHidden()) dispatchSupportVisible(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        dispatchSupportVisible(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment started for a result hands its result to the starter when it is popped.
        final Fragment target = getTargetFragment();
        if (isRemoving() && target instanceof ISupportFragment) {
            final int requestCode = getTargetRequestCode();
            final int resultCode = mResultCode;
            final Bundle data = mResultData;
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (target.isAdded()) ((ISupportFragment) target).onFragmentResult(requestCode, resultCode, data);
                }
            });
        }
    }

    private boolean shownToUser() {
        return getView() != null && !isHidden() && getUserVisibleHint();
    }

    private boolean parentSupportVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) return true;
        if (parent instanceof ISupportFragment) return ((ISupportFragment) parent).isSupportVisible();
        return !parent.isHidden() && parent.getUserVisibleHint();
    }

    void dispatchSupportVisible(boolean visible) {
        if (visible && !parentSupportVisible()) return;
        if (mSupportVisible == visible) return;
        mSupportVisible = visible;
        if (visible) {
            if (mFirstVisible) {
                mFirstVisible = false;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && ((SupportFragment) child).shownToUser()
                    && (!visible || child.isResumed())) {
                ((SupportFragment) child).dispatchSupportVisible(visible);
            }
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Runs the action on the main thread after the work already queued there. */
    public void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    // ---- child fragments ----

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return find(getChildFragmentManager(), fragmentClass);
    }

    public void popChild() {
        getChildFragmentManager().popBackStackImmediate();
    }

    // ---- fragments beside this one ----

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getFragmentManager(), fragmentClass);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    /**
     * SINGLETASK: an instance of the same class already in this FragmentManager is brought back by
     * popping everything above it. SINGLETOP: nothing happens when the top fragment is of that class.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentManager fm = getFragmentManager();
        String tag = toFragment.getClass().getName();
        if (launchMode == SINGLETASK && fm.findFragmentByTag(tag) != null) {
            // When SINGLETASK finds an instance, or SINGLETOP finds one on top, the library also
            // calls onNewBundle on it with the new fragment's arguments; this stub only pops or
            // returns, and drops the new fragment.
            fm.popBackStackImmediate(tag, 0);
            return;
        }
        if (launchMode == SINGLETOP) {
            java.util.List<Fragment> added = fm.getFragments();
            if (!added.isEmpty() && added.get(added.size() - 1).getClass() == toFragment.getClass()) return;
        }
        fm.beginTransaction()
                .add(getId(), (Fragment) toFragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ((Fragment) toFragment).setTargetFragment(this, requestCode);
        start(toFragment, STANDARD);
    }

    /** The result handed to the starter's onFragmentResult when this fragment is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    public void pop() {
        getFragmentManager().popBackStackImmediate();
    }

    // ---- helpers shared with SupportActivity ----

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        fm.beginTransaction().add(containerId, (Fragment) toFragment, tag).addToBackStack(tag).commit();
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        ft.commit();
    }

    static void showHide(FragmentManager fm, ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) ft.hide((Fragment) hideFragment);
        ft.commit();
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        return fm == null ? null : (T) fm.findFragmentByTag(fragmentClass.getName());
    }
}
