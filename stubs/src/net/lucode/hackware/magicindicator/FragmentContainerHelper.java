// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.FragmentContainerHelper): drives
// MagicIndicators without a ViewPager — handlePageSelected(index) selects the tab and slides the
// indicator there over the set duration.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentContainerHelper {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private ValueAnimator mScrollAnimator;
    private int mLastSelectedIndex;
    private int mDuration = 150;
    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        mMagicIndicators.addAll(Arrays.asList(magicIndicators));
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator != null ? interpolator : new AccelerateDecelerateInterpolator();
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        if (mLastSelectedIndex == selectedIndex) return;
        if (mScrollAnimator != null) {
            mScrollAnimator.removeAllListeners();
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        for (MagicIndicator m : mMagicIndicators) m.onPageSelected(selectedIndex);
        if (smooth && mDuration > 0) {
            for (MagicIndicator m : mMagicIndicators) m.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
            mScrollAnimator = ValueAnimator.ofFloat(mLastSelectedIndex, selectedIndex);
            mScrollAnimator.setDuration(mDuration);
            mScrollAnimator.setInterpolator(mInterpolator);
            mScrollAnimator.addUpdateListener(a -> {
                float v = (Float) a.getAnimatedValue();
                int position = (int) Math.floor(v);
                float offset = v - position;
                for (MagicIndicator m : mMagicIndicators) m.onPageScrolled(position, offset, 0);
            });
            mScrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (MagicIndicator m : mMagicIndicators) {
                        m.onPageScrolled(selectedIndex, 0f, 0);
                        m.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    }
                    mScrollAnimator = null;
                }
            });
            mScrollAnimator.start();
        } else {
            for (MagicIndicator m : mMagicIndicators) {
                m.onPageScrolled(selectedIndex, 0f, 0);
                m.onPageScrollStateChanged(SCROLL_STATE_IDLE);
            }
        }
        mLastSelectedIndex = selectedIndex;
    }
}
