/*
 * Lists notification messages in a RecyclerView, mixing title rows and content rows chosen by each
 * message's isTitle flag. The list arrives through changeData, and the holder reads that same list
 * to compare each message with the one before it, so the date label appears only on the first
 * message of each day. Message times are 17-digit strings in yyyyMMddHHmmssSSS form. Tapping a
 * content row logs an analytics click and, for skip ids 1 to 6, posts a LookCouponEvent carrying
 * that id on the shared event bus.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.MessageBean;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.module_user.event.LookCouponEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.Holder> {
    private Context mContext;
    private List<MessageBean> list = null;

    public MyMessageAdapter(Context context) {
        this.mContext = context;

    }
    /**
     * Only swaps the list reference and does not notify the adapter, so the caller must trigger a
     * refresh for the rows to change.
     */
    public void changeData(List<MessageBean> list) {
        this.list = list;
    }
    @Override
    public int getItemViewType(int position) {
        // With no list getItemCount is 0, so this branch only gives a default.
        if (list == null) {
            return 0;
        }
        return list.get(position).getIsTitle();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates the title layout; any other value, including the default 0, uses
        // the content layout. Inflating against parent with attachToRoot false keeps the parent's
        // layout params without adding the view.
        View v = viewType==1? LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_finish_message_title,parent,false): LayoutInflater.from(parent.getContext()).inflate(R.layout.user_fragment_notification_content,parent,false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (list == null) {
            holder.setData(null, position);
        } else {
            holder.setData(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvMessageTitles, tvMessageContent, tvContentYear, tvMessageTime, tvMessageWatch;
        private LinearLayout llShowMessage;
        private ImageView iv_unread_tip;

        public Holder(View itemView) {
            super(itemView);
            tvMessageTitles = itemView.findViewById(R.id.tv_message_titles);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvContentYear = itemView.findViewById(R.id.tv_content_year);
            tvMessageTime = itemView.findViewById(R.id.tv_message_time);
            tvMessageWatch = itemView.findViewById(R.id.tv_message_watch);
            llShowMessage = itemView.findViewById(R.id.show_message_ll);
            iv_unread_tip = itemView.findViewById(R.id.iv_unread_tip);
        }

        public void setData(MessageBean msb, int position) {
            // Title rows (isTitle 1) are not bound here; only content rows get their fields
            // filled.
            if (msb.getIsTitle() != 1 && msb != null) {
                setMessageData(msb, position);
            }
        }

        private void setMessageData(final MessageBean msb, int position) {
            // The pattern matches the 17-digit time strings: 4 year, 2 month and 2 day digits,
            // then hour, minute, second and 3 millisecond digits.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String time = msb.getMessageTime();
            if (!TextUtils.isEmpty(time)) {
                try {
                    if (!time.equals("")) {
                        Date currentTime = new Date();
                        Date createTime = formatter.parse(time);
                        if (createTime != null) {
                            // A message on the same date as now, as judged by Tools.isSameDate,
                            // gets the first background and a fixed today label; older ones get
                            // the second background and their own date.
                            if (Tools.isSameDate(currentTime, createTime)) {
                                tvMessageTime.setBackgroundResource(R.drawable.nitofication_time_bg1);
                                tvMessageTime.setText("今天");
                            } else {
                                tvMessageTime.setBackgroundResource(R.drawable.nitofication_time_bg2);
                                // Builds yyyy/MM/dd from the raw string: characters 0–3 for the
                                // year, 4–5 for the month and 6–7 for the day.
                                tvMessageTime.setText(time.subSequence(0,4) +"/"+ time.subSequence(4,6) +"/"+time.subSequence(6,8));
                            }
                            // The time of day is shown separately as HH:mm.
                            tvContentYear.setText(Tools.getFormatDate(time, "yyyyMMddHHmmssSSS", "HH:mm"));
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, and the date and time text is not set for
                    // this row.
                    e.printStackTrace();
                }
            }
            //显示时间
            if (position == 0) {
                tvMessageTime.setVisibility(View.VISIBLE);
            } else {
                // Compares the first eight characters (yyyyMMdd) of the previous and current
                // message. When they match, the second message hides its date label, so a day's
                // group shows the label once.
                String timePreview = list.get(position - 1).getMessageTime();
                String timeNow = msb.getMessageTime();
                if (!TextUtils.isEmpty(timePreview) && !TextUtils.isEmpty(timeNow)) {
                    String datePreview = timePreview.substring(0, 8);
                    String dateNow = timeNow.substring(0, 8);
                    if (datePreview.equals(dateNow)) {
                        tvMessageTime.setVisibility(View.GONE);
                    } else {
                        tvMessageTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    // If either time is missing, no grouping can be decided, so the label is
                    // shown.
                    tvMessageTime.setVisibility(View.VISIBLE);
                }

            }
            if (!TextUtils.isEmpty(msb.getMessageTitle())) {
                tvMessageTitles.setText(msb.getMessageTitle() + "");
            }
            else {
                tvMessageTitles.setText("");
            }
            if (!TextUtils.isEmpty(msb.getMessageContent())){
                tvMessageContent.setText(Tools.ToDBC(msb.getMessageContent()) + "");
            }    else {
                tvMessageContent.setText("");
            }


            // Skip id 0 means there is nothing to open, so the view-details link is hidden.
            if (msb.getSkipId() == 0) {
                tvMessageWatch.setVisibility(View.GONE);
            } else {
                tvMessageWatch.setVisibility(View.VISIBLE);
            }
            // Readable "0" shows the unread dot and "1" hides it; an empty or other value leaves
            // the dot as the recycled view had it.
            if (!TextUtils.isEmpty(msb.getReadable())) {
                String redy_status = msb.getReadable();
                if (redy_status.equals("0")) {
                    iv_unread_tip.setVisibility(View.VISIBLE);
                } else if (redy_status.equals("1")) {
                    iv_unread_tip.setVisibility(View.GONE);
                }
            }
            llShowMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics click is logged before dispatch for every skip id, including
                    // ids with no matching branch.
                    ToolsAnalysysBury.btn_click(mContext,"消息中心",msb.getMessageTitle(),"查看详情");
                    // Ids 1 to 6 each post a LookCouponEvent with that same id; any other id posts
                    // nothing.
                    if (msb.getSkipId() == 1) {
                        BusManager.getBus().post(new LookCouponEvent(1));
                    } else if (msb.getSkipId() == 2) {
                        BusManager.getBus().post(new LookCouponEvent(2));
                    } else if (msb.getSkipId() == 3) {
                        BusManager.getBus().post(new LookCouponEvent(3));
                    } else if (msb.getSkipId() == 4) {
                        BusManager.getBus().post(new LookCouponEvent(4));
                    } else if (msb.getSkipId() == 5) {
                        BusManager.getBus().post(new LookCouponEvent(5));
                    } else if (msb.getSkipId() == 6) {
                        BusManager.getBus().post(new LookCouponEvent(6));
                    }
                    // Reports the click to the analytics auto-track helper after the handling.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }
}
