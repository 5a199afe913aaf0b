/*
 * Declares the store-module lookups that other modules reach as an ARouter IProvider, covering
 * contract, vehicle-model, store and pickup-time queries; every method returns an RxJava
 * Observable of HttpResult, so callers subscribe and then read the wrapped response.
 */
package com.telnerex.module_base.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.GetGoodsModelDetailRes;
import com.telnerex.module_base.entity.GetGoodsModelIdByAssertModelIdRes;
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

/**
 * Callers in other modules obtain implementations through ARouter, so a signature change here
 * breaks the contract for every such caller.
 */
public interface IStoreModuleService extends IProvider {
    /**
     * 获取当前用户授权的网点车主合同信息
     */
    Observable<HttpResult<SearchCurrentStoreContractRes>> searchCurrentStoreContract(String contractId);

    /**
     * 商品车型详情
     */

    Observable<HttpResult<GetGoodsModelDetailRes>> getGoodsModelDetail(long goodsModelId);

    /**
     * 网点车型ID
     */

    Observable<HttpResult<GetGoodsModelIdByAssertModelIdRes>> getGoodsModelIdByAssertModelId(long modelId);

    /**
     * 根据城市ID网点类型查询网点列表
     */

    Observable<HttpResult<GetStoreDetailInfoForAppRes>> getStoreDetailInfoForApp(int cityId, int deliveryType, long id);

    /**
     * 获取最早可取车时间
     */

    Observable<HttpResult<EarliestOrderCalendarRes>> getEarliestOrderCalendar(String source, long applyRequestId, int pickUpType, long pickupTime,
                                                                           int outTime, long startTime, int outType, String controlSydx);

}
