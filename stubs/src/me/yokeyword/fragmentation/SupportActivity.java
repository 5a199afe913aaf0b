// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation.SupportActivity): an AppCompatActivity that
// loads a root fragment, starts/pops/finds fragments in its FragmentManager, and routes the back key to the
// visible fragment first (onBackPressedSupport), popping the top fragment or else finishing.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;
    private int rootContainerId;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        if (toFragment == null) return;
        rootContainerId = containerId;
        FragmentStack.loadRoot(getSupportFragmentManager(), containerId, (Fragment) toFragment, addToBackStack, allowAnimation);
    }

    private Fragment topFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentStack.settle(fm);
        return FragmentStack.top(fm, 0);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentStack.start(getSupportFragmentManager(), topFragment(), rootContainerId, (Fragment) toFragment,
                launchMode, false, null, Integer.MIN_VALUE);
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(getSupportFragmentManager(), topFragment(), rootContainerId);
    }

    public void pop() {
        FragmentStack.pop(getSupportFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment, null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        FragmentStack.popTo(getSupportFragmentManager(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getSupportFragmentManager(), fragmentClass);
    }

    public ISupportFragment getTopFragment() {
        return (ISupportFragment) topFragment();
    }

    public void post(Runnable runnable) {
        FragmentStack.MAIN.post(runnable);
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) fragmentAnimator = onCreateFragmentAnimator();
        return fragmentAnimator;
    }

    /** The back key goes first to the visible fragment (and its parents), then to onBackPressedSupport. */
    @Override
    public void onBackPressed() {
        ISupportFragment active = FragmentStack.active(getSupportFragmentManager(), null);
        if (FragmentStack.dispatchBack(active)) return;
        onBackPressedSupport();
    }

    /** With more than one fragment in the back stack the top one is popped, else the activity finishes. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
