/*
 * Implements IStoreModuleService by forwarding each query to StoreModel or StoreMainModel, both
 * built from the Context given to init. init must be called before any query. Until then each
 * method returns Observable.empty(), which completes without emitting, so a subscriber receives
 * neither a result nor an error.
 */
package com.telnerex.dalrebex_module_store;

import android.content.Context;

import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.GetGoodsModelDetailRes;
import com.telnerex.module_base.entity.GetGoodsModelIdByAssertModelIdRes;
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.service.IStoreModuleService;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

public class StoreModuleService implements IStoreModuleService {

    /**
     * Serves the contract, goods model and store detail queries.
     */
    private StoreModel storeModel;

    /**
     * Serves only the earliest order calendar query.
     */
    private StoreMainModel storeMainModel;

    @Override
    public void init(Context context) {
        // Calling init again replaces both models with new instances built from the new Context.
        storeModel = new StoreModel(context);
        storeMainModel = new StoreMainModel(context);
    }

    @Override
    public Observable<HttpResult<SearchCurrentStoreContractRes>> searchCurrentStoreContract(String orderNo) {
        // The null check is what turns a call made before init into an empty stream instead of a
        // NullPointerException.
        return storeModel == null ? Observable.empty() : storeModel.searchCurrentStoreContract(orderNo);
    }

    @Override
    public Observable<HttpResult<GetGoodsModelDetailRes>> getGoodsModelDetail(long goodsModelId) {
        return storeModel == null ? Observable.empty() : storeModel.getGoodsModelDetail(goodsModelId);
    }

    @Override
    public Observable<HttpResult<GetGoodsModelIdByAssertModelIdRes>> getGoodsModelIdByAssertModelId(long assertModelId) {
        return storeModel == null ? Observable.empty() : storeModel.getGoodsModelIdByAssertModelId(assertModelId);
    }

    @Override
    public Observable<HttpResult<GetStoreDetailInfoForAppRes>> getStoreDetailInfoForApp(int scene, int distributionType, long storeId) {
        return storeModel == null ? Observable.empty() : storeModel.getStoreDetailInfoForApp(scene, distributionType, storeId);
    }

    @Override
    public Observable<HttpResult<EarliestOrderCalendarRes>> getEarliestOrderCalendar(String version, long storeId, int scene, long goodsModelId, int distributionType, long pickStoreId, int dayCount, String isFirstResult) {
        return storeMainModel == null ? Observable.empty() : storeMainModel.getEarliestOrderCalendar(version,storeId,scene,goodsModelId,distributionType,pickStoreId,0,"");
    }
}
