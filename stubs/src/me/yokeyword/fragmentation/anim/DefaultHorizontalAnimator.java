// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator): the new
// page slides in from the right and slides back out to the right when popped.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(0, 0, 0, 0);
    }

    @Override
    public Animation createAnimation(int which) {
        float from, to;
        switch (which) {
            case 0: from = 1f; to = 0f; break;        // enter: from the right
            case 1: from = 0f; to = -0.3f; break;     // exit: the page below moves a little left
            case 2: from = -0.3f; to = 0f; break;     // pop enter: it comes back
            default: from = 0f; to = 1f; break;       // pop exit: out to the right
        }
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(300);
        return a;
    }
}
