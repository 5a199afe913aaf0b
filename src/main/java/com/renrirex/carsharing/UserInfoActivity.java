/*
 * Shows the signed-in user's profile and lets the user edit single fields or replace the
 * driving-licence image. The profile is fetched once in onCreate with the token from the launching
 * intent, and UserInfoCallback fills the views and caches the result. Field edits open another
 * screen with startActivityForResult after setting key and value. The returned value goes through
 * the handler, which uses that key to update the matching view and the cached result. Image
 * changes run from the dialog to the album or camera, then changServiceImage uploads on a worker
 * thread, and the handler saves the decoded bitmap over the local driving.jpg, which is also
 * refreshed whenever the server's image URL differs from the one kept in preferences.
 */
package com.renrirex.carsharing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.controls.CustomDialog;
import com.renrirex.carsharing.rest.GetUserDetailInfoRestClient;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.InputBaseBean;
import com.renrirex.isv.app.domain.UserDetailInfoBeanResult;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("HandlerLeak")
public class UserInfoActivity extends Activity {

	private TextView user_name, user_phone, user_driving, user_email_address,
			user_driving_textTitle, user_email, user_zipcode;
	private ImageView user_driving_license_img, user_name_to;

	private RestApp app;

	private SharedPreferences preferences;

	/**
	 * Dialog entries by index: 0 opens the album screen and 1 the camera, matching the switch in
	 * showDialog.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };

	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	/* 请求识别码 */
	private static final int CAMERA_REQUEST_CODE = 1;

	/**
	 * key and value name the field being edited; they are set before an edit screen is launched
	 * and read again when its result comes back.
	 */
	private String value, key, imagePath, imageUrl, token;

	/**
	 * file is the local copy of the licence image, getExternalFilesDir("Image")/driving.jpg,
	 * written after a download and after an accepted upload; imageFile stays null until the camera
	 * option is chosen.
	 */
	private File file, imageFile = null;

	/* 更换服务器保存的图片 */
	private String authId;

	private Bitmap bitmap;

	/**
	 * Parsed from the server response; it decides which fields and images may be changed.
	 */
	private int reviewStatus;

	/**
	 * Used both as the request code for edit screens and as a handler message code; value 2 keeps
	 * it apart from SET_IMAGE (0) and SET_IMAGEURL (1).
	 */
	public static final int INTENT_BACK_CODE = 2;// 传递数据的返回码

	public static final int SET_IMAGE = 0;

	public static final int SET_IMAGEURL = 1;

