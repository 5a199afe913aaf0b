/*
 * Searches places in MapUtil's selected city with the map SDK's PoiSearch, ten per page. It keeps
 * the results of every page loaded so far for the current keyword. searchPoi sends a request, and
 * the SDK's callback feeds showResult. showResult adds the page to poiList, advances pageNum and
 * tells the view whether more may follow. cleranData resets the paging state, and detach releases
 * the search object. reportData sends a click event with the same fields to two analytics SDKs.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.analysys.AnalysysAgent;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.mvp.view.SearchPoiView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Place search of SearchPoiFragment in the selected city, page by page: a new keyword starts over
 * at the first page, the same keyword again (load more) asks for the next page.
 */
public class SearchPoiPresenter extends BasePresenter<SearchPoiView> {
    /**
     * Also the threshold for the end of the list: a page with fewer results than this means no
     * more pages.
     */
    private static final int PAGE_SIZE = 10;

    private final Context context;
    private final PoiSearch poiSearch = PoiSearch.newInstance();
    /**
     * Grows across pages of one keyword and is emptied only by cleranData.
     */
    private final List<SearchPoiInfo> poiList = new ArrayList<>();
    private String keyword;
    /**
     * Index of the next page to request, starting at 0 and advanced only after a page arrives with
     * results.
     */
    private int pageNum;

    public SearchPoiPresenter(Context context) {
        this.context = context;
        // Only place-list results matter here; the detail and indoor callbacks are left empty.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result is passed on as a null list, which showResult treats as an empty
                // page.
                showResult(poiResult == null ? null : poiResult.getAllPoi());
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
    }

    public void searchPoi(String text) {
        // text must not be null. A different keyword restarts at page 0, while the same keyword
        // keeps pageNum and asks for the next page. For example, "cafe" fetches page 0, and "cafe"
        // again fetches page 1 if page 0 had results. "tea" resets to page 0.
        if (!text.equals(keyword)) {
            cleranData();
            keyword = text;
        }
        PoiCitySearchOption option = new PoiCitySearchOption()
                .city(MapUtil.getSelectCity())
                .keyword(text)
                .pageCapacity(PAGE_SIZE)
                .pageNum(pageNum);
        // If searchInCity reports false, the view's loading state is ended at once instead of
        // waiting for a callback.
        if (!poiSearch.searchInCity(option) && view != null) {
            view.loadfinfish();
        }
    }

    private void showResult(List<PoiInfo> pois) {
        if (view == null) {
            return;
        }
        if (pois != null && pois.size() > 0) {
            for (PoiInfo poi : pois) {
                SearchPoiInfo info = new SearchPoiInfo();
                info.setPoiName(poi.name);
                info.setPoiAddress(poi.address);
                info.setCity(poi.city);
                if (poi.location != null) {
                    // The coordinates are stored as strings. A place with no location leaves its
                    // latitude and longitude unset.
                    info.setLat(poi.location.latitude + "");
                    info.setLng(poi.location.longitude + "");
                }
                poiList.add(info);
            }
            pageNum++;
            // The view gets a copy along with the keyword, so later pages appended to poiList do
            // not change the list it holds.
            view.setPoiAdapter(new ArrayList<>(poiList), keyword);
            // For example, 7 results is less than 10, so this is the last page. A full page of 10
            // may have more behind it.
            if (pois.size() < PAGE_SIZE) {
                view.loadFinishMoreData();
            } else {
                view.loadfinfish();
            }
        } else if (poiList.isEmpty()) {
            view.loadfinfish();
            view.setNoData();
        } else {
            view.loadFinishMoreData();
        }
    }

    /** Forgets the keyword and the pages loaded for it. */
    public void cleranData() {
        // With keyword null, the next searchPoi counts any text as new and starts at page 0.
        keyword = null;
        pageNum = 0;
        poiList.clear();
    }

    /** Reports the picked place: where it was picked (history or results), how many were listed. */
    public void reportData(String source, int resultNum, int position, String poiAddress, String poiName) {
        // Any failure while building or sending the event is printed and swallowed, so it never
        // reaches the caller.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("resource", source);
            map.put("result_num", resultNum);
            map.put("position", position);
            map.put("poi_address", poiAddress);
            map.put("poi_name", poiName);
            map.put("city_name", MapUtil.getSelectCity());
            AnalysysAgent.track(context, "search_poi_click", map);
            // The same map goes to the second analytics SDK, converted to a JSONObject, under the
            // same event name.
            SensorsDataAPI.sharedInstance().track("search_poi_click", new JSONObject(map));
            ToolsAnalysysBury.needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detach() {
        super.detach();
        // Releases the search object this presenter created once it is detached from its view.
        poiSearch.destroy();
    }
}
