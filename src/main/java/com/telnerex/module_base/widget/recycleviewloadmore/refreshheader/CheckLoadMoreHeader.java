/*
 * Shows a header whose label changes as the drag percent crosses 0.25, from a view-details prompt
 * to a release-to-jump prompt. The text goes to the TextView passed in when there is one,
 * otherwise to the label inside the header's own layout. getView must run before onDragging,
 * because onDragging uses the views that getView looks up.
 */
package com.telnerex.module_base.widget.recycleviewloadmore.refreshheader;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.widget.recycleviewloadmore.view.RefreshHeader;

/**
 * 查看更多 头部
 */
public class CheckLoadMoreHeader implements RefreshHeader {

    private Context context;
    private TextView tvLoadCotent;
    private TextView tv_footer_text;
    private RelativeLayout rl_load_cotent;

    /**
     * tv_footer_text may be null; onDragging then writes to the label inside the inflated layout
     * instead.
     */
    public CheckLoadMoreHeader(Context context, TextView tv_footer_text) {
        this.context = context;
        this.tv_footer_text = tv_footer_text;
    }

    @Override
    public View getView(ViewGroup parent) {
        // Inflated without being attached, so the parent only supplies layout params. This fills
        // the two fields that onDragging reads.
        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_daliy_loadmore, parent, false);
        tvLoadCotent = view.findViewById(R.id.tv_load_cotent);
        rl_load_cotent= view.findViewById(R.id.rl_load_cotent);
        return view;
    }

    /**
     * Start, release and refresh leave the header unchanged; only dragging updates it.
     */
    @Override
    public void onStart(int state, View view) {

    }

    @Override
    public void onDragging(float distance, float percent, View view) {
        Log.e("onDragging",distance + "---"+percent);
        // 拖动不足阈值时提示查看，超过后提示松开跳转
        if (percent <0.25 ) {
            // For example, percent 0.1 gives the first prompt, while 0.3 falls to the else branch
            // below.
            if (tv_footer_text!=null){
                tv_footer_text.setText("查看详情");
            }else {
                tvLoadCotent.setText("查看详情");
            }
        } else {
            if (tv_footer_text!=null){
                tv_footer_text.setText("松开跳转");
            }else {
                tvLoadCotent.setText("松开跳转");
            }
        }
        // Only INVISIBLE is turned VISIBLE; a container set to GONE stays hidden.
        if (rl_load_cotent.getVisibility()==View.INVISIBLE){
            rl_load_cotent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReadyToRelease(View view) {

    }

    @Override
    public void onRefreshing(View view) {

    }
}
