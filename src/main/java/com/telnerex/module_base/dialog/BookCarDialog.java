/*
 * Shows a full-screen notice anchored to the bottom of the screen before a booking continues. It
 * explains where the chosen vehicle may be returned and lists the permitted return shops from the
 * given TransferStation. onCreate sets up the window, attaches a header and the shop adapter, then
 * fills the header text according to status. A scroll listener toggles an overlay as the list
 * reaches its end. Closing only dismisses; continuing logs a click, dismisses and posts an
 * OrderVehicleEvent on the shared bus.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.adapter.TransferStationAdapter;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.event.OrderVehicleEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BookCarDialog extends Dialog {

    private Context context;
    private ImageView img_close_card;
    private Button continue_order;
    private TextView order_warning_1, order_warning_2, limit_shop_tv;
    private ListView transferStation_listview;
    private TransferStationAdapter transferStationAdapter;
    private RelativeLayout alphaRl;
    /**
     * Selects the header wording in onCreate. Values 2 and 4 give the non-local plate text and 3
     * gives the fixed-shop text. Any other value, including the default 0 from the two-argument
     * constructor, leaves the header texts as the layout defines them.
     */
    private int status;
    private TransferStation transferStation;
    private ImageView ivBook;

    public BookCarDialog(Context context, TransferStation transferStation) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.transferStation = transferStation;
        transferStationAdapter = new TransferStationAdapter(context);
    }

    public BookCarDialog(Context context, TransferStation transferStation, int status) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.transferStation = transferStation;
        this.status = status;
        transferStationAdapter = new TransferStationAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_book_car, null);
        setContentView(view);
        //点击dialog窗口之外弹出框不消失
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity with MATCH_PARENT in both directions makes the dialog cover the screen.
        // Zeroing the decor padding stops the theme's inset from leaving a margin.
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT; //高度
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialogWindow);

        img_close_card = (ImageView) view.findViewById(R.id.img_close_card);
        continue_order = (Button) view.findViewById(R.id.continue_order);
        transferStation_listview = (ListView) view.findViewById(R.id.transferStation_listview);
        alphaRl = (RelativeLayout) view.findViewById(R.id.alpha_rl);


        // listview 滑动监听事件
        transferStation_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            alphaRl.setVisibility(View.GONE);
                        } else {
                            alphaRl.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        View header = LayoutInflater.from(context).inflate(R.layout.item_header_book_car, null);
        ivBook = (ImageView) header.findViewById(R.id.iv_book);
        order_warning_1 = (TextView)header.findViewById(R.id.order_warning_1);
        order_warning_2 = (TextView)header.findViewById(R.id.order_warning_2);
        limit_shop_tv = (TextView)header.findViewById(R.id.limit_shop_tv);

        // The header and adapter are attached only when there is at least one shop; with an empty
        // or null list the header texts set below are never shown. The header is added before
        // setAdapter, the order older platform versions require.
        if (transferStation.getTransferStationShopInfoList()!=null && transferStation.getTransferStationShopInfoList().size()>0){
            transferStationAdapter.setData(transferStation.getTransferStationShopInfoList(), status);
            transferStation_listview.addHeaderView(header);
            transferStation_listview.setAdapter(transferStationAdapter);
        }

        if (status == 2 || status == 4) {
            // With an empty city name the header keeps its layout text, even for status 2 or 4.
            if(transferStation!=null && !TextUtils.isEmpty(transferStation.getCityName())){
                order_warning_1.setText("您选择的车辆不是本地车牌，");
                order_warning_2.setText("不能在"+transferStation.getCityName()+"还车！");
                limit_shop_tv.setText("若必须在"+transferStation.getCityName()+"还车，仅可还车在以下网点：");
                ivBook.setBackgroundResource(R.drawable.hint_bg);
            }
        }else if(status == 3){
            order_warning_1.setText("此车辆只能在以下网点还车");
            // Status 3 needs one sentence, so the second warning line and the limit label are
            // hidden.
            order_warning_2.setVisibility(View.GONE);
            limit_shop_tv.setVisibility(View.GONE);
            ivBook.setBackgroundResource(R.drawable.bg_limitedfield);

        }
        // Runs after the status branch, so the page view records the warning text actually shown.
        ToolsAnalysysBury.pageView(context, "温馨提示", order_warning_1.getText().toString().trim());
        img_close_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        continue_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ToolsAnalysysBury.btn_click(context, "温馨提示", "", "继续预约");
                dismiss();
                // The dialog does nothing further toward the booking; that is left to subscribers
                // of OrderVehicleEvent.
                BusManager.getBus().post(new OrderVehicleEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
