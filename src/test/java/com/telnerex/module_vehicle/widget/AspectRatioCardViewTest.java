/*
 * Measures AspectRatioCardView with an exact width of 200 and an exact height of 100. It checks
 * that both the card and its MATCH_PARENT child come out 300 high.
 */
package com.telnerex.module_vehicle.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card whose height is its width times 1.5, and the content that fills it. */
@RunWith(RobolectricTestRunner.class)
public class AspectRatioCardViewTest {

    @Test
    public void contentThatFillsTheCardTakesItsNewHeight() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        AspectRatioCardView card = new AspectRatioCardView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        card.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // The card is measured directly, so the parent's 100-pixel layout height plays no part.
        card.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // 200 × 1.5 = 300, which overrides the exact height of 100.
        assertEquals(300, card.getMeasuredHeight());
        // The child has to be measured again with the card's new height; it would stay at 100 if
        // the card did not pass on its new size.
        assertEquals(300, content.getMeasuredHeight());
    }
}
