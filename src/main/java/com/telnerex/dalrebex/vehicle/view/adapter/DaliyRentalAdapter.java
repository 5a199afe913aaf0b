/*
 * Shows rental packages in a RecyclerView list that can have an optional header view at position 0
 * and an optional footer view at the last position, with package rows between them. getItemCount
 * and getItemViewType work out the layout from whether each of the two views is set.
 * onCreateViewHolder wraps those views or inflates a package row, and onBindViewHolder maps an
 * adapter position back to a list index by skipping the header slot. Each row is drawn in one of
 * three styles (unusable, usable and selected, or usable and not selected), with a badge when its
 * id equals bestId. Taps go to the OnItemClick callback with the adapter position.
 */
package com.telnerex.dalrebex.vehicle.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.entity.DailyPackageItemInfo;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaliyRentalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private View mHeaderView;// 头
    private View mFooterView;// 脚
    /**
     * Starts empty so getItemCount works before changeData. changeData then replaces this
     * reference with the caller's own list, so later changes the caller makes to that list appear
     * only when rows are next bound.
     */
    private List<DailyPackageItemInfo> dailyRentalBeans=new ArrayList<>();
    /**
     * Id of the package that gets the badge in every style. setBestId does not notify, so the
     * badge moves only when rows are next bound.
     */
    private long bestId;
    private DailyPackageItemInfo standard;
    // 定义三种type常量
    private final int TYPE_HEADER = 0; // 说明是带有Header的
    private final int TYPE_FOOTER = 1; // 说明是带有Footer的
    private final int TYPE_NORMAL = 2; // 说明是不带有header和footer的

    /**
     * Holds the holder last bound at each adapter position. onBindViewHolder overwrites an entry
     * on every bind and nothing here removes one, so an entry may belong to a holder that has
     * since been reused for another position.
     */
    private Map<Integer, RecyclerView.ViewHolder> viewHolderMap = new HashMap<>();

    public Map<Integer, RecyclerView.ViewHolder> getViewHolderMap() {
        return viewHolderMap;
    }

    public DaliyRentalAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay; any other list triggers a full redraw.
     */
    public void changeData(List<DailyPackageItemInfo> dailyRentalBeans) {
        if (dailyRentalBeans != null) {
            this.dailyRentalBeans = dailyRentalBeans;
            notifyDataSetChanged();
        }
    }

    public void setBestId(long bestId) {
        this.bestId = bestId;
    }

    // 返回头View
    public View getHeaderView() {
        return mHeaderView;
    }

    // 设置头
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    // 返回脚View
    public View getFooterView() {
        return mFooterView;
    }

    // 设置脚
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer field is set first, so getItemCount already counts the footer and the last
        // index is the footer's slot; with three packages and no header that is index 3.
        notifyItemInserted(getItemCount() - 1);
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {      //创建视图
        //如果有头布局或者尾布局就加载
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ListHolder(mFooterView);
        }
        // Only package rows inflate this layout. ListHolder looks up child views only for these,
        // so header and footer holders keep null fields.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_daliy_rental, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {      //绑定视图
        viewHolderMap.put(position, holder);
        //判断更具类型绑定布局
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof ListHolder) {
                // With a header set, adapter position 1 is list index 0. The blank spacer is shown
                // only above the first package.
                int dataPos = mHeaderView == null ? position : position - 1;
                if (dataPos == 0) {
                    ((ListHolder) holder).viewBlanck.setVisibility(View.VISIBLE);
                } else {
                    ((ListHolder) holder).viewBlanck.setVisibility(View.GONE);
                }

                // The index is within range because getItemViewType returns TYPE_NORMAL only
                // between the header and footer slots.
                DailyPackageItemInfo bean = dailyRentalBeans.get(dataPos);
                // Unusable packages always get the small card with the unusable background and
                // muted text, whatever isSelect says. The selected check runs only for usable
                // packages.
                if(!bean.isUsedPackage()){//不可用
                    ((ListHolder) holder).rlPackageSamll.setVisibility(View.VISIBLE);
                    ((ListHolder) holder).rlSamllBg.setBackgroundResource(R.drawable.base_daliy_unuse_bg);
                    ((ListHolder) holder).rlPackageBig.setVisibility(View.GONE);
                    //判断最优
                    if(bean.getId()==bestId){
                        ((ListHolder) holder).ivBestSmall.setVisibility(View.VISIBLE);
                    }else {
                        ((ListHolder) holder).ivBestSmall.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(bean.getPackageName())){
                        ((ListHolder) holder).tvPackageNameSmall.setText(bean.getPackageName());
                    }else {
                        ((ListHolder) holder).tvPackageNameSmall.setText("");
                    }

                    ((ListHolder) holder).tvPackageNameSmall.setTextColor(Color.parseColor("#FF92B1A9"));
                    ((ListHolder) holder).tvPackageAmountSmall.setTextColor(Color.parseColor("#FF92B1A9"));
                    ((ListHolder) holder).tv_package_yuan_small.setTextColor(Color.parseColor("#FF92B1A9"));

                    // The amount text depends on package type. Type 0 shows the unit price cut to
                    // a whole number by the int cast, so 29.9 shows "29". Type 1 shows the
                    // discount rate divided by ten, so 85 becomes 8.5 before Tools.getDecimalF
                    // formats it. Type 2 shows the total price. Types outside 0 to 2 set no amount
                    // text.
                    if(bean.getPackageType()==0){
                        ((ListHolder) holder).tvPackageAmountSmall.setText((int) bean.getUnitPrice()+"");
                        ((ListHolder) holder).tv_package_yuan_small.setText("元/天");
                    }else if(bean.getPackageType()==1){
                        float rate = bean.getDiscountRate() / 10f;
                        ((ListHolder) holder).tvPackageAmountSmall.setText(Tools.getDecimalF(rate));
                        ((ListHolder) holder).tv_package_yuan_small.setText("折");
                    }else if(bean.getPackageType()==2){
                        ((ListHolder) holder).tvPackageAmountSmall.setText(Tools.getDecimalF(bean.getTotalPrice()));
                        ((ListHolder) holder).tv_package_yuan_small.setText("元");
                    }
                }else if(bean.isSelect()){//选中
                    ((ListHolder) holder).rlPackageSamll.setVisibility(View.GONE);
                    ((ListHolder) holder).rlPackageBig.setVisibility(View.VISIBLE);
                    // Selected usable packages switch to the big card with white text. The big
                    // background uses the same drawable with or without the badge; only ivBestBig
                    // changes.
                    if(!TextUtils.isEmpty(bean.getPackageName())){
                        ((ListHolder) holder).tvPackageNameBig.setText(bean.getPackageName());
                    }else {
                        ((ListHolder) holder).tvPackageNameBig.setText("");
                    }
                    ((ListHolder) holder).tvPackageNameBig.setTextColor(Color.parseColor("#FFFFFF"));
                    ((ListHolder) holder).tvPackageAmountBig.setTextColor(Color.parseColor("#FFFFFF"));
                    ((ListHolder) holder).tvPackageYuanBig.setTextColor(Color.parseColor("#FFFFFF"));
                    //判断最优
                    if(bean.getId()==bestId){
                        ((ListHolder) holder).ivBestBig.setVisibility(View.VISIBLE);
                        ((ListHolder) holder).rlBigBg.setBackgroundResource(R.drawable.base_daliy_normal_select_bg);
                    }else {
                        ((ListHolder) holder).ivBestBig.setVisibility(View.GONE);
                        ((ListHolder) holder).rlBigBg.setBackgroundResource(R.drawable.base_daliy_normal_select_bg);
                    }

                    // The same type rules as the unusable case, written to the big card's views.
                    if(bean.getPackageType()==0){
                        ((ListHolder) holder).tvPackageAmountBig.setText((int) bean.getUnitPrice()+"");
                        ((ListHolder) holder).tvPackageYuanBig.setText("元/天");
                    }else if(bean.getPackageType()==1){
                        float rate = bean.getDiscountRate() / 10f;
                        ((ListHolder) holder).tvPackageAmountBig.setText(Tools.getDecimalF(rate));
                        ((ListHolder) holder).tvPackageYuanBig.setText("折");
                    }else if(bean.getPackageType()==2){
                        ((ListHolder) holder).tvPackageAmountBig.setText(Tools.getDecimalF(bean.getTotalPrice()));
                        ((ListHolder) holder).tvPackageYuanBig.setText("元");
                    }
                }else {//未选中

                    ((ListHolder) holder).rlPackageSamll.setVisibility(View.VISIBLE);
                    ((ListHolder) holder).rlPackageBig.setVisibility(View.GONE);

                    // Usable but unselected packages keep the small card with the normal
                    // background and white text.
                    if(!TextUtils.isEmpty(bean.getPackageName())){
                        ((ListHolder) holder).tvPackageNameSmall.setText(bean.getPackageName());
                    }else {
                        ((ListHolder) holder).tvPackageNameSmall.setText("");
                    }
                    ((ListHolder) holder).tvPackageNameSmall.setTextColor(Color.parseColor("#FFFFFF"));
                    ((ListHolder) holder).tvPackageAmountSmall.setTextColor(Color.parseColor("#FFFFFF"));
                    ((ListHolder) holder).tv_package_yuan_small.setTextColor(Color.parseColor("#FFFFFF"));

                    //判断最优
                    if(bean.getId()==bestId){
                        ((ListHolder) holder).ivBestSmall.setVisibility(View.VISIBLE);
                        ((ListHolder) holder).rlSamllBg.setBackgroundResource(R.drawable.base_daliy_normal_bg);
                    }else {
                        ((ListHolder) holder).ivBestSmall.setVisibility(View.GONE);
                        ((ListHolder) holder).rlSamllBg.setBackgroundResource(R.drawable.base_daliy_normal_bg);
                    }

                    if(bean.getPackageType()==0){
                        ((ListHolder) holder).tvPackageAmountSmall.setText((int) bean.getUnitPrice()+"");
                        ((ListHolder) holder).tv_package_yuan_small.setText("元/天");
                    }else if(bean.getPackageType()==1){
                      float rate = bean.getDiscountRate() / 10f;
                        ((ListHolder) holder).tvPackageAmountSmall.setText(Tools.getDecimalF(rate));
                        ((ListHolder) holder).tv_package_yuan_small.setText("折");
                    }else if(bean.getPackageType()==2){
                       ((ListHolder) holder).tvPackageAmountSmall.setText(Tools.getDecimalF(bean.getTotalPrice()));
                        ((ListHolder) holder).tv_package_yuan_small.setText("元");
                    }
                }


                ((ListHolder) holder).llRoot.setOnClickListener(view -> {
                    // The position is captured when the row is bound and includes the header slot,
                    // so with a header set a listener must subtract one to index the package list.
                    if (onItemClick != null) {
                        onItemClick.onClick(((ListHolder) holder).itemView, position);
                    }
                    // Reports the tap to Sensors Data auto tracking after the callback has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {
            // The caller supplies header and footer views already filled in, so there is nothing
            // to bind for them.
            return;
        } else {
            return;
        }
    }

    @Override
    public int getItemCount() {      //获取视图大小
        // 如果两种都不为null，返回 rv个数 + 2
        if (mHeaderView == null && mFooterView == null) {
            // The count is the data size plus one slot for each of header and footer that is set;
            // with five packages and both set the list has seven rows.
            return dailyRentalBeans.size();
        } else if (mHeaderView == null && mFooterView != null) {
            return dailyRentalBeans.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return dailyRentalBeans.size() + 1;
        }
        return dailyRentalBeans.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {      //获取类型
        // The header check runs first. With both views set and no packages the count is 2, so
        // position 0 is the header and position 1 the footer.
        if (mHeaderView != null && position == 0) {

            return TYPE_HEADER;

        }

        if (mFooterView != null && position == getItemCount() - 1) {

            return TYPE_FOOTER;

        }
        return TYPE_NORMAL;

    }

    /**
     * Callback for package row taps. pos is the adapter position, not the list index.
     */
    public interface OnItemClick {
        void onClick(View view, int pos);
    }

    /**
     * Not static, so its constructor can compare the given view with the adapter's current header
     * and footer by identity. Holders for those two views keep every field null.
     */
    public class ListHolder extends RecyclerView.ViewHolder {

        LinearLayout llRoot;
        View viewBlanck;
        RelativeLayout rlPackageSamll;
        RelativeLayout rlSamllBg;
        ImageView ivBestSmall;
        TextView tvPackageNameSmall;
        TextView tvPackageAmountSmall;
        RelativeLayout rlPackageBig;
        RelativeLayout rlBigBg;
        ImageView ivSelectBig;
        ImageView ivBestBig;
        TextView tvPackageNameBig;
        TextView tvPackageAmountBig;
        TextView tvPackageYuanBig;
        TextView tv_package_yuan_small;
        public ListHolder(View view) {
            super(view);
            if (view == mHeaderView) { //如果为头压根不绑定控件，直接return
                return;
            }
            if (view == mFooterView) { //如果为尾同样不绑定控件直接return
                return;
            }
            llRoot = view.findViewById(R.id.ll_root);
            viewBlanck = view.findViewById(R.id.view_blanck);
            rlPackageSamll = view.findViewById(R.id.rl_package_samll);
            rlSamllBg = view.findViewById(R.id.rl_samll_bg);
            ivBestSmall = view.findViewById(R.id.iv_best_small);
            tvPackageNameSmall = view.findViewById(R.id.tv_package_name_small);
            tvPackageAmountSmall = view.findViewById(R.id.tv_package_amount_small);
            rlPackageBig = view.findViewById(R.id.rl_package_big);
            rlBigBg = view.findViewById(R.id.rl_big_bg);
            ivSelectBig = view.findViewById(R.id.iv_select_big);
            ivBestBig = view.findViewById(R.id.iv_best_big);
            tvPackageNameBig = view.findViewById(R.id.tv_package_name_big);
            tvPackageAmountBig = view.findViewById(R.id.tv_package_amount_big);
            tv_package_yuan_small = view.findViewById(R.id.tv_package_yuan_small);
            tvPackageYuanBig = view.findViewById(R.id.tv_package_yuan_big);
        }

    }


}
