/*
 * ViewPager adapter that builds one notice page per FlipperInfo, with an icon taken from a
 * parallel list of drawable ids at the same index. mType selects between two page layouts. A tap
 * on a page posts a NoticeScrollClickEvent with the page index and the current ShopInfo on the
 * BusManager bus. setDate swaps all three inputs at once, and returning POSITION_NONE makes
 * existing pages rebuild with the new data.
 */
package com.telnerex.module_base.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.FlipperInfo;
import com.telnerex.module_base.entity.NoticeScrollClickEvent;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class NoticeScrollAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * getCount treats a null list as zero pages, so instantiateItem is never reached in that case.
     */
    private List<FlipperInfo> strList=new ArrayList<>();
    /**
     * This list is index-aligned with strList and must be at least as long, since each page reads
     * its icon at the same position.
     */
    private List<Integer> integerList=new ArrayList<>();
    private int mType;
    /**
     * Until setDate runs, click events carry this empty default ShopInfo.
     */
    private ShopInfo shopInfo=new ShopInfo();

    public NoticeScrollAdapter(Context mContext,int mType) {
        this.mContext = mContext;
        this.mType=mType;
    }

    public void setDate( List<FlipperInfo> strList,List<Integer> integerList ,ShopInfo shopInfo){
        this.integerList=integerList;
        this.strList=strList;
        this.shopInfo=shopInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return strList == null ? 0 : strList.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout view;
        // Type 1 picks item_notice_scroll and any other value picks item_notice_scroll2. Both
        // layouts need a RelativeLayout root and the four ids looked up below.
        if (mType==1) {
            view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_notice_scroll, null);
        }else{
            view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_notice_scroll2, null);
        }
        RelativeLayout ry_shop_activity=view.findViewById(R.id.ry_shop_activity);
        ImageView imageView=view.findViewById(R.id.img_icon);
        ImageView imgToDetail=view.findViewById(R.id.img_to_detail);
        TextView shop_icon=view.findViewById(R.id.tv_shop_desc);
        // With several pages the text is cut off with an ellipsis. A single page scrolls it as a
        // marquee, which only moves while the view is selected, hence setSelected(true).
        if(strList.size()>1) {
            shop_icon.setSingleLine(true);
            shop_icon.setEllipsize(TextUtils.TruncateAt.END);
            shop_icon.setSelected(false);
        }else {
            shop_icon.setSingleLine(true);
            shop_icon.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            shop_icon.setSelected(true);
        }
        if (strList.get(position).showDetail){
            imgToDetail.setVisibility(View.VISIBLE);
        }else {
            imgToDetail.setVisibility(View.GONE);
        }
        imageView.setImageResource(integerList.get(position));
        // msg is parsed as HTML, so markup in it is rendered rather than shown as plain text.
        shop_icon.setText(Html.fromHtml(strList.get(position).msg));
        ry_shop_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // position is captured when the page is built; subscribers learn from it which notice
            // was tapped.
            BusManager.getBus().post(new NoticeScrollClickEvent(position,shopInfo));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The page view itself is returned as the page key, which isViewFromObject matches by
        // identity.
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem (ViewGroup container, int position, Object object){
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject (View view, Object object){
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so data from setDate reaches pages that are already shown.
        return POSITION_NONE;
    }


}
