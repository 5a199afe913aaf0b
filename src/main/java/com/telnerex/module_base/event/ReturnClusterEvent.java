/*
 * IEvent wrapping a list of ItemBean; the constructor stores the caller's list reference as is,
 * without copying it.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class ReturnClusterEvent implements IEvent {
    public List<ItemBean> datas;
    public ReturnClusterEvent(List<ItemBean> datas) {
        this.datas = datas;
    }
}
