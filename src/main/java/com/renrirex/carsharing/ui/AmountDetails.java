/*
 * Shows the breakdown behind one invoice. The total and the description arrive as intent extras,
 * and the list rows are fetched from the server by invoiceSeq. onCreate binds the views, shows the
 * amount and starts queryInvoiceDetail, which runs the request on an IO thread and handles the
 * reply on the main thread. A successful, non-empty reply copies each row into detialList, updates
 * the description text, logs a page view and attaches the adapter. A failure or an error only
 * shows a toast.
 */
package com.renrirex.carsharing.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.AmountdetailsAdapter;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.AmountDetailResult;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/********************************************************************
 * Description: 开票详情
 ********************************************************************/
public class AmountDetails  extends MyBaseActivity{
    private TextView invoice_amounts,tv_detail_content;
    private LinearLayout amount_back;
    private  ListView amountdetails_list;
    /**
     * Backs the adapter. Rows are appended, so it holds exactly one reply's rows only because the
     * query runs once per onCreate.
     */
    private ArrayList<AmountDetailResult> detialList = new ArrayList<AmountDetailResult>();
    private  AmountdetailsAdapter adapter;
    private SharedPreferences sp;
    private String token;
    private String invoiceSeq;
    private String invoiceContent;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private double invoiceAmount;
    /**
     * Starts empty but takes the extra's value, which is null when the extra is absent;
     * setPayTypeContent treats null and empty alike.
     */
    private String invoiceDesc = "";//开票描述
    /**
     * Set while copying rows, so after the loop it holds the pay type of the last row.
     */
    private int contentType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amountdetails);
        sp = getSharedPreferences("count", MODE_PRIVATE);
        token = sp.getString("token","");

        amount_back = (LinearLayout) findViewById(R.id.amount_back);
        amountdetails_list = (ListView) findViewById(R.id.amountdetails_list);
        invoice_amounts = (TextView) findViewById(R.id.invoice_amounts);
        tv_detail_content = (TextView) findViewById(R.id.tv_detail_content);

        invoiceSeq = getIntent().getStringExtra("invoiceSeq");
        invoiceContent = getIntent().getStringExtra("invoiceContent");
        invoiceAmount = getIntent().getDoubleExtra("invoiceAmount",0);
        invoiceDesc = getIntent().getStringExtra("invoiceDesc");
        invoice_amounts.setText(Tools.subZeroAndDot(invoiceAmount));

        queryInvoiceDetail();

        amount_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmountDetails.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    private void setPayTypeContent(){
        // Without a description, the layout's own text stays in place, and that text is what the
        // page view event records.
        if(!TextUtils.isEmpty(invoiceDesc)){
            tv_detail_content.setText(invoiceDesc);
        }
        // Runs only after a successful, non-empty reply, so an empty or failed query logs no page
        // view.
        ToolsAnalysysBury.pageView(this,"金额明细",tv_detail_content.getText().toString());
    }

    //查询开票详情
    private void queryInvoiceDetail(){
        Map<String,Object> params = new HashMap<>();
        // The invoiceSeq extra is sent as read, null included.
        params.put("invoiceSeq",invoiceSeq);
        String versionName = AppInfoUtil.getAppReleaseVersionName(context);
        String shortName = AppInfoUtil.getAppPreVersionName(context);
        ApiUtils.getnewApiRequest().create(AppService.class)
                .queryInvoiceDetail(versionName,shortName, Tools.getGlobalHeaders(this), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<AmountDetailResult>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<AmountDetailResult>> o) {
                        int code = o.getCode();
                        // Code 0 means success; any other code shows the server's message instead.
                        if(0 == code){
                            List<AmountDetailResult> dateList = o.getData();
                            // An empty list leaves the screen without an adapter, so the list
                            // stays blank and no page view is logged.
                            if(dateList.size()>0){
                                for(int i = 0;i<dateList.size();i++){
                                    // Each row is copied field by field through the ComUtility
                                    // converters into a new object, so only these six fields reach
                                    // the adapter.
                                    AmountDetailResult newDate = new AmountDetailResult();
                                    newDate.setPickShopName(ComUtility.objectToString(dateList.get(i).getPickShopName()));
                                    newDate.setReturnShopName(ComUtility.objectToString(dateList.get(i).getReturnShopName()));
                                    newDate.setGmtPayment(ComUtility.objectToString(dateList.get(i).getGmtPayment()));
                                    newDate.setPayType(ComUtility.objectToInteger(dateList.get(i).getPayType()));
                                    newDate.setAmount(ComUtility.objectToDouble(dateList.get(i).getAmount()));
                                    newDate.setOutTradeSeq(ComUtility.objectToString(dateList.get(i).getOutTradeSeq()));
                                    detialList.add(newDate);
                                    contentType = ComUtility.objectToInteger(dateList.get(i).getPayType());
                                }
                                setPayTypeContent();
                                adapter = new AmountdetailsAdapter(AmountDetails.this, detialList);
                                amountdetails_list.setAdapter(adapter);
                            }
                        }else{
                            Toast.makeText(AmountDetails.this,o.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void _onError(int code, String ex) {
                        // Errors arriving here show a fixed resource string; neither the error
                        // code nor the error text is shown.
                        Toast.makeText(AmountDetails.this,R.string.onexception,Toast.LENGTH_SHORT).show();
                    }

                });
    }
}
