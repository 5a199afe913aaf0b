/*
 * Shows a list of photo strings, each loaded by Glide into a rounded image view. setData replaces
 * the list and refreshes all rows.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.surface.RoundImageView;

import java.util.List;

/*
* des:用户评价，图片展示适配器
* */
public class EvaluationShowPhotoAdapter extends RecyclerView.Adapter<EvaluationShowPhotoAdapter.Holder>{

    /**
     * Null until setData is called, and getItemCount reads its size directly. So setData must run
     * before the RecyclerView first asks for the count.
     */
    private List<String> mEvaluationDisplayPhotoList;
    private Context context;


    public EvaluationShowPhotoAdapter(Context context) {
        this.context = context;
    }



    public void setData(List<String> mEvaluationDisplayPhotoList) {
        this.mEvaluationDisplayPhotoList = mEvaluationDisplayPhotoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluation_display_photo, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {

        // Glide treats the string as a URL or file path. A null or empty string skips the load.
        if (!TextUtils.isEmpty(mEvaluationDisplayPhotoList.get(position))){
            Glide.with(context).load(mEvaluationDisplayPhotoList.get(position)).into(holder.iv_edpa_pic);
        }

    }

    @Override
    public int getItemCount() {
        return mEvaluationDisplayPhotoList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private RoundImageView iv_edpa_pic;

        public Holder(View inflate) {
            super(inflate);
            iv_edpa_pic=inflate.findViewById(R.id.iv_edpa_pic);
        }
    }
}
