/*
 * Wraps a pager title view and an optional badge view in a FrameLayout. rebuild re-adds the
 * children whenever either one is replaced. After the normal FrameLayout pass, onLayout shifts the
 * badge so its left and top edges land on anchor points taken from the inner title's bounds and
 * content bounds, plus each rule's offset. Paging callbacks are forwarded to the inner title, and
 * content bounds are reported from the inner title when it can measure its content.
 */
package com.telnerex.module_base.widget.magicindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * 带角标的 Tab 标题：包住一个标题视图，按 X/Y 规则把角标放在标题或内容的边上；
 * autoCancelBadge 为 true 时选中后移除角标。
 */
public class BadgePagerTitleView2 extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView2(Context context) {
        super(context);
    }

    /**
     * The same instance is ignored; otherwise the children are rebuilt, and null removes the
     * title.
     */
    public void setInnerPagerTitleView(IPagerTitleView view) {
        if (innerPagerTitleView == view) {
            return;
        }
        innerPagerTitleView = view;
        rebuild();
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setBadgeView(View view) {
        if (badgeView == view) {
            return;
        }
        badgeView = view;
        rebuild();
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setXBadgeRule(BadgeRule rule) {
        xBadgeRule = rule;
        // Only requests a new layout; onLayout then applies the rule.
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    private void rebuild() {
        removeAllViews();
        // The title is added first at full size and the badge last, so the badge draws on top; a
        // title that is not a View is left out.
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(innerPagerTitleView instanceof View) || badgeView == null) {
            return;
        }
        View inner = (View) innerPagerTitleView;
        // Indexed by BadgeAnchor ordinal, so the slot order must match that enum's constant order:
        // 0-3 are the title bounds, 4-7 the content bounds, 8-9 half the width and height, 10-11
        // half the content left and top, and 12-13 the midpoints between content and title right
        // and bottom.
        int[] pos = new int[14];
        pos[0] = inner.getLeft();
        pos[1] = inner.getTop();
        pos[2] = inner.getRight();
        pos[3] = inner.getBottom();
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) innerPagerTitleView;
            pos[4] = m.getContentLeft();
            pos[5] = m.getContentTop();
            pos[6] = m.getContentRight();
            pos[7] = m.getContentBottom();
        } else {
            // Without content measurements, slots 4-7 repeat the title's bounds.
            System.arraycopy(pos, 0, pos, 4, 4);
        }
        pos[8] = inner.getWidth() / 2;
        pos[9] = inner.getHeight() / 2;
        pos[10] = pos[4] / 2;
        pos[11] = pos[5] / 2;
        // For example, a title 0..200 wide with content 40..160 gives slot 10 = 20 and slot 12 =
        // 160 + 20 = 180.
        pos[12] = pos[6] + (pos[2] - pos[6]) / 2;
        pos[13] = pos[7] + (pos[3] - pos[7]) / 2;
        if (xBadgeRule != null) {
            int x = pos[xBadgeRule.getAnchor().ordinal()] + xBadgeRule.getOffset();
            // Moves the badge from where FrameLayout placed it so its left edge equals x; with no
            // X rule it stays in that position.
            badgeView.offsetLeftAndRight(x - badgeView.getLeft());
        }
        if (yBadgeRule != null) {
            int y = pos[yBadgeRule.getAnchor().ordinal()] + yBadgeRule.getOffset();
            badgeView.offsetTopAndBottom(y - badgeView.getTop());
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        // The badge is removed through setBadgeView(null) and is not restored on deselection; the
        // default is true.
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public int getContentLeft() {
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // Content x values are shifted by this view's left to put them in the parent's
            // coordinates; the vertical values below are passed through as the title reports them.
            return getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentLeft();
        }
        // Without a measurable title, this view's own edges are reported.
        return getLeft();
    }

    @Override
    public int getContentTop() {
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) innerPagerTitleView).getContentTop();
        }
        return getTop();
    }

    @Override
    public int getContentRight() {
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentRight();
        }
        return getRight();
    }

    @Override
    public int getContentBottom() {
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) innerPagerTitleView).getContentBottom();
        }
        return getBottom();
    }
}
