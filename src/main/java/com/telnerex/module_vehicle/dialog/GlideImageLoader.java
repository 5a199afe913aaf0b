/*
 * Banner image loader that uses Glide to size each image to 85% of the screen width, with the
 * height scaled by CommonConfig.AD_IMAGE_SCALE. The type given at construction switches both
 * methods. "shopDetails" adds a default shop image on load error and returns no custom view. Any
 * other type, or null, loads without an error image into a RoundAngleImageView.
 */
package com.telnerex.module_vehicle.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.widget.RoundAngleImageView;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.widget.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    private String type;

    public GlideImageLoader(String type){
        this.type=type;
    }
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // For example, a 1080-pixel-wide screen gives a width of 918, truncated by the int cast.
        int width=(int)((context.getResources().getDisplayMetrics().widthPixels)*0.85);
        int height=(int)(width*CommonConfig.AD_IMAGE_SCALE);
        if(type!=null&&type.equals("shopDetails")){
            Glide.with(context.getApplicationContext()).load(path).error(R.drawable.icon_shop_default).override(width,height).into(imageView);
        }else{
            Glide.with(context.getApplicationContext()).load(path).override(width,height).into(imageView);
        }
    }

    //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
    @Override
    public ImageView createImageView(Context context) {
        if(type!=null&&type.equals("shopDetails")){
            return null;
        }else{
            RoundAngleImageView roundAngleImageView=new RoundAngleImageView(context);
            return roundAngleImageView;
        }
    }
}
