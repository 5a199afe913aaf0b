/*
 * ListView adapter in which each row is a letter header over a nested four-column RecyclerView of
 * that letter's cities, driven by a CityAdapter. The same OnCityClickListener is handed to every
 * nested CityAdapter, so city taps from all rows reach one listener. getSectionForPosition and
 * getPositionForSection map between rows and first-letter char codes, for example to jump to a
 * letter's row.
 */
package com.telnerex.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.other.CustomCityBean;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration;

import java.util.List;
import java.util.Objects;

public class LetterAndCityAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<CustomCityBean> list = null;
    private CityAdapter.OnCityClickListener listener;

    public LetterAndCityAdapter(Context mContext, List<CustomCityBean> list, CityAdapter.OnCityClickListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<CustomCityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null: the constructor and updateListView store it as given, and
        // size() is called on it here.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final CustomCityBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_letter_and_city, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
            viewHolder.recyclerViewCity = (RecyclerView) view.findViewById(R.id.recyclerViewCity);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        getSectionForPosition(position);
        viewHolder.tvLetter.setText(mContent.getLetter());
        // Only a freshly inflated row gets a CityAdapter, layout manager and item decoration. A
        // recycled row already has them, so its existing adapter just receives the new city list.
        // This keeps the spacing decoration from being added more than once.
        if (viewHolder.recyclerViewCity.getAdapter() == null) {
            // A null city list throws here when a row is first built.
            CityAdapter cityAdapter = new CityAdapter(Objects.requireNonNull(mContent.getCityNames()), listener);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            viewHolder.recyclerViewCity.setLayoutManager(gridLayoutManager);
            viewHolder.recyclerViewCity.setAdapter(cityAdapter);
            // Span count 4 matches the grid's four columns. Both the horizontal and vertical gaps
            // are 12dp, converted to pixels.
            viewHolder.recyclerViewCity.addItemDecoration(new GridSpaceItemDecoration(4, Tools.dp2px(mContext, 12.0F), Tools.dp2px(mContext, 12.0F)));
            // Nested scrolling is turned off so the inner grid leaves scrolling to the outer
            // ListView.
            viewHolder.recyclerViewCity.setNestedScrollingEnabled(false);
        } else {
            ((CityAdapter) viewHolder.recyclerViewCity.getAdapter()).setNewData(mContent.getCityNames());
        }

        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        RecyclerView recyclerViewCity;
    }


    /**
     * 根据position获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the letter's first character, for example "A" gives 65. Unlike
        // getPositionForSection it does not uppercase the letter. The letter must be non-empty.
        return list.get(position).getLetter().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan where the first match wins. Letters are uppercased before the comparison, so
        // section must be an uppercase char code, for example 66 for 'B'. It returns -1 when
        // nothing matches or the list is empty.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getLetter().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

}
