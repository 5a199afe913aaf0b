/*
 * Renders a two-level price breakdown. Each PayItemDto becomes a row with a bold title and price,
 * an optional time-reduction line and child rows built from its PayItemDetails. The unit of a
 * child's price depends on the parent's priceDetailType: 2 gives "+N升" (litres), 1 gives "N升", and
 * anything else gives yuan. A child titled "停车服务费" (parking service fee) also gets a nested list.
 * That list flattens parkPriceItemDtoList into header, record and separator ParkRecordItem entries
 * for OrderDetailsParkAdapter.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.adapter.OrderDetailsParkAdapter;
import com.telnerex.module_base.entity.DayRentFuelDetail;
import com.telnerex.module_base.entity.ParkPriceItemDto;
import com.telnerex.module_base.entity.ParkRecordItem;
import com.telnerex.module_base.entity.PayItemDetails;
import com.telnerex.module_base.entity.PayItemDto;
import com.telnerex.module_base.utils.TextBoldUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPayItemAdapter extends RecyclerView.Adapter<OrderDetailPayItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    private List<PayItemDto> payItem;
    private DayRentFuelDetail dayRentFuelDetail;
    /**
     * Stays null when the two-argument constructor is used, which keeps every parking breakdown
     * hidden.
     */
    private List<ParkPriceItemDto> parkPriceItemDtoList;

    public OrderDetailPayItemAdapter(Context context, List<PayItemDto> payItem, DayRentFuelDetail dayRentFuelDetail, List<ParkPriceItemDto> parkPriceItemDtoList) {
        this.context = context;
        this.payItem = payItem;
        this.dayRentFuelDetail = dayRentFuelDetail;
        this.parkPriceItemDtoList = parkPriceItemDtoList;
    }

    /**
     * Leaves dayRentFuelDetail and parkPriceItemDtoList null.
     */
    public OrderDetailPayItemAdapter(Context context, List<PayItemDto> payItem) {
        this.context = context;
        this.payItem = payItem;
    }

    @Override
    public OrderDetailPayItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes have no parent to apply to.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_detail_title, null);
        return new OrderDetailPayItemAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(OrderDetailPayItemAdapter.ViewHolder holder, int position) {
        holder.mDetailTitleDecTv.setText("" + payItem.get(position).getTitle());
        if (payItem.get(position).getPriceDetailType() == 2) {
            holder.mDetailTitlePriceTv.setText(Tools.subZeroAndDot(payItem.get(position).getPrice()) + "元");

        } else {
            holder.mDetailTitlePriceTv.setText(Tools.subZeroAndDot(payItem.get(position).getPrice()) + "元");
        }
        // TextUtils.isEmpty covers null too, so a missing time reduction hides the line instead of
        // showing "null".
        if (TextUtils.isEmpty(payItem.get(position).getTimeReduce())) {
            holder.detailTitleOilTv.setVisibility(View.GONE);


        } else {
            holder.detailTitleOilTv.setVisibility(View.VISIBLE);

            holder.detailTitleOilTv.setText(payItem.get(position).getTimeReduce());
        }
        // Hidden on every bind; only the loop below shows it, and only for type 2 items that have
        // at least one detail. A type 2 item with no details leaves it hidden.
        holder.oilContentBottomTv.setVisibility(View.GONE);
        // Bolding is applied on each bind, along with the text, because holders are reused.
        TextBoldUtil.setTextBold(holder.mDetailTitleDecTv, true);

        TextBoldUtil.setTextBold(holder.mDetailTitlePriceTv, true);

        // Each child row reads its unit from this parent item's priceDetailType, not from its own
        // detail.
        List<PayItemDetails> details = payItem.get(position).getDetails();

        // Detail rows are rebuilt on each bind so reused holders do not collect duplicates, nor
        // keep an earlier item's rows when this item has none.
        holder.mDetailChildContent.removeAllViews();
        if (details != null && details.size() > 0) {
            // Each detail gets a freshly inflated row, so every view inside it starts from the
            // layout's defaults.
            for (int i = 0; i < details.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_detail_content, null);
                TextView contentDec = view.findViewById(R.id.detail_content_dec_tv);
                TextView contentPrice = view.findViewById(R.id.detail_content_price_tv);
                TextView priceDesc_tv = view.findViewById(R.id.detail_priceDesc_tv);
                TextView dispalyName_tv = view.findViewById(R.id.detail_dispalyName_tv);
                RecyclerView rvParkPrice = view.findViewById(R.id.rvParkPrice);
                ImageView iv_park_arrow = view.findViewById(R.id.iv_park_arrow);
                // The "" prefix turns a null title into the text "null".
                contentDec.setText("" + details.get(i).getTitle());

                if (payItem.get(position).getPriceDetailType() == 2) {
                    holder.oilContentBottomTv.setVisibility(View.VISIBLE);
                    // The litre forms use the raw price value; only the yuan form passes through
                    // Tools.subZeroAndDot.
                    contentPrice.setText("+" + details.get(i).getPrice() + "升");
                } else if (payItem.get(position).getPriceDetailType() == 1) {
                    contentPrice.setText(details.get(i).getPrice() + "升");
                } else {
                    contentPrice.setText(Tools.subZeroAndDot(details.get(i).getPrice()) + "元");
                }
                // The explanation and the display-name tag are each shown only when non-empty, and
                // are hidden otherwise.
                if (!TextUtils.isEmpty(details.get(i).getTitleExplanation())) {
                    priceDesc_tv.setVisibility(View.VISIBLE);
                    priceDesc_tv.setText(details.get(i).getTitleExplanation());
                } else {
                    priceDesc_tv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(details.get(i).getAppDisplayName())) {
                    dispalyName_tv.setVisibility(View.VISIBLE);
                    dispalyName_tv.setText(details.get(i).getAppDisplayName());
                    // The display name is shown on the order_detail_dayily_bg background.
                    dispalyName_tv.setBackgroundResource(R.drawable.order_detail_dayily_bg);
                } else {
                    dispalyName_tv.setVisibility(View.GONE);
                }
                // An exact title match decides which child gets the parking breakdown; every other
                // child hides it.
                if ("停车服务费".equals(details.get(i).getTitle())) {
                    // Both a null list and an empty list hide the nested list and its arrow.
                    if (parkPriceItemDtoList != null) {
                        if (parkPriceItemDtoList.size() > 0) {
                            rvParkPrice.setVisibility(View.VISIBLE);
                            iv_park_arrow.setVisibility(View.VISIBLE);
                            // A new layout manager and adapter are set on every bind, since this
                            // child view was just inflated.
                            rvParkPrice.setLayoutManager(new LinearLayoutManager(context));
                            // Example: shop A with two records and shop B with none gives header A
                            // (type 0), record (1), record (1), separator (2), header B (0), for
                            // five entries.
                            List<ParkRecordItem> list = new ArrayList<>();
                            for (int j = 0; j < parkPriceItemDtoList.size(); j++) {
                                // The header entry carries only the shop name, with an empty
                                // title, a null price and type 0.
                                list.add(new ParkRecordItem(parkPriceItemDtoList.get(j).getShopName(), "", null, 0));
                                List<ParkRecordItem> parkRecordItemList = parkPriceItemDtoList.get(j).getParkRecordItemList();
                                // A shop with a null or empty record list contributes only its
                                // header.
                                if (parkRecordItemList != null && parkRecordItemList.size() > 0) {
                                    for (ParkRecordItem item : parkRecordItemList) {
                                        list.add(new ParkRecordItem("", item.getTitle(), item.getPrice(), 1));
                                    }
                                }
                                // Separators go only between shops, never after the last one.
                                if (j != parkPriceItemDtoList.size() - 1) {
                                    list.add(new ParkRecordItem("", "", null, 2));
                                }
                            }
                            OrderDetailsParkAdapter adapter = new OrderDetailsParkAdapter(list);
                            rvParkPrice.setAdapter(adapter);
                        } else {
                            rvParkPrice.setVisibility(View.GONE);
                            iv_park_arrow.setVisibility(View.GONE);
                        }
                    } else {
                        rvParkPrice.setVisibility(View.GONE);
                        iv_park_arrow.setVisibility(View.GONE);
                    }

                } else {
                    rvParkPrice.setVisibility(View.GONE);
                    iv_park_arrow.setVisibility(View.GONE);
                }
                // Children are added in the order the details are listed.
                holder.mDetailChildContent.addView(view);
            }
        }

    }

    @Override
    public int getItemCount() {
        return payItem.size();
    }

    /**
     * A non-static inner class; it caches the row's views once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mDetailTitleDecTv, mDetailTitlePriceTv,
                detailTitleOilTv,
                oilContentBottomTv;
        private LinearLayout mDetailChildContent;

        public ViewHolder(View itemView) {
            super(itemView);
            mDetailTitleDecTv = itemView.findViewById(R.id.detail_title_dec_tv);
            detailTitleOilTv = itemView.findViewById(R.id.detail_title_oil_tv);
            mDetailTitlePriceTv = itemView.findViewById(R.id.detail_title_price_tv);
            mDetailChildContent = itemView.findViewById(R.id.detail_child_content);
            oilContentBottomTv = itemView.findViewById(R.id.oil_content_bottom_tv);
        }
    }
}
