/*
 * Compares only getLetter(), so cities that share a letter compare equal and a stable sort keeps
 * their input order. The "@" and "#" cases are tested before falling back to String.compareTo.
 */
package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.other.CustomCityBean;

import java.util.Comparator;

/**
* @Description:    按拼音首字母排序城市，"@"排在最前，"#"排在最后
 */

public class CustomCityBeanPinyinComparator implements Comparator<CustomCityBean> {
    @Override
    public int compare(CustomCityBean o1, CustomCityBean o2) {
        if (o1.getLetter().equals(o2.getLetter())) {
            return 0;
        } else if (o1.getLetter().equals("@")||o2.getLetter().equals("#")) {
            return -1;
        } else if (o1.getLetter().equals("#")||o2.getLetter().equals("@")){
            return 1;
        } else {
            return o1.getLetter().compareTo(o2.getLetter());
        }
    }
}
