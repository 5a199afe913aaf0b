/*
 * Sorts by sort letter with fixed ends: a missing letter counts as "#", "@" goes before everything
 * else, "#" goes after everything else, and other letters compare as strings.
 */
package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.GroupMemberBean;

import java.util.Comparator;

/**
 * Orders city entries by their index letter; "@" (hot cities) first, "#" (others) last.
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

    @Override
    public int compare(GroupMemberBean o1, GroupMemberBean o2) {
        String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (a.equals(b)) {
            return 0;
        }
        // This runs before the "#"-first check, so "@" against "#" gives -1.
        if (a.equals("@") || b.equals("#")) {
            return -1;
        }
        if (a.equals("#") || b.equals("@")) {
            return 1;
        }
        return a.compareTo(b);
    }
}
