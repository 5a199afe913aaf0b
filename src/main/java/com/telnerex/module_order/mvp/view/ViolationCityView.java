/*
 * Callbacks that feed a city picker its index bar labels, its grouped member data and its list
 * adapters.
 */
package com.telnerex.module_order.mvp.view;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_order.adapter.SortGroupMemberAdapter;

import java.util.List;

public interface ViolationCityView extends BaseView {
    void setBarData(String[] destList);

    void setData(List<GroupMemberBean> groupMemberBeans);

    /**
     * Accepts any RecyclerView adapter, while setSortGroupMemberAdapter takes the concrete
     * SortGroupMemberAdapter type instead.
     */
    void setAdapter(RecyclerView.Adapter adapter);

    void setSortGroupMemberAdapter(SortGroupMemberAdapter adapter);
}
