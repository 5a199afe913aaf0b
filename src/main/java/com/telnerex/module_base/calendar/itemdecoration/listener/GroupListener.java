/*
 * Callback that supplies the group name for a given list position.
 */
package com.telnerex.module_base.calendar.itemdecoration.listener;

public interface GroupListener {
    String getGroupName(int position);
}
