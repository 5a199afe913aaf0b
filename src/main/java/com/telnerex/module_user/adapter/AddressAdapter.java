/*
 * Backs a list of place names for one picker level. setData swaps in the province, city and area
 * lists with the chosen name, and getCount, getItem and getName all test the lists in the same
 * order (province, then city, then area), so the first non-null list decides what every row shows.
 * getView reuses recycled rows, writes the name, and marks the row whose name equals the chosen
 * one by selecting its text and showing the check mark.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnerex.module_base.entity.AreaInfo;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.ProvinceInfo;
import com.telnerex.module_user.R;

import java.util.List;

/**
 * Rows of the address picker: one level at a time, provinces, cities or areas (the other two lists
 * are null). The row whose name equals the chosen one is marked.
 */
public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List<ProvinceInfo> provinceInfoList;
    private List<CityInfo> cityInfoList;
    private List<AreaInfo> areaInfoList;
    /**
     * Compared with equals against each row's name; null marks no row.
     */
    private String selectedName;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all four values together and redraws, so a level change and its new selection
     * appear in one pass.
     */
    public void setData(List<ProvinceInfo> provinceInfoList, List<CityInfo> cityInfoList, List<AreaInfo> areaInfoList, String selectedName) {
        this.provinceInfoList = provinceInfoList;
        this.cityInfoList = cityInfoList;
        this.areaInfoList = areaInfoList;
        this.selectedName = selectedName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (provinceInfoList != null) {
            return provinceInfoList.size();
        }
        if (cityInfoList != null) {
            return cityInfoList.size();
        }
        // With all three lists null the list is empty and shows 0 rows.
        return areaInfoList == null ? 0 : areaInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        if (provinceInfoList != null) {
            return provinceInfoList.get(position);
        }
        if (cityInfoList != null) {
            return cityInfoList.get(position);
        }
        return areaInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same precedence as getCount and getItem, so a row's text always comes from the list being
     * counted.
     */
    private String getName(int position) {
        if (provinceInfoList != null) {
            return provinceInfoList.get(position).getProvince();
        }
        if (cityInfoList != null) {
            return cityInfoList.get(position).getCity();
        }
        return areaInfoList.get(position).getArea();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; the text and mark are reset below on every
        // call, so a recycled row keeps no stale selection.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_item_address, parent, false);
        }
        TextView nameTv = convertView.findViewById(R.id.user_address_name_tv);
        View checkedIv = convertView.findViewById(R.id.user_address_checked_iv);
        String name = getName(position);
        nameTv.setText(name);
        // The null check guards the equals call; a null selectedName matches no row.
        boolean selected = name != null && name.equals(selectedName);
        nameTv.setSelected(selected);
        // INVISIBLE rather than GONE keeps the mark's space in the row layout whether it shows or
        // not.
        checkedIv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
