/*
 * Binds a list of MyOrderInfo records to rows of an order list, choosing each row's labels,
 * colours and visible buttons from status codes on the record. setData supplies the row list, a
 * second OrderInfo list and a review flag, then asks the list to redraw. getView reuses or
 * inflates a row, stores its holder in the shared viewHolder field, and then calls setViewData
 * followed by btnClick, both of which read that field, so the three steps must run in that order
 * within one call. setViewData first resets recycled state and then applies status rules. btnClick
 * rebinds listeners that post a MyOrderEvent carrying an action code and the row position to the
 * BusManager bus, and most of them also log an analytics click.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.module_base.entity.MyOrderBillInfo;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderTravelDto;
import com.telnerex.module_base.event.MyOrderEvent;
import com.telnerex.module_base.keyboard.utils.ResUtil;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The row count and row contents come only from orderInfoList. orderList is read only by the
 * pay-button check for status-5 orders.
 */
public class MyOrderAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setData runs. setData replaces it with
     * the caller's list reference.
     */
    private List<MyOrderInfo> orderInfoList=new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * The holder of the row that getView bound most recently. setViewData and btnClick use this
     * field rather than a parameter, so they act on whichever row getView has just prepared.
     */
    private ViewHolder viewHolder;//复用
    /**
     * Set by setData. When it is 1, the action row is hidden for non-type-3 orders if getOrgUser
     * returns 0, though the final visibility rule at the end of setViewData still applies.
     */
    private int reviewStatus;
    private boolean is2Day = true;
    /**
     * Stays null until setData runs. Its only reader skips the check when it is null.
     */
    private List<OrderInfo> orderList= null;

    /**
     * The context is kept for inflating rows, reading colours, reading and writing preferences
     * through ApiUtils, and analytics calls.
     */
    public MyOrderAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    //设置数据
    public void setData(List<OrderInfo> orderInfoList,List<MyOrderInfo> myOrderInfoList,int reviewStatus) {
        // Both lists are stored as given, without copying. myOrderInfoList must not be null,
        // because getCount and getView call it directly. notifyDataSetChanged makes the list call
        // getView again for the rows on screen.
        orderList=orderInfoList;
        this.orderInfoList = myOrderInfoList;
        this.reviewStatus = reviewStatus;
        notifyDataSetChanged();
    }

    /**
     * Only orderInfoList sets the count, so orderList may have a different size without affecting
     * the rows.
     */
    @Override
    public int getCount() {
        return orderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MyOrderInfo at that position. The position must be below getCount, or the
        // list throws.
        return orderInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an order's id changes if setData supplies the orders
        // in a different order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. Every child lookup happens
        // once here and is kept in the holder, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.itme_my_order, null);
            viewHolder.cancel_order_rl = convertView.findViewById(R.id.cancel_order_rl);
            viewHolder.tb_enterprise = convertView.findViewById(R.id.tb_enterprise);
            viewHolder.my_order_ll = convertView.findViewById(R.id.my_order_ll);
            viewHolder.brand_tv = convertView.findViewById(R.id.brand_tv);
            viewHolder.order_type = convertView.findViewById(R.id.order_type);
            viewHolder.order_status_tv = convertView.findViewById(R.id.order_status_tv);
            viewHolder.img_next = convertView.findViewById(R.id.img_next);
            viewHolder.tv_car_number = convertView.findViewById(R.id.tv_car_number);
            viewHolder.tv_vehicle_status = convertView.findViewById(R.id.tv_vehicle_status);
            viewHolder.order_amount_tv = convertView.findViewById(R.id.order_amount_tv);
            viewHolder.get_car_time_tv = convertView.findViewById(R.id.get_car_time_tv);
            viewHolder.get_car_shop_tv = convertView.findViewById(R.id.get_car_shop_tv);
            viewHolder.order_icon_center = convertView.findViewById(R.id.order_icon_center);
            viewHolder.back_car_ll = convertView.findViewById(R.id.back_car_ll);
            viewHolder.back_car_time_tv = convertView.findViewById(R.id.back_car_time_tv);
            viewHolder.back_car_shop_tv = convertView.findViewById(R.id.back_car_shop_tv);
            viewHolder.order_operation_ll = convertView.findViewById(R.id.order_operation_ll);
            viewHolder.order_cancel_btn = convertView.findViewById(R.id.order_cancel_btn);
            viewHolder.order_stop_btn = convertView.findViewById(R.id.order_stop_btn);
            viewHolder.order_return_btn = convertView.findViewById(R.id.order_return_btn);
            viewHolder.btn_complaint_status = convertView.findViewById(R.id.btn_complaint_status);
            viewHolder.order_pay_btn = convertView.findViewById(R.id.order_pay_btn);
            viewHolder.order_xuzu = convertView.findViewById(R.id.order_xuzu);
            viewHolder.order_rescue_btn = convertView.findViewById(R.id.order_rescue_btn);

            viewHolder.renewal_tv = convertView.findViewById(R.id.renewal_tv);
            viewHolder.tv_will_pay_amount = convertView.findViewById(R.id.tv_will_pay_amount);
            viewHolder.order_status_ll = convertView.findViewById(R.id.order_status_ll);
            viewHolder.order_bill_return_status_tv = convertView.findViewById(R.id.order_bill_return_status_tv);
            viewHolder.order_restrict_flat = convertView.findViewById(R.id.order_restrict_flat);
            viewHolder.order_illinfo_type_tv = convertView.findViewById(R.id.order_illinfo_type_tv);
            viewHolder.tv_evaluate_num=convertView.findViewById(R.id.tv_evaluate_num);
            viewHolder.tv_to_evaluate=convertView.findViewById(R.id.tv_to_evaluate);
            viewHolder.view_evaluate=convertView.findViewById(R.id.view_evaluate);
            viewHolder.rl_evaluate=convertView.findViewById(R.id.rl_evaluate);

            // Storing the holder as the tag is what allows the recycled branch below to recover
            // it.
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still carries the text, colours and visibility of the order it showed
            // last. setViewData therefore has to set every property that varies between orders.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MyOrderInfo orderInfo = orderInfoList.get(position);
        // setViewData must run before btnClick because both read the viewHolder field assigned
        // above. btnClick also repeats the final visibility rule for the action row.
        setViewData(orderInfo,position);
        btnClick(orderInfo,position);

        return convertView;
    }


    /**
     * Fills one row in a fixed sequence of stages: header toggle, title, reset of defaults, status
     * label, vehicle lines, amount, pick-up and return details, notices, buttons, and finally the
     * rescue and evaluation controls. Later stages may overwrite what earlier ones set.
     */
    private void setViewData(MyOrderInfo orderInfo,int position){

        // The header that holds the show-cancelled-orders toggle appears only above the first row.
        // Every other row hides it.
        if (position == 0){
            viewHolder.cancel_order_rl.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cancel_order_rl.setVisibility(View.GONE);
        }
        // The previous listener is removed before setChecked. Otherwise setting the state in code
        // would fire the last bound listener, which writes the preference and posts event 0 for
        // another row. btnClick attaches a new listener afterwards.
        viewHolder.tb_enterprise.setOnCheckedChangeListener(null);
        String showValue = ApiUtils.getDisplayStatus(context);
        // Only the exact value "1" checks the toggle. Any other value unchecks it.
        if (showValue.equals("1")) {
            viewHolder.tb_enterprise.setChecked(true);
        } else {
            viewHolder.tb_enterprise.setChecked(false);
        }

        //车型
        String brandStr=orderInfo.getAppVehicleModelName();
        String order_type=null;

        // When the model name is empty, the fallback text depends on the order type: type 3 gets
        // one text and every other type gets the booking text.
        if (TextUtils.isEmpty(brandStr)) {
            if(orderInfo.getOrderType()==3){
                brandStr = "车型以实际取车为准";
            }else{
                brandStr="预约用车";
            }
        }
        viewHolder.brand_tv.setText(brandStr);

        //订单类型  标题
        if(orderInfo.getOrderType()==3){
            //试乘试驾
            if (orderInfo.getOrigin() == 2) {
                // For type 3, origin 2 selects the test-drive title and any other origin selects
                // the short-rent title. Both share the first background colour.
                order_type="试乘试驾";
            } else {
                order_type="短租";
            }
            // Each title group gets its own fixed background colour, set here and in the two
            // branches below, so a recycled row never keeps the previous order's colour.
            viewHolder.order_type.setBackgroundColor(Color.parseColor("#FFB855"));
        }else{
            if(orderInfo.getRentMethod()==3){//预约用车-日租
                order_type="预约用车-日租";
                viewHolder.order_type.setBackgroundColor(Color.parseColor("#DBE9F9"));
            }else{
                // Rent method 0 and 2 each have a title. A value such as 1 matches neither, so
                // order_type stays null and the title is cleared below, while the third background
                // colour is still applied.
                if (orderInfo.getRentMethod() == 0) {//分时
                    order_type = "立即用车-分时";
                } else if (orderInfo.getRentMethod() == 2) {//日租
                    order_type = "立即用车-日租";
                }
                viewHolder.order_type.setBackgroundColor(Color.parseColor("#3338B43C"));
            }
        }
        //其他租赁方式清空标题
        if (order_type != null) {
            viewHolder.order_type.setText(order_type);
        } else {
            viewHolder.order_type.setText("");
        }

        //页面属性初始情况 恢复默认
        viewHolder.back_car_ll.setVisibility(View.VISIBLE);
        // These reset the row to its defaults before the status branches run. The cancelled branch
        // shrinks the brand text to 12 and changes several colours, so without this reset a
        // recycled row would keep those changes.
        viewHolder.order_icon_center.setVisibility(View.VISIBLE);
        viewHolder.brand_tv.setTextSize(14);
        viewHolder.brand_tv.setTextColor(context.getResources().getColor(R.color.grayleft));
        viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.get_car_time_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.get_car_shop_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        // The arrow starts hidden. It is shown for statuses 0, 2, 3, 5 and 6, and for status 1
        // only when the rent method is 3. Statuses outside 0 to 6 set no label, so the text from
        // the recycled row stays.
        viewHolder.img_next.setVisibility(View.GONE);

        //状态
        if(orderInfo.getOrderStatus()==0){
            // A cancelled order greys the label, brand, plate, time and shop texts with one colour
            // and shrinks the brand text.
            viewHolder.order_status_tv.setText("已取消");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.brand_tv.setTextSize(12);
            viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.brand_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.get_car_time_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.get_car_shop_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.img_next.setVisibility(View.VISIBLE);
        }else if(orderInfo.getOrderStatus()==1){
            // The booking label set here is final for rent methods other than 3. For rent method
            // 3, the label is replaced by the delivery stage.
            viewHolder.order_status_tv.setText("预约中");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
            if (orderInfo.getRentMethod() == 3) {
                viewHolder.img_next.setVisibility(View.VISIBLE);
                // If delivery service is off or there is no delivery record, the row shows
                // preparing. Task status 2 and 3 have their own labels, and every other task
                // status also falls back to preparing.
                if (orderInfo.getIsSendVehService() == 0) {
                    //未启用一键备车
                    viewHolder.order_status_tv.setText("备车中");
                } else if (orderInfo.getSendVehOrderInfo() == null) {
                    viewHolder.order_status_tv.setText("备车中");
                } else {
                    //准备备车
                    if (orderInfo.getSendVehOrderInfo().getSendTaskStatus() == 1) {
                        viewHolder.order_status_tv.setText("备车中");
                    } else if (orderInfo.getSendVehOrderInfo().getSendTaskStatus() == 2) {
                        viewHolder.order_status_tv.setText("送车中");
                    } else if (orderInfo.getSendVehOrderInfo().getSendTaskStatus() == 3) {
                        viewHolder.order_status_tv.setText("已送达");
                    } else {
                        viewHolder.order_status_tv.setText("备车中");
                    }
                }
                // This check runs after the delivery labels, so a record with a bill always shows
                // booked, even when the task status is 3.
                if (orderInfo.getBillPrice() != null) {//获取账单成功
                    viewHolder.order_status_tv.setText("已预约");
                }
            }
        }else if(orderInfo.getOrderStatus()==2){
            viewHolder.order_status_tv.setText("待取车");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
            viewHolder.img_next.setVisibility(View.VISIBLE);
        }else if(orderInfo.getOrderStatus()==3){
            viewHolder.order_status_tv.setText("用车中");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
            viewHolder.img_next.setVisibility(View.VISIBLE);
            // An overdue order (unReturn 1) swaps the in-use label for the timeout label and
            // colour.
            if (orderInfo.getUnReturn() == 1) {//超时未还
                viewHolder.order_status_tv.setText("已超时");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.order_timeout));
            } else {
                viewHolder.order_status_tv.setText("用车中");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
            }
            //1 申请待处理  2 还车确认待处理
            int handOverStatus=orderInfo.getHandOverStatus();

            // A hand-over status of 1 or 2 is checked last, so its label replaces both the in-use
            // and the timeout label.
            if (handOverStatus == 1 || handOverStatus == 2) {
                viewHolder.order_status_tv.setText("待取车员收车");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
            }
        }else if(orderInfo.getOrderStatus()==4){
            viewHolder.order_status_tv.setText("还车中");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
        }else if(orderInfo.getOrderStatus()==5){
            // With orderTag 1 the label asks for payment; any other tag shows returned.
            viewHolder.img_next.setVisibility(View.VISIBLE);
            if (orderInfo.getOrderTag() == 1) {
                viewHolder.order_status_tv.setText("待支付");
            } else {
                viewHolder.order_status_tv.setText("已还车");
            }
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
            // amountType 1 is checked after the tag, so it always wins and shows cancelled in the
            // user text colour.
            if(orderInfo.getAmountType()==1){
                viewHolder.order_status_tv.setText("已取消");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
            }
        }else if(orderInfo.getOrderStatus()==6){
            viewHolder.img_next.setVisibility(View.VISIBLE);
            viewHolder.order_status_tv.setText("已完成");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
            // For completed orders with amountType 1, only the text changes to cancelled. The
            // colour set just above stays.
            if(orderInfo.getAmountType()==1){
                viewHolder.order_status_tv.setText("已取消");
            }
        }
        //我的车辆     车型

        if(TextUtils.isEmpty(orderInfo.getVehicleNo())){
            //未取车
            if(orderInfo.getOrderType()==3){
                // With no vehicle number, a type-3 order gets a green hint that points to the
                // test-drive or short-rent page, chosen by origin 2, and the status line is
                // cleared.
                if(orderInfo.getOrigin()==2){
                    viewHolder.tv_car_number.setText("请前往试乘试驾页面查看预约信息");
                }else{
                    viewHolder.tv_car_number.setText("请前往短租页面查看预约信息");
                }
                viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.text_green));
                viewHolder.tv_vehicle_status.setText("");
            }else{
                // Other order types clear both lines. A status-1 order with rent method 3 then
                // shows that the vehicle is still to be decided.
                viewHolder.tv_car_number.setText("");
                viewHolder.tv_vehicle_status.setText("");
                if(orderInfo.getOrderStatus()==1 && orderInfo.getRentMethod()==3){
                    viewHolder.tv_car_number.setText("具体车辆待定");
                }
            }
        }else{
            // A null or empty travel list means the order covers a single vehicle, described by
            // the order's own fields. Otherwise the travel entries are drawn one line each.
            List<OrderTravelDto> orderTravelDtoList=orderInfo.getOrderTravelDtoList();
            if(orderTravelDtoList ==null || orderInfo.getOrderTravelDtoList().size()==0){
                //是否车况异常(1-车况异常 2-车损确认中)
                viewHolder.tv_car_number.setText(orderInfo.getVehicleNo());
                // The starting value is replaced in every branch below: restrictFlat 1 and 2 give
                // their condition texts, and any other value gives an empty string.
                String colorStr="车损确认中";
                if(orderInfo.getRestrictFlat()==1){
                    colorStr="车况异常";
                }else if(orderInfo.getRestrictFlat()==2){
                    colorStr="车损确认中";
                } else{
                    colorStr="";
                }
                //救援状态 3-已完成 6-已取消 其余-进行中
                int rescueType=orderInfo.getTaskOrderStatus();
                // Task status 0, 1, 2, 4 and 5 add in-progress text. Status 3 splits on the
                // appraise score: 0 is awaiting review, -1 is expired, and anything else is
                // reviewed. Status 6 adds cancelled. Other values, such as -1, add nothing. For
                // example, restrictFlat 1 with task 3 and score -1 gives the condition text, a
                // grey bar, and then grey expired text.
                switch (rescueType){
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        // The bar separator is added only when condition text comes before it, so
                        // a lone rescue status never starts with a bar.
                        if(colorStr.length()>0){
                            colorStr=colorStr+ " | ";
                        }
                        colorStr=colorStr+"救援进行中";
                        break;
                    case 3:
                        if(orderInfo.getAppraiseScore()==0){
                            if(colorStr.length()>0){
                                colorStr=colorStr+" | ";
                            }
                            colorStr=colorStr+"救援待评价";
                        }else if(orderInfo.getAppraiseScore()==-1){
                            if(colorStr.length()>0){
                                colorStr=colorStr+"<font color='#BEBEBE'> | </font>";
                            }
                            colorStr=colorStr+"<font color='#BEBEBE'>救援超时未评价</font>";
                        }else{
                            if(colorStr.length()>0){
                                colorStr=colorStr+"<font color='#BEBEBE'> | </font>";
                            }
                            colorStr=colorStr+"<font color='#BEBEBE'>救援已评价</font>";
                        }
                        break;
                    case 6:
                        if(colorStr.length()>0){
                            colorStr=colorStr+"<font color='#BEBEBE'> | </font>";
                        }
                        colorStr=colorStr+"<font color='#BEBEBE'>救援已取消</font>";
                        break;
                }
                // Html.fromHtml turns the font tags into coloured spans. Plain parts keep the
                // view's own colour.
                viewHolder.tv_vehicle_status.setText(Html.fromHtml(colorStr));
            }else{
                // For several travel entries, the code builds two HTML strings: vehicle numbers
                // for tv_car_number and matching status lines for tv_vehicle_status.
                List<OrderTravelDto> travelList=orderInfo.getOrderTravelDtoList();
                StringBuilder vihicleStatus = new StringBuilder();
                //车况异常显示两种情况 1.车辆列表 2.订单表
                String vihicleNo="";
                // Each pass adds one vehicle line and one status line. Line i of the status text
                // therefore belongs to vehicle i.
                for(int index=0;index<travelList.size();index++){
                    // Every entry except the last ends with a line break. For two entries, the
                    // result is vehicle one, a break, then vehicle two, with no trailing blank
                    // line.
                    if(index<travelList.size()-1){
                        // An entry with orderTag 1 gets a coloured risk prefix before its number.
                        // Other entries show the number in a single grey font.
                        if(travelList.get(index).getOrderTag()==1){
                            vihicleNo = vihicleNo +"<font color='#FF4A45'>风险  </font>"+travelList.get(index).getVehicleNo()+"<br>";
                        }else{
                            vihicleNo = vihicleNo +"<font color='#888888'>"+travelList.get(index).getVehicleNo()+"</font><br>";
                        }
                    }else{
                        if(travelList.get(index).getOrderTag()==1){
                            vihicleNo = vihicleNo +"<font color='#FF4A45'>风险  </font>"+travelList.get(index).getVehicleNo();
                        }else{
                            vihicleNo = vihicleNo +"<font color='#888888'>"+travelList.get(index).getVehicleNo()+"</font>";
                        }
                    }

                    // isExist is reset for each entry, so the bar separator only joins a condition
                    // and a rescue status that belong to the same vehicle.
                    boolean isExist = false;
                    //1-车况异常   2-车损确认中
                    if(travelList.get(index).getVehicleConditionStatus()==1){
                        vihicleStatus.append("车况异常");
                        isExist = true;
                    }else if(travelList.get(index).getVehicleConditionStatus()==2){
                        vihicleStatus.append("车损确认中");
                        isExist = true;
                    }
                    //救援状态 3-已完成 6-已取消 其余-进行中
                    int rescueType=travelList.get(index).getTaskOrderStatus();
                    // This follows the same mapping as the single-vehicle switch, using the status
                    // and score of this entry.
                    switch (rescueType){
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            if(isExist){
                                vihicleStatus.append(" | ");
                            }
                            vihicleStatus.append("救援进行中");
                            break;
                        case 3:
                            if(travelList.get(index).getAppraiseScore()==0){
                                if(isExist){
                                    vihicleStatus.append(" | ");
                                }
                                vihicleStatus.append("救援待评价");
                            }else if(travelList.get(index).getAppraiseScore()==-1){
                                if(isExist){
                                    vihicleStatus.append("<font color='#BEBEBE'> | </font>");
                                }
                                vihicleStatus.append("<font color='#BEBEBE'>救援超时未评价</font>");
                            }else{
                                if(isExist){
                                    vihicleStatus.append("<font color='#BEBEBE'> | </font>");
                                }
                                vihicleStatus.append("<font color='#BEBEBE'>救援已评价</font>");
                            }
                            break;
                        case 6:
                            if(isExist){
                                vihicleStatus.append("<font color='#BEBEBE'> | </font>");
                            }
                            vihicleStatus.append("<font color='#BEBEBE'>救援已取消</font>");
                            break;
                    }
                    // The break is added after every entry except the last, even when the entry
                    // produced no status text. That empty line keeps later status lines level with
                    // their vehicle numbers.
                    if(index<travelList.size()-1){
                        vihicleStatus.append("<br/>");
                    }
                }
                viewHolder.tv_car_number.setText(Html.fromHtml(vihicleNo));
                viewHolder.tv_vehicle_status.setText(Html.fromHtml(vihicleStatus.toString()));

            }

        }

        //金额
        if(orderInfo.getOrderStatus()==5 || orderInfo.getOrderStatus()==6){
            // The amount appears only for returned (5) and completed (6) orders. Every other
            // status clears it.
            float realAmount=orderInfo.getRealAmount();
            SpannableString spannableString = new SpannableString("￥"+ Tools.subZeroAndDot(realAmount));
            // The first character, the currency sign, is sized at 12dp and the rest at 18dp. For a
            // formatted value of "25.5", the sign covers index 0 to 1 and the digits cover 1 to 5.
            spannableString.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18,true),1,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.order_amount_tv.setText(spannableString);
            viewHolder.order_amount_tv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
        }else{
            viewHolder.order_amount_tv.setText("");
        }

        //取车时间
        if (TextUtils.isEmpty(orderInfo.getPickupDateTime())) {
            viewHolder.get_car_time_tv.setText("");
        } else {
            // The formatter returns at least two parts, which are joined with two spaces. An empty
            // pick-up time clears the text instead.
            String[] str = Tools.getDateFormatsss(orderInfo.getPickupDateTime());
            viewHolder.get_car_time_tv.setText(str[0] + "  " + str[1]);

        }
        //取车网点
        if (orderInfo.getIsSendVehService() == 1) {
            // With delivery service on, the planned pick-up point from the delivery record is
            // shown. It is blank when that record or its name is missing. Otherwise the pick-up
            // shop name is used.
            if (orderInfo.getSendVehOrderInfo() == null || TextUtils.isEmpty(orderInfo.getSendVehOrderInfo().getPlanPickPointName())) {
                viewHolder.get_car_shop_tv.setText("");
            } else {
                viewHolder.get_car_shop_tv.setText(orderInfo.getSendVehOrderInfo().getPlanPickPointName());
            }
        } else {
            if (TextUtils.isEmpty(orderInfo.getPickupShopName())) {
                viewHolder.get_car_shop_tv.setText("");
            } else {
                viewHolder.get_car_shop_tv.setText(orderInfo.getPickupShopName());
            }
        }

        // Statuses 5 and above show the actual return time and place. The else branches below
        // handle cancelled orders and the planned return for active ones.
        if (orderInfo.getOrderStatus() >= 5) {
            viewHolder.back_car_ll.setVisibility(View.VISIBLE);
            viewHolder.order_icon_center.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(orderInfo.getReturnDateTime())) {
                viewHolder.back_car_time_tv.setText("");
            } else {
                String[] str = Tools.getDateFormatsss(orderInfo.getReturnDateTime());
                viewHolder.back_car_time_tv.setText(str[0] + "  " + str[1]);
            }
            // The colour is reset here because the planned-return branch may have left the
            // highlight colour used for "not chosen" on this recycled row.
            viewHolder.back_car_shop_tv.setTextColor(context.getResources().getColor(R.color.gray1));
            // When isSmqcSerivce is 1, the return point comes from the planned return point on the
            // pick-up record. Otherwise the return shop name is used.
            if (orderInfo.getIsSmqcSerivce() == 1) {
                if (orderInfo.getPickUpVehOrderInfo() == null || TextUtils.isEmpty(orderInfo.getPickUpVehOrderInfo().getPlanReturnPointName())) {
                    viewHolder.back_car_shop_tv.setText("");
                } else {
                    viewHolder.back_car_shop_tv.setText(orderInfo.getPickUpVehOrderInfo().getPlanReturnPointName());
                }
            } else {
                if (TextUtils.isEmpty(orderInfo.getReturnShopName())) {
                    viewHolder.back_car_shop_tv.setText("");
                } else {
                    viewHolder.back_car_shop_tv.setText(orderInfo.getReturnShopName());
                }
            }
            // amountType 1 hides the return row and its centre icon, even though the values were
            // filled in above.
            if (orderInfo.getAmountType() == 1) {
                viewHolder.back_car_ll.setVisibility(View.GONE);
                viewHolder.order_icon_center.setVisibility(View.GONE);
            }
        } else if (orderInfo.getOrderStatus() == 0) {
            // Cancelled orders show no return row.
            viewHolder.back_car_ll.setVisibility(View.GONE);
            viewHolder.order_icon_center.setVisibility(View.GONE);
        } else {
            // Statuses 1 to 4, and any negative value, reach this branch and show the planned
            // return.
            viewHolder.back_car_ll.setVisibility(View.VISIBLE);
            viewHolder.order_icon_center.setVisibility(View.VISIBLE);
            //分时  未选择日期，显示两日内
            if (orderInfo.getRentMethod() == 0) {
                // For rent method 0, a missing planned return shows the within-two-days label.
                if (TextUtils.isEmpty(orderInfo.getPlayReturnDateTime())) {
                    viewHolder.back_car_time_tv.setText("两日内");
                } else {
                    //判断结束时间 两天内显示两日内
                    try {
                        // Both times must match this 14-digit pattern, because each is parsed with
                        // the same format.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); //记得是大写HH 否则时间不正确
                        Date d1 = sdf.parse(orderInfo.getPlayReturnDateTime());
                        Date d2 = sdf.parse(orderInfo.getPickupDateTime());

                        // The difference is split into whole days, then the leftover hours and
                        // minutes. A gap of 49 hours gives days 2, hours 1 and minutes 0.
                        long diff = d1.getTime() - d2.getTime();

                        long days = diff / (1000 * 60 * 60 * 24);
                        long hours = (diff / (1000 * 60 * 60)) - days * 24;
                        long minutes = (diff / (1000 * 60)) - days * 24 * 60 - hours * 60;

                        // Gaps over two days show the real date. A gap of exactly 2 days, 0 hours
                        // and 0 minutes still shows the two-day label, but 2 days and 1 minute
                        // shows the date. Gaps under two days, including negative ones, show the
                        // label.
                        if (days > 2) {
                            String[] str = Tools.getDateFormatsss(orderInfo.getPlayReturnDateTime());
                            viewHolder.back_car_time_tv.setText(str[0] + "  " + str[1]);
                        } else if (days == 2) { //两天 特殊处理
                            if (hours > 0 || minutes > 0) {
                                String[] str = Tools.getDateFormatsss(orderInfo.getPlayReturnDateTime());
                                viewHolder.back_car_time_tv.setText(str[0] + "  " + str[1]);
                            } else {
                                viewHolder.back_car_time_tv.setText("两日内");
                            }
                        } else {
                            viewHolder.back_car_time_tv.setText("两日内");
                        }

                    } catch (Exception e) {
                        // If parsing fails, or either time is null, the exception is caught here.
                        // The return time keeps whatever text the recycled row already had.
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    // For other rent methods the planned time is shown only when present.
                    // Otherwise the text is cleared.
                    if (!TextUtils.isEmpty(orderInfo.getPlayReturnDateTime())) {
                        String[] str = Tools.getDateFormatsss(orderInfo.getPlayReturnDateTime());
                        viewHolder.back_car_time_tv.setText(str[0] + "  " + str[1]);
                    } else {
                        viewHolder.back_car_time_tv.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //开启一键取车 还车
            if (orderInfo.getIsSmqcSerivce() == 1) {
                // The planned return point is chosen by the same rule used for finished orders.
                if (orderInfo.getPickUpVehOrderInfo() == null || TextUtils.isEmpty(orderInfo.getPickUpVehOrderInfo().getPlanReturnPointName())) {
                    viewHolder.back_car_shop_tv.setText("");
                } else {
                    viewHolder.back_car_shop_tv.setText(orderInfo.getPickUpVehOrderInfo().getPlanReturnPointName());
                }
            } else {
                if (TextUtils.isEmpty(orderInfo.getPlayReturnShopName())) {
                    //未选择还车网点
                    if (ApiUtils.getOrgUser(context) == 0) {
                        // When getOrgUser returns 0, a missing planned shop shows "not chosen" in
                        // the highlight colour. Otherwise the row is hidden only if the planned
                        // time is also missing, and the shop text is left as it was.
                        viewHolder.back_car_shop_tv.setText("未选择");
                        viewHolder.back_car_shop_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
                    } else {
                        if (TextUtils.isEmpty(orderInfo.getPlayReturnDateTime())) {
                            viewHolder.back_car_ll.setVisibility(View.GONE);
                            viewHolder.order_icon_center.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The colour is reset along with the name, because this recycled view may
                    // still have the highlight colour from "not chosen".
                    viewHolder.back_car_shop_tv.setText(orderInfo.getPlayReturnShopName());
                    viewHolder.back_car_shop_tv.setTextColor(context.getResources().getColor(R.color.gray1));
                }
            }
        }
        //预付款
        viewHolder.tv_will_pay_amount.setText("");
        // The return-failure notice is shown only when isReturnFail is 1.
        if(orderInfo.getIsReturnFail()==1){
            viewHolder.order_bill_return_status_tv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.order_bill_return_status_tv.setVisibility(View.GONE);
        }
        // The amountType 1 notice follows the same rule that relabels such orders as cancelled
        // above.
        if(orderInfo.getAmountType()==1){
            viewHolder.order_illinfo_type_tv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.order_illinfo_type_tv.setVisibility(View.GONE);
        }

        // Renew button, renewal label and prepay amount start hidden. Only the bill branches below
        // reveal them. The other buttons start hidden too; the status branches below reveal them.
        viewHolder.order_cancel_btn.setVisibility(View.GONE);
        // Every action button, the prepay text and the renewal label are hidden here. renewal_tv
        // is not made visible anywhere later in this method.
        viewHolder.order_stop_btn.setVisibility(View.GONE);
        viewHolder.order_return_btn.setVisibility(View.GONE);
        viewHolder.btn_complaint_status.setVisibility(View.GONE);
        viewHolder.order_pay_btn.setVisibility(View.GONE);
        viewHolder.order_xuzu.setVisibility(View.GONE);
        viewHolder.renewal_tv.setVisibility(View.GONE);
        viewHolder.tv_will_pay_amount.setVisibility(View.GONE);

        // getOrgUser value 0 follows the bill and appeal rules below. Any other value uses the
        // simpler cancel, stop, return and pay set in the outer else.
        if(ApiUtils.getOrgUser(context)==0){
            if(orderInfo.getOrderType()==3){
                // Type-3 orders get no action row in this branch.
                viewHolder.order_operation_ll.setVisibility(View.GONE);
            }else{
                //已预约 已取车 用车中 还车中
                if(reviewStatus==1){
                    // A review status of 1 hides the action row for every status in this branch.
                    viewHolder.order_operation_ll.setVisibility(View.GONE);
                }else{
                    // Active statuses 1 to 4 show order_xuzu only when there is a bill, or to
                    // continue renting while a status-3 order is in use.
                    if(orderInfo.getOrderStatus()==1 || orderInfo.getOrderStatus()==2 || orderInfo.getOrderStatus()==3 || orderInfo.getOrderStatus()==4){
                        viewHolder.order_pay_btn.setVisibility(View.GONE);
                        viewHolder.btn_complaint_status.setVisibility(View.GONE);
                        viewHolder.order_cancel_btn.setVisibility(View.GONE);
                        viewHolder.order_stop_btn.setVisibility(View.GONE);
                        viewHolder.order_return_btn.setVisibility(View.GONE);

                        if (orderInfo.getOrderStatus() == 1){
                            //预约用车 待支付
                            if(orderInfo.getRentMethod() == 3){
                                //预约中
                                MyOrderBillInfo billPrice = orderInfo.getBillPrice();
                                // A status-1 order with rent method 3 and a bill shows the prepay
                                // amount and turns order_xuzu into a pay button. Without a bill,
                                // this block sets no visibility for the row.
                                if (billPrice != null) {//获取账单成功
                                    viewHolder.tv_will_pay_amount.setText("预付款 ¥"+ Tools.subZeroAndDot(billPrice.getAmount()));
                                    viewHolder.tv_will_pay_amount.setVisibility(View.VISIBLE);

                                    viewHolder.order_xuzu.setText("去支付");
                                    viewHolder.order_xuzu.setVisibility(View.VISIBLE);
                                    viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if(orderInfo.getOrderStatus() == 2){
                            //待取车
                            MyOrderBillInfo billPrice = orderInfo.getBillPrice();
                            // A pending pick-up (status 2) shows the same prepay and pay button
                            // when there is a bill, and hides all three when there is not.
                            if (billPrice != null) {//获取账单成功
                                viewHolder.tv_will_pay_amount.setText("预付款 ¥"+Tools.subZeroAndDot(billPrice.getAmount()));
                                viewHolder.tv_will_pay_amount.setVisibility(View.VISIBLE);

                                viewHolder.order_xuzu.setText("去支付");
                                viewHolder.order_xuzu.setVisibility(View.VISIBLE);
                                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                            }else{
                                viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
                                viewHolder.order_xuzu.setVisibility(View.GONE);
                                viewHolder.order_operation_ll.setVisibility(View.GONE);
                            }

                        }else if (orderInfo.getOrderStatus() == 3) {
                            //用车中
                            MyOrderBillInfo billPrice = orderInfo.getBillPrice();
                            if (billPrice != null) {//获取账单成功
                                // While the car is in use, a bill turns the prepay text into the
                                // renewal-prepay wording and makes order_xuzu a pay button.
                                viewHolder.tv_will_pay_amount.setText("续租预付款 ¥"+Tools.subZeroAndDot(billPrice.getAmount()));
                                viewHolder.tv_will_pay_amount.setVisibility(View.VISIBLE);

                                viewHolder.order_xuzu.setText("去支付");
                                viewHolder.order_xuzu.setVisibility(View.VISIBLE);
                                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                            }else{
                                viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
                                // The text is set even though the button is hidden, and the row
                                // stays visible.
                                viewHolder.order_xuzu.setText("去续租");
                                viewHolder.order_xuzu.setVisibility(View.GONE);
                                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);

                                // The re-rent value divided by 1000 must exceed 5 to keep the row.
                                // Otherwise both the button and the row are hidden.
                                if(orderInfo.getReRentTime()/1000<=5){
                                    viewHolder.order_xuzu.setVisibility(View.GONE);
                                    viewHolder.order_operation_ll.setVisibility(View.GONE);
                                }

                                //1 申请待处理  2 还车确认待处理
                                int handOverStatus=orderInfo.getHandOverStatus();
                                // A pending hand-over (1 or 2) also hides the button, but the row
                                // visibility is left alone.
                                if (handOverStatus == 1 || handOverStatus == 2) {
                                    viewHolder.order_xuzu.setVisibility(View.GONE);
                                }
                            }
                        }

                    }else if(orderInfo.getOrderStatus()==5){
                        // Returned orders start with the row and the pay button visible. The
                        // checks below may hide them again.
                        viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                        viewHolder.order_pay_btn.setVisibility(View.VISIBLE);
                        viewHolder.order_cancel_btn.setVisibility(View.GONE);
                        viewHolder.order_stop_btn.setVisibility(View.GONE);
                        viewHolder.order_return_btn.setVisibility(View.GONE);
                        if (orderList != null) {
                            //同租赁方式的第一条订单
                            OrderInfo sameRentOrder = null;
                            int rentMethod = orderInfo.getRentMethod();
                            // Finds the first order in orderList with the same rent method. Only
                            // that order is compared with this row.
                            for (int index = 0; index < orderList.size(); index++) {
                                if (orderList.get(index).getRentMethod() == rentMethod) {
                                    sameRentOrder = orderList.get(index);
                                    break;
                                }
                            }
                            // If that first matching order is this same order, by orderSeq, and
                            // its stop record has review status 1, both the row and the pay button
                            // are hidden.
                            if (sameRentOrder != null && sameRentOrder.getOrderSeq().equals(orderInfo.getOrderSeq())
                                    && sameRentOrder.getAnyStopInfo() != null && sameRentOrder.getAnyStopInfo().getReviewStatus() == 1) {
                                viewHolder.order_operation_ll.setVisibility(View.GONE);
                                viewHolder.order_pay_btn.setVisibility(View.GONE);
                            }
                        }
                        //0-未申诉 1-申诉待处理 2申诉成功 3申诉失败 4-申诉已撤销
                        if (orderInfo.getAppealStatus() == 0) {
                            viewHolder.btn_complaint_status.setVisibility(View.GONE);
                        } else if (orderInfo.getAppealStatus() == 1) {
                            // Only appeal status 1 shows the complaint button, and it hides the
                            // pay button. Statuses 2 to 4 set text and style but keep the button
                            // hidden.
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉待处理");
                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.text_green));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.base_white_stroke_green_shape_20);
                            viewHolder.order_pay_btn.setVisibility(View.GONE);
                        } else if (orderInfo.getAppealStatus() == 2) {
                            viewHolder.btn_complaint_status.setVisibility(View.GONE);
                            viewHolder.btn_complaint_status.setText("申诉成功");
                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.my_order_success_btn);
                        } else if (orderInfo.getAppealStatus() == 3) {
                            viewHolder.btn_complaint_status.setVisibility(View.GONE);
                            viewHolder.btn_complaint_status.setText("申诉失败");
                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.color_fail));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.base_white_stroke_orange_shape_20);
                        } else if (orderInfo.getAppealStatus() == 4) {
                            viewHolder.btn_complaint_status.setVisibility(View.GONE);
                            viewHolder.btn_complaint_status.setText("申诉已撤回");
                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.my_order_success_btn);
                        }
                    }else{
                        //已完成
                        if(orderInfo.getOrderStatus()==6){
                            // Completed orders start with everything hidden. Appeal statuses 1 to
                            // 4 then reveal the row and the complaint button, each with its own
                            // text, colour and background.
                            viewHolder.order_pay_btn.setVisibility(View.GONE);
                            viewHolder.order_cancel_btn.setVisibility(View.GONE);
                            viewHolder.order_stop_btn.setVisibility(View.GONE);
                            viewHolder.order_return_btn.setVisibility(View.GONE);
                            viewHolder.order_operation_ll.setVisibility(View.GONE);
                            //0-未申诉 1-申诉待处理 2申诉成功 3申诉失败 4-申诉已撤销
                            if (orderInfo.getAppealStatus() == 0) {
                                viewHolder.btn_complaint_status.setVisibility(View.GONE);
                            } else if (orderInfo.getAppealStatus() == 1) {
                                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                                viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                                viewHolder.btn_complaint_status.setText("申诉待处理");
                                viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.text_green));
                                viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.base_white_stroke_green_shape_20);

                            } else if (orderInfo.getAppealStatus() == 2) {
                                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                                viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                                viewHolder.btn_complaint_status.setText("申诉成功");
                                viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                                viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.my_order_success_btn);

                            } else if (orderInfo.getAppealStatus() == 3) {
                                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                                viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                                viewHolder.btn_complaint_status.setText("申诉失败");
                                viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.color_fail));
                                viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.base_white_stroke_orange_shape_20);

                            } else if (orderInfo.getAppealStatus() == 4) {
                                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                                viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                                viewHolder.btn_complaint_status.setText("申诉已撤回");
                                viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                                viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.my_order_success_btn);

                            }
                        }else{
                            // Any status not handled above, such as 0, hides the row in this
                            // branch.
                            viewHolder.order_operation_ll.setVisibility(View.GONE);
                        }
                    }

                }
            }
        }else{
            //已完成  已取消
            if(orderInfo.getOrderStatus()==6 || orderInfo.getOrderStatus() == 0){
                // Outside the getOrgUser 0 case, completed and cancelled orders get no action row.
                viewHolder.order_operation_ll.setVisibility(View.GONE);
            }else{
                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                if(orderInfo.getOrderStatus()==1 || orderInfo.getOrderStatus()==2){
                    // Statuses 1 and 2 offer only the cancel button.
                    viewHolder.order_cancel_btn.setVisibility(View.VISIBLE);
                    viewHolder.order_stop_btn.setVisibility(View.GONE);
                    viewHolder.order_return_btn.setVisibility(View.GONE);
                    viewHolder.btn_complaint_status.setVisibility(View.GONE);
                    viewHolder.order_pay_btn.setVisibility(View.GONE);
                }else if(orderInfo.getOrderStatus()==3 || orderInfo.getOrderStatus()==4){
                    //用车中 还车中
                    viewHolder.order_cancel_btn.setVisibility(View.GONE);
                    // Statuses 3 and 4 offer the stop and return buttons together.
                    viewHolder.order_stop_btn.setVisibility(View.VISIBLE);
                    viewHolder.order_return_btn.setVisibility(View.VISIBLE);
                    viewHolder.btn_complaint_status.setVisibility(View.GONE);
                    viewHolder.order_pay_btn.setVisibility(View.GONE);
                }else if(orderInfo.getOrderStatus()==5){
                    viewHolder.order_cancel_btn.setVisibility(View.GONE);
                    viewHolder.order_stop_btn.setVisibility(View.GONE);
                    viewHolder.order_return_btn.setVisibility(View.GONE);
                    viewHolder.btn_complaint_status.setVisibility(View.GONE);
                    // Status 5 offers only the pay button. Other statuses leave every button
                    // hidden.
                    viewHolder.order_pay_btn.setVisibility(View.VISIBLE);
                }
            }
        }

        // Task status -1 hides the rescue button. Any other value shows it and forces the action
        // row visible, whatever the branches above chose.
        if(orderInfo.getTaskOrderStatus()==-1){
            viewHolder.order_rescue_btn.setVisibility(View.GONE);
        }else{
            viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
            viewHolder.order_rescue_btn.setVisibility(View.VISIBLE);
        }
        //显示评价按钮
        int rescueAssess=orderInfo.getRescueAssess();
        // rescueAssess 1 to 3 each set their own text, colour and background. Any other value
        // leaves the button exactly as the recycled row had it.
        if(rescueAssess==1){
            viewHolder.tv_to_evaluate.setText("去评价");
            viewHolder.tv_to_evaluate.setTextColor(ResUtil.getResources().getColor(R.color.color_38B43C));
            viewHolder.tv_to_evaluate.setBackgroundResource(R.drawable.base_stroke_38b43c_12);
            orderInfo.getRescueAssessNum();
        }else if(rescueAssess==2){
            viewHolder.tv_to_evaluate.setText("查看评价");
            viewHolder.tv_to_evaluate.setTextColor(ResUtil.getResources().getColor(R.color.color_666666));
            viewHolder.tv_to_evaluate.setBackgroundResource(R.drawable.base_stroke_666666_12);
            orderInfo.getRescueAssessNum();
        }else if(rescueAssess==3){
            viewHolder.tv_to_evaluate.setText("去查看");
            viewHolder.tv_to_evaluate.setTextColor(ResUtil.getResources().getColor(R.color.color_666666));
            viewHolder.tv_to_evaluate.setBackgroundResource(R.drawable.base_stroke_666666_12);
            orderInfo.getRescueAssessNum();
        }

        int rescueNum=orderInfo.getRescueAssessNum();
        //评价栏
        if(rescueNum==0){
            // Both branches hide the divider and the evaluation bar, so rescueNum does not change
            // what is shown.
            viewHolder.view_evaluate.setVisibility(View.GONE);
            viewHolder.rl_evaluate.setVisibility(View.GONE);
        }else{
            viewHolder.view_evaluate.setVisibility(View.GONE);
            viewHolder.rl_evaluate.setVisibility(View.GONE);
        }
        // This last assignment decides the row's visibility: it is visible for every status except
        // 0, whatever the earlier branches set. btnClick repeats the same rule.
        viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
        if(orderInfo.getOrderStatus()==0){
            viewHolder.order_operation_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Called after setViewData on every bind. Each listener is replaced so that it captures this
     * row's orderInfo and position, because recycled views would otherwise act on the order they
     * showed before.
     */
    private void btnClick(final MyOrderInfo orderInfo,final int position){
        //点击事件
        viewHolder.my_order_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClickView guards against repeated taps. The auto-track call sits outside
                // the guard, so it runs for every tap.
                if(!Tools.isFastClickView()){
                    // Code 5 marks a tap on the whole row.
                    MyOrderEvent bean = new MyOrderEvent(5, position);
                    BusManager.getBus().post(bean);

                    // The hand-over analytics click is logged only for in-use orders (status 3)
                    // with hand-over status 1 or 2.
                    if((orderInfo.getOrderStatus()==3 && orderInfo.getHandOverStatus()==1 ||(orderInfo.getOrderStatus()==3 && orderInfo.getHandOverStatus()==2))){
                        //点击进行中待收车，埋点事件
                        ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), "待取车员收车");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //订单取消 降地锁 还车
        viewHolder.order_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tools.isFastClickView()) {
                    // Code 1 is the cancel action, and the analytics click records the order
                    // number.
                    MyOrderEvent bean = new MyOrderEvent(1, position);
                    BusManager.getBus().post(bean);
                    //点击记录订单号
                    ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), "取消订单");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.order_stop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tools.isFastClickView()) {
                    // Code 2 is the stop button.
                    MyOrderEvent bean = new MyOrderEvent(2, position);
                    BusManager.getBus().post(bean);
                    ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), "降地锁");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.order_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tools.isFastClickView()) {
                    // Code 3 is the return button.
                    MyOrderEvent bean = new MyOrderEvent(3, position);
                    BusManager.getBus().post(bean);
                    ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), "还车");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.order_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tools.isFastClickView()) {
                    // Code 4 is the pay button.
                    MyOrderEvent bean = new MyOrderEvent(4, position);
                    BusManager.getBus().post(bean);
                    ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), "去支付");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //订单申诉
        viewHolder.btn_complaint_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tools.isFastClickView()) {
                    // Code 6 is the appeal button. The analytics label follows appeal status 1 to
                    // 4, and any other status logs an empty label.
                    MyOrderEvent bean = new MyOrderEvent(6, position);
                    BusManager.getBus().post(bean);
                    String s = "";
                    if (orderInfo.getAppealStatus() == 1) {
                        s = "申诉待处理";
                    } else if (orderInfo.getAppealStatus() == 2) {
                        s = "申诉成功";
                    } else if (orderInfo.getAppealStatus() == 3) {
                        s = "申诉失败";
                    } else if (orderInfo.getAppealStatus() == 4) {
                        s = "申诉已撤回";
                    }
                    //点击记录订单号
                    ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), s);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //取消订单隐藏 or  显示
        viewHolder.tb_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toggle change writes "1" or "0" to the preference, then posts code 0. It has
                // no fast-click guard.
                if (isChecked) {
                    ApiUtils.setSharedPreferencesValue(context, "showCancelOrder", "1");
                } else {
                    ApiUtils.setSharedPreferencesValue(context, "showCancelOrder", "0");
                }
                MyOrderEvent bean = new MyOrderEvent(0, position);
                BusManager.getBus().post(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        //续租
        viewHolder.order_xuzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status below 3 with rent method 2 and a bill posts code 10. Every other case
                // posts 7. For example, status 2 with rent method 2 and a bill posts 10, while
                // status 3 with a bill posts 7.
                if (orderInfo.getOrderStatus() < 3 && orderInfo.getRentMethod() == 2 && orderInfo.getBillPrice() != null) {
                    //预约中  待取车  有账单
                    MyOrderEvent bean = new MyOrderEvent(10, position);
                    BusManager.getBus().post(bean);
                } else {
                    MyOrderEvent bean = new MyOrderEvent(7, position);
                    BusManager.getBus().post(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //去评价
        viewHolder.tv_to_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //记录点击类型
                int rescueAssess = orderInfo.getRescueAssess();
                // The analytics label depends on rescueAssess 1 to 3. Code 8 is posted in every
                // case, including values outside that range.
                if (rescueAssess == 1) {
                    //去评价
                    ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), "去评价");
                } else if (rescueAssess == 2) {
                    //查看评价
                    ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), "查看评价");
                } else if (rescueAssess == 3) {
                    //去查看
                    ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), "去查看");
                }
                MyOrderEvent bean = new MyOrderEvent(8, position);
                BusManager.getBus().post(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //救援进展详情
        viewHolder.order_rescue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 9 opens rescue progress. The analytics label is the trimmed text of
                // viewHolder.order_rescue_btn.
                MyOrderEvent bean = new MyOrderEvent(9, position);
                BusManager.getBus().post(bean);
                //点击记录订单号
                ToolsAnalysysBury.btn_click(context, "我的订单", orderInfo.getOrderSeq(), viewHolder.order_rescue_btn.getText().toString().trim());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The same final rule as at the end of setViewData: the row is shown unless the status is
        // 0.
        viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
        if(orderInfo.getOrderStatus()==0){
            viewHolder.order_operation_ll.setVisibility(View.GONE);
        }

    }


    /**
     * Holds the child views found once for each inflated row. It is stored as the row's tag and
     * recovered for recycled rows.
     */
    static class ViewHolder {
        public RelativeLayout cancel_order_rl;
        public ToggleButton tb_enterprise;                 //已取消订单显示开关
        public LinearLayout my_order_ll;                   //整个布局

        public TextView brand_tv, order_type, order_status_tv, tv_car_number,tv_vehicle_status, order_amount_tv, get_car_time_tv, get_car_shop_tv;            //品牌型号 订单类型 状态 车牌号 车况 金额 取车时间 取车网点
        public ImageView img_next;
        public ImageView order_icon_center;
        public LinearLayout back_car_ll;                   //还车
        public TextView back_car_time_tv, back_car_shop_tv;            //还车时间 还车网点

        //操作
        public LinearLayout order_operation_ll;            //操作布局
        public Button order_cancel_btn, order_stop_btn, order_return_btn, btn_complaint_status, order_pay_btn, order_xuzu;   //订单取消 降地锁 还车 申诉状态 去支付 续租
        public Button order_rescue_btn;//救援进展详情按钮

        /**
         * It is hidden on every bind and is not shown again anywhere in this code.
         */
        public TextView renewal_tv;
        public TextView tv_will_pay_amount;                //预付款

        public LinearLayout order_status_ll;
        /**
         * It is shown only when isReturnFail is 1.
         */
        public TextView order_bill_return_status_tv;
        public TextView order_restrict_flat;
        /**
         * It is shown only when amountType is 1.
         */
        public TextView order_illinfo_type_tv;
        public TextView tv_evaluate_num,tv_to_evaluate;              //评价数量 评价按钮
        public RelativeLayout rl_evaluate;
        public View view_evaluate;
    }
}
