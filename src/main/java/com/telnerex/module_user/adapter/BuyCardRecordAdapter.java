/*
 * Lists card purchase records and picks each row's labels and visible sections from the record's
 * issue type and payment status. For unpaid orders it runs a countdown until the planned cancel
 * time. Each countdown is kept on its holder and also in countDownMap, so cancelAllTimers can stop
 * them all. Binding a recycled holder cancels that holder's old timer first. Pay-button taps and
 * finished countdowns are reported to the PayClickListener given through setPayListener. The two
 * typefaces are loaded once in the constructor and applied on every bind.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.CardPurchaseRecord;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuyCardRecordAdapter extends RecyclerView.Adapter<BuyCardRecordAdapter.ViewHolder> {
    public Context context;
    private List<CardPurchaseRecord> cardPurchaseRecordList = new ArrayList<>();
    private Typeface blodTypeface;
    private Typeface regularTypeface;
    private PayClickListener mListener;
    /**
     * Keyed by the hashCode of a holder's tv_pay_time view, so a new timer for the same holder
     * replaces that holder's entry.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * click receives the record whose pay button was tapped; timerCancel is called when a
     * countdown reaches its end.
     */
    public interface PayClickListener {
        void click(CardPurchaseRecord record);

        void timerCancel();
    }

    public BuyCardRecordAdapter(Context context) {
        this.context = context;

        // Loaded once here from the app's assets, so binding a row never reads font files again.
        blodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf");
    }

    /**
     * Keeps the given list object and redraws every row.
     */
    public void setData(List<CardPurchaseRecord> cardPurchaseRecordList) {
        this.cardPurchaseRecordList = cardPurchaseRecordList;
        notifyDataSetChanged();
    }

    public void setPayListener(PayClickListener lis) {
        this.mListener = lis;
    }

    /**
     * Cancels every stored timer but leaves the entries in the map; a later startTimer for the
     * same view overwrites its entry.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) return;
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_card_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The record may be null; the typefaces and the timer cancel below still apply, but no
        // text is set.
        final CardPurchaseRecord cardPurchaseRecord = cardPurchaseRecordList.get(position);
        holder.tv_record_no.setTypeface(regularTypeface);

        holder.tv_card_name.setTypeface(blodTypeface);
        holder.tv_discount_tag.setTypeface(blodTypeface);
        holder.tv_number.setTypeface(blodTypeface);
        holder.tv_total_amount.setTypeface(blodTypeface);

        holder.tv_buy_time.setTypeface(regularTypeface);

        // a recycled holder may still run the countdown of a previous record
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        if (cardPurchaseRecord != null) {
            if (!TextUtils.isEmpty(cardPurchaseRecord.getOrderSeq())) {
                holder.tv_record_no.setText(cardPurchaseRecord.getOrderSeq());
            } else {
                holder.tv_record_no.setText("");
            }

            // Issue types 1 and 2 get a tag and their own time label, and show the time section
            // without a status or payment section; any other issue type is sorted by payment
            // status below.
            if (cardPurchaseRecord.getIssueType() == 1) {
                holder.tv_jifen_tag.setText("获赠卡");
                holder.tv_jifen_tag.setVisibility(View.VISIBLE);

                holder.tv_buy_time_desc.setText("获赠时间");

                holder.tv_record_status.setVisibility(View.GONE);

                holder.ll_no_pay.setVisibility(View.GONE);
                holder.ll_time.setVisibility(View.VISIBLE);
            } else if (cardPurchaseRecord.getIssueType() == 2) {
                holder.tv_jifen_tag.setText("积分兑换");
                holder.tv_jifen_tag.setVisibility(View.VISIBLE);

                holder.tv_buy_time_desc.setText("兑换时间");

                holder.tv_record_status.setVisibility(View.GONE);

                holder.ll_no_pay.setVisibility(View.GONE);
                holder.ll_time.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tag's space so purchase rows line up with
                // tagged rows.
                holder.tv_jifen_tag.setVisibility(View.INVISIBLE);

                //空的状态需要占位
                holder.tv_buy_time_desc.setText("购卡时间");

                // Payment status -1 shows the status label and a different time label instead of
                // the payment section.
                if (-1 == cardPurchaseRecord.getPaymentStatus()) {
                    holder.tv_jifen_tag.setVisibility(View.INVISIBLE);
                    holder.tv_buy_time_desc.setText("取消时间");

                    holder.tv_record_status.setVisibility(View.VISIBLE);

                    holder.ll_no_pay.setVisibility(View.GONE);
                    holder.ll_time.setVisibility(View.VISIBLE);
                } else if (cardPurchaseRecord.getPaymentStatus() == 0) {
                    holder.tv_record_status.setVisibility(View.GONE);

                    holder.ll_no_pay.setVisibility(View.VISIBLE);
                    holder.ll_time.setVisibility(View.GONE);

                    startTimer(holder, cardPurchaseRecord.getPlanCancelTime());
                } else {
                    holder.tv_record_status.setVisibility(View.GONE);

                    holder.ll_no_pay.setVisibility(View.GONE);
                    holder.ll_time.setVisibility(View.VISIBLE);
                }
            }

            if (!TextUtils.isEmpty(cardPurchaseRecord.getActivityName())) {
                holder.tv_card_name.setText(cardPurchaseRecord.getActivityName());
            } else {
                holder.tv_card_name.setText("");
            }

            holder.tv_number.setText(cardPurchaseRecord.getQuantity() + "张");

            SpannableString spNum = new SpannableString(Tools.subZeroAndDot(cardPurchaseRecord.getRealAmount()));
            holder.tv_total_amount.setText("共" + spNum + "元");

            // The time shown follows the same status order: the cancel time for -1, otherwise the
            // pay time, or empty when there is no pay time.
            if (cardPurchaseRecord.getPaymentStatus() == -1) {
                holder.tv_buy_time.setText(cardPurchaseRecord.getCancelTime());
            } else if (cardPurchaseRecord.getPayTime() != null) {
                holder.tv_buy_time.setText(cardPurchaseRecord.getPayTime());
            } else {
                holder.tv_buy_time.setText("");
            }

            // A positive discount shows a tag built from Tools.division1(discount, 10); zero or
            // less hides it.
            if (cardPurchaseRecord.getDiscount() > 0) {
                holder.tv_discount_tag.setVisibility(View.VISIBLE);
                holder.tv_discount_tag.setText(Tools.division1(cardPurchaseRecord.getDiscount(), 10) + "折");
            } else {
                holder.tv_discount_tag.setVisibility(View.GONE);
            }
            // Card type 2 hides the tag whatever the discount, so this check has to run after the
            // discount check.
            if (cardPurchaseRecord.getCardType() == 2) {
                holder.tv_discount_tag.setVisibility(View.GONE);
            }

            holder.tv_pay_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.click(cardPurchaseRecord);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * Shows a countdown from now to planCancelTime, or hides the countdown text when no time is
     * left.
     */
    private void startTimer(ViewHolder holder, String planCancelTime) {
        // a recycled holder may still run the countdown of a previous record
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        Date startTime = null;
        try {
            // A parse failure is only printed and leaves startTime null, which keeps t at 0 and
            // hides the countdown.
            startTime = DateUtil.getDateStr2(planCancelTime, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }

        long t = 0;
        if (startTime != null) {
            // A cancel time already in the past gives zero or less, which takes the hide branch.
            t = startTime.getTime() - System.currentTimeMillis();
        }

        if (t > 0) {
            holder.tv_pay_time.setVisibility(View.VISIBLE);

            final ViewHolder holder1 = holder;
            // Ticks once a second for the remaining t milliseconds.
            holder.countDownTimer = new CountDownTimer(t, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Only minutes and seconds within the hour are kept: 3725 s left gives 3725 %
                    // 3600 = 125, shown as 02:05.
                    int pastSecond = (int) ((millisUntilFinished / 1000) % 3600);
                    int minutes = pastSecond / 60;
                    int seconds = pastSecond % 60;

                    StringBuffer sb = new StringBuffer();
                    sb.append("请在 ");
                    sb.append(addZeroPrefix(minutes));
                    sb.append(":");
                    sb.append(addZeroPrefix(seconds));
                    sb.append(" 内完成支付");

                    holder.tv_pay_time.setText(sb.toString());
                }

                @Override
                public void onFinish() {
                    // Looks up this holder's entry by the same hash key used at registration, then
                    // tells the listener the countdown has ended.
                    if (countDownMap.get(holder1.tv_pay_time.hashCode()) != null) {
                        countDownMap.get(holder1.tv_pay_time.hashCode()).cancel();
                    }
                    mListener.timerCancel();
                }

            }.start();

            // Registers the timer so cancelAllTimers can stop it.
            countDownMap.put(holder.tv_pay_time.hashCode(), holder.countDownTimer);
        } else {
            holder.tv_pay_time.setVisibility(View.GONE);
        }


    }

    /**
     * Pads to two digits: 5 becomes "05", while 12 stays "12".
     */
    private String addZeroPrefix(int temp) {
        if (temp < 10) {
            return "0" + temp;
        }
        return "" + temp;
    }

    @Override
    public int getItemCount() {
        return cardPurchaseRecordList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_jifen_tag;
        TextView tv_discount_tag;
        TextView tv_record_no;
        TextView tv_card_name;
        TextView tv_number;
        TextView tv_total_amount;
        TextView tv_buy_time, tv_buy_time_desc;
        TextView tv_pay_time, tv_record_status, tv_pay_button;

        LinearLayout ll_time, ll_no_pay;

        /**
         * The countdown currently running for this holder's row, or null if none was started.
         */
        CountDownTimer countDownTimer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_jifen_tag = itemView.findViewById(R.id.tv_jifen_tag);
            tv_discount_tag = itemView.findViewById(R.id.tv_discount_tag);
            tv_record_no = itemView.findViewById(R.id.tv_record_no);
            tv_card_name = itemView.findViewById(R.id.tv_card_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
            tv_buy_time = itemView.findViewById(R.id.tv_buy_time);
            tv_buy_time_desc = itemView.findViewById(R.id.tv_buy_time_desc);
            tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
            tv_record_status = itemView.findViewById(R.id.tv_record_status);
            tv_pay_button = itemView.findViewById(R.id.tv_pay_button);

            ll_time = itemView.findViewById(R.id.ll_time);
            ll_no_pay = itemView.findViewById(R.id.ll_no_pay);

        }
    }
}
