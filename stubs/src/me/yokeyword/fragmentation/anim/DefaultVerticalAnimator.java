// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation.anim.DefaultVerticalAnimator): the new
// page slides up from the bottom and back down when popped.
package me.yokeyword.fragmentation.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        super(0, 0, 0, 0);
    }

    @Override
    public Animation createAnimation(int which) {
        Animation a;
        switch (which) {
            case 0:
                a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            case 3:
                a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                break;
            default:
                // the page below stays in place while the new one covers it
                a = new AlphaAnimation(1f, 1f);
                break;
        }
        a.setDuration(300);
        return a;
    }
}
