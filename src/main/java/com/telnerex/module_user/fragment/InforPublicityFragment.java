/*
 * Shows a list of document images taken from one comma-separated URL string passed in the
 * arguments. Tapping a row opens a preview of that row's URL.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.InforPublicityAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class InforPublicityFragment extends BaseFragment {
    private ListView infoListview;
    private InforPublicityAdapter inforPublicityAdapter;
    /**
     * Shared by the adapter and the click handler, so a row position maps straight to its URL.
     */
    private List<String> urlString=new ArrayList<>();
    private String    picUrl;
    public static InforPublicityFragment newInstance(String picUrl) {
        InforPublicityFragment fragment = new InforPublicityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", picUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return "证照信息公示";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inforpublicity;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives null, which leaves the list empty.
            picUrl = bundle.getString("url");
        }
        infoListview=(ListView)rootView.findViewById(R.id.info_listview);
        inforPublicityAdapter=new InforPublicityAdapter(_mActivity);
        infoListview.setAdapter(inforPublicityAdapter);
        if(!TextUtils.isEmpty(picUrl))
        {
            // For example "a.jpg,b.jpg" gives two rows; split drops trailing empty pieces, so
            // "a.jpg," gives only one.
            String [] bb = picUrl.split(",");
            for(int i=0;i<bb.length;i++)
            {
                urlString.add(bb[i]);
            }
            inforPublicityAdapter.setData(urlString);
        }
        // Runs even when no URL was passed, giving the adapter an empty list.
        inforPublicityAdapter.setData(urlString);
        initEvent();
    }
    private void initEvent()
    {
        infoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows.
                RouteUtils.startPreviewPhoto(_mActivity,urlString.get(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

}
