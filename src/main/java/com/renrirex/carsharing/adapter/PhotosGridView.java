package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.choosephoto.utils.ImageItem;
import com.renrirex.carsharing.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 选择照片的适配器
 *
 */
public class PhotosGridView extends BaseAdapter {

	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ArrayList<ImageItem> list = new ArrayList<ImageItem>();

	public PhotosGridView(Context context, ArrayList<ImageItem> list) {
		this.context = context;
		this.list = list;

		this.loader = ImageLoader.getInstance();

		// Placeholder and failure images for ImageLoader requests made with these options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img) // resource or
															// drawable
				.showImageOnFail(R.drawable.icon_load_failed) // resource or
																// drawable
				.build();
	}
	
	public PhotosGridView(Context context) {
		this.context = context; 

		this.loader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img) // resource or
															// drawable
				.showImageOnFail(R.drawable.icon_load_failed) // resource or
																// drawable
				.build();
	}
	
	/**
	 * Copies into the held list instead of replacing it, so with the two-argument constructor the
	 * caller's list is cleared and refilled. Passing the adapter's own list keeps its items,
	 * because the new data is copied before clear runs.
	 */
	public void changData(ArrayList<ImageItem> newDataList) {
		if (newDataList != null) {
			ArrayList<ImageItem> copy = new ArrayList<ImageItem>(newDataList);
			list.clear();
			list.addAll(copy);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_item, null);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The bitmap comes from the item itself, not from loader.
		Bitmap bitmap = list.get(position).getBitmap();
		
		String imgPath = list.get(position).getImagePath();
		if (imgPath != null && !imgPath.equals("")) {
			// Rotation is applied each time the row is bound.
			int degree = Tools.readPictureDegree(imgPath);
			if (degree > 0) {
				bitmap = Tools.toturn(bitmap, degree);
			}
		}
		
		// A null bitmap, whether the item had none or the rotation returned none, shows the
		// failure icon.
		if (bitmap == null) {
			viewHolder.img.setImageResource(R.drawable.icon_load_failed);
		} else {
			viewHolder.img.setImageBitmap(bitmap);
		}
		
		

		return convertView;
	}

	class ViewHolder {
		ImageView img;
	}
	
	public static String convertImageLoadPath(String imgPath){
		if (TextUtils.isEmpty(imgPath) || "null".equals(imgPath)) {
			imgPath = "";
		} else if(!imgPath.contains("http") && !imgPath.contains("file:///")){
			imgPath = "file:///" + imgPath;
		}
		return imgPath;
	}

}
