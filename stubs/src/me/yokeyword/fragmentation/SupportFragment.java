// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation.SupportFragment): an androidx Fragment that
// starts, pops and finds fragments in its FragmentManager (start/startWithPop/startForResult/pop/popTo,
// loadRootFragment into its own child containers), tells when it becomes visible to the user
// (onSupportVisible/onSupportInvisible/onLazyInitView), takes back presses and animates its transitions.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    /** The SupportActivity this fragment is attached to (public: some callers outside the subclasses read it). */
    public SupportActivity _mActivity;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;
    private FragmentAnimator fragmentAnimator;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (!(activity instanceof SupportActivity)) {
            throw new RuntimeException((activity == null ? "null" : activity.getClass().getSimpleName())
                    + " must extend SupportActivity to host " + getClass().getSimpleName());
        }
        _mActivity = (SupportActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            // a started page covers the ones below it: it takes the touches, and gets the window
            // background when it has none of its own
            view.setClickable(true);
            Bundle b = getArguments();
            boolean root = b != null && b.getBoolean(FragmentStack.ARG_ROOT);
            if (!root && view.getBackground() == null && getParentFragment() == null) {
                TypedArray a = requireContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                int res = a.getResourceId(0, 0);
                a.recycle();
                if (res != 0) view.setBackgroundResource(res);
            }
        }
    }

    // ---- visibility ----

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint() && parentVisible()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchVisible(!hidden && getUserVisibleHint() && parentVisible());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchVisible(isVisibleToUser && !isHidden() && parentVisible());
    }

    @Override
    public void onDestroyView() {
        supportVisible = false;
        super.onDestroyView();
    }

    private boolean parentVisible() {
        Fragment p = getParentFragment();
        if (p instanceof SupportFragment) return ((SupportFragment) p).isSupportVisible();
        return p == null || (p.isResumed() && !p.isHidden());
    }

    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    SupportFragment c = (SupportFragment) child;
                    c.dispatchVisible(visible && c.isResumed() && !c.isHidden() && c.getUserVisibleHint());
                }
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
        return supportVisible;
    }

    // ---- animation ----

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return _mActivity != null ? _mActivity.getFragmentAnimator() : new me.yokeyword.fragmentation.anim.DefaultVerticalAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) fragmentAnimator = onCreateFragmentAnimator();
        return fragmentAnimator;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0 || (transit != FragmentTransaction.TRANSIT_FRAGMENT_OPEN && transit != FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        FragmentAnimator animator = getFragmentAnimator();
        if (animator == null) return null;
        int which = transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN ? (enter ? 0 : 1) : (enter ? 2 : 3);
        int res = which == 0 ? animator.getEnter() : which == 1 ? animator.getExit() : which == 2 ? animator.getPopEnter() : animator.getPopExit();
        if (res != 0 && getContext() != null) {
            try {
                return AnimationUtils.loadAnimation(getContext(), res);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return animator.createAnimation(which);
    }

    // ---- results ----

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onDestroy() {
        if (isRemoving()) FragmentStack.deliverResult(this, getFragmentManager(), resultCode, resultData);
        super.onDestroy();
    }

    // ---- back ----

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    // ---- transactions ----

    private FragmentManager ownManager() {
        return isAdded() ? getParentFragmentManager() : null;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(ownManager(), this, 0);
    }

    @Override
    public void post(Runnable runnable) {
        FragmentStack.MAIN.post(runnable);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        if (!isAdded() || toFragment == null) return;
        FragmentStack.loadRoot(getChildFragmentManager(), containerId, (Fragment) toFragment, addToBackStack, allowAnim);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentStack.start(ownManager(), this, 0, (Fragment) toFragment, launchMode, false, null, Integer.MIN_VALUE);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        FragmentStack.start(ownManager(), this, 0, (Fragment) toFragment, STANDARD, false, null, requestCode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.startWithPop(ownManager(), this, (Fragment) toFragment);
    }

    public void pop() {
        FragmentStack.pop(ownManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment, null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        FragmentStack.popTo(ownManager(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(ownManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return isAdded() ? FragmentStack.<T>find(getChildFragmentManager(), fragmentClass) : null;
    }

    public ISupportFragment getTopFragment() {
        FragmentManager fm = ownManager();
        if (fm == null) return null;
        FragmentStack.settle(fm);
        return (ISupportFragment) FragmentStack.top(fm, 0);
    }

    // ---- soft keyboard ----

    protected void hideSoftInput() {
        FragmentActivity a = getActivity();
        if (a == null) return;
        View v = a.getCurrentFocus();
        if (v == null) v = getView();
        if (v == null) v = a.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    protected void showSoftInput(final View view) {
        if (view == null || getContext() == null) return;
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.postDelayed(() -> {
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, 200);
    }
}
