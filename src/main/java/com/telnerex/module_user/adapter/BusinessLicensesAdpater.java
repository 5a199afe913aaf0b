/*
 * Shows one row per EnterpriseInfo plus one trailing footer row, and turns taps on either kind
 * into a BusinessLicensesEvent posted on the shared bus rather than handling them here. The footer
 * sits at the position equal to the list size. getItemCount, getItemViewType and onBindViewHolder
 * all rely on that one extra slot, and each holder looks up only the views of its own type.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.EnterpriseInfo;
import com.telnerex.module_base.event.BusinessLicensesEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BusinessLicensesAdpater extends RecyclerView.Adapter<BusinessLicensesAdpater.MyViewHolder> {


    private Context mContext;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOT = -1;

    private List<EnterpriseInfo> enterpriseInfos = new ArrayList<>();

    /**
     * Stores the caller's list object itself, so later changes to that list show up here after the
     * adapter is notified.
     */
    public BusinessLicensesAdpater(Context context, List<EnterpriseInfo> enterpriseInfos) {
        this.mContext = context;
        this.enterpriseInfos = enterpriseInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries, positions 0 to 2 are item rows and position 3 is the footer.
        return position == enterpriseInfos.size() ? TYPE_FOOT : TYPE_ITEM;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = null;
        // getItemViewType only ever returns these two values, so one branch always inflates a
        // layout.
        if (viewType == TYPE_ITEM) {
            layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_busliness, parent, false);
        } else if (viewType == TYPE_FOOT) {
            layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_footer_business, parent, false);
        }
        return new MyViewHolder(layoutView, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The footer holder never looked up the affiliate views, so this branch must return before
        // the item code below touches them.
        if (getItemViewType(position) == TYPE_FOOT) {
            holder.certExternalLinkTv.setText(ApiUtils.getClauseAddressByKey(mContext, "licenseUrl"));
            holder.certExternalLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Tools.isFastClickView() reports a fast click the event is skipped, but
                    // the click is still tracked below.
                    if (!Tools.isFastClickView()) {
                        //外部链接
                        BusManager.getBus().post(new BusinessLicensesEvent(1, ""));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }

        // Position is below the list size here, because the footer position was handled above.
        holder.certAffiliateTv.setText(enterpriseInfos.get(position).getOrgName());
        holder.certAffiliate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    //发送关联主体的信息
                    BusManager.getBus().post(new BusinessLicensesEvent(0, enterpriseInfos.get(position).getPublicImages()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows the footer on its own.
        return enterpriseInfos.size() + 1;
    }

    /**
     * 内部类
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout certAffiliate;

        private TextView certAffiliateTv;

        private LinearLayout certExternalLink;

        private TextView certExternalLinkTv;

        /**
         * viewType decides which pair of view fields is filled; the other pair stays null.
         */
        public MyViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == TYPE_FOOT) {
                certExternalLink = itemView.findViewById(R.id.cert_external_link);
                certExternalLinkTv = itemView.findViewById(R.id.cert_external_link_tv);
                return;
            }

            certAffiliate = itemView.findViewById(R.id.cert_affiliate);
            certAffiliateTv = itemView.findViewById(R.id.cert_affiliate_tv);

        }
    }
}
