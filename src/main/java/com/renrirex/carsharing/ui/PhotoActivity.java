/*
 * Shows the photos of one album as a grid of thumbnails and passes a picked photo's path back to
 * its caller. The album is looked up by the "position" extra in PhotoAlbumActivity's static album
 * list, so that list must already be loaded. Tapping a cell opens ShowBigPic with that photo's
 * path under request code 5. When ShowBigPic returns RESULT_OK, the path becomes this activity's
 * own result and the activity finishes.
 */
package com.renrirex.carsharing.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.isv.app.domain.PhotoAibum;
import com.renrirex.isv.app.domain.PhotoItem;
import com.telnerex.module_base.base.MyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PhotoActivity extends MyBaseActivity {

	private GridView gv;

	private int w_screen, h_screen;
	private SharedPreferences preferences;
	private PhotoAibum aibum;
	private ViewHolder holder = null;
	private static ArrayList<PhotoItem> gl_arr = new ArrayList<PhotoItem>();
	private static ArrayList<String> paths = new ArrayList<String>();
	private PhotoAdappter adapter;
	private ArrayList<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum_gridview);
		SysApplication.getInstance().addActivity(this);
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		int position=getIntent().getExtras().getInt("position");
		// The extra is an index into the shared static list and matches the grid position tapped
		// on the album screen.
		aibum=PhotoAlbumActivity.aibumList.get(position);
		gv=(GridView) findViewById(R.id.photo_gridview);
		// Passing null as the list makes the adapter take its count, items and thumbnails from the
		// album's own photo list.
		adapter=new PhotoAdappter(this, aibum,null);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(gvItemClickListener);
		// Screen size is read from the "count" preferences and is 0 when it was never stored.
		w_screen = preferences.getInt("w_screen", 0);
		h_screen = preferences.getInt("h_screen", 0);
	}
	
	private AdapterView.OnItemClickListener gvItemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Grid positions map one-to-one to the album's photo list, in the same order the
			// adapter draws them.
			String path=aibum.getBitList().get(position).getPath();
			Intent intent=new Intent(PhotoActivity.this,ShowBigPic.class);
			intent.putExtra("path", path);
			startActivityForResult(intent,5);
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
		
	};
	
	class PhotoAdappter extends BaseAdapter{
		
		private Context context;
		private PhotoAibum aibum;
		private ArrayList<PhotoItem> gl_arr;
		private ViewHolder holder;
		
		
		public PhotoAdappter(Context context, PhotoAibum aibum,
				ArrayList<PhotoItem> gl_arr) {
			super();
			this.context = context;
			this.aibum = aibum;
			this.gl_arr = gl_arr;
		}

		@Override
		public int getCount() {
			// A non-null list given to the constructor is used in place of the album's list.
			if (gl_arr == null) {
				return aibum.getBitList().size();
			} else {
				return gl_arr.size();
			}
		}

		@Override
		public PhotoItem getItem(int position) {
			if (gl_arr == null) {
				return aibum.getBitList().get(position);
			} else {
				return gl_arr.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their ViewHolder in the tag, so only new cells are inflated and
			// looked up.
			if(convertView==null){
				holder = new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.photoalbum_gridview_item, null);
				holder.photo_img_view=(ImageView) convertView.findViewById(R.id.photo_img_view);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			Bitmap bit = null;
			if (gl_arr == null) {
				// A micro thumbnail is fetched from MediaStore by photo ID on every bind. A null
				// result leaves the cell's image empty.
				bit = MediaStore.Images.Thumbnails.getThumbnail(
						context.getContentResolver(), aibum.getBitList()
								.get(position).getPhotoID(),
						MediaStore.Images.Thumbnails.MICRO_KIND, null);
				holder.photo_img_view.setImageBitmap(bit);
			} else {
				bit = MediaStore.Images.Thumbnails.getThumbnail(
						context.getContentResolver(), gl_arr.get(position)
								.getPhotoID(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
				holder.photo_img_view.setImageBitmap(bit);
			}

			return convertView;
		}
		
	}
	
	class ViewHolder{
		ImageView photo_img_view;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 5:
			// Any other result, such as a cancel, leaves this screen open.
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("path");
				Intent i = new Intent();
				i.putExtra("path", path);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		}
	}
}
