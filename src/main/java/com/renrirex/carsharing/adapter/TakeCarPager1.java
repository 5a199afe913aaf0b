/*
 * Pages through a fixed set of drawable images for one vehicle model and builds a matching row of
 * indicator dots. The constructor picks the image array from the vehicle number and fills the
 * given layout with one dot per image, drawing the first dot differently. getCount follows that
 * array's length. Each page is inflated when the pager asks for it and its image is loaded through
 * the shared ImageLoader. The page view itself is the key that isViewFromObject and destroyItem
 * use.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrirex.carsharing.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 用来显示某一种车型的轮播图片
 * 每张图片对应一个指示圆点
 */
public class TakeCarPager1 extends PagerAdapter {
	private Context c;
	private int[] imagePathFlag;
	/**E50**/
	private int[] image_e50 = { R.drawable.sketch_e50_1, R.drawable.sketch_e50_2, R.drawable.sketch_e50_3,
	        R.drawable.sketch_e50_4, R.drawable.sketch_e50_5, R.drawable.sketch_e50_6,R.drawable.sketch_e50_7};
	/**bmw**/
	private int[] image_bmw = { R.drawable.sketch_bmw_1, R.drawable.sketch_bmw_2, R.drawable.sketch_bmw_3,
            R.drawable.sketch_bmw_4, R.drawable.sketch_e50_6, R.drawable.sketch_e50_7 };
	private int[] image_eq = { R.drawable.sketch_eq_1, R.drawable.sketch_eq_2, R.drawable.sketch_eq_3,
            R.drawable.sketch_eq_4, R.drawable.sketch_e50_6, R.drawable.sketch_e50_7 };
    /**i3**/
    private int[] image_baomai3 = { R.drawable.sketch_i3_1, R.drawable.sketch_i3_2, R.drawable.sketch_i3_3,
            R.drawable.sketch_i3_4 };
	DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888)
	        .displayer(new RoundedBitmapDisplayer(360)).build();

	public TakeCarPager1(Context c,LinearLayout pager_shape, int VehicleSeq) {
		this.c = c;
		// Clears earlier dots so the layout holds exactly one dot per image of this adapter.
		pager_shape.removeAllViews();
		// Only 2, 103, 106 and 104 pick a specific array; any other number falls back to image_eq,
		// so imagePathFlag is never null after construction.
		if (VehicleSeq == 2) {
			imagePathFlag = image_e50;
		} else if (VehicleSeq == 103) {
			imagePathFlag = image_bmw;
		} else if (VehicleSeq == 106) {
			imagePathFlag = image_eq;
		}  else if (VehicleSeq == 104) {
			imagePathFlag = image_baomai3;
		} else {
			imagePathFlag = image_eq;
		}
		// Each dot is 20×20 pixels with a 25-pixel left margin, and one LayoutParams object is
		// shared by all dots.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.setMargins(25, 0, 0, 0);
		for (int i = 0; i < imagePathFlag.length; i++) {
			ImageView img = new ImageView(c);
			if (i == 0) {
				img.setImageResource(R.drawable.black_dot1);
				pager_shape.addView(img, params);
			} else {
				img.setImageResource(R.drawable.black_dot2);
				pager_shape.addView(img, params);
			}
		}
	}

	@Override
	public int getCount() {
		return imagePathFlag.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(c).inflate(R.layout.pagerimage, null);
		ImageView img = (ImageView) view.findViewById(R.id.take_car_img);
		ImageLoader.getInstance().displayImage("drawable://" + imagePathFlag[position], img);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

}
