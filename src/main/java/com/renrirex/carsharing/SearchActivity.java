/*
 * Searches locally stored shops by name as the user types and lists the matches; picking one opens
 * MainActivity with that shop. Each text change re-queries ShopInfoHelper into the shopList field
 * and posts a message to a main-thread Handler, which installs a fresh adapter and click listener
 * over that list. List rows scale their text using a shared scale factor, read from the "count"
 * preferences when Field does not hold one yet.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.carsharing.dal.ShopInfoHelper;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.isv.app.domain.ShopInfo;

import java.util.ArrayList;

/*
 *	搜索
 */

public class SearchActivity extends Activity {
	private EditText searchEt;
	private ImageView clearImg;
	private ImageView cancelBtn;
	private RestApp app;
	/**
	 * Caches the two row TextViews on each recycled row view so getView skips findViewById.
	 */
	static class ViewHolder {
		public TextView shopName;
		public TextView address;
	}
	
	private String inputString = "";
	/**
	 * Replaced, not cleared, on every query; the click listener reads it at click time, while each
	 * adapter keeps the list it was built with.
	 */
	private ArrayList<ShopInfo> shopList;
	private ListView searchList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) this.getApplication();

		searchEt = (EditText) this.findViewById(R.id.searchEt);
		clearImg = (ImageView) this.findViewById(R.id.clearImg);
		cancelBtn = (ImageView) this.findViewById(R.id.cancel);
		searchList = (ListView) this.findViewById(R.id.searchList);

		// The clear icon starts hidden and is shown after the first edit; it stays visible even
		// when the text is emptied.
		clearImg.setVisibility(View.INVISIBLE);
		inputString = searchEt.getText().toString();
		// 设置软键盘状态
		Window window = this.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Runs the query once with the field's initial text so the list is filled before any
		// typing.
		location(inputString);
		clearImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting empty text fires onTextChanged, which re-queries with an empty string.
				searchEt.setText("");
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SearchActivity.this.finish();
			}
		});

		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				inputString = searchEt.getText().toString();
				clearImg.setVisibility(View.VISIBLE);
				location(inputString);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	private void location(String inputString) {

		// Reads the field directly, so the parameter goes unused; in both calls shown, the two
		// hold the same text.
		String shop_name = searchEt.getText().toString();
		ShopInfoHelper SIH = ShopInfoHelper
				.getInstance(getApplicationContext());
		// 通过输入框查询数据库
		shopList = SIH.getShopList(shop_name);

		// The handler does not check the what value 123; any message triggers a full rebind.
		handle.sendEmptyMessage(123);

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * after the current text callback returns.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 通过输入框查询数据库结束

			// 设置adapter
			searchList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// arg2 is the clicked row position, which indexes shopList because the
							// adapter set alongside this listener wraps that same list.
							ShopInfo shopInfo = shopList.get(arg2);

							Intent intent = new Intent();
							intent.putExtra("activity", "SearchActivity");
							intent.putExtra("ShopInfo", shopInfo);
							intent.setClass(SearchActivity.this, MainActivity.class);
							startActivity(intent);
						}
					});
			MyAdapter adapter = new MyAdapter(SearchActivity.this, shopList);
			searchList.setAdapter(adapter);
			// 设置adapter结束

		}
	};

	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		ArrayList<ShopInfo> data = new ArrayList<ShopInfo>();

		ViewHolder holder = null;

		private MyAdapter(Context context, ArrayList<ShopInfo> carList) {

			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);
			data = carList;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the ShopInfo; callers that need the shop
			// index into shopList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 复用convertView，为空时才加载布局
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.search_list_item, null);

				holder.shopName = (TextView) convertView
						.findViewById(R.id.searchItemText);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				
				// A scale of 0.0 means Field has none yet; the stored value, or 0.6 when none is
				// stored, is loaded and cached in Field.
				float scale = Field.getScale();
				if (scale == 0.0f) {
					SharedPreferences  preferences = getSharedPreferences("count", MODE_PRIVATE); 
					scale = preferences.getFloat("scale", 0.6f);
					Field.setScale(scale);
				}
				
				int filed1 = Field.size44;
				int filed2 = Field.size38;
				
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels; for example, a
				// base of 50 at scale 0.6 gives 30 px. Sizes are set only when a row is inflated,
				// and recycled rows keep them.
				holder.shopName
				.setTextSize(0, (float) filed1 * scale);
				holder.address
				.setTextSize(0, (float) filed2 * scale);

				// 为view设置标签
				convertView.setTag(holder);
			} else {
				// 取出holder
				holder = (ViewHolder) convertView.getTag();
			}

			String shopName = data.get(position).getShopName();
			holder.shopName.setText(shopName);

			String address = data.get(position).getAddress();
			holder.address.setText(address);

			return convertView;
		}
	}
}
