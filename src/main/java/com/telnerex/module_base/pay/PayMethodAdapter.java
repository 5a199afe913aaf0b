/*
 * Binds a list of PayMethod objects to RecyclerView rows and lets the user pick one payment
 * option. setMethods supplies the list and a collapsed row count. When the list is longer than
 * that count, only the first rows show, and a footer on the last visible row expands the list.
 * Each row's selected flag drives its checkbox. A tap rewrites the selected flags across the list,
 * passes a pay code to PayUtils.cacheSelectPayMethod, posts a ClickPayMethodEvent on the bus and
 * redraws every row. Rows of type PRE_LICENSING use a separate layout with their own checkbox and
 * tip line.
 */
package com.telnerex.module_base.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.ClickPayMethodEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType. They only change how the footer view is set up,
     * because every kind inflates the same layout.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SEE_MORE = 1;
    private static final int TYPE_HIDE = 2;

    /**
     * methods is the caller's list, and this class mutates it through setSelected. size is the
     * collapsed row count. mOpen is true while the list is expanded.
     */
    private List<PayMethod> methods;
    /**
     * Position taken to be selected. It is set both while binding a selected row and on click, so
     * it follows the last bound selected row. It starts at 0 even when nothing is selected, so a
     * first tap on row 0 takes the toggle path; its checkbox is unchecked, so that tap selects it.
     */
    private int selectPosition = 0;
    private boolean mOpen = false;
    private int size = 0;

    /**
     * Does not call notifyDataSetChanged, so the adapter has to be refreshed after the list is
     * replaced. getItemViewType dereferences methods, so the list is expected to be set before
     * rows are bound.
     */
    public void setMethods(List<PayMethod> methods, int size) {
        this.methods = methods;
        this.size = size;
    }

    @Override
    public int getItemViewType(int position) {
        if (methods.size() < size + 1) {
            return TYPE_NORMAL;
        } else {
            if (mOpen) {
                if (position == methods.size()) {
                    return TYPE_HIDE;
                } else {
                    return TYPE_NORMAL;
                }
            } else {
                if (position == (size - 1)) {
                    return TYPE_SEE_MORE;
                } else {
                    return TYPE_NORMAL;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (methods == null || methods.size() == 0) {
            return 0;
        } else {
            if (methods.size() >= size + 1) {
                return mOpen ? methods.size() : size;
            } else {
                return methods.size();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_pay_method, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int currentPosition) {

        // Footer setup depends only on the row kind. The method data below is bound for every
        // kind, so the see-more row still shows its own payment option.
        if (getItemViewType(currentPosition) == TYPE_HIDE) {
            holder.payFooter.setVisibility(View.GONE);
            holder.payFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpen = false;
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (getItemViewType(currentPosition) == TYPE_SEE_MORE) {
            holder.payFooter.setVisibility(View.VISIBLE);
            holder.payFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding only flips mOpen and redraws; getItemCount then reports the full
                    // list size.
                    mOpen = true;
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.payFooter.setClickable(false);
        }

        final PayMethod method = methods.get(currentPosition);

        int selected = method.getSelected();

        // Null tips become empty strings, so the visibility checks below treat null and empty the
        // same way.
        final String tips = method.getTips() == null ? "" : method.getTips();
        final String tips2 = method.getTips2() == null ? "" : method.getTips2();
        final int payCode = method.getType();
        method.getDisplayType();

        // Pre-authorisation rows show the RelativeLayout with checkBox1 and place tips2 in
        // tips3TV. Every other type uses the LinearLayout with checkBox, an icon and both tip
        // lines.
        if (payCode == PayMethod.PRE_LICENSING) { // 预授权
            if (selected == 0) {
                holder.checkBox1.setChecked(false);
            } else {
                holder.checkBox1.setChecked(true);
                selectPosition = currentPosition;
            }

            if (tips2 != null && !tips2.isEmpty()) {
                holder.tips3TV.setVisibility(View.VISIBLE);
                holder.tips3TV.setText(tips2);
            } else {
                holder.tips3TV.setVisibility(View.GONE);
            }

            holder.itemRL.setVisibility(View.VISIBLE);
            holder.itemLL.setVisibility(View.GONE);

            holder.itemRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the position already held in selectPosition toggles it, using the
                    // checkbox state from the last bind. Tapping any other row clears every flag
                    // and selects only this one. In both cases 1 is passed to cacheSelectPayMethod
                    // and the event carries this method, even when the tap just deselected it.
                    if (selectPosition == currentPosition) {
                        if (holder.checkBox1.isChecked()) {
                            methods.get(currentPosition).setSelected(0);
                        } else {
                            methods.get(currentPosition).setSelected(1);
                        }
                    } else {
                        for (PayMethod m : methods) {
                            m.setSelected(0);
                        }
                        methods.get(currentPosition).setSelected(1);
                        selectPosition = currentPosition;
                    }
                    notifyDataSetChanged();
                    PayUtils.cacheSelectPayMethod(v.getContext(), 1);
                    BusManager.getBus().post(new ClickPayMethodEvent(methods.get(currentPosition)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {

            if (selected == 0) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
                selectPosition = currentPosition;
            }

            holder.itemRL.setVisibility(View.GONE);
            holder.itemLL.setVisibility(View.VISIBLE);

            holder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle rule as the pre-authorisation row, but deselecting passes 1 and
                    // posts an event with a null method, while selecting passes payCode and posts
                    // this method. Example: row 1 is selected and the user taps row 1, giving flag
                    // 0 and a null event. A tap on row 3 then sets all flags to 0, row 3 to 1 and
                    // selectPosition to 3, and passes row 3's payCode.
                    if (selectPosition == currentPosition) {
                        if (holder.checkBox.isChecked()) {
                            methods.get(currentPosition).setSelected(0);
                            PayUtils.cacheSelectPayMethod(v.getContext(), 1);
                            BusManager.getBus().post(new ClickPayMethodEvent(null));
                        } else {
                            methods.get(currentPosition).setSelected(1);
                            PayUtils.cacheSelectPayMethod(v.getContext(), payCode);
                            BusManager.getBus().post(new ClickPayMethodEvent(methods.get(currentPosition)));
                        }
                    } else {
                        for (PayMethod m : methods) {
                            m.setSelected(0);
                        }
                        methods.get(currentPosition).setSelected(1);
                        selectPosition = currentPosition;
                        PayUtils.cacheSelectPayMethod(v.getContext(), payCode);
                        BusManager.getBus().post(new ClickPayMethodEvent(methods.get(currentPosition)));
                    }
                    // notifyDataSetChanged rebinds every row, which redraws the checkboxes from
                    // the updated selected flags and refreshes selectPosition.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // payUPIconIV is made visible for UP_PAY_TYPE and UP_PHONE_PAY_TYPE and hidden for the
            // other listed types. For phone pay, the vendor icon comes from setPhonePayIcon.
            if (payCode == PayMethod.ALI_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.INVISIBLE);
                holder.payIconIV.setImageResource(R.drawable.base_alipay_icon);
                holder.payIconIV.setContentDescription("payment_alipay");
            } else if (payCode == PayMethod.WX_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.INVISIBLE);
                holder.payIconIV.setImageResource(R.drawable.base_wxpay_icon);
                holder.payIconIV.setContentDescription("payment_wechat");
            } else if (payCode == PayMethod.UP_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.VISIBLE);
                holder.payIconIV.setImageResource(R.drawable.base_up_logo_ysf);
                holder.payIconIV.setContentDescription("payment_unionpay");
            } else if (payCode == PayMethod.UP_PHONE_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.VISIBLE);
                String phonePayType = method.getPhonePayType();
                setPhonePayIcon(phonePayType, holder.payIconIV);
            } else if (payCode == PayMethod.YI_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.INVISIBLE);
                holder.payIconIV.setImageResource(R.drawable.base_wingpay_icon);
                holder.payIconIV.setContentDescription("payment_wing");
            } else if (payCode == PayMethod.PRE_LICENSING) { // 预授权
                holder.payUPIconIV.setVisibility(View.INVISIBLE);
                holder.payIconIV.setImageResource(R.drawable.base_logo_unionpay);
                holder.payIconIV.setContentDescription("payment_licensing");
            }


            if (tips != null && !tips.isEmpty()) {
                holder.tipsTV.setVisibility(View.VISIBLE);
                holder.tipsTV.setText(tips);
            } else {
                holder.tipsTV.setVisibility(View.GONE);
            }

            if (tips2 != null && !tips2.isEmpty()) {
                holder.tips2TV.setVisibility(View.VISIBLE);
                holder.tips2TV.setText(tips2);
            } else {
                holder.tips2TV.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Matching ignores case. 0 means no match, since resource ids are positive. In that case the
     * image is cleared and the generic description is set.
     */
    private void setPhonePayIcon(String phonePayType, ImageView iconIv) {
        int icon = 0;
        String contentDesc = "payment_phone_pay";
        // Only the four codes tested here get an icon. The other phone-pay codes in PayMethod,
        // such as ZTE_PAY_TYPE "21", fall through with icon still 0, even though PayMethod.getName
        // gives them a label.
        if (phonePayType.equalsIgnoreCase(PayMethod.SAMSUNG_PAY_TYPE)) {
            icon = R.drawable.base_logo_sampay;
            contentDesc = "payment_samsung";
        } else if (phonePayType.equalsIgnoreCase(PayMethod.MI_PAY_TYPE)) {
            icon = R.drawable.base_logo_mipay;
            contentDesc = "payment_mi";
        } else if (phonePayType.equalsIgnoreCase(PayMethod.MEIZU_PAY_TYPE)) {
            icon = R.drawable.base_logo_meizupay;
            contentDesc = "payment_meizu";
        } else if (phonePayType.equalsIgnoreCase(PayMethod.HUAWEI_PAY_TYPE)) {
            icon = R.drawable.base_logo_huaweipay;
            contentDesc = "payment_huawei";
        }
        if (icon > 0) {
            iconIv.setImageResource(icon);
            iconIv.setContentDescription(contentDesc);
        } else {
            iconIv.setImageDrawable(null);
            iconIv.setContentDescription(contentDesc);
        }
    }


    /**
     * Holds the views of both row layouts inflated from base_item_pay_method. onBindViewHolder
     * shows either itemRL or itemLL and hides the other, so one holder can be rebound to any pay
     * type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout payNameLL;
        private ImageView payIconIV, payUPIconIV;
        private TextView tipsTV, tips2TV, tips3TV;
        private CheckBox checkBox, checkBox1;
        private View payFooter;
        private View payLine;
        private RelativeLayout itemRL;
        private LinearLayout itemLL;

        public ViewHolder(View itemView, int itemType) {
            super(itemView);
            itemRL = (RelativeLayout) itemView.findViewById(R.id.base_pre_licensing_rl);
            itemLL = (LinearLayout) itemView.findViewById(R.id.base_pay_rl);
            payIconIV = (ImageView) itemView.findViewById(R.id.pay_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.pay_checkbox);
            checkBox1 = (CheckBox) itemView.findViewById(R.id.pre_licensing_pay_checkbox);
            tips3TV = (TextView) itemView.findViewById(R.id.base_pre_licensing_tip);
            tipsTV = (TextView) itemView.findViewById(R.id.payment_coop_discount);
            tips2TV = (TextView) itemView.findViewById(R.id.payment_coop_discount_tips);
            payUPIconIV = (ImageView) itemView.findViewById(R.id.base_up_login_iv);
            payLine = itemView.findViewById(R.id.pay_line);
            payFooter = itemView.findViewById(R.id.footer_more);
        }
    }
}
