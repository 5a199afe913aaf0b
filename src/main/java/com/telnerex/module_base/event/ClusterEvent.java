/*
 * IEvent carrying a list of ItemBean; it keeps the same list object passed in, so later changes to
 * that list show through.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.mylibrary.event.IEvent;
import java.util.List;

public class ClusterEvent implements IEvent {
    public List<ItemBean> datas;

    public ClusterEvent(List<ItemBean> datas) {
        this.datas = datas;
    }
}
