/*
 * Shows one rental order passed in through the launching Intent's extras, and from it lets the
 * user return the vehicle or go to payment. onCreate binds and sizes the views through adjustFont,
 * then fills them from the extras; orgUser picks between a cash and E-coin amount view and a
 * rental-duration view with return and pay buttons. A return sends a ReturnVehicleInputBean
 * through GetReturnVehicleRestClient, and returnVehicleCallback acts on the status it gets back. A
 * status of 2 offers a second request with accFlag 1. The extras Bundle and the "count"
 * preferences are kept in fields so later clicks can reuse the order data and the stored authId
 * and token.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.GetReturnVehicleRestClient;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ReturnVehicleInputBean;
import com.renrirex.isv.app.domain.ReturnVehicleOutputBean;

/**
 *订单页
 */
public class OrderDetailActivity extends Activity {
    private RestApp app;
    private LinearLayout backImg;
    private TextView orderVehicleModelTxt;
    private TextView orderVehicleNoTxt;
    private TextView orderPickTimeTxt;
    private TextView orderReturnTimeTxt;
    private TextView orderOrderSeqTxt;
    private TextView orderOrderTimeTxt;
    private TextView orderAmountTxt;
    private TextView orderamount_detail_Ebi;
    private TextView orderIllegal_information;
    private TextView orderOrderStatuTxt;
    private TextView orderdetail_abatement;
    private TextView orderseq_Notxt,orderTitle_amountTitle;
    private ImageView orderDetail_cars;
    /**
     * Extras from the launching Intent, kept after onCreate so checkIsRenting and pay can read
     * orderSeq, amounts and vehicle data from it.
     */
    private Bundle bundle ;
    private String orderSeq;
    private SharedPreferences preferences;
    /**
     * Selects the layout mode in onCreate: 1 or 2 shows rental duration and the return/pay
     * controls, and any other value shows amounts.
     */
    private int orgUser;
    /**
     * Created when the activity is built, so it is tied to the thread that constructs the
     * activity, and it is handed to the REST client in checkIsRenting.
     */
    Handler hander = new Handler();

    /**
     * Binds most of the view fields as well as sizing them, so it must run after setContentView
     * and before onCreate touches any field, or those fields are still null.
     */
    private void adjustFont() {
        float scale = Field.getScale();

        // A scale of 0 counts as not yet set: it is read from the "count" preferences, falls back
        // to 0.6 when absent, and is cached in Field so later calls skip the lookup.
        if (scale == 0) {
            SharedPreferences preferences = getSharedPreferences("count", 0);
            scale = preferences.getFloat("scale", 0.6F);
            Field.setScale(scale);
        }
        // Every label uses the same pixel size, scale times Field.size44, set with COMPLEX_UNIT_PX
        // so Android applies no further density scaling.
        int size = Field.size44;
        TextView orderdetail_title = (TextView) findViewById(R.id.orderdetail_title);
        orderdetail_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderDetail_cars = (ImageView) findViewById(R.id.orderDetail_cars);
        backImg = (LinearLayout) findViewById(R.id.backImgdetail);

        orderVehicleModelTxt = (TextView) findViewById(R.id.vehiclemodel_detail);
        orderVehicleModelTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderVehicleNoTxt = (TextView) findViewById(R.id.vehicleno_detail);
        orderVehicleNoTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderPickTimeTxt = (TextView) findViewById(R.id.picktime_detail);
        orderPickTimeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderReturnTimeTxt = (TextView) findViewById(R.id.returntime_detail);
        orderReturnTimeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderOrderSeqTxt = (TextView) findViewById(R.id.orderseq_txt);
        orderOrderSeqTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderOrderStatuTxt = (TextView) findViewById(R.id.orderstatus_detail);
        orderOrderStatuTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderOrderTimeTxt = (TextView) findViewById(R.id.ordertime_detail);
        orderOrderTimeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderAmountTxt = (TextView) findViewById(R.id.orderamount_detail);
        orderAmountTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderamount_detail_Ebi = (TextView) findViewById(R.id.orderamount_detail_Ebi);
        orderamount_detail_Ebi.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderIllegal_information = (TextView) findViewById(R.id.orderIllegal_information);
        orderIllegal_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderseq_Notxt = (TextView) findViewById(R.id.orderseq_Notxt);
        orderseq_Notxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);


