/*
 * Feeds a RecyclerView with POI search results mixed with title rows, colours the search text
 * inside each result and reports taps on a result to a listener. Each SearchPoiInfo's getIsTitle
 * value is used directly as the view type. A value of 0 gives a result row, bound with name,
 * address and click handling. Any other value gives a title row that is inflated but never bound.
 * setText sets the highlight text used from the next bind on, and notifyData swaps the list and
 * redraws.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiAdapter extends RecyclerView.Adapter<SearchPoiAdapter.ViewHolder>{

    /**
     * notifyData replaces this by reference, so the caller's list and the adapter's rows are the
     * same object.
     */
    public List<SearchPoiInfo> data = new ArrayList<>();
    private Context context;
    private SearchPoiAdapter.onSearchPoiListener onSearchPoiListener;
    /**
     * Text to colour in names and addresses; when null or empty, rows are bound as plain text.
     */
    private String colorText;

    public void setOnSearchPoiListener(SearchPoiAdapter.onSearchPoiListener onSearchPoiListener) {
        this.onSearchPoiListener = onSearchPoiListener;
    }

    public void setText(String  colorText){
        this.colorText = colorText;
    }

    public SearchPoiAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list keeps the current rows while the view still refreshes, so this cannot
     * be used to clear the results.
     */
    public void notifyData(List<SearchPoiInfo> data){
        if (data != null && data.size() > 0){
            this.data = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        if (data == null) return 0;
        // 0 marks a result row; any other value is treated as a title row by both view creation
        // and binding.
        return data.get(position).getIsTitle();
    }

    //高亮显示
    private SpannableString getSpannableText(String text){
        SpannableString spannableString = new SpannableString(text);
        // Only the first match is coloured. Example: text "Central Park East" with colorText
        // "Park" gives start 8 and end 12. This is only reached from the branch where colorText is
        // non-empty, so indexOf never receives null here.
        int start = text.indexOf(colorText);
        //字符串起始位置，找到符合文字添加颜色
        if (start != -1) {
            int end = start + colorText.length();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_green)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return  spannableString;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;
        // Result rows inflate with no parent using the adapter's context, while title rows inflate
        // against the parent without attaching.
        if (viewType == 0){
            rootView = LayoutInflater.from(context).inflate(R.layout.item_search_poi, null);
        }else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finish_title, parent, false);
        }
        return new ViewHolder(rootView,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Title holders never look up their views, so binding must stop here before touching those
        // fields.
        if (getItemViewType(position) != 0) return;
        // Concatenating with "" turns a null name or address into the text "null" rather than a
        // null argument.
        String poiName = "" + data.get(position).getPoiName();
        String poiAddress = "" + data.get(position).getPoiAddress();

        if (TextUtils.isEmpty(colorText)){
            holder.tvPoiName.setText(poiName);
            holder.tvPoiAddress.setText(poiAddress);
            holder.lyPoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.isFastClickView()){
                        // position is fixed when the row is bound; the size check skips the
                        // callback if the list has since been replaced by a shorter one.
                        if (onSearchPoiListener != null && data.size() > position){
                            onSearchPoiListener.onItemClick(data.get(position));
                        }
                    }
                    // Tracking runs on every click, including those the fast-click check holds
                    // back.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else {
            holder.tvPoiName.setText(getSpannableText(poiName));
            holder.tvPoiAddress.setText(getSpannableText(poiAddress));
            holder.lyPoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.isFastClickView()){
                        if (onSearchPoiListener != null && data.size() > position){
                            onSearchPoiListener.onItemClick(data.get(position));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lyPoi;
        private TextView tvPoiName;
        private TextView tvPoiAddress;

        public ViewHolder(@NonNull View itemView,int  viewtype) {
            super(itemView);
            // Only result rows look up their views; title holders keep all three fields null.
            if (viewtype != 0) return;
            lyPoi = itemView.findViewById(R.id.ly_poi);
            tvPoiName = itemView.findViewById(R.id.search_result_name);
            tvPoiAddress = itemView.findViewById(R.id.search_result_addr);

        }
    }

    public interface onSearchPoiListener{
        void  onItemClick(SearchPoiInfo info);
    }



}
