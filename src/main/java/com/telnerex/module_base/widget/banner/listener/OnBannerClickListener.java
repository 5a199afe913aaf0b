package com.telnerex.module_base.widget.banner.listener;

import java.util.List;

/**
 * 轮播页点击：datas 为 setPages 传入的数据，position 为页序号
 */
public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
