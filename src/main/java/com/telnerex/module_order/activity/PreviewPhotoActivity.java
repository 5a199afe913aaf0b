/*
 * Shows one photo full screen in a ViewPager, using the path from the "photo" extra. It slides up
 * from the bottom on open and slides out on finish. The back button only finishes the activity.
 */
package com.telnerex.module_order.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.preview.PhotoView;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PreviewPhotoActivity extends BaseActivity {

    private LinearLayout back_preview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The enter animation is set here, and finish sets the matching exit animation.
        overridePendingTransition(R.anim.order_bottom_quick_in, R.anim.order_no);
        back_preview = (LinearLayout) findViewById(R.id.back_preview);
        String getPhotoPath = getIntent().getStringExtra("photo");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new SamplePagerAdapter(getPhotoPath, this));

        back_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // overridePendingTransition runs after super.finish so that it applies to this closing
        // transition.
        super.finish();
        overridePendingTransition(R.anim.order_no,
                R.anim.order_bottom_quick_out);
    }

    /**
     * Pager adapter with exactly one page, showing the path passed to it.
     */
    static class SamplePagerAdapter extends PagerAdapter {

        private String picPath;
        private Context context;

        public SamplePagerAdapter(String path, Context context) {
            picPath = path;
            this.context = context;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // A null or empty path shows the load-failed drawable instead of calling Glide.
            if (picPath == null || picPath.equals("")) {
                photoView.setImageResource(R.drawable.icon_load_failed);
            } else {
                // Both Glide caches are skipped, so the image is decoded from the file each time
                // rather than served from an earlier cached copy of the same path.
                Glide.with(context).load(picPath)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
                        .skipMemoryCache(true)//跳过内存缓存
                        .into(photoView);
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
