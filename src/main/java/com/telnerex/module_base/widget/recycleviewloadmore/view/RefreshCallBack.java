/*
 * Lets a listener react separately to pulls at the left and right edges.
 */
package com.telnerex.module_base.widget.recycleviewloadmore.view;

/**
 * 加载更多触发监听
 */
public interface RefreshCallBack {
    void onLeftRefreshing();    //左侧被滑动拉动触发监听
    void onRightRefreshing();   //右侧被滑动拉动触发监听
}
