/*
 * Declares the calls a POI search presenter makes on its screen: two end-of-loading signals, two
 * setters of SearchPoiInfo lists, an empty state and a pair of no-more-data switches.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.SearchPoiInfo;
import java.util.List;

/**
 * What the SearchPoi screen offers its presenter.
 */
public interface SearchPoiView extends BaseView {

    void loadFinishMoreData();

    void loadfinfish();

    void setHistoryAdapter(List<SearchPoiInfo> poiInfoList);

    void setNoData();

    void setNoMoreDataFalse();

    void setNoMoreDataTrue();

    void setPoiAdapter(List<SearchPoiInfo> poiInfoList, String localText);
}
