package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.ShopInfo;

import java.util.Comparator;

/**
 * Orders shops by their distance, nearest first.
 */
public class DistanceSort implements Comparator<ShopInfo> {

    @Override
    public int compare(ShopInfo a, ShopInfo b) {
        return Integer.compare(a.getDistance(), b.getDistance());
    }
}