        TextView orderDetail_vehicleTitle = (TextView) findViewById(R.id.orderDetail_vehicleTitle);
        orderDetail_vehicleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);
        TextView orderDetail_pickupTimeTitle = (TextView) findViewById(R.id.orderDetail_pickupTimeTitle);
        orderDetail_pickupTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);
        TextView orderDetail_returnTimeTitle = (TextView) findViewById(R.id.orderDetail_returnTimeTitle);
        orderDetail_returnTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);
        TextView orderDetail_orderTitle = (TextView) findViewById(R.id.orderDetail_orderTitle);
        orderDetail_orderTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);
        TextView orderDetail_statuTitle = (TextView) findViewById(R.id.orderDetail_statuTitle);
        orderDetail_statuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);
        TextView orderDetail_ordertimeTitle = (TextView) findViewById(R.id.orderDetail_ordertimeTitle);
        orderDetail_ordertimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);
        orderTitle_amountTitle = (TextView) findViewById(R.id.orderTitle_amountTitle);
        orderTitle_amountTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);
        TextView orderTitle_Illegal = (TextView) findViewById(R.id.orderTitle_Illegal);
        orderTitle_Illegal.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);
        TextView orderDetail_orderNOTitle = (TextView) findViewById(R.id.orderDetail_orderNOTitle);
        orderDetail_orderNOTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

        orderdetail_abatement = (TextView) findViewById(R.id.orderdetail_abatement);
        orderdetail_abatement.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * size);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        SysApplication.getInstance().addActivity(this);
        app = (RestApp) this.getApplication();

        preferences = getSharedPreferences("count", 0);
        adjustFont();

        // getExtras returns null when the Intent carries no extras, and getInt would then throw,
        // so callers must always pass the order extras, including a non-null paymentStatus.
        bundle  = this.getIntent().getExtras();
        orgUser=bundle.getInt("orgUser");
        String paymentStatus=bundle.getString("paymentStatus");
        float Amounts=0;
        if(orgUser!=1&&orgUser!=2){
            // The cash figure is what Tools.sub gives for amount and exemptionAmount; a missing
            // key reads as 0f.
            Amounts=Tools.sub(bundle.getFloat("amount"),bundle.getFloat("exemptionAmount"));
            orderAmountTxt.setText("现金支付 ￥"+Amounts);
            orderAmountTxt.setTextColor(getResources().getColor(R.color.orange));
            orderamount_detail_Ebi.setText("E币支付 ￥"+bundle.getFloat("billTime"));
            // The exemption label is made visible only when exemptionAmount is non-zero; otherwise
            // it keeps its layout visibility.
            if(bundle.getFloat("exemptionAmount")!=0){
                orderdetail_abatement.setVisibility(View.VISIBLE);
                orderdetail_abatement.setText("已减免￥"+bundle.getFloat("exemptionAmount"));
            }
            // Status values other than "3" to "6" leave the status text as the layout set it.
            if(paymentStatus.equals("3")){
                orderOrderStatuTxt.setText("使用中");
            }else if(paymentStatus.equals("4")){
                orderOrderStatuTxt.setText("还车中");
            }else if(paymentStatus.equals("5")){
                orderOrderStatuTxt.setText("已还车");
            }else if(paymentStatus.equals("6")){
                orderOrderStatuTxt.setText("已支付");
            }
        }else {

            // Status "1" leaves the status text and the return and pay controls as the layout set
            // them.
            if(!paymentStatus.equals("1")){
                if(paymentStatus.equals("3")){
                    // Status "3" reveals the return-car image and its spacer and hides the
                    // orderDetailReturnCar layout; the image's click goes through
                    // orderdetail_click to the confirmation dialog.
                    LinearLayout orderdetail_zhanwei=(LinearLayout) findViewById(R.id.orderdetail_zhanwei);
                    ImageView orderdetail_returncar=(ImageView) findViewById(R.id.orderdetail_returncar);
                    LinearLayout orderDetailReturnCar=(LinearLayout) findViewById(R.id.orderDetailReturnCar);
                    orderdetail_zhanwei.setVisibility(View.VISIBLE);
                    orderdetail_returncar.setVisibility(View.VISIBLE);
                    orderDetailReturnCar.setVisibility(View.GONE);
                    orderOrderStatuTxt.setText("使用中");
                }else if(paymentStatus.equals("4")||paymentStatus.equals("5")){
                    if(paymentStatus.equals("5")){
                        // Only status "5" reveals the pay image; status "4" only changes the
                        // status text.
                        LinearLayout orderdetail_zhanwei2=(LinearLayout) findViewById(R.id.orderdetail_zhanwei2);
                        ImageView orderdetail_pay=(ImageView) findViewById(R.id.orderdetail_pay);
                        orderdetail_zhanwei2.setVisibility(View.VISIBLE);
                        orderdetail_pay.setVisibility(View.VISIBLE);
                        orderOrderStatuTxt.setText("未支付");
                    }else{
                        orderOrderStatuTxt.setText("还车中");
                    }
                }else if(paymentStatus.equals("6")){
                    orderOrderStatuTxt.setText("已完成");
                }
            }
            // In this mode both amount views show the same getTimeStr text for costTime, and the
            // amount title is relabelled to match.
            Tools tools=new Tools();
            orderTitle_amountTitle.setText("租车时长");
            orderAmountTxt.setText(tools.getTimeStr(bundle.getInt("costTime"))); //用车时长
            orderamount_detail_Ebi.setText(tools.getTimeStr(bundle.getInt("costTime")));
        }
        orderseq_Notxt.setText(bundle.getString("internalNo"));
        // Kept in a field for pay, while checkIsRenting reads the same key again from bundle.
        orderSeq=bundle.getString("orderSeq");
        orderVehicleModelTxt.setText(bundle.getString("vehicleModelName"));
        orderVehicleNoTxt.setText(bundle.getString("vehicleNo"));
        orderPickTimeTxt.setText(bundle.getString("pickupDateTime"));
        orderReturnTimeTxt.setText(bundle.getString("returnDateTime"));
        orderOrderSeqTxt.setText(orderSeq);
        orderOrderTimeTxt.setText(bundle.getString("orderTime"));
        orderIllegal_information.setText(bundle.getString("illegalStatus"));
        // Only vehicleModelSeq 1 uses R.drawable.car; any other value, including 0 from a missing
        // key, shows car_red.
        if(bundle.getInt("vehicleModelSeq")==1){
            orderDetail_cars.setImageResource(R.drawable.car);
        }else {
            orderDetail_cars.setImageResource(R.drawable.car_red);
        }
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OrderDetailActivity.this.finish();
            }
        });
    }

    /**
     * Routes taps on the return-car and pay images; any other view id falls through and does
     * nothing.
     */
    public void orderdetail_click(View view){
        switch (view.getId()){
            case R.id.orderdetail_returncar:
                checkIsRentiongDialog();
                break;
            case R.id.orderdetail_pay:
                pay();
                break;
        }
    }
    /**
     * Non-cancelable, so the user must pick a button; the positive button only dismisses, while
     * the negative one sends the return request with accFlag 0.
     */
    private void checkIsRentiongDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确认要还车吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A true result from ComUtility.isFastClick(100) drops the tap without sending any
                // request.
                boolean fastClick = ComUtility.isFastClick(100);
                if(fastClick){
                    return;
                }
                checkIsRenting(0);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Handles the return-vehicle reply. The three status checks are separate ifs, but each
     * compares one status value, so at most one branch runs.
     */
    private class returnVehicleCallback implements RestCallback<ReturnVehicleOutputBean> {
        @Override
        public void onException(String arg0, Object arg1) {
            // Only a toast is shown, so the screen stays open and the user can try to return the
            // vehicle again.
            Toast.makeText(OrderDetailActivity.this,R.string.onexception,Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onServiceDone(ReturnVehicleOutputBean arg0, Object arg1) {
            // getStatus is called on the reply without a null check, so the client must never
            // deliver a null bean here.
            if (arg0.getStatus() == 0) {
                // Status 0 opens MainActivity and closes this screen, so Back does not come back
                // to a returned order.
                Intent intent = new Intent(OrderDetailActivity.this,MainActivity.class);
                OrderDetailActivity.this.startActivity(intent);
                finish();
            }if(arg0.getStatus() == 1){
                // Status 1 opens LoginActivity with skipLogin true but keeps this activity, so the
                // user comes back to the order after login.
                Intent intent=new Intent();
                intent.setClass(OrderDetailActivity.this,LoginActivity.class);
                intent.putExtra("skipLogin",true);
                OrderDetailActivity.this.startActivity(intent);
            }if(arg0.getStatus() == 2){
                // Status 2 asks again with a forced-return choice; choosing it calls
                // checkIsRenting(1), so accFlag 1 is sent only after the server has reported this
                // case.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                builder.setMessage("系统检测到车辆未熄火，请确保在车辆熄火状态下还车。");
                builder.setTitle("提示");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("强制还车", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean fastClick = ComUtility.isFastClick(100);
                        if(fastClick){
                            return;
                        }
                        checkIsRenting(1);
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }


    /**
     * accFlag is 0 for a normal return and 1 for the forced return offered after status 2. authId
     * and token come from the "count" preferences and are sent as null when not stored.
     */
    private void checkIsRenting(int accFlag){
        String authId=preferences.getString("authId",null);
        String token=preferences.getString("token",null);
        ReturnVehicleInputBean request=new ReturnVehicleInputBean();
        request.setAuthId(authId);
        request.setOrderSeq(bundle.getString("orderSeq"));
        request.setToken(token);
        request.setAccFlag(accFlag);
        GetReturnVehicleRestClient returnVehicleRestClient=new GetReturnVehicleRestClient(app,hander);
        // The reply reaches returnVehicleCallback, so what follows depends on the status rules
        // there.
        returnVehicleRestClient.getShopInfoList(request,new OrderDetailActivity.returnVehicleCallback(),OrderDetailActivity.this);
    }
    /**
     * Builds a new Bundle with only the fields PaymentActivity receives, and leaves this activity
     * open under it.
     */
    private void pay(){
        Intent intent = new Intent();
        Bundle bundle1=new Bundle();
        bundle1.putString("vehicleModelName",bundle.getString("vehicleModelName"));
        bundle1.putString("vehicleNo",bundle.getString("vehicleNo"));
        bundle1.putString("orderSeq",orderSeq);
        bundle1.putInt("costTime",bundle.getInt("costTime"));
        float Amounts=0;
        // The amount sent is the same Tools.sub result of amount and exemptionAmount that onCreate
        // shows as the cash figure in the other mode.
        Amounts=Tools.sub(bundle.getFloat("amount"),bundle.getFloat("exemptionAmount"));
        bundle1.putFloat("amount",Amounts);
        bundle1.putInt("vehicleModelSeq",bundle.getInt("vehicleModelSeq"));

        intent.putExtras(bundle1);
        intent.setClass(OrderDetailActivity.this, PaymentActivity.class);
        startActivity(intent);
    }
}
