/*
 * Shows one page of a shared car list in a grid, with each adapter covering the slice picked by
 * its page index and page size. getView binds the car name and image for a slice position and
 * shades the row by its check flag, where "1" means checked. A click flips that flag in the shared
 * list and restyles the held row views in place, without notifying the adapter.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.CarlistBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车辆列表Adapter
 *
 */
public class MyGridViewAdapter extends BaseAdapter {
	/**
	 * Zero-based page this adapter covers; together with mPagerSize it gives the list offset
	 * mIndex * mPagerSize that every lookup adds.
	 */
	private int mIndex;
	private int mPagerSize;
	private List<CarlistBean> listData;
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public MyGridViewAdapter(Context context, List<CarlistBean> list,
			int pagerIndex, int pagerSize) {
		super();
		// Loaded images are kept in both the memory and disk caches of the image loader.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		this.context = context;
		listData = list;
		mIndex = pagerIndex;
		mPagerSize = pagerSize;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A full page when items remain past this page, otherwise the remainder: with 10 items and
		// size 4, page 0 gives 4 and page 2 gives 10 - 8 = 2.
		return listData.size() > ((mIndex + 1) * mPagerSize) ? mPagerSize
				: (listData.size() - mIndex * mPagerSize);
	}

	@Override
	public Object getItem(int position) {
		// Maps a position within this page to the shared list, e.g. position 1 on page 2 of size 4
		// reads index 9.
		return listData.get(mIndex * mPagerSize + position);
	}

	@Override
	public long getItemId(int position) {
		return mIndex * mPagerSize + position;
	}

	public class ViewHolder {
		private TextView proName;
		private ImageView imgUrl;
		private ImageView img_checked;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder mHolder;
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview, parent,
					false);
			mHolder = new ViewHolder();
			mHolder.proName = (TextView) convertView.findViewById(R.id.proName);
			mHolder.imgUrl = (ImageView) convertView.findViewById(R.id.imgUrl);
			mHolder.img_checked = (ImageView) convertView
					.findViewById(R.id.img_checked);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		holder = mHolder;
		// Global index into the shared list; the click listener below captures it together with
		// holder.
		final int pos = position + mIndex * mPagerSize;
		CarlistBean bean = listData.get(pos);
		holder.proName.setText(bean.getProName());
		holder.proName.setTextColor(context.getResources().getColor(
				R.color.green));
		// An empty URL shows the generic type drawable instead of starting a load.
		if (!bean.getImgUrl().equals("")) {
			ImageLoader.getInstance().displayImage(bean.getImgUrl(),
					holder.imgUrl, options);
		} else {
			holder.imgUrl.setImageResource(R.drawable.tongyong_type);
		}
		if (listData.get(pos).getIscheck().equals("1")) {
			holder.imgUrl.setAlpha(1.0f);
			holder.img_checked.setVisibility(View.VISIBLE);
			holder.proName.setTextColor(context.getResources().getColor(
					R.color.green));
		} else {
			holder.imgUrl.setAlpha(0.6f);
			holder.img_checked.setVisibility(View.GONE);
			holder.proName.setTextColor(context.getResources().getColor(
					R.color.gray_left));
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// only toggle when another item is already checked
				boolean isChecked = false;
				// The scan covers the whole shared list, not just this page, so a checked item on
				// another page also permits the toggle; the only checked item can never be
				// unchecked.
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).getIscheck().equals("1") && i != pos) {
						isChecked = true;
						break;
					}
				}
				if (isChecked) {
					if (listData.get(pos).getIscheck().equals("1")) {
						listData.get(pos).setIscheck("0");
						holder.imgUrl.setAlpha(0.6f);
						holder.proName.setTextColor(context.getResources()
								.getColor(R.color.gray_left));
						holder.img_checked.setVisibility(View.GONE);
					} else {
						listData.get(pos).setIscheck("1");
						holder.imgUrl.setAlpha(1.0f);
						holder.proName.setTextColor(context.getResources()
								.getColor(R.color.green));
						holder.img_checked.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		return convertView;
	}
}
