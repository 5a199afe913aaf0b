/*
 * Request to search current store contracts; isExecute defaults to mode 2.
 */
package com.telnerex.dalrebex_module_store.entity

class SearchCurrentStoreContractReq {
    /**
     * 0或空：立即执行
     * 1：延迟执行
     * 2：跟随主页面第一次默认执行，在不跳转合同的页面（个人中心，站点地图，主页面）默认执行
     */
    var isExecute = 2
}
