/*
 * Shows one shop's details from the ShopInfo passed in the "shopinfo" intent extra. onCreate fills
 * the views through initPage and then starts DownloadImageTask on the shop picture URL. initPage
 * sizes the text by the shared scale factor, adds up to five icons for the vehicle or stack count,
 * and shows the distance from the current location. When the download finishes, onPostExecute
 * resizes the image view to the stored screen width and sets the bitmap.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.MapUtil;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.isv.app.domain.ShopInfo;

/**
 * 网点详情界面
 */
public class ShopinfoDetailActivity extends Activity{

	private ShopInfo shopinfo;
	private ImageView dot_details_image;//设置网点的图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dot_details);
		SysApplication.getInstance().addActivity(this);
		shopinfo = (ShopInfo) getIntent().getSerializableExtra("shopinfo");
		
		initPage();
		// Runs after initPage because onPostExecute uses dot_details_image, which initPage
		// assigns.
		new DownloadImageTask().execute(shopinfo.getShopPicUrl());
	}
	private void initPage(){
		TextView shopinfoDetail_title = (TextView) findViewById(R.id.shopinfoDetail_title);
		TextView dot_details_shopName = (TextView) findViewById(R.id.dot_details_shopName);
		LinearLayout dot_details_carimg = (LinearLayout) findViewById(R.id.dot_details_carimg);
		TextView dot_details_address1 = (TextView) findViewById(R.id.dot_details_address1);
		TextView dot_details_distance = (TextView) findViewById(R.id.dot_details_distance);
		TextView dot_details_address2 = (TextView) findViewById(R.id.dot_details_address2);
		TextView dot_details_jieshao = (TextView) findViewById(R.id.dot_details_jieshao);
		dot_details_image = (ImageView) findViewById(R.id.dot_details_image);
		float scale = Field.getScale();
		// Field.getScale returning 0 means no scale is set in this process, so the value
		// SplashActivity saved under "scale" in the "count" preferences is loaded and cached back
		// into Field, with 0.6 when nothing was saved.
		if(scale == 0f){
			SharedPreferences preferences =  getSharedPreferences("count", Context.MODE_PRIVATE);
			scale = preferences.getFloat("scale", 0.6f);
			Field.setScale(scale);
		}
		
		// Sizes are in raw pixels, so a scale of 0.5 halves Field.size54 for all six views.
		dot_details_shopName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54*scale);
		dot_details_address1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54*scale);
		dot_details_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54*scale);
		dot_details_address2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54*scale);
		dot_details_jieshao.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54*scale);
		shopinfoDetail_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54*scale);
		dot_details_shopName.setText(shopinfo.getShopName());
		dot_details_jieshao.setText(shopinfo.getShopDesc());
		// The same paymentStatus test also picks the icon below: status 3 uses the stack count and
		// p_icon, and any other value uses the vehicle count and statu_car.
		int locaNum;
		//判断显示的是车辆数还是桩数
		if(MapFragment.paymentStatus != 3){
			locaNum = shopinfo.getAllowVehileCnt();
		}else{
			//如果是桩
			locaNum = shopinfo.getAllowStackCnt();
		}
		//获得小绿点的数目，最多显示5个
		ImageView[] btn = new ImageView[locaNum];
		// The array has locaNum slots but the loop stops at index 5, so a count of 8 adds five
		// icons and a count of 0 adds none.
		for(int i = 0 ; i < btn.length; i++){
			if(i==5){
				break;
			}
			btn[i] = new ImageView(this);
			if(MapFragment.paymentStatus != 3){
				btn[i].setImageResource(R.drawable.statu_car);
			}else{
				btn[i].setImageResource(R.drawable.p_icon);
			}
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dot_details_carimg.addView(btn[i],lp);
			dot_details_carimg.setTag(false);
		}
		dot_details_address1.setText("");
		LatLng currentLocation = MapUtil.getCurrentLocation();
		// Shop coordinates go through MapUtil.gpsTobaidu before measuring against the current
		// location, and the integer distance is formatted by Tools.getKilometre.
		LatLng shopPoint = MapUtil.gpsTobaidu(shopinfo.getLatitude(), shopinfo.getLongitude());
		int distance = MapUtil.getDistanceFromAToB(currentLocation, shopPoint);
		dot_details_distance.setText(Tools.getKilometre(distance));
		dot_details_address2.setText(shopinfo.getAddress());
		
		
	}
	/**
	 * 返回
	 * @param v
	 */
	public void onAction(View v){
		finish();
	}
	class DownloadImageTask extends AsyncTask<String, Void, Bitmap>{

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap bm = Tools.downloadBitmap(urls[0]);
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap leaves the image view with its layout size and content unchanged.
			if(result!=null){
				double result_height = result.getHeight();
				// Width-to-height ratio: an 800x400 image gives 2.0, so with the default
				// 1080-pixel width the view becomes 1080x540.
				double scale = result.getWidth()/result_height;
				SharedPreferences preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
				// SplashActivity writes w_screen when it first stores the scale; 1080 is used when
				// the key is absent.
				int w_screen = preferences.getInt("w_screen", 1080);
				// 按屏幕宽度等比缩放图片
				ViewGroup.LayoutParams lp = dot_details_image.getLayoutParams();
				lp.width = w_screen;
				lp.height = (int) (w_screen/scale);
				dot_details_image.setLayoutParams(lp);
				dot_details_image.setImageBitmap(result);
			}
		}
		
	}
}
