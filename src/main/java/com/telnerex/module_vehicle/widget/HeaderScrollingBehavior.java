/*
 * Keeps a RecyclerView just below the bottom edge of the view it depends on and fades that view as
 * it slides up. Vertical nested scrolls from the list move the dependency between 0 (expanded) and
 * minus its height less collapsed_header_height (collapsed). When a drag or fling leaves it in
 * between, a Scroller stepped by a Handler-posted runnable snaps it to the nearer end or in the
 * fling's direction. isScrolling marks a running snap so onStopNestedScroll does not start a
 * second one, and isExpanded is updated when a snap ends.
 */
package com.telnerex.module_vehicle.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.logger.AppLog;

import java.lang.ref.WeakReference;

public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior<RecyclerView> {
    private WeakReference<View> dependentView ;

    private Scroller scroller ;
    private Handler handler;
    /**
     * Written only when a snap finishes, so it stays false until the first snap and becomes true
     * only if the dependency rests at exactly 0.
     */
    private boolean isExpanded = false ;
    private boolean isScrolling = false ;


    public HeaderScrollingBehavior(Context context , AttributeSet attrs){
        super(context , attrs);
        this.scroller = new Scroller(context);
        this.handler = new Handler();
    }
    public boolean isExpanded(){
        return isExpanded ;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull RecyclerView child, @NonNull View dependency) {
        if (dependency !=null){
            dependentView = new WeakReference<>(dependency) ;
            return true ;
        }
        return false ;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull RecyclerView child, int layoutDirection) {
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)child.getLayoutParams();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull RecyclerView child, @NonNull View dependency) {
        Resources resources = getDependentView().getResources();

        // scale runs from 1 at rest to 0 when fully collapsed and becomes the dependency's alpha
        // below.
        float scale = 1 - Math.abs(dependency.getTranslationY() /
                (dependency.getHeight() - resources.getDimension(R.dimen.collapsed_header_height)));

        // With height 300, a car_list_top of 16 and translationY -100, the list sits at 216.
        float yOffset = dependency.getHeight() + resources.getDimension(R.dimen.car_list_top) + dependency.getTranslationY();
        child.setTranslationY(yOffset);


        dependency.setAlpha(scale);

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull RecyclerView child, @NonNull MotionEvent ev) {
        AppLog.d("HeaderScrollingBehavior onInterceptTouchEvent ev:"+ev.getActionMasked() + " x:"+ev.getX() + " y:"+ev.getY());
        // Touch events are only logged; returning false never claims the stream, so the dependency
        // moves only through nested scrolling.
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull RecyclerView child, @NonNull MotionEvent ev) {
        AppLog.d("HeaderScrollingBehavior onTouchEvent ev:"+ev.getActionMasked() + " x:"+ev.getX() + " y:"+ev.getY());
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach the callbacks
        // below.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // A new drag stops any running snap and clears isScrolling, so the stop of this drag can
        // snap again.
        scroller.abortAnimation();
        isScrolling = false ;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        View dependentView = getDependentView();

        float translationY = dependentView.getTranslationY() - dy;
        float minTranslationY = -(dependentView.getHeight() - getDependentViewCollapsedHeight());
        AppLog.d("HeaderScrollingBehavior"+"onNestedPreScroll dx:"+dx + "  dy:"+dy +
                "dependentView getTranslationY:" + dependentView.getTranslationY());
        // Positive dy pulls the dependency up and consumes all of it so the list stays put;
        // negative dy goes to the list first and reaches onNestedScroll. A step that would pass
        // the collapsed limit is skipped whole, not clamped: with a -200 limit, at -190 a dy of 20
        // gives -210, so the dependency stays at -190 and the list scrolls.
        if (dy < 0) {
            return ;
        } else {
            if (translationY > minTranslationY) {
                dependentView.setTranslationY( translationY);
                consumed[1] = dy;
            }
        }

    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Downward leftovers move the dependency down only while the result stays below 0: at -50
        // a dyUnconsumed of -30 gives -20, but at -10 it would give 20 and is skipped.
        if (dyUnconsumed <= 0) {
            View dependentView = getDependentView();
            float translationY = dependentView.getTranslationY() - dyUnconsumed;
            if (translationY < 0) {
                dependentView.setTranslationY(translationY);
            }
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child,
                                    @NonNull View target, float velocityX, float velocityY) {
        // Returning true when a snap starts consumes the fling, so the list does not fling as
        // well.
        return onUserStopDragging(velocityY);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView child, @NonNull View target, int type) {
        if(!isScrolling){
            // With no snap started by a fling, 800 falls in the slow range and snaps to the nearer
            // end.
            onUserStopDragging(800);
        }
    }

    // Animates the header to fully expanded or collapsed when it rests in between
    private boolean onUserStopDragging(float velocityY) {
        View dependentView = this.getDependentView();
        float translationY = dependentView.getTranslationY();
        float minTranslationY = -(dependentView.getHeight() - getDependentViewCollapsedHeight());
        float targetTranslationY;
        // Already fully expanded or collapsed, no snap is needed; returning false lets a fling go
        // to the list.
        if (translationY == 0 || translationY == minTranslationY) {
            return false;
        }
        boolean expand ;
        // At 800 or slower it picks the nearer end and fixes the speed at 800; faster, negative
        // velocity expands and positive collapses. With a -200 limit, at -60 the distances are 60
        // and 140, so it expands.
        if (Math.abs(velocityY) <= 800f) {
            expand = Math.abs(translationY) < Math.abs(translationY - minTranslationY);
            velocityY = 800 ;
        } else {
            expand = velocityY < 0f;
        }
        if (expand) {
            targetTranslationY = 0f;
        } else {
            targetTranslationY = minTranslationY;
        }

        // Duration in ms is 1,000,000 / |velocity|: 800 gives 1250 ms, 2000 gives 500 ms; start
        // and distance are truncated to int.
        int i = (int) (1000 * 1000 / Math.abs(velocityY));
        scroller.startScroll(0, (int) translationY, 0, (int) (targetTranslationY - translationY), i);

        handler.post(flingRunnable);
        isScrolling = true ;
        return true;
    }
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass advances the Scroller, applies its current y and reposts itself until the
            // scroll is done.
            if (scroller.computeScrollOffset()) {
                getDependentView().setTranslationY(scroller.getCurrY());
                handler.post(this);
            } else {
                isExpanded = getDependentView().getTranslationY() == 0;
                isScrolling = false ;
            }
        }
    };

    private float getDependentViewCollapsedHeight() {
        return getDependentView().getResources().getDimension(R.dimen.collapsed_header_height);

    }

    private View getDependentView(){
        return dependentView.get() ;
    }
}
