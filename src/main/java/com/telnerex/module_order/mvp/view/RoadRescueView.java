/*
 * Callbacks through which road-rescue results reach the screen: a list of RoadRescueInfo tasks, a
 * RoadLocationInfo location and a bare notice that a submit succeeded.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.RoadLocationInfo;
import com.telnerex.module_base.entity.RoadRescueInfo;

import java.util.List;

/**
 * 路面救援
 */
public interface RoadRescueView extends BaseView {

    void submitSuccess();//提交

    void getTaskList(List<RoadRescueInfo> list);

    void getLocationInfo(RoadLocationInfo location);//定位
}
