/*
 * Binds one row per ContractTravelStoreInfo, showing the vehicle number and a status line. The
 * contract given to the constructor colours the plate for every row: status 7 uses
 * order_no_return_shop, any other status uses gray1. The status line combines a vehicle-condition
 * part with a rescue-task part, joined by " | ". It is rendered through Html.fromHtml, so finished
 * or cancelled rescue parts appear in gray #BEBEBE.
 */
package com.telnerex.module_order.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnerex.module_base.entity.ContractInfo;
import com.telnerex.module_base.entity.ContractTravelStoreInfo;
import com.telnerex.module_order.R;

public class MyOrderStoreCarConditionAdapter extends BaseQuickAdapter<ContractTravelStoreInfo, BaseViewHolder> {

    /**
     * Must be non-null, since convert reads its contract status for every row.
     */
    private ContractInfo orderInfo;

    public MyOrderStoreCarConditionAdapter(ContractInfo contractInfo) {
        super(R.layout.item_my_order_store_car_condition, null);
        orderInfo = contractInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractTravelStoreInfo item) {
        // Reset to gray1 on every bind because holders are reused; status 7 then overrides it.
        helper.setTextColor(R.id.tv_car_number, mContext.getResources().getColor(R.color.gray1));
        if (orderInfo.getContractStatus() == 7) {
            helper.setTextColor(R.id.tv_car_number, mContext.getResources().getColor(R.color.order_no_return_shop));
        }

        if (item != null) {
            String txt = "";
            // A null or empty plate clears the text, so a reused holder never shows an earlier
            // row's number.
            if (item.getVehicleNo() != null && !item.getVehicleNo().equals("")) {
                helper.setText(R.id.tv_car_number, item.getVehicleNo());
            } else {
                helper.setText(R.id.tv_car_number, "");
            }
            // Condition 1 is "车况异常" (abnormal condition) and 2 is "车损确认中" (damage being
            // confirmed); any other value leaves txt empty.
            if (item.getVehicleConditionStatus() == 1) {
                txt = "车况异常";
            } else if (item.getVehicleConditionStatus() == 2) {
                txt = "车损确认中";
            }

            // 判断任务订单状态
            int taskOrderStatus = item.getTaskOrderStatus();
            // Statuses 0, 1, 2, 4 and 5 add "救援进行中" (rescue in progress). Status 3 depends on the
            // appraise score: 0 awaits rating, -1 timed out, anything else is rated. Status 6 is
            // cancelled. Other values add nothing. For example, condition 1 with task 3 and score
            // -1 gives the plain condition text followed by a gray separator and gray timeout
            // text.
            switch (taskOrderStatus) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                    if (txt.length() > 0) {
                        txt += " | ";
                    }
                    txt += "救援进行中";
                    break;
                case 3:
                    if (item.getAppraiseScore() == 0) {
                        if (txt.length() > 0) {
                            txt += " | ";
                        }
                        txt += "救援待评价";
                    } else if (item.getAppraiseScore() == -1) {
                        if (txt.length() > 0) {
                            txt += "<font color='#BEBEBE'> | </font>";
                        }
                        txt += "<font color='#BEBEBE'>救援超时未评价</font>";
                    } else {
                        if (txt.length() > 0) {
                            txt += "<font color='#BEBEBE'> | </font>";
                        }
                        txt += "<font color='#BEBEBE'>救援已评价</font>";
                    }
                    break;
                case 6:
                    if (txt.length() > 0) {
                        txt += "<font color='#BEBEBE'> | </font>";
                    }
                    txt += "<font color='#BEBEBE'>救援已取消</font>";
                    break;
            }

            // fromHtml is what turns the font tags into colour; an empty txt clears the field.
            helper.setText(R.id.tv_vehicle_status, Html.fromHtml(txt));
        }
    }
}
