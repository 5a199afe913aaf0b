/*
 * Scans the device's external image store, groups the photos into albums by bucket and shows each
 * album as a grid cell with a cover thumbnail and a photo count. The scan runs on a worker thread
 * behind a loading dialog and stores its result in the static aibumList. It then posts a message
 * whose handler sets the adapter. Tapping an album opens PhotoActivity under REQUEST_CODE with the
 * album's index, which PhotoActivity resolves against the same static list. A path returned with
 * RESULT_OK is passed straight on to this activity's caller.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.isv.app.domain.PhotoAibum;
import com.renrirex.isv.app.domain.PhotoItem;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.widget.CustomDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoAlbumActivity extends MyBaseActivity {

	private GridView aibumGV;
	/**
	 * Shared with PhotoActivity, which resolves the tapped index against it. It is null before the
	 * first scan finishes and after onDestroy.
	 */
	public static List<PhotoAibum> aibumList;

	// 查询图片时需要取出的列
	private static final String[] STORE_IMAGES = {
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.LONGITUDE,
			MediaStore.Images.Media._ID,
			MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, //专辑名字

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum);
		SysApplication.getInstance().addActivity(this);
		// Both extras are passed through unchanged to PhotoActivity on every album tap.
		stationSeq=getIntent().getStringExtra("stationSeq");
		FileType=getIntent().getStringExtra("FileType");
		aibumGV=(GridView) findViewById(R.id.album_gridview);
		final Dialog loadingDialog = new CustomDialog().loadingDialog(PhotoAlbumActivity.this);
		loadingDialog.show();
		/**
		 * 开启线程扫描图片
		 */
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The scan runs off the main thread. The handler, created with the activity on the
				// main thread, is what binds the result to the grid.
				aibumList=getPhotoAlbum();
				// The message code is not inspected. Any message makes the handler bind the
				// current list.
				handler.sendEmptyMessage(123);
				loadingDialog.dismiss();
			}
		}).start();
		aibumGV.setOnItemClickListener(aibumClickListener);
	}
    private String stationSeq;
    private String FileType;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			aibumGV.setAdapter(new PhotoAibumAdapter(aibumList, PhotoAlbumActivity.this));
		}
	};
	
	AdapterView.OnItemClickListener aibumClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long l) {
			Intent intent = new Intent(PhotoAlbumActivity.this,
					PhotoActivity.class);
			// Position is the index in aibumList. Its order comes from HashMap iteration and is
			// not sorted.
			intent.putExtra("position", position);
			intent.putExtra("stationSeq", stationSeq);
			intent.putExtra("FileType", FileType);
			// onActivityResult handles REQUEST_CODE.
			startActivityForResult(intent, REQUEST_CODE);
			SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
		}
	};

	class PhotoAibumAdapter extends BaseAdapter {

		private List<PhotoAibum> aibumList;
		private Context context;
		private ViewHolder holder;

		public PhotoAibumAdapter(List<PhotoAibum> aibumList, Context context) {
			super();
			this.aibumList = aibumList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return aibumList.size();
		}

		@Override
		public Object getItem(int position) {
			return aibumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.photoalbum_item, null);
				// Each cell fills the width and height the grid offers it.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
				holder.tv = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cover uses the photo ID stored with setBitmap, which is the first image the scan
			// met in that bucket.
			Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
					context.getContentResolver(), aibumList.get(position).getBitmap(),
					MediaStore.Images.Thumbnails.MICRO_KIND, null);
			holder.iv.setImageBitmap(bitmap);
			// The label combines name and count, for example "Camera ( 12 )".
			holder.tv.setText(aibumList.get(position).getName() + " ( "
					+ aibumList.get(position).getCount() + " )");
			return convertView;
		}

		class ViewHolder {
			ImageView iv;
			TextView tv;
		}
	}

	// 获取到扫描到的图片
	private List<PhotoAibum> getPhotoAlbum(){
		List<PhotoAibum> listAlbum = new ArrayList<PhotoAibum>();
		String path;
		String photoID;
		String folderId;
		String folderName;
		// Keyed by bucket ID, so two folders with the same display name stay separate albums.
		Map<String, PhotoAibum> aibumMap = new HashMap<String, PhotoAibum>();
		// 这里拿到已经扫描到的图片集合
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES);

		while (cursor.moveToNext()) {
			// The indexes follow STORE_IMAGES: 1 is the file path, 3 the image ID, 4 the bucket ID
			// and 5 the bucket name. Columns 0 and 2 are queried but not read.
			path = cursor.getString(1);// 图片路径
			photoID = cursor.getString(3);// 图片ID，内部维护的
			folderId = cursor.getString(4);//所属文件夹ID，内部维护的
			folderName = cursor.getString(5); //所属文件夹名字

			// The first image of a bucket creates the album with count "1" and becomes its cover.
			// Each later image is appended and adds one, so a bucket of three images ends with
			// count "3".
			if (!aibumMap.containsKey(folderId)) {
				PhotoAibum aibum = new PhotoAibum();
				aibum.setName(folderName);
				// photoID must parse as an integer, or NumberFormatException is thrown.
				aibum.setBitmap(Integer.parseInt(photoID));
				aibum.setCount("1");
				aibum.getBitList().add(
						new PhotoItem(Integer.valueOf(photoID), path));
				aibumMap.put(folderId, aibum);
			} else {
				PhotoAibum aibum = aibumMap.get(folderId);
				int count = Integer.parseInt(aibum.getCount()) + 1;
				aibum.setCount(String.valueOf(count));
				aibum.getBitList()
						.add(new PhotoItem(Integer.valueOf(photoID), path));
			}
		}
		// The cursor is closed once every row has been read.
		cursor.close();
		// 这里对HashMap进行全部取出，转换为一个集合
		Set<String> set = aibumMap.keySet();
		Iterator<String> it = set.iterator();
		// Copies the albums out in HashMap order.
		while (it.hasNext()) {
			String key = it.next();
			listAlbum.add(aibumMap.get(key));
		}
		// 将照片集合传出
		return listAlbum;
	}

	@Override
	protected void onDestroy() {
		// Clearing empties the list object that this activity and PhotoActivity share, and then
		// the static reference is dropped.
		if(aibumList!=null){
			aibumList.clear();
			aibumList=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case REQUEST_CODE:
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
	public static final int REQUEST_CODE = 5;
}
