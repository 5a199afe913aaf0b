/*
 * Declares the Retrofit endpoints for the deposit flow: deposit type, contract creation and
 * status, refund applications, top-ups, freezing, bank and refund records, withholding, order
 * end-time changes and a member lookup. Each is a POST returning an Observable of HttpResult that
 * sends its request when subscribed. Four methods carry a Void payload, where only the outcome
 * matters. All but one take "Release" and "no" query values, a header map and a body map.
 */
package com.telnerex.module_base.net;

import com.telnerex.module_base.entity.deposit.CreateContractDepositRes;
import com.telnerex.module_base.entity.deposit.FreezeAmountRes;
import com.telnerex.module_base.entity.deposit.GetContractDepositStatusRes;
import com.telnerex.module_base.entity.deposit.GetDepositTypeRes;
import com.telnerex.module_base.entity.deposit.MemberFullInfo;
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes;
import com.telnerex.module_base.entity.deposit.ReplenishDepositRes;
import com.telnerex.module_base.entity.deposit.SearchContractDepositChangeHistoryRes;
import com.telnerex.module_base.entity.deposit.SearchDepositOrderBankInfoRes;
import com.telnerex.module_base.entity.deposit.SearchDepositOrderRefundInfoRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The exception is bindZFBUserId, whose body is one String, so the caller builds the whole body
 * text and the configured converter decides how it is written. Paths start with api/, deposit/,
 * pay/ or user/ and, having no leading slash, all resolve against the same base URL.
 */
public interface DepositService {

    ///查询保证金变更历史记录
    @POST("api/getDepositDetailRecords")
    Observable<HttpResult<SearchContractDepositChangeHistoryRes>> getDepositDetailRecords(@Query("Release") String Release,
                                                                                          @Query("no") String no,
                                                                                          @HeaderMap Map<String, Object> headerMap,
                                                                                          @Body Map<String, Object> map);

    //1、查询用户保证金类型
    @POST("deposit/getDepositType")
    Observable<HttpResult<GetDepositTypeRes>> getDepositType(@Query("Release") String Release,
                                                             @Query("no") String no,
                                                             @HeaderMap Map<String, Object> headerMap,
                                                             @Body Map<String, Object> map);

    //3、创建保证金缴纳合同
    @POST("deposit/createContractDeposit")
    Observable<HttpResult<CreateContractDepositRes>> createContractDeposit(@Query("Release") String Release,
                                                                           @Query("no") String no,
                                                                           @HeaderMap Map<String, Object> headerMap,
                                                                           @Body Map<String, Object> map);

    //4、获取保证金缴纳合同状态
    @POST("deposit/getContractDepositStatus")
    Observable<HttpResult<GetContractDepositStatusRes>> getContractDepositStatus(@Query("Release") String Release,
                                                                                 @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headerMap,
                                                                                 @Body Map<String, Object> map);

    //8、保证金-退款申请
    @POST("deposit/returnDepositApply")
    Observable<HttpResult<Void>> returnDepositApply(@Query("Release") String Release,
                                                    @Query("no") String no,
                                                    @HeaderMap Map<String, Object> headerMap,
                                                    @Body Map<String, Object> map);

    //9、补充保证金 缴纳保证金
    @POST("deposit/replenishDeposit")
    Observable<HttpResult<ReplenishDepositRes>> replenishDeposit(@Query("Release") String Release,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headerMap,
                                                                  @Body Map<String, Object> map);

    //11、保证金冻结接口
    @POST("pay/freezeAmount")
    Observable<HttpResult<FreezeAmountRes>> freezeAmount(@Query("Release") String Release,
                                                         @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headerMap,
                                                         @Body Map<String, Object> map);

    //查询银行扣款记录
    @POST("pay/searchDepositOrderBankInfo")
    Observable<HttpResult<SearchDepositOrderBankInfoRes>> searchDepositOrderBankInfo(@Query("Release") String Release,
                                                                                     @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headerMap,
                                                                                     @Body Map<String, Object> map);

    //查询押金退款记录
    @POST("pay/searchDepositOrderRefundInfo")
    Observable<HttpResult<SearchDepositOrderRefundInfoRes>> searchDepositOrderRefundInfo(@Query("Release") String Release,
                                                                                         @Query("no") String no,
                                                                                         @HeaderMap Map<String, Object> headerMap,
                                                                                         @Body Map<String, Object> map);

    //绑定支付宝与微信支付接口调用
    @POST("api/bindZFBUserId")
    Observable<HttpResult<Void>> bindZFBUserId(@Query("Release") String Release,
                                               @Query("no") String no,
                                               @HeaderMap Map<String, Object> headerMap,
                                               @Body String str);

    //查询用户基本信息
    @POST("user/getSimpleMemberByMId")
    Observable<HttpResult<MemberFullInfo>> getSimpleMemberByMId(@Query("Release") String Release,
                                                                @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headerMap,
                                                                @Body Map<String, Object> map);

    //动态代扣需求 查询预授权记录
    @POST("deposit/queryContractDepositState")
    Observable<HttpResult<QueryContractDepositStateRes>> queryContractDepositState(@Query("Release") String Release,
                                                                                   @Query("no") String no,
                                                                                   @HeaderMap Map<String, Object> headerMap,
                                                                                   @Body Map<String, Object> map);

    //更改订单结束时间
    @POST("deposit/updateOrderEndTime")
    Observable<HttpResult<Void>> updateOrderEndTime(@Query("Release") String Release,
                                                    @Query("no") String no,
                                                    @HeaderMap Map<String, Object> headerMap,
                                                    @Body Map<String, Object> map);

    //代扣记录接口
    @POST("deposit/withheldAmountDeposit")
    Observable<HttpResult<Void>> withheldAmountDeposit(@Query("Release") String Release,
                                                       @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headerMap,
                                                       @Body Map<String, Object> map);

}
