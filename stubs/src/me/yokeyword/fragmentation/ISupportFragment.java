// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation.ISupportFragment): the fragment side of the
// library (launch modes, result codes, back handling, visibility callbacks, animator).
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    /** Always adds a new instance. */
    int STANDARD = 0;
    /** Nothing is added when an instance of the same class is already on top of the container. */
    int SINGLETOP = 1;
    /** An instance of the same class already in the stack is brought to the top by popping what lies above it. */
    int SINGLETASK = 2;

    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    ExtraTransaction extraTransaction();

    void post(Runnable runnable);

    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    FragmentAnimator onCreateFragmentAnimator();

    FragmentAnimator getFragmentAnimator();

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    boolean onBackPressedSupport();
}
