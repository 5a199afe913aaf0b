// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation.ExtraTransaction): a start with extra
// options — custom animations, and starting a fragment without hiding the current one.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ExtraTransaction {
    private final FragmentManager fm;
    private final Fragment from;
    private final int containerId;
    private int[] anims;

    ExtraTransaction(FragmentManager fm, Fragment from, int containerId) {
        this.fm = fm;
        this.from = from;
        this.containerId = containerId;
    }

    public ExtraTransaction setCustomAnimations(int targetFragmentEnter, int currentFragmentPopExit,
                                               int currentFragmentPopEnter, int targetFragmentExit) {
        anims = new int[]{targetFragmentEnter, currentFragmentPopExit, currentFragmentPopEnter, targetFragmentExit};
        return this;
    }

    /** Starts {@code toFragment} on top while the current fragment stays shown beneath it. */
    public void startDontHideSelf(ISupportFragment toFragment) {
        startDontHideSelf(toFragment, ISupportFragment.STANDARD);
    }

    public void startDontHideSelf(ISupportFragment toFragment, int launchMode) {
        FragmentStack.start(fm, from, containerId, (Fragment) toFragment, launchMode, true, anims, Integer.MIN_VALUE);
    }
}
