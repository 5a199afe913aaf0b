/*
 * Callback invoked when a group is clicked, with its group id and position.
 */
package com.telnerex.module_base.calendar.itemdecoration.listener;

public interface  OnGroupClickListener {
    void onClick(int groupId,int position);
}
