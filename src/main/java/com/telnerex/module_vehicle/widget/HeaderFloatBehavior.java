/*
 * Moves, recolors and re-margins a floating view as the view it depends on slides up. A value
 * scale is 1 with the dependency at rest and 0 once it has slid up by its height minus
 * collapsed_header_height. Each property is interpolated from its collapsed dimension or color to
 * its initial one by that value.
 */
package com.telnerex.module_vehicle.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telnerex.module_vehicle.R;

import java.lang.ref.WeakReference;

public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {
    private WeakReference<View> dependentView ;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public HeaderFloatBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Any non-null sibling counts as a dependency; dependentView keeps the last one checked
        // and is used only to reach resources.
        if(dependency !=null){
            dependentView = new WeakReference<>(dependency) ;
            return true ;
        }
        return false 	;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        Resources resources = getDependentView().getResources();
        // Height 300 px, collapsed height 100 px and translationY -100 give scale 1 - 100/200 =
        // 0.5, placing every property halfway between its collapsed and initial values.
        float scale = 1 - Math.abs(dependency.getTranslationY() /
                (dependency.getHeight() - resources.getDimension(R.dimen.collapsed_header_height)));

        float yOffset = resources.getDimension(R.dimen.collapsed_float_offset_y) +
                (resources.getDimension(R.dimen.init_float_offset_y) - resources.getDimension(R.dimen.collapsed_float_offset_y)) * scale;
        child.setTranslationY(yOffset);

        //渐变背景
        int backgroundColor = (Integer) argbEvaluator.evaluate(scale, resources.getColor(R.color.colorCollapsedFloatBackground),
                resources.getColor(R.color.colorInitFloatBackground));
        child.setBackgroundColor(backgroundColor);

        //渐变margin
        float xOffset = resources.getDimension(R.dimen.collapsed_float_margin) +
                (resources.getDimension(R.dimen.init_float_margin) - resources.getDimension(R.dimen.collapsed_float_margin)) * scale;

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Margins are truncated to int and applied to left and right only; top and bottom become
        // 0.
        layoutParams.setMargins((int) xOffset, 0, (int) xOffset, 0);
        child.setLayoutParams(layoutParams);
        return true ;
    }

    private View getDependentView(){
        return dependentView.get() ;
    }
}
