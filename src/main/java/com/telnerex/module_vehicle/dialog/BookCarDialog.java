/*
 * Bottom-sheet dialog that lists the return shops of a transfer station and lets the user either
 * close it or carry on with the order. The constructors store the station and a status code.
 * onCreate sizes the window and fills a header view whose warning text and image depend on that
 * status. It attaches the header and adapter only when the station has shops. A scroll listener
 * toggles a fading overlay, and the continue button dismisses the dialog and posts an order event
 * on the shared BusManager bus.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.event.OrderVehicleEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.TransferStationAdapter;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BookCarDialog extends Dialog {
    private Context context;
    private ListView transferStation_listview;
    private RelativeLayout alphaRl;
    private ImageView img_close_card;
    private TextView order_warning_1;
    private TextView order_warning_2;
    private TextView limit_shop_tv;
    private Button continue_order;

    /**
     * Source of the city name and shop list; onCreate reads it, so it must be non-null by the time
     * the dialog is first shown.
     */
    private TransferStation transferStation;
    private TransferStationAdapter transferStationAdapter;

    public BookCarDialog(Context context, TransferStation transferStation) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.transferStation = transferStation;
        transferStationAdapter = new TransferStationAdapter(context);
    }
    private ImageView ivBook;
    /**
     * Mode code that is passed to the adapter and that picks the header text: 2 or 4 shows the
     * non-local plate warning, and 3 shows the fixed-shops notice. It stays 0 with the
     * two-argument constructor, so neither header branch runs.
     */
    private int status;
    public BookCarDialog(Context context, TransferStation transferStation,int status) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.transferStation = transferStation;
        this.status=status;
        transferStationAdapter = new TransferStationAdapter(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_book_car, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Anchors the window at the bottom at full width, and clears the decor padding so the
        // sheet reaches both screen edges.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.dialogWindow);

        img_close_card = (ImageView) view.findViewById(R.id.img_close_card);
        continue_order = (Button) view.findViewById(R.id.continue_order);
        transferStation_listview = (ListView) view.findViewById(R.id.transferStation_listview);
        alphaRl = (RelativeLayout) view.findViewById(R.id.alpha_rl);

        transferStation_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Rechecks only when scrolling stops. getCount includes the header, so with 5
                // shops the count is 6 and the overlay hides once position 5 is visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        alphaRl.setVisibility(View.GONE);
                    } else {
                        alphaRl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The header is inflated without a parent, and its views are looked up even when it is
        // never attached, so the status branches below can write to them either way.
        View headView = LayoutInflater.from(context).inflate(R.layout.item_header_book_car, null);
        ivBook = (ImageView) headView.findViewById(R.id.iv_book);
        order_warning_1 = (TextView) headView.findViewById(R.id.order_warning_1);
        order_warning_2 = (TextView) headView.findViewById(R.id.order_warning_2);
        limit_shop_tv = (TextView) headView.findViewById(R.id.limit_shop_tv);
        if (transferStation.getTransferStationShopInfoList() != null && transferStation.getTransferStationShopInfoList().size() > 0) {
            transferStationAdapter.setData(transferStation.getTransferStationShopInfoList(),status);
            // The header is added before setAdapter, which ListView needs on older Android
            // versions; with no shops neither is set and the list stays empty.
            transferStation_listview.addHeaderView(headView);
            transferStation_listview.setAdapter(transferStationAdapter);
        }
        if(status==2||status==4){
            // The text needs the city name, so without one the header keeps its layout defaults.
            if(transferStation!=null&&!TextUtils.isEmpty(transferStation.getCityName())){
                order_warning_1.setText("您选择的车辆不是本地车牌，");
                order_warning_2.setText("不能在"+transferStation.getCityName()+"还车！");
                limit_shop_tv.setText("若必须在"+transferStation.getCityName()+"还车，仅可还车在以下网点：");
                ivBook.setBackgroundResource(R.drawable.hint_bg);
            }
        }else if(status==3){
            order_warning_1.setText("此车辆只能在以下网点还车");
            order_warning_2.setVisibility(View.GONE);
            limit_shop_tv.setVisibility(View.GONE);
            ivBook.setBackgroundResource(R.drawable.bg_limitedfield);
        }
        img_close_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        continue_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then posts an empty OrderVehicleEvent for the subscriber that
                // continues the booking; the click is recorded for analytics last.
                dismiss();
                OrderVehicleEvent event=new OrderVehicleEvent();
                BusManager.getBus().post(event);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
