/*
 * Shows a list of pictures, one row per URL string. setData replaces the list and redraws, and
 * getView loads each row's URL into its image view with Glide.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnerex.module_user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 证照信息公示: one row per published licence picture, loaded from its URL.
 */
public class InforPublicityAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls = new ArrayList<>();

    public InforPublicityAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> urls) {
        // A null list becomes an empty one, so getCount and getItem need no null check.
        this.urls = urls == null ? new ArrayList<String>() : urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_item_infor_publicity, parent, false);
        }
        ImageView picIv = convertView.findViewById(R.id.user_infor_publicity_iv);
        // Glide loads asynchronously; on a recycled row the new load replaces the earlier request
        // for the same image view.
        Glide.with(context).load(urls.get(position)).into(picIv);
        return convertView;
    }
}
