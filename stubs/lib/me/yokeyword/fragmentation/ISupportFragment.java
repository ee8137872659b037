// Stand-in for Fragmentation (me.yokeyword), which no registry serves for the support library:
// the fragment side of its single-activity navigation, as the app's callers use it.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    // launch modes of start(fragment, launchMode)
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    // result codes of startForResult / setFragmentResult
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    /** Called once, the first time the fragment becomes visible (and again after its view is made anew). */
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** @return true when the fragment consumed the back press. */
    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
