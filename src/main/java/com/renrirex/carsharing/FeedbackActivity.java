/*
 * Lets a user type feedback and submit it, together with the login token kept in the "count"
 * preferences, through WriteFeedBackRestClient. A submit click first rejects empty text, then asks
 * for confirmation in a dialog. Only the dialog's confirm handler sends the request. The content
 * field carries the text from the click handler to that dialog handler. WriteFeedBackcallBack
 * reports the server status with a toast and closes the screen only on success.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renrirex.carsharing.rest.WriteFeedBackRestClient;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.WriteFeedBackBean;

public class FeedbackActivity extends Activity {
	private RestApp app;
	private Handler handle=new Handler();
	private EditText editTxt;
	private Button confirmFeedBack;
	private SharedPreferences preferences;
	/**
	 * The token is read once in onCreate, with an empty string as the default when no token is
	 * stored.
	 */
	private String token;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) this.getApplication();
		preferences = getSharedPreferences("count", 0);
		editTxt=(EditText)findViewById(R.id.feedback_edit);
		confirmFeedBack=(Button)findViewById(R.id.confirmFeedBack);
		token = preferences.getString("token", "");
		LinearLayout backImg=(LinearLayout)findViewById(R.id.backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FeedbackActivity.this.finish();
			}
		});
		confirmFeedBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content=editTxt.getText().toString();
				// Only an exactly empty string is rejected. The text is not trimmed, so input of
				// only spaces passes and is sent.
				if ("".equals(content)) {
					Toast.makeText(FeedbackActivity.this, "请输入您要反馈的信息内容！", Toast.LENGTH_SHORT).show();
				} else {
					showDialog();
				}
			}
		});
	}
	protected void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
		builder.setMessage("您确定要提交反馈信息？");
		builder.setTitle("提示");
		// The negative slot carries the confirm label and performs the submit. The positive slot
		// carries the cancel label and does nothing.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WriteFeedBackRestClient restClient=new WriteFeedBackRestClient(app,handle);
				WriteFeedBackBean writeFeedBackBean=new WriteFeedBackBean();
				writeFeedBackBean.setContent(content);
				writeFeedBackBean.setToken(token);
				// Here this refers to the anonymous dialog listener, not the activity. That
				// listener is what goes to the client as the extra argument.
				restClient.writeFeedBack(writeFeedBackBean, new WriteFeedBackcallBack(), this);
				
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// With the dialog not cancelable, the user must pick one of the two buttons to leave it.
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}
	class WriteFeedBackcallBack implements RestCallback<BaseBean>{

		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(FeedbackActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onServiceDone(BaseBean result, Object extra) {
			   // A status of -1 means an error and 1 means the user is not logged in. Any other
			   // status counts as success, so the screen closes.
			   if (result.getStatus() == -1) {
			        Toast.makeText(FeedbackActivity.this, "该操作出现异常错误！", Toast.LENGTH_SHORT).show();
			    } else if (result.getStatus() == 1) {
			        Toast.makeText(FeedbackActivity.this, "请登录后进行该操作！", Toast.LENGTH_SHORT).show();
			    } else {
			    	Toast.makeText(FeedbackActivity.this, "反馈信息提交成功！", Toast.LENGTH_SHORT).show();
			        	FeedbackActivity.this.finish();
			    }
		}
		
	}
}
