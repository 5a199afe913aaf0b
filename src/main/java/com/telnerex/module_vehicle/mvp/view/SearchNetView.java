/*
 * Store search screen contract with paired show and hide calls for real-time results, history,
 * no-data and search panels, plus separate adapters for history, recently used and real-time
 * lists.
 */
package com.telnerex.module_vehicle.mvp.view;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

public interface SearchNetView extends BaseView {
    void showRealTimeSearch();

    void hideRealTimeSearch();

    /**
     * Takes a type, while hideHistoryShop takes none.
     */
    void showHistoryShop(int type);

    void showNoDataShop();

    void hideNoDataShop();

    void setHistoryAdapter(RecyclerView.Adapter adapter);

    void setRecentlyUsedAdapter(RecyclerView.Adapter adapter);

    void setRealTimeAdapter(RecyclerView.Adapter adapter);

    void backMap();

    void hideSearchShop();
    void showSearchShop();

    void hideHistoryShop();
}