	/**
	 * Null until the first successful fetch; onActionClick ignores taps while it is null, because
	 * the handler writes edits into it.
	 */
	private UserDetailInfoBeanResult result = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_userinfo);

		app = (RestApp) this.getApplication();

		user_driving_license_img = (ImageView) findViewById(R.id.user_driving_license_img);
		user_name_to = (ImageView) findViewById(R.id.user_name_to);
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_email_address = (TextView) findViewById(R.id.user_email_address);

		user_driving = (TextView) findViewById(R.id.user_driving);

		user_driving_textTitle = (TextView) findViewById(R.id.user_driving_textTitle);

		user_driving_textTitle.setVisibility(View.INVISIBLE);

		token = getIntent().getStringExtra("token");
		authId = getIntent().getStringExtra("authId");
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		// Last image URL seen, or "" if none was ever stored; compared with the server's URL to
		// decide whether to download again.
		imageUrl = preferences.getString("imageUrl", "");
		file = new File(getExternalFilesDir("Image"), "driving.jpg");
		imagePath = file.getPath();
		LinearLayout backImg = (LinearLayout) findViewById(R.id.user_title_back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Asynchronous; the views are filled later in UserInfoCallback.onServiceDone.
		getUserInfo();
	}

	/**
	 * @param v
	 *            点击事件
	 */
	public void onActionClick(View v) {
		if (result != null) {
			switch (v.getId()) {
			case R.id.user_title_back:
				Intent i = new Intent(this, MainActivity.class);

				startActivity(i);
				break;

			/*
			 * 修改姓名按钮
			 */
			case R.id.user_name_layout:
				// The name can be edited only for review status 0, 2 or 4; with status 1 or 3 the
				// tap does nothing.
				if (reviewStatus == 0 || reviewStatus == 2 || reviewStatus == 4) {
					user_driving_textTitle.setText("点击图片修改驾照图片");
					key = "userName";
					value = result.getUserName();
					intentUserUpdate();
				}
				break;

			/*
			 * 修改电话号码
			 */
			case R.id.user_phone_layout:
				// The phone number is changed in RegisterPnotoOneActivity, which receives only the
				// key; its result returns under INTENT_BACK_CODE like the other edits.
				key = "mobilePhone";
				value = result.getMobilePhone();
				Intent intent = new Intent();
				intent.setClass(this, RegisterPnotoOneActivity.class);
				intent.putExtra("key", key);
				startActivityForResult(intent, INTENT_BACK_CODE);
				break;

			/*
			 * 地址按钮
			 */
			case R.id.user_email_address_layout:
				key = "address";
				value = result.getAddress();
				intentUserUpdate();
				break;

			/*
			 * 驾照图片按钮
			 */
			case R.id.user_driving_license_img:
				// The licence image can be replaced for status 0, 2, 3 or 4, so only status 1
				// blocks it.
				if (reviewStatus == 3 || reviewStatus == 0 || reviewStatus == 2
						|| reviewStatus == 4) {
					showDialog();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Only statuses 1 and 3 change anything here: they hide user_name_to and show the title text.
	 */
	private void setImageToShow(int reviewStatus) {
		if (reviewStatus == 1 || reviewStatus == 3) {
			user_name_to.setVisibility(View.INVISIBLE);
			user_driving_textTitle.setVisibility(View.VISIBLE);
		}
	}

	private void getUserInfo() {
		InputBaseBean input = new InputBaseBean();
		input.setToken(token);
		GetUserDetailInfoRestClient client = new GetUserDetailInfoRestClient(
				app, handle);
		client.getUserDetailInfo(input, new UserInfoCallback(), this);
	}

	/*
	 * intent到用户信息修改页面
	 */
	private void intentUserUpdate() {
		Intent intent = new Intent();
		intent.setClass(this, UserinfoUpdateActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("value", value);
		intent.putExtra("token", token);
		// The edited value comes back in onActivityResult under INTENT_BACK_CODE.
		startActivityForResult(intent, INTENT_BACK_CODE);
	}

	/**
	 * 显示对话框
	 */
	private void showDialog() {

		new AlertDialog.Builder(this).setTitle("上传驾照图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentPhono = new Intent();
							intentPhono.setClass(UserInfoActivity.this,
									PhotoAlbumActivity.class);
							// Request code 5 is matched as a literal in onActivityResult, where
							// the chosen file path is read from the "path" extra.
							startActivityForResult(intentPhono, 5);
							break;

						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the photo to faceImage.jpg in the external cache;
							// onActivityResult uploads it only if this file exists.
							imageFile = new File(getExternalCacheDir(),
									IMAGE_FILE_NAME);
							intentFromCapture.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(imageFile));
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * @param path
	 *            修改服务器图片
	 */
	private void changServiceImage(final String path) {
		CustomDialog custom = new CustomDialog();
		// The loading dialog is shown on the UI thread and dismissed from the worker thread after
		// success or after either caught exception.
		final Dialog loadDialog = custom.loadingDialog(this);
		loadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The upload runs first, then the same local file is decoded at reduced size;
					// the server status and message travel in the Bundle and the bitmap in obj.
					BaseBean bean = Tools.changeImage(path, authId, token);
					Bitmap bitmap = Tools.decodeSampledBitmapFromResource(path,
							200, -1);
					Message msg = Message.obtain();
					Bundle data = new Bundle();
					data.putInt("status", bean.getStatus());
					data.putString("message", bean.getMessage());
					msg.obj = bitmap;
					msg.what = SET_IMAGE;
					msg.setData(data);
					handle.sendMessage(msg);
					loadDialog.dismiss();
				} catch (ClientProtocolException e) {
					loadDialog.dismiss();
					e.printStackTrace();
				} catch (IOException e) {
					loadDialog.dismiss();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * This handler is created while the activity is being built, so its messages run on the main
	 * thread, where the views may be changed.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_IMAGE:
				Bundle data = msg.getData();
				// Status 0 means the upload was accepted, and only then does the new bitmap
				// overwrite driving.jpg; any non-empty server message is shown whatever the
				// status.
				if (data.getInt("status") == 0) {
					bitmap = (Bitmap) msg.obj;
					Tools.saveMyBitmap(file, bitmap);
				}
				if (data.getString("message") != null
						&& !data.getString("message").equals("")) {
					Toast.makeText(getApplicationContext(),
							data.getString("message"), 2000).show();
				}

				break;
			case SET_IMAGEURL:
				// This only keeps the downloaded bitmap so onDestroy can recycle it; no view is
				// updated.
				bitmap = (Bitmap) msg.obj;
				break;
			case INTENT_BACK_CODE:
				// The key set before launch decides the target; for example, after an address
				// edit, key "address" writes the new value to user_email_address and to
				// result.address.
				if (key.equals("userName")) {
					user_name.setText(value);
					result.setUserName(value);
				} else if (key.equals("mobilePhone")) {
					user_phone.setText(value);
					result.setMobilePhone(value);
				} else if (key.equals("address")) {
					user_email_address.setText(value);
					result.setAddress(value);
				} else if (key.equals("authId")) {
					user_driving.setText(value);
					result.setAuthId(value);
				}
				break;
			default:
				break;
			}
		}
	};

	class UserInfoCallback implements RestCallback<UserDetailInfoBeanResult> {
		// 异常处理
		@Override
		public void onException(String functionName, Object arg1) {
			Toast.makeText(getApplicationContext(), R.string.onexception, 2000)
					.show();
		}

		// 返回成功
		@Override
		public void onServiceDone(UserDetailInfoBeanResult arg0, Object arg1) {
			// Status 0 means success; any other status shows the server's message and leaves
			// result unset.
			if (arg0.getStatus() == 0) {
				result = arg0;
				// The review status must be a numeric string, because Integer.parseInt throws on
				// null or on non-digits.
				reviewStatus = Integer.parseInt(arg0.getReviewStatus());
				setImageToShow(reviewStatus);
				// 当前登录用户姓名
				user_name.setText(arg0.getUserName());
				// 当前登录用户电话号码
				user_phone.setText(arg0.getMobilePhone());
				// 当前登录用户邮寄地址
				user_email_address.setText(arg0.getAddress());
				// 当前登录用户驾照证号
				user_driving.setText(arg0.getAuthId());
				user_driving_textTitle.setVisibility(View.INVISIBLE);
				// The image is downloaded only when no URL is stored or the server's URL has
				// changed; the new URL is saved before the download starts.
				if (imageUrl.equals("")
						|| !imageUrl.equals(arg0.getImageUrl())) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("imageUrl", arg0.getImageUrl());
					editor.commit();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The download runs off the main thread; a null bitmap skips both the
							// file save and the handler message.
							bitmap = Tools.downloadBitmap(arg0.getImageUrl());
							if (bitmap != null) {
								Tools.saveMyBitmap(file, bitmap);
							}

							if (bitmap != null) {
								Message msg = Message.obtain();
								msg.obj = bitmap;
								msg.what = SET_IMAGEURL;
								handle.sendMessage(msg);
							}
						}
					}).start();
				}
			} else {
				Toast.makeText(getApplicationContext(), arg0.getMessage(), 2000)
						.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			// The camera does not return the path, so the upload uses imageFile from showDialog,
			// and only if the camera actually wrote it.
			if (resultCode == Activity.RESULT_OK) {
				if (imageFile != null && imageFile.exists()) {
					changServiceImage(imageFile.getPath());
				}
			}
			break;
		case 5:
			// -1 equals Activity.RESULT_OK.
			if (resultCode == -1) {
				String path = data.getStringExtra("path");
				changServiceImage(path);
			}
			break;

		case INTENT_BACK_CODE:
			if (resultCode == -1) {
				// Only the new value is taken from the result; the handler pairs it with the key
				// that was stored before the edit screen opened.
				value = data.getStringExtra("value");
				handle.sendEmptyMessage(INTENT_BACK_CODE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Recycles whichever bitmap was stored last, from a download or from an upload.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

}
