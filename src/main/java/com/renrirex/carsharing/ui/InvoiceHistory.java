/*
 * An activity that lists the signed-in user's invoice records from the server and lets the user
 * have an invoice mailed again. onCreate reads the login token, binds the views, creates a loading
 * dialog and loads the list. queryInvoiceInfo rebuilds invoiceList from the response, installs a
 * new InvoiceAdapter and scrolls to historyInvoice when it is set. EventBus events drive the rest:
 * a ReMailEvent reloads the list, and a ReMailInvoiceEvent sends the mail request for the
 * adapter's invoice sequence, which reloads the list when it succeeds.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.InvoiceAdapter;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.ButtonUtils;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.renrirex.isv.app.domain.InvoiceBeanResult;
import com.telnerex.module_base.activity.CustomerServiceActivity;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.event.ReMailEvent;
import com.telnerex.module_base.event.ReMailInvoiceEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvoiceHistory extends MyBaseActivity implements View.OnClickListener, ANSAutoPageTracker {
	private LinearLayout invo_back;
	private View empty_invoice;// 空布局
	/**
	 * Set only by a ReMailEvent that carries a non-empty sequence and never cleared. While it is
	 * non-empty, every successful load scrolls to the first row with the same invoice sequence.
	 */
	private String historyInvoice = "";//开票历史传进来的发票信息
	private ListView invoice_list;
	/**
	 * Cleared at the start of every query and refilled from the response. The adapter holds this
	 * same list instance.
	 */
	private ArrayList<InvoiceBeanResult> invoiceList = new ArrayList<InvoiceBeanResult>();//开票列表集合
	private InvoiceAdapter adapter;
	private TextView tv_invoice_contract;
	private SharedPreferences sp;
	/**
	 * Read once in onCreate from the "count" preferences, defaulting to an empty string, and sent
	 * with every list query.
	 */
	private String token;//登录标识
	private Dialog customDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoicehistory);
		// Registered before the first load so events are received. The registration is removed in
		// onDestroy.
		EventBus.getDefault().register(this);
		sp = getSharedPreferences("count", MODE_PRIVATE);
		token = sp.getString("token", "");
		ToolsAnalysysBury.trackViewScreen(context, "开票记录", "", "InvoiceHistory");
		initView();
		// Must be created before queryInvoiceInfo, which calls show() on it without a null check.
		customDialog = new CustomDialog().loadingDialog(InvoiceHistory.this, "加载中...");
		queryInvoiceInfo(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invo_back:
			this.finish();
			break;
		case R.id.tv_invoice_contract:
			// A fast repeated tap on the contact text opens the customer service screen only once.
			if(!ButtonUtils.isFastDoubleClick(R.id.tv_invoice_contract))
				startActivity(new Intent(InvoiceHistory.this,CustomerServiceActivity.class));
			break;
		}
		// Runs for every click, including ids that match no case.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 查询开票记录
	 * @param invoiceStatus 开票状态
	 */
	public void queryInvoiceInfo(int invoiceStatus) {
		// The list is emptied before the request, so after a failed request it stays empty.
		invoiceList.clear();
		customDialog.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("invoiceStatus",invoiceStatus);
		// The request runs on an IO thread, and the callbacks run on the main thread because they
		// change views.
		ApiUtils.getnewApiRequest().create(AppService.class)
				.queryInvoiceInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this),map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxSubscribe<HttpResult<List<InvoiceBeanResult>>>() {
					@Override
					protected void _onNext(HttpResult<List<InvoiceBeanResult>> result) {
						int errorCode = result.getCode();
						// Code 0 means success. Any other code hides the list and shows the
						// server's message.
						if (errorCode == 0) {
							if (customDialog != null && customDialog.isShowing()) {
								customDialog.dismiss();
							}
							List<InvoiceBeanResult> invoiceBean = result.getData();
							// An empty result shows the empty placeholder instead of the list.
							if (invoiceBean.size()> 0) {
								for (int i = 0; i < invoiceBean.size(); i++) {
									// Each item is copied into a new object, with every field
									// passed through a ComUtility conversion to the field's type.
									InvoiceBeanResult contract = new InvoiceBeanResult();
									contract.setEmail(ComUtility.objectToString(invoiceBean.get(i).getEmail()));
									contract.setInvoiceAmount(ComUtility.objectToDouble(invoiceBean.get(i).getInvoiceAmount()));
									contract.setInvoiceContent(ComUtility.objectToString(invoiceBean.get(i).getInvoiceContent()));
									contract.setInvoiceSeq(ComUtility.objectToString(invoiceBean.get(i).getInvoiceSeq()));
									contract.setInvoiceTitle(ComUtility.objectToString(invoiceBean.get(i).getInvoiceTitle()));
									contract.setUpdatedTime(ComUtility.objectToString(invoiceBean.get(i).getUpdatedTime()));
									contract.setBuyerTax(ComUtility.objectToString(invoiceBean.get(i).getBuyerTax()));
									contract.setInvoiceStatus(ComUtility.objectToInteger(invoiceBean.get(i).getInvoiceStatus()));
									contract.setInvoiceTypeDesc(ComUtility.objectToString(invoiceBean.get(i).getInvoiceTypeDesc()));
									contract.setPdfUrl(ComUtility.objectToString(invoiceBean.get(i).getPdfUrl()));
									contract.setTaxItem(ComUtility.objectToInteger(invoiceBean.get(i).getTaxItem()));
									contract.setIsLinkOrders(ComUtility.objectToInteger(invoiceBean.get(i).getIsLinkOrders()));
									invoiceList.add(contract);
								}
								invoice_list.setVisibility(View.VISIBLE);
								empty_invoice.setVisibility(View.GONE);
								// A new adapter is built on every successful load instead of
								// updating the old one.
								adapter = new InvoiceAdapter(InvoiceHistory.this,invoiceList);
								invoice_list.setAdapter(adapter);
								//如果不为空,就要知道这个发票所在的位置
								if(!TextUtils.isEmpty(historyInvoice)){
									for(int i=0;i<invoiceList.size();i++){
										//如果存在,
										if(invoiceList.get(i).getInvoiceSeq().equals(historyInvoice)){
											invoice_list.setSelection(i);
											break;
										}
									}	
								}
							}else {
								invoice_list.setVisibility(View.GONE);
								empty_invoice.setVisibility(View.VISIBLE);
							}

						} else {
							if (customDialog != null && customDialog.isShowing()) {
								customDialog.dismiss();
							}
							invoice_list.setVisibility(View.GONE);
							empty_invoice.setVisibility(View.VISIBLE);
							Toast.makeText(InvoiceHistory.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					protected void _onError(int code, String message) {
						// On a network failure the list is hidden and a generic message from the
						// string resources is shown.
						if (customDialog != null && customDialog.isShowing()) {
							customDialog.dismiss();
						}
						invoice_list.setVisibility(View.GONE);
						empty_invoice.setVisibility(View.VISIBLE);
						Toast.makeText(InvoiceHistory.this, R.string.onexception,Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Must run before queryInvoiceInfo, because the response callbacks use invoice_list and
	 * empty_invoice.
	 */
	private void initView() {
		invo_back = (LinearLayout) findViewById(R.id.invo_back);
		invo_back.setOnClickListener(this);
		empty_invoice = findViewById(R.id.empty_invoice);
		invoice_list = (ListView) findViewById(R.id.invoice_list);
		tv_invoice_contract = (TextView) findViewById(R.id.tv_invoice_contract);
		tv_invoice_contract.setOnClickListener(this);
	}

	//EventBus
	@Subscribe
	public void refreshData(ReMailEvent event) {
		//清除集合
		invoiceList.clear();
		// An empty sequence keeps the previously stored historyInvoice. The list is then reloaded
		// with the same status as in onCreate.
		if(!TextUtils.isEmpty(event.getInvoiceSeq())){
			historyInvoice = event.getInvoiceSeq();
		}
		queryInvoiceInfo(3);//刷新接口
	}

	/**
	 * 解除EventBus注册
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, EventBus would keep delivering events to the destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe
	public void sendMail(ReMailInvoiceEvent event){
		//判断adapter是否为空
		if(adapter != null){
			// Nothing is sent when no load has built an adapter yet, or when the adapter returns
			// an empty sequence.
			String seq = adapter.getInvoiceSeq();
			if(!TextUtils.isEmpty(seq)){
				// The event's email and its two flags are passed through unchanged.
				sendInvoiceMail(seq,event.email,event.chenckMail,event.isSend);
			}
		}
	}
	
	/**
	 * 补发邮箱
	 * @param seq 发票seq
	 * @param email 即将发到的邮箱
	 * @param changeMemeberEmail  1.同时保存邮箱0.不保存邮箱
	 */
	private void sendInvoiceMail(String seq,final String email,boolean changeMemeberEmail,boolean resend){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoiceSeq",seq);
		map.put("email", email);
		// Both booleans are sent to the server as 1 or 0. For example, changeMemeberEmail true
		// with resend false gives changeMemberEmailFlag 1 and sendItineraryStatus 0.
		if (changeMemeberEmail){
			map.put("changeMemberEmailFlag", 1);
		}else {
			map.put("changeMemberEmailFlag",0);
		}
		if (resend){
			map.put("sendItineraryStatus",1);
		}else {
			map.put("sendItineraryStatus",0);
		}
		ApiUtils.getnewApiRequest().create(AppService.class)
				.reMailInvoice(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this),map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxSubscribe<HttpResult<Void>>() {
					@Override
					protected void _onNext(HttpResult<Void> result) {
						// On success a toast is shown and the list is reloaded. On failure the
						// server message is shown only when it is non-empty.
						if(result != null && result.getCode() == 0){
							Toast_Noicon_Dialog.getToastView(InvoiceHistory.this,"发送成功!");
							queryInvoiceInfo(3);//操作完刷新数据
						}else if(!TextUtils.isEmpty(result.getMessage())){
							ToastUtil.showToast(result.getMessage());
						}
					}
					
					@Override
					protected void _onError(int code, String message) {
						// Errors with an empty message are not shown to the user.
						if(!TextUtils.isEmpty(message)){
							ToastUtil.showToast(message);
						}
					}
				});
	}

	@Override
	public String registerPageUrl() {
		// No page URL is supplied to the page tracker.
		return null;
	}

	@Override
	public Map<String, Object> registerPageProperties() {
		// The tracker receives the page name and an empty description.
		Map<String, Object> argr = new HashMap<>();
		argr.put("page_name","开票记录");
		argr.put("desc", "");
		return argr;
	}
}
