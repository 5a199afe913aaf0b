/*
 * Lists the payment methods a charge can use and carries the chosen one through order creation to
 * a payment SDK and back. getAllPayMethod resets six reused PayMethod objects, and
 * getPayActivityInfo fills payMethods in the order of the server's activity records; a UnionPay SE
 * query then settles the phone-pay entry before a ClickPayMethodEvent and an adapter refresh.
 * chargeByPayMethod turns the choice into a numeric pay type, and payByApi routes it by charge
 * type to a model order call. navigatePayUI or navigatePayStoreUI then hands the returned pay info
 * to PayUtils and turns each callback into messages, PaySuccessEvent posts or navigation.
 */
package com.telnerex.module_base.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AccountSupportData;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.thirdpayment.GetPayMethodRes;
import com.telnerex.module_base.event.AccountRefreshEvent;
import com.telnerex.module_base.event.ClickPayMethodEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.route.GoRouteUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayMethodPresenter extends BasePresenter<PayMethodView> {
    /**
     * Context handed to PayUtils for each SDK call, to the dialogs and toasts, and to the
     * analytics reports in Tools.
     */
    private Context context;
    /**
     * Source of every network request here except deposit-account activation, which goes through
     * the user module service.
     */
    private PayMethodModel model;
    /**
     * Host fragment. Its bindToLifecycle wraps the order requests and the activation request, and
     * its start and startWithPop calls do the login and card-detail navigation. The activity-info,
     * deposit-query, security-sign and get-pay-method requests are subscribed without that
     * binding.
     */
    private PayMethodsFragment fragment;

    /**
     * Created on the first notifyAdapter call and reused afterwards, so the view receives it only
     * once.
     */
    private PayMethodAdapter payMethodAdapter;
    /**
     * Ordered list handed to the adapter. It holds the payMethodN objects themselves, so editing
     * an entry edits the shared field. It is cleared in getAllPayMethod and refilled by the
     * activity-info response, with one add per matching record.
     */
    private List<PayMethod> payMethods = new ArrayList<>();
    /**
     * Filtered copy holding only entries whose display type is 0; only its size is passed on to
     * the adapter.
     */
    private ArrayList<PayMethod> dataList = new ArrayList<>();

    /**
     * Overwritten with the input's charge type each time activity info is requested. The routing
     * and callback code below reads a local chargeType taken from the input, and that local
     * shadows this field.
     */
    private int chargeType = -1;

    /**
     * Six PayMethod objects reused on every load: 1 Alipay, 2 WeChat, 3 UnionPay, 4 the server's
     * pay type 2 entry that may become phone pay, 5 pre-authorization, 6 the YI_PAY_TYPE method.
     * Because they live across loads, tips, tips2, selection and display type carry over unless
     * they are reset or overwritten.
     */
    private PayMethod payMethod1 = new PayMethod();
    private PayMethod payMethod2 = new PayMethod();
    private PayMethod payMethod3 = new PayMethod();
    private PayMethod payMethod4 = new PayMethod();
    private PayMethod payMethod5 = new PayMethod();
    private PayMethod payMethod6 = new PayMethod();

    /**
     * The presenter builds its own PayMethodModel from the given context, so callers supply only
     * the context and the host fragment.
     */
    public PayMethodPresenter(Context context, PayMethodsFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.model = new PayMethodModel(context);
    }


    /**
     * Starts an asynchronous reload of the list. It resets the fixed name, empty tips and
     * unselected state of payMethod1, 2, 3, 5 and 6, empties payMethods and asks the server for
     * activity info. payMethod4 is reset inside getPayActivityInfo instead. tips2 and display type
     * are not reset here, so they keep the last server values until a matching record overwrites
     * them. The list is rebuilt only when the response arrives.
     */
    public void getAllPayMethod(final ChargeAccountInput chargeAccountInput, final int orderPstate) {
        payMethod1.setType(PayMethod.ALI_PAY_TYPE);
        payMethod1.setName("支付宝支付");
        payMethod1.setTips("");
        payMethod1.setSelected(0);

        payMethod2.setType(PayMethod.WX_PAY_TYPE);
        payMethod2.setName("微信支付");
        payMethod2.setTips("");
        payMethod2.setSelected(0);

        payMethod3.setType(PayMethod.UP_PAY_TYPE);
        payMethod3.setName("银联支付");
        payMethod3.setTips("");
        payMethod3.setSelected(0);

        payMethod5.setType(PayMethod.PRE_LICENSING);
        payMethod5.setName("预授权");
        payMethod5.setTips("");
        payMethod5.setSelected(0);

        payMethod6.setType(PayMethod.YI_PAY_TYPE);
        payMethod6.setName("翼支付");
        payMethod6.setTips("");
        payMethod6.setSelected(0);

        // Clearing matters because the response appends the same instances again; without it, a
        // second load would list every method twice.
        if (payMethods == null) {
            payMethods = new ArrayList<>();
        } else {
            payMethods.clear();
        }

        // orderPstate is passed through because it decides whether the YI_PAY_TYPE entry is
        // listed.
        getPayActivityInfo(chargeAccountInput, orderPstate);

    }

    /**
     * Rebuilds dataList from the full list, then gives the adapter both the full list and the
     * count of display-type-0 entries. Example: three methods with display types 0, 1 and 0 give
     * setMethods with the list of three and the count 2.
     */
    private void notifyAdapter(List<PayMethod> methods) {
        if (dataList == null) dataList = new ArrayList<>();
        dataList.clear();
        for (PayMethod method : methods) {
            if ((method.getDisplayType() == 0)) {
                dataList.add(method);
            }
        }
        // The adapter goes to the view only when it is first created. If the view is null at that
        // moment, later calls only refresh an adapter the view never received.
        if (payMethodAdapter == null) {
            payMethodAdapter = new PayMethodAdapter();
            payMethodAdapter.setMethods(methods, dataList.size());
            if (view != null) {
                view.setAdapter(payMethodAdapter);
            }
        } else {
            payMethodAdapter.setMethods(methods, dataList.size());
            payMethodAdapter.notifyDataSetChanged();
        }

    }

    //按所选支付方式发起支付
    public void chargeByPayMethod(final ChargeAccountInput cai, PayMethod payMethod, int pageType) {
        // Entry point when the user confirms a method. A repeat call that
        // ComUtility.isFastClick(2000) reports as too soon is dropped with a message. Otherwise
        // the analytics report runs, the method's type and pageType pick a numeric pay type that
        // is written onto cai, and payByApi sends the order. A null cai stops after the report. An
        // unrecognised method type does nothing and shows nothing.
        if (ComUtility.isFastClick(2000)) {
            if (view != null) {
                view.showMessage("点击太频繁了");
            }
            return;
        }


        if (payMethod != null) {
            // The report runs before the null check on cai, so it is sent even when cai is null.
            Tools.reportDataToAnalysys(context, cai, payMethod);

            if (cai == null) return;
            //判断当前的支付类型
            final int paytype = payMethod.getType();
            // YI_PAY_TYPE always uses pay type 22, which both navigate methods hand to
            // PayUtils.payByYI.
            if (paytype == PayMethod.YI_PAY_TYPE) {//如果支付方式是翼支付
                cai.setPayType(22);
                cai.setSeType("");
                //开始网络请求，传递对应支付类型，发起实际的支付交易
                payByApi(cai);
            } else if (paytype == PayMethod.ALI_PAY_TYPE) {//如果支付方式是支付宝
                // With pageType 1, setPayType decides the number. It branches on 1, 2 and 3 but
                // receives the PayMethod type constant here, so it sets a pay type only when that
                // constant equals one of those numbers; otherwise cai keeps its previous pay type.
                // The WeChat and UnionPay branches below pass their constants the same way.
                if (pageType == 1) {
                    setPayType(cai, PayMethod.ALI_PAY_TYPE);
                } else if (cai.getChargeType() != 12 && cai.getChargeType() != 13 && cai.getChargeType() != 14
                        && cai.getChargeType() != 2) {
                    // Charge types 12, 13, 14 and 2 get 20 because their orders end in
                    // navigatePayStoreUI, which accepts Alipay only as 20 or 39; all other charge
                    // types use 1, which navigatePayUI accepts. Example: charge type 12 gives 20,
                    // payByApi sends it to payStoreOrder, and the result reaches the 20/39 Alipay
                    // branch.
                    cai.setPayType(1);
                    cai.setSeType("");
                } else {
                    cai.setPayType(20);
                    cai.setSeType("");
                }
                //开始网络请求，传递对应支付类型，发起实际的支付交易
                payByApi(cai);
            } else if (paytype == PayMethod.WX_PAY_TYPE) {//如果支付方式是微信支付
                if (pageType == 1) {
                    setPayType(cai, PayMethod.WX_PAY_TYPE);
                } else {
                    cai.setPayType(5);
                    cai.setSeType("");
                }
                // WeChat is the only method whose app is checked before the order is sent. When
                // PayUtils.checkWX returns false, no order is created and the user is asked to
                // install or upgrade.
                boolean isInstall = PayUtils.checkWX(context);
                if (isInstall) {
                    payByApi(cai);
                } else {
                    if (view != null) {
                        view.showMessage("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    }
                }

            } else if (paytype == PayMethod.UP_PAY_TYPE) {//如果支付方式是银联支付
                if (pageType == 1) {
                    setPayType(cai, PayMethod.UP_PAY_TYPE);
                } else {
                    // Outside pageType 1, UnionPay uses pay type 2, which both navigate methods
                    // route to PayUtils.payByUP.
                    cai.setPayType(2);
                    cai.setSeType("");
                }
                payByApi(cai);
            } else if (paytype == PayMethod.UP_PHONE_PAY_TYPE) {//如果支付方式是手机pay
                // The phone-pay entry's SE app name picks the API pay type through
                // getApiPhonePayType and is also stored as seType, which the navigate methods pass
                // to PayUtils.payByUPSE. An unknown name maps to -1, which payByApi rejects with
                // the unsupported-method message.
                String phonePayType = payMethod.getPhonePayType();
                cai.setPayType(getApiPhonePayType(phonePayType));
                cai.setSeType(phonePayType);
                payByApi(cai);
            } else if (paytype == PayMethod.PRE_LICENSING) {//如果支付方式是预授权
                // Pre-authorization reuses UnionPay pay type 2 but forces charge type 5. payByApi
                // has no case for 5, so the order goes to chargeDeposit and then to
                // navigatePayUI's UnionPay branch.
                cai.setPayType(2);
                cai.setSeType("");
                cai.setChargeType(5);
                payByApi(cai);
            }
        } else {
            // Reached only when no method was passed in.
            if (view != null) {
                view.showMessage("请选择支付方式");
            }
        }
    }


    /**
     * Picks a pay type for the pageType-1 path and treats pageType as a method index: 1 Alipay, 2
     * WeChat, 3 UnionPay. Any other value leaves the pay type unchanged. Charge types 12, 13, 11
     * and 14 get the 39/38/40 codes; 1, 10 and 4 get the plain 1/5/2 codes. seType is cleared in
     * every case. Example: charge type 11 with index 2 yields 38, which payByApi sends to
     * chargeBuyMemberCard and navigatePayUI hands to WeChat.
     */
    private void setPayType(ChargeAccountInput cai, int pageType) {
        if (cai.getChargeType() == 12 || cai.getChargeType() == 13
                || cai.getChargeType() == 11 || cai.getChargeType() == 14) {
            if (pageType == 1) {
                cai.setPayType(39);
            } else if (pageType == 2) {
                cai.setPayType(38);
            } else if (pageType == 3) {
                cai.setPayType(40);
            }
            cai.setSeType("");
        } else {
            if (cai.getChargeType() == 1 ||
                    cai.getChargeType() == 10 ||
                    cai.getChargeType() == 4) {

                if (pageType == 1) {
                    cai.setPayType(1);
                } else if (pageType == 2) {
                    cai.setPayType(5);
                } else if (pageType == 3) {
                    cai.setPayType(2);
                }
                cai.setSeType("");
            } else {
                // Any other charge type is decided by the order sequence. A sequence containing
                // "MC" or "MD" gets 39/38/40, and any other non-empty one gets 1/5/2. Example:
                // "MC123" with index 1 gives 39. A null or empty sequence sets no pay type at all,
                // leaving whatever cai already held.
                String orderSN = cai.getOrderSeq();
                if (!TextUtils.isEmpty(orderSN)) {
                    if (orderSN.contains("MC") || orderSN.contains("MD")) {
                        if (pageType == 1) {
                            cai.setPayType(39);
                        } else if (pageType == 2) {
                            cai.setPayType(38);
                        } else if (pageType == 3) {
                            cai.setPayType(40);
                        }
                    } else {
                        if (pageType == 1) {
                            cai.setPayType(1);
                        } else if (pageType == 2) {
                            cai.setPayType(5);
                        } else if (pageType == 3) {
                            cai.setPayType(2);
                        }
                    }
                }
                cai.setSeType("");
            }
        }
    }

    //通知列表中的第一个支付方式为当前选中项
    private void getLastCheckPayMethod() {
        // Posts the first listed method, or null when the list is empty, so ClickPayMethodEvent
        // subscribers must handle a null method. Both SE callbacks call this before notifyAdapter,
        // so the event can arrive before the list is redrawn.
        PayMethod method = null;
        if (payMethods != null && payMethods.size() > 0) {
            method = payMethods.get(0);
        }
        BusManager.getBus().post(new ClickPayMethodEvent(method));
    }

    private void getPayActivityInfo(final ChargeAccountInput chargeAccountInput, final int orderPstate) {
        // payMethod4's tips and selection are reset here rather than in getAllPayMethod; its type
        // and name change only in the SE result callback below.
        payMethod4.setTips("");
        payMethod4.setSelected(0);
        // A null input skips the request entirely: the list stays empty, no event is posted and
        // the adapter is not refreshed.
        if (chargeAccountInput != null) {
            chargeType = chargeAccountInput.getChargeType();
            // Request failures are swallowed in _onError, which leaves the list as cleared by
            // getAllPayMethod, with no event and no refresh.
            model.getUnionPayActivityInfo(orderPstate)
                    .subscribe(new RxSubscribe<List<PayActivityInfo>>() {
                        @Override
                        protected void _onNext(List<PayActivityInfo> t) {

                            // A null or empty response does nothing further. There is no SE query,
                            // no selection event and no adapter refresh, so the view keeps
                            // whatever it showed before.
                            if (t != null && t.size() > 0) {
                                // Each record's pay type maps to one object (1 payMethod3, 2
                                // payMethod4, 3 payMethod1, 4 payMethod2, 5 payMethod6, 6
                                // payMethod5), so the list keeps the server's order. Only the
                                // object matching the first record's type is marked selected.
                                // Example: records 3, 4, 1 give payMethod1, payMethod2,
                                // payMethod3, with payMethod1 selected. A type outside 1 to 6 is
                                // skipped, and a repeated type adds the same object again.
                                for (PayActivityInfo info : t) {
                                    int payType = info.getPayType();//支付类型：1：银联2：手机pay3：支付宝4：微信5：翼支付6：预授权
                                    String activityDesc = info.getActivityDesc();
                                    String activityInfo = info.getActivityInfo();
                                    int displayType = info.getDisplayType();
                                    if (payType == 1) {
                                        payMethod3.setTips(activityDesc);
                                        payMethod3.setTips2(activityInfo);
                                        payMethod3.setDisplayType(displayType);
                                        if (t.get(0).getPayType() == 1) {
                                            payMethod3.setSelected(1);
                                        }
                                        payMethods.add(payMethod3);
                                    }

                                    if (payType == 2) {
                                        payMethod4.setTips(activityDesc);
                                        payMethod4.setTips2(activityInfo);
                                        payMethod4.setDisplayType(displayType);
                                        if (t.get(0).getPayType() == 2) {
                                            payMethod4.setSelected(1);
                                        }
                                        payMethods.add(payMethod4);
                                    }

                                    if (payType == 3) {
                                        payMethod1.setTips(activityDesc);
                                        payMethod1.setTips2(activityInfo);
                                        payMethod1.setDisplayType(displayType);
                                        if (t.get(0).getPayType() == 3) {
                                            payMethod1.setSelected(1);
                                        }
                                        payMethods.add(payMethod1);
                                    }

                                    if (payType == 4) {
                                        payMethod2.setTips(activityDesc);
                                        payMethod2.setTips2(activityInfo);
                                        payMethod2.setDisplayType(displayType);
                                        if (t.get(0).getPayType() == 4) {
                                            payMethod2.setSelected(1);
                                        }
                                        payMethods.add(payMethod2);
                                    }
                                    if (payType == 5) {
                                        payMethod6.setTips(activityDesc);
                                        payMethod6.setTips2(activityInfo);
                                        payMethod6.setDisplayType(displayType);
                                        if (t.get(0).getPayType() == 5) {
                                            payMethod6.setSelected(1);
                                        }

                                        // The YI_PAY_TYPE entry still takes its tips and display
                                        // type, but it is listed only when orderPstate is 0 or 5.
                                        if (orderPstate == 0 || orderPstate == 5) {
                                            payMethods.add(payMethod6);
                                        }

                                    }
                                    if (payType == 6) {
                                        payMethod5.setTips(activityDesc);
                                        payMethod5.setTips2(activityInfo);
                                        payMethod5.setDisplayType(displayType);
                                        if (t.get(0).getPayType() == 6) {
                                            payMethod5.setSelected(1);
                                        }
                                        payMethods.add(payMethod5);
                                    }
                                }

                                // Runs once after the loop. PayUtils.getSEPayInfo reports the
                                // device's UnionPay phone-pay app. A result naming one of the four
                                // supported apps turns payMethod4 into the phone-pay entry
                                // carrying that name; any other name leaves payMethod4 as it was.
                                // An error removes it from the list. Both paths then post the
                                // selection event and refresh the adapter.
                                PayUtils.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
                                    @Override
                                    public void onResult(String seType, String seAppName, int cardNumbers, Bundle bundle) {
                                        if (seAppName.equalsIgnoreCase(PayMethod.SAMSUNG_PAY_TYPE)
                                                || seAppName.equalsIgnoreCase(PayMethod.MI_PAY_TYPE)
                                                || seAppName.equalsIgnoreCase(PayMethod.MEIZU_PAY_TYPE)
                                                || seAppName.equalsIgnoreCase(PayMethod.HUAWEI_PAY_TYPE)) {
                                            // The stored name later becomes seType and, through
                                            // getApiPhonePayType, the numeric pay type.
                                            payMethod4.setType(PayMethod.UP_PHONE_PAY_TYPE);
                                            payMethod4.setName("手机pay支付");
                                            payMethod4.setPhonePayType(seAppName);
                                        }
                                        getLastCheckPayMethod();
                                        notifyAdapter(payMethods);
                                    }

                                    @Override
                                    public void onError(String seName, String seType, String errorCode, String errorDesc) {
                                        AppLog.e("phonePay:" + seName + "," + seType + "," + errorCode + "," + errorDesc);
                                        // Removing the phone-pay entry can remove the only
                                        // selected item, so the new first entry is selected
                                        // instead. Example: records 2 then 3 leave payMethod4
                                        // selected; after its removal, payMethod1 is first and
                                        // gets selected.
                                        if (payMethods.contains(payMethod4)) {
                                            payMethods.remove(payMethod4);
                                        }
                                        if (!payMethods.isEmpty() && payMethods.get(0).getType() != PayMethod.UP_PHONE_PAY_TYPE) {
                                            payMethods.get(0).setSelected(1);
                                        }
                                        getLastCheckPayMethod();
                                        notifyAdapter(payMethods);
                                    }
                                });
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {

                        }
                    });

        }

    }


    /**
     * Maps an SE app name, ignoring case, to the API pay type. The four phone-pay constants tested
     * below give 13, 12, 14 and 11 in the order tested; anything else, null included, gives -1.
     * These four numbers are exactly the values both navigate methods route to PayUtils.payByUPSE.
     */
    private int getApiPhonePayType(String payType) {
        int type = -1;
        if (PayMethod.SAMSUNG_PAY_TYPE.equalsIgnoreCase(payType)) {
            type = 13;
        } else if (PayMethod.HUAWEI_PAY_TYPE.equalsIgnoreCase(payType)) {
            type = 12;
        } else if (PayMethod.MEIZU_PAY_TYPE.equalsIgnoreCase(payType)) {
            type = 14;
        } else if (PayMethod.MI_PAY_TYPE.equalsIgnoreCase(payType)) {
            type = 11;

        }
        return type;
    }


    private void payByApi(ChargeAccountInput chargeAccountInput) {
        // A missing input or a pay type not above 0 stops here; this catches the -1 from
        // getApiPhonePayType.
        if (chargeAccountInput == null || chargeAccountInput.getPayType() <= 0) {
            if (view != null) {
                view.showMessage("不支持的支付方式");
            }
            return;
        }

        // Routes by charge type: 1 rechargeECoin, 11 chargeBuyMemberCard, 12 payStoreOrder, 2
        // payStoreDepositOrder, 13 payStoreOrderByOther, 14 paySuiXiangOrder, and every other
        // value, such as 4, 5 or 10, chargeDeposit. rechargeECoin, chargeBuyMemberCard and
        // chargeDeposit return a ChargeResult and continue in navigatePayUI. The other four return
        // a PayOrderRes and continue in navigatePayStoreUI.
        int chargeType = chargeAccountInput.getChargeType();
        if (chargeType == 1) {
            rechargeECoin(chargeAccountInput);
        } else if (chargeType == 11) {
            chargeBuyMemberCard(chargeAccountInput);
        } else if (chargeType == 12) {
            payStoreOrder(chargeAccountInput);
        } else if (chargeType == 2) {
            payStoreDepositOrder(chargeAccountInput);
        } else if (chargeType == 13) {
            payStoreOrderByOther(chargeAccountInput);
        } else if(chargeType == 14){
            paySuiXiangOrder(chargeAccountInput);
        } else {
            chargeDeposit(chargeAccountInput);
        }
    }

    private void paySuiXiangOrder(final ChargeAccountInput chargeAccountInput) {
        // Store-style orders count as created when getStoreCode() is 0, not getCode(); any other
        // store code shows the server message. A null response is ignored without a message, and
        // payStoreOrder, payStoreOrderByOther and payStoreDepositOrder behave the same way.
        model.paySuiXiangCardOrder(chargeAccountInput)
                .compose(fragment.<HttpResult<PayOrderRes>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<PayOrderRes>>() {
                    @Override
                    protected void _onNext(HttpResult<PayOrderRes> t) {
                        if (t == null) return;
                        if (t.getStoreCode() == 0) {
                            navigatePayStoreUI(chargeAccountInput, t.getData());
                        } else {
                            if (view != null) {
                                view.showMessage(t.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    // 充值
    private void rechargeECoin(final ChargeAccountInput chargeAccountInput) {
        // Here success is getCode() == 0, and the payment data comes from getData(). A failed code
        // shows the server message, or the connection-failed text when that message is null.
        model.rechargeECoin(chargeAccountInput)
                .compose(fragment.<HttpResult<ChargeResult>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<ChargeResult>>() {
                    @Override
                    protected void _onNext(HttpResult<ChargeResult> t) {
                        String message = t.getMessage() == null ? "连接失败" : t.getMessage();
                        if (t.getCode() == 0) {
                            navigatePayUI(chargeAccountInput, t.getData());
                        } else {
                            if (view != null) {
                                view.showMessage(message);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }

                    }
                });
    }

    private void chargeDeposit(final ChargeAccountInput chargeAccountInput) {
        // Deposit-style charges use the ChargeResult status. 0 continues to payment. -2 opens a
        // one-button dialog instead of a toast. Anything else shows the message, falling back to
        // the connection-failed text, which is also shown when the result itself is null.
        model.chargeAccount(chargeAccountInput).compose(fragment.<ChargeResult>bindToLifecycle()).subscribe(new RxSubscribe<ChargeResult>() {
            @Override
            protected void _onNext(ChargeResult t) {
                if (t != null) {
                    String message = "连接失败";
                    if (t.getMessage() != null) {
                        message = t.getMessage();
                    }
                    if (t.getStatus() == 0) {
                        navigatePayUI(chargeAccountInput, t);
                    } else if (t.getStatus() == -2) {
                        // The dialog text comes straight from t.getMessage(), without the fallback
                        // used for the toast.
                        new DialogNoTitleOneButton(context, t.getMessage(), "我知道了", 81).show();
                    } else {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                } else {
                    if (view != null) {
                        view.showMessage("连接失败");
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // Only charge type 4 reports the request failure to analytics, and it passes a
                // null result.
                if (chargeAccountInput.getChargeType() == 4) {
                    Tools.reportPayData(context, null, chargeAccountInput);
                }
                if (view != null) {
                    view.showMessage(message);
                }

            }
        });
    }

    private void chargeBuyMemberCard(final ChargeAccountInput chargeAccountInput) {
        if (view != null) {
            // The loading dialog is hidden on every response and on error, before the status is
            // inspected.
            view.showProgressDialog("加载中");
        }
        model.buyMemberCard(chargeAccountInput).compose(fragment.<ChargeResult>bindToLifecycle()).subscribe(new RxSubscribe<ChargeResult>() {
            @Override
            protected void _onNext(ChargeResult t) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                String message = "连接失败";
                if (t != null) {
                    if (t.getMessage() != null) {
                        message = t.getMessage();
                    }
                    // Status 0 continues to payment. When getPurchaseId() is not above 0, the user
                    // is first reminded that the order must be paid within five minutes or it is
                    // cancelled. Status 80023 gets a fixed toast saying another user's unpaid
                    // order got there first, and other statuses show the server message.
                    if (t.getStatus() == 0) {
                        if (chargeAccountInput.getPurchaseId() <= 0) {
                            if (view != null) {
                                view.showMessage("请在5分钟内完成订单支付，超时自动取消");
                            }
                        }
                        navigatePayUI(chargeAccountInput,t);
                    } else if (t.getStatus() == 1) {
                        // Status 1 sends the user to the login fragment from RouteUtils instead of
                        // paying.
                        fragment.start(RouteUtils.getLoginFragment(false));
                    } else if(t.getStatus() == 80023){
                        ToastNoicon.getToastView(context, "下手晚了！\n您还有机会，他人有订单未支付完成");
                    }else {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                } else {
                    if (view != null) {
                        view.showMessage("连接失败");
                    }
                }

            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                    view.hideProgressDialog();
                }
            }
        });
    }


    private void payStoreOrder(final ChargeAccountInput chargeAccountInput) {
        // Same response handling as paySuiXiangOrder; only the model call differs.
        model.payStoreOrder(chargeAccountInput).compose(fragment.<HttpResult<PayOrderRes>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<PayOrderRes>>() {
            @Override
            protected void _onNext(HttpResult<PayOrderRes> t) {
                if (t != null) {
                    if (t.getStoreCode() == 0) {
                        navigatePayStoreUI(chargeAccountInput, t.getData());
                    } else {
                        if (view != null) {
                            view.showMessage(t.getMessage());
                        }
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }

            }
        });
    }

    private void payStoreOrderByOther(final ChargeAccountInput chargeAccountInput) {
        // Same response handling as paySuiXiangOrder, used for charge type 13.
        model.payStoreOrderByOther(chargeAccountInput).compose(fragment.<HttpResult<PayOrderRes>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<PayOrderRes>>() {
            @Override
            protected void _onNext(HttpResult<PayOrderRes> t) {
                if (t != null) {
                    if (t.getStoreCode() == 0) {
                        navigatePayStoreUI(chargeAccountInput, t.getData());
                    } else {
                        if (view != null) {
                            view.showMessage(t.getMessage());
                        }
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }

            }
        });
    }


    private void payStoreDepositOrder(final ChargeAccountInput chargeAccountInput) {
        // Same response handling as paySuiXiangOrder, used for charge type 2.
        model.payStoreDepositOrder(chargeAccountInput).compose(fragment.<HttpResult<PayOrderRes>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<PayOrderRes>>() {
            @Override
            protected void _onNext(HttpResult<PayOrderRes> t) {
                if (t != null) {
                    if (t.getStoreCode() == 0) {
                        navigatePayStoreUI(chargeAccountInput, t.getData());
                    } else {
                        if (view != null) {
                            view.showMessage(t.getMessage());
                        }
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }

            }
        });
    }


    private void navigatePayStoreUI(final ChargeAccountInput chargeAccountInput, PayOrderRes payOrderRes) {
        // Launches the SDK for a store-style order. Here tradeSeq comes from getMerId() and is
        // carried in every PaySuccessEvent, while the pay info string goes to the SDK. The pay
        // type picks the branch: 22 YI, 20 or 39 Alipay, 2 or 40 UnionPay, 5 or 38 WeChat, 11 to
        // 14 phone pay. Any other value, such as 1, starts nothing. The values are copied into
        // finals because the callbacks run later.
        final String tradeSeq = payOrderRes.getMerId();
        String paye_info = payOrderRes.getPayInfo();
        final int payType = chargeAccountInput.getPayType();
        final String seType = chargeAccountInput.getSeType();
        final int chargeType = chargeAccountInput.getChargeType();
        // Success posts a PaySuccessEvent with result 0, and failure posts result -1. For charge
        // type 14, failure or cancel instead replaces the page with the free-card detail for
        // getPurchaseId(). Cancel posts no event, except in Alipay, which treats cancel like
        // failure.
        if (payType == 22) {//翼支付
            PayUtils.payByYI(context, paye_info, new PayCallback() {
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only request code 1000 is handled, using the platform's activity result
                    // codes: -1 (RESULT_OK) is success and 0 (RESULT_CANCELED) is cancel. 512 only
                    // shows a processing message and posts no event. Any other code counts as
                    // failure.
                    if (requestCode == 1000) {

                        if (resultCode == -1) {
                            if (view != null) {
                                view.showMessage("支付成功");
                            }
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));
                        } else if (resultCode == 0) {
                            if (view != null) {
                                view.showMessage("支付取消");
                            }
                            if (chargeType == 14) {
                                fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                            }
                        } else if (resultCode == 512) {
                            if (view != null) {
                                view.showMessage("支付处理中...");
                            }
                        } else {
                            if (view != null) {
                                view.showMessage("支付失败");
                            }
                            if (chargeType == 14) {
                                fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                            }else {
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                            }
                        }
                    }
                }

                @Override
                public void onResp(BaseResp baseResp) {
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {

                }
            });
        } else if (payType == 20 || payType == 39) {//支付宝
            PayUtils.payByALI(context, paye_info, payType, new PayCallback() {
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {
                    // A resultStatus of "9000" is success and "6001" is cancel; every other status
                    // is failure. On success the event is posted before the message is shown.
                    PayResult result = new PayResult(payResult);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));
                        if (view != null) {
                            view.showMessage("支付成功");
                        }
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            if (view != null) {
                                view.showMessage("支付取消");
                            }

                        } else {
                            if (view != null) {
                                view.showMessage("支付失败");
                            }
                        }
                        if (chargeType == 14) {
                            fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                        }else {
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                        }
                    }

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                }
            });
        } else if (payType == 2 || payType == 40) {//银联
            // UnionPay needs a trade sequence. With a null or empty merId nothing is launched and
            // no message is shown.
            if (tradeSeq == null || tradeSeq.isEmpty()) return;
            PayUtils.payByUP(context, paye_info, tradeSeq, payType, new PayCallback() {
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The outcome arrives in the Intent's "pay_result" extra as success, fail or
                    // cancel. A null Intent or Bundle is ignored, and any other value shows an
                    // empty message.
                    if (data == null) {
                        return;
                    }
                    String msg = "";
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String payresult = bundle.getString("pay_result");
                        if ("success".equalsIgnoreCase(payresult)) {
                            msg = "支付成功";
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));

                        } else if ("fail".equalsIgnoreCase(payresult)) {
                            msg = "支付失败";
                            if (chargeType == 14) {
                                fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                            }else {
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                            }

                        } else if ("cancel".equalsIgnoreCase(payresult)) {
                            msg = "支付取消";
                            if (chargeType == 14) {
                                fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                            }
                        }
                        if (view != null) {
                            view.showMessage(msg);
                        }
                    }
                }

                @Override
                public void onResp(BaseResp baseResp) {

                }
            });
        } else if (payType == 5 || payType == 38) {//微信
            PayUtils.payByWX(context, paye_info, chargeType, payType, new PayCallback() {

                // WeChat can answer through two callbacks. In onWXMiNiResp, "0000" is success and
                // "2003" is failure, and any other code shows extrMsg and, for charge type 14,
                // opens the card detail. onResp handles the open SDK response below.
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {
                    if (TextUtils.equals(errCode, "0000")) {
                        if (view != null) {
                            view.showMessage("支付成功");
                        }
                        BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));
                    } else if (TextUtils.equals(errCode, "2003")) {
                        if (view != null) {
                            view.showMessage("支付失败");
                        }
                        if (chargeType == 14) {
                            fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                        }else {
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                        }
                    } else {
                        if (view != null) {
                            view.showMessage(extrMsg);
                        }
                        if (chargeType == 14) {
                            fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                        }
                    }
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    // The charge type is read back from the response's extData instead of the
                    // captured value, defaulting to -1 when absent, so the event and the 14 checks
                    // use the echoed number. Only response type 5 is handled. Its errCode 0 is
                    // success, -1 failure and -2 cancel, and other codes are ignored.
                    PayResp payResp = null;
                    if (baseResp instanceof PayResp) {
                        payResp = (PayResp) baseResp;
                    }
                    int pchargeType = -1;
                    if (payResp != null && payResp.extData != null && !payResp.extData.isEmpty()) {
                        pchargeType = Integer.valueOf(payResp.extData);
                    }

                    if (baseResp.getType() == 5) {

                        if (baseResp.errCode == 0) {
                            if (view != null) {
                                view.showMessage("支付成功");
                            }
                            BusManager.getBus().post(new PaySuccessEvent(pchargeType, tradeSeq, 0, payType));

                        } else if (baseResp.errCode == -1) {
                            if (view != null) {
                                view.showMessage("支付失败");
                            }
                            if (pchargeType == 14) {
                                fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                            }else {
                                BusManager.getBus().post(new PaySuccessEvent(pchargeType, tradeSeq, 0 - 1, payType));
                            }
                        } else if (baseResp.errCode == -2) {
                            if (view != null) {
                                view.showMessage("支付取消");
                            }
                            if (pchargeType == 14) {
                                fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                            }
                        }
                    }
                }
            });
        } else if (payType == 13 || payType == 12 || payType == 14 || payType == 11) {//银联手机支付多选
            // Phone pay also needs a trade sequence, and it passes the stored SE app name as
            // seType. The result extra is read as in the UnionPay branch, but an unrecognised
            // value shows a generic payment-error message.
            if (tradeSeq == null || tradeSeq.isEmpty()) return;
            PayUtils.payByUPSE(context, seType, tradeSeq, paye_info, new PayCallback() {
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (data == null) {
                        return;
                    }
                    String msg = "";
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String payresult = bundle.getString("pay_result");
                        if ("success".equalsIgnoreCase(payresult)) {
                            msg = "支付成功";
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));

                        } else if ("fail".equalsIgnoreCase(payresult)) {
                            msg = "支付失败";
                            if (chargeType == 14) {
                                fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                            }else {
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                            }

                        } else if ("cancel".equalsIgnoreCase(payresult)) {
                            msg = "支付取消";
                            if (chargeType == 14) {
                                fragment.startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                            }
                        } else {
                            msg = "支付错误";
                        }
                        if (view != null) {
                            view.showMessage(msg);
                        }
                    }

                }

                @Override
                public void onResp(BaseResp baseResp) {

                }
            });
        }
    }

    /**
     * Launches the SDK for a ChargeResult order from rechargeECoin, chargeBuyMemberCard or
     * chargeDeposit, using getTradeSeq() and getAdditionalInfo(). Alipay is accepted as 1 or 39,
     * so pay type 20 starts nothing here. Charge type 14 gets no special page. A reported cancel
     * posts result -2 for charge type 11. Charge type 4 reports the outcome to analytics (1
     * success, 2 failure, 3 cancel) in the Alipay, UnionPay and phone-pay branches and the WeChat
     * onResp path.
     */
    private void navigatePayUI(final ChargeAccountInput chargeAccountInput, ChargeResult chargeResult) {
        final String tradeSeq = chargeResult.getTradeSeq();
        final String paye_info = chargeResult.getAdditionalInfo();
        final int payType = chargeAccountInput.getPayType();
        final String seType = chargeAccountInput.getSeType();
        final int chargeType = chargeAccountInput.getChargeType();

        if (payType == 22) {//翼支付
            PayUtils.payByYI(context, paye_info, new PayCallback() {
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // In the YI branch, failure posts -1 for every charge type, and cancel posts
                    // -2 only for charge type 11.
                    if (requestCode == 1000) {
                        if (resultCode == -1) {
                            if (view != null) {
                                view.showMessage("支付成功");
                            }
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));

                        } else if (resultCode == 0) {
                            if (view != null) {
                                view.showMessage("支付取消");
                            }
                            if (11 == chargeType) {
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 2, payType));
                            }
                        } else if (resultCode == 512) {
                            if (view != null) {
                                view.showMessage("支付处理中...");
                            }

                        } else {
                            if (view != null) {
                                view.showMessage("支付失败");
                            }

                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                        }
                    }
                }

                @Override
                public void onResp(BaseResp baseResp) {
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {

                }
            });
        } else if (payType == 1 || payType == 39) {//支付宝
            PayUtils.payByALI(context, paye_info, payType, new PayCallback() {
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {
                    PayResult result = new PayResult(payResult);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));
                        if (view != null) {
                            view.showMessage("支付成功");
                        }
                        if (chargeType == 4) {
                            Tools.reportPayResult(context, chargeAccountInput, "", 1, resultStatus);
                        }
                    } else {
                        // The -1 event below is posted for every status other than "9000". So a
                        // cancel for charge type 11 posts -2 followed by -1, and other charge
                        // types post -1 on cancel too. For charge type 4, cancel and failure are
                        // both reported as 2 with the raw resultStatus.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            if (view != null) {
                                view.showMessage("支付取消");
                            }
                            if (11 == chargeType) {
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 2, payType));
                            }
                        } else {
                            if (view != null) {
                                view.showMessage("支付失败");
                            }
                        }
                        BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                        if (chargeType == 4) {
                            Tools.reportPayResult(context, chargeAccountInput, "", 2, resultStatus);
                        }
                    }

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                }
            });
        } else if (payType == 2 || payType == 40) {//银联
            if (tradeSeq == null || tradeSeq.isEmpty()) return;
            PayUtils.payByUP(context, tradeSeq, paye_info, payType, new PayCallback() {
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (data == null) {
                        return;
                    }
                    String msg = "";
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String payresult = bundle.getString("pay_result");
                        // Same pay_result handling as the store version, plus the charge type 4
                        // reports; an unrecognised value shows an empty message.
                        if ("success".equalsIgnoreCase(payresult)) {
                            msg = "支付成功";
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));
                            if (chargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 1, "");
                            }
                        } else if ("fail".equalsIgnoreCase(payresult)) {
                            msg = "支付失败";
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                            if (chargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 2, "");
                            }
                        } else if ("cancel".equalsIgnoreCase(payresult)) {
                            msg = "支付取消";
                            if (chargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 3, "");
                            }
                            if (11 == chargeType) {
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 2, payType));
                            }
                        }
                        if (view != null) {
                            view.showMessage(msg);
                        }
                    }
                }

                @Override
                public void onResp(BaseResp baseResp) {

                }
            });
        } else if (payType == 5 || payType == 38) {//微信
            PayUtils.payByWX(context, paye_info, chargeType, payType, new PayCallback() {

                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {
                    // This mini-program path posts success and failure events but neither reports
                    // charge type 4 nor posts -2 on cancel. Other codes only show extrMsg.
                    if (TextUtils.equals(errCode, "0000")) {
                        if (view != null) {
                            view.showMessage("支付成功");
                        }
                        BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));
                    } else if (TextUtils.equals(errCode, "2003")) {
                        if (view != null) {
                            view.showMessage("支付失败");
                        }
                        BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                    } else {
                        if (view != null) {
                            view.showMessage(extrMsg);
                        }
                    }
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    // As in the store version, the charge type comes from extData (-1 if missing),
                    // so the checks for 4 and 11 below test the echoed value. Failure reports "-1"
                    // and cancel "-2" as the status text.
                    PayResp payResp = null;
                    if (baseResp instanceof PayResp) {
                        payResp = (PayResp) baseResp;
                    }
                    int pchargeType = -1;
                    if (payResp != null && payResp.extData != null && !payResp.extData.isEmpty()) {
                        pchargeType = Integer.valueOf(payResp.extData);
                    }

                    if (baseResp.getType() == 5) {

                        if (baseResp.errCode == 0) {
                            if (view != null) {
                                view.showMessage("支付成功");
                            }
                            BusManager.getBus().post(new PaySuccessEvent(pchargeType, tradeSeq, 0, payType));
                            if (pchargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 1, "");
                            }
                        } else if (baseResp.errCode == -1) {
                            if (view != null) {
                                view.showMessage("支付失败");
                            }
                            BusManager.getBus().post(new PaySuccessEvent(pchargeType, tradeSeq, 0 - 1, payType));
                            if (pchargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 2, "-1");
                            }
                        } else if (baseResp.errCode == -2) {
                            if (view != null) {
                                view.showMessage("支付取消");
                            }
                            if (11 == pchargeType) {
                                BusManager.getBus().post(new PaySuccessEvent(pchargeType, tradeSeq, 0 - 2, payType));
                            }
                            if (pchargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 3, "-2");
                            }
                        }
                    }
                }
            });
        } else if (payType == 13 || payType == 12 || payType == 14 || payType == 11) {//银联手机支付多选
            if (tradeSeq == null || tradeSeq.isEmpty()) return;
            PayUtils.payByUPSE(context, seType, tradeSeq, paye_info, new PayCallback() {
                @Override
                public void onWXMiNiResp(String errCode, String extrMsg) {
                }

                @Override
                public void onALIPayResult(Map<String, String> payResult) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (data == null) {
                        return;
                    }
                    String msg = "";
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // An unrecognised pay_result shows a generic payment-error message and
                        // posts nothing.
                        String payresult = bundle.getString("pay_result");
                        if ("success".equalsIgnoreCase(payresult)) {
                            msg = "支付成功";
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0, payType));
                            if (chargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 1, "");
                            }
                        } else if ("fail".equalsIgnoreCase(payresult)) {
                            msg = "支付失败";
                            BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 1, payType));
                            if (chargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 2, "");
                            }
                        } else if ("cancel".equalsIgnoreCase(payresult)) {
                            msg = "支付取消";
                            if (chargeType == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 3, "");
                            }
                            if (11 == chargeType) {
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, tradeSeq, 0 - 2, payType));
                            }
                        } else {
                            msg = "支付错误";
                        }
                        if (view != null) {
                            view.showMessage(msg);
                        }
                    }

                }

                @Override
                public void onResp(BaseResp baseResp) {

                }
            });
        }
    }


    /**
     * Asks whether the deposit account can pay the amount f. Only a code-0 response with a view
     * attached reaches isSupportDepositAccount, and failures are dropped silently.
     */
    public void queryDepositAccountPay(float f) {
        model.queryDepositAccountPay(f)
                .subscribe(new RxSubscribe<HttpResult<AccountSupportData>>() {
                    @Override
                    protected void _onNext(HttpResult<AccountSupportData> t) {
                        if (t.getCode() == 0 && view != null) {
                            view.isSupportDepositAccount(t.getData());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * Shows a loading dialog with empty text and hides it on every outcome. It then opens the
     * account page on code 0 and shows the server message otherwise.
     */
    public void signDepositSecurity() {
        if (view != null) {
            view.showProgressDialog("");
        }
        model.signDepositSecurity()
                .subscribe(new RxSubscribe<HttpResult<AccountSupportData>>() {
                    @Override
                    protected void _onNext(HttpResult<AccountSupportData> t) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        if (t.getCode() == 0) {
                            if (view != null) {
                                view.jumpToAccountPage();
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(t.getMessage());
                            }
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    //激活押金账户
    public void activityDepositAccount() {
        // hideAccountLoading receives the server code, or -1 when the request fails, so the view
        // sees 0 only on success. Only code 0 posts AccountRefreshEvent(0).
        if (view != null) {
            view.showAccountLoading("激活中");
        }
        RouteUtils.getUserModuleService().activityDepositAccount()
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> t) {
                        if (view != null) {
                            view.hideAccountLoading(t.getCode());
                        }
                        //激活成功后通知刷新账户
                        if (t.getCode() == 0) {
                            BusManager.getBus().post(new AccountRefreshEvent(0));
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideAccountLoading(-1);
                        }
                    }
                });
    }

    /**
     * Asks the server which payment mode applies to the input. With code 0, a payMethod of 0 or 1
     * is forwarded to view.getPayMode; any other value shows the server message even though the
     * code was 0. The loading dialog is hidden first in both callbacks.
     */
    public void getPayMethod(ChargeAccountInput chargeAccountInput) {
        if (view != null) {
            view.showProgressDialog("");
        }
        model.getPayMethod(chargeAccountInput).subscribe(new RxSubscribe<HttpResult<GetPayMethodRes>>() {
            @Override
            protected void _onNext(HttpResult<GetPayMethodRes> t) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                if (t.getCode() == 0) {
                    if (t.getData().getPayMethod() == 0 || t.getData().getPayMethod() == 1) {
                        if (view != null) {
                            view.getPayMode(t.getData().getPayMethod());
                        }
                    } else {
                        if (view != null) {
                            view.showMessage(t.getMessage());
                        }
                    }
                } else {
                    if (view != null) {
                        view.showMessage(t.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }


}
