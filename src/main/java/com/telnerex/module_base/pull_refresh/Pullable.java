package com.telnerex.module_base.pull_refresh;

/**
 * 可被 PullToRefreshLayout 拉动的内容
 */
public interface Pullable {
    /** 已在顶部，可下拉刷新 */
    boolean canPullDown();

    /** 已在底部，可上拉加载 */
    boolean canPullUp();
}
