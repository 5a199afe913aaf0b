/*
 * Lists the cars at the selected rental point and drives two cards the host supplies: a point card
 * (shopView) and a car detail card (carInfoView). Tapping a row's booking icon either asks the
 * host to change the layout through Handler messages or flips from the point card to the detail
 * card and fills it from dataList. The card's booking button first checks how much of today's
 * business time is left. It then routes by login state and user type. Ordinary users reach
 * appointment_Car, whose OrderCallback may start an account query that ends in a deposit dialog.
 * Click handlers and callbacks share vin, carGrade, clickModelSeq, bitmap, token and
 * appointmentState. The host's Handler receives message codes 99, 107, 109, 120 and 128.
 */
package com.renrirex.carsharing.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.dialog.ClearCarDialogOrder;
import com.renrirex.carsharing.dialog.DoubleButtonDialog;
import com.renrirex.carsharing.rest.OrderVehicle;
import com.renrirex.carsharing.rest.QueryAccountRestClient;
import com.renrirex.carsharing.ui.CashPledgesFromAppointmentActivity;
import com.renrirex.carsharing.ui.DepositActivity;
import com.renrirex.carsharing.ui.HelpRegisterActivate;
import com.renrirex.carsharing.ui.LoginActivity;
import com.renrirex.carsharing.ui.MainActivity;
import com.renrirex.carsharing.ui.MapFragment;
import com.renrirex.carsharing.ui.OrgUserMeaageActivity;
import com.renrirex.carsharing.utils.BitmapUtil;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.MapUtil;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.carsharing.widget.AppointmentDialog;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.AccountInfo;
import com.renrirex.isv.app.domain.CarInfo;
import com.renrirex.isv.app.domain.OrderVehicleBean;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;
import com.renrirex.isv.app.domain.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The host owns every view passed in, and this adapter changes their content and visibility
 * directly. It must be built with an Activity context whose Application object is a RestApp,
 * because the constructor casts to both.
 */
public class VehicleInfoAdapter extends BaseAdapter implements AppointmentDialog.Dialog_Appointment {

	/**
	 * Has an empty body, but attaching it still makes shopView and carInfoView clickable. Taps on
	 * the cards are therefore consumed by the cards rather than falling through to views beneath
	 * them.
	 */
	@NBSInstrumented
	class BtnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
		}

	}

	private Context context;
	/**
	 * shopView and carInfoView are swapped in place: flipit and flip hide one and show the other,
	 * and booking paths hide both.
	 */
	private View shopView;
	private View carInfoView;
	private View appointmentView;
	/**
	 * 记录打开详情页的订单名
	 */
	public String orderSeq;

	/**
	 * VIN of the car last opened in the detail card; appointment_Car sends it in the order and
	 * setclick passes it to the organisation flow.
	 */
	public String vin;
	/**
	 * Grade of the car last opened; value 30 selects the premium-deposit message in OrderCallback
	 * and blocks users with orgUser 1 in setclick.
	 */
	private int carGrade;

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String odrder) {
		orderSeq = odrder;
	}

	private ImageView img_close_card, car_img;
	private Button text_detail_config;
	private TextView car_type, car_number,prccess_right, car_endurance;
	private TextView text_new_car,text_new_seat,text_new_km,text_new_length,text_new_birth,text_new_disinfection;
	public LinearLayout dialog_linlayout, blur_layout;
	private Dialog customDialog;
	public LinearLayout new_shopcard_content;
	public RelativeLayout new_listview_layout;
	private ClearCarDialogOrder clearCarDialogOrder;
	/**
	 * Large decoded image currently shown in car_img; replaced each time the detail card is
	 * filled, and recycled then set to null when the close icon is tapped.
	 */
	private Bitmap bitmap;
	private Handler hander;
	private int clickCount = 0;
	private TextView text_detail;
	private ImageView lines_center;

	/**
	 * 服务声明
	 */
	private TextView service_content;
	private TextView service1;
	private TextView fee_introduce;
	private ImageView img_illustrate;
	private TextView new_app_vehicleNo, new_app_content_message;
	private View new_appointment_success;
	/**
	 * 数据源
	 */
	private List<CarInfo> dataList;
	/**
	 * Initial data source, so getCount returns 0 and getView is never asked for rows until
	 * changData supplies a list.
	 */
	private List<CarInfo> emptyList = new ArrayList<CarInfo>();// 空集合
	/**
	 * The "count" preferences file: read for passWord, authId, token and orgUser, and written with
	 * depositFlag after the recharge dialog.
	 */
	private SharedPreferences preferences;
	/**
	 * 服务描述
	 */
	public CheckBox fee_checkbox;
	private LinearLayout ly_vas;
	private TextView tv_moreserver, tv_vas;
	/**
	 * Set by appointment_Car from preferences and reused by forAccountInformation, which only runs
	 * from a booking response, so it is filled before the query.
	 */
	private String token;

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public int getCarGrade() {
		return carGrade;
	}

	public void setCarGrade(int carGrade) {
		this.carGrade = carGrade;
	}

	/**
	 * Account values cached by QueryAccountCallBack on status 0 and later passed as extras to
	 * DepositActivity.
	 */
	private float totalRent;
	private int orderCount;
	private String accountBalance;
	private float remainderTime;
	private String amount;
	private String vehicleAmount;
	private String deposit;
	private String maxDeposit;
	/**
	 * Stays -1 until an account query succeeds, so DepositActivity may receive -1 if no query has
	 * completed.
	 */
	private int drawbackStatus = -1;
	/**
	 * Holds 3 or 4 from the last booking response that returned those statuses and selects the
	 * dialog QueryAccountCallBack shows; nothing here resets it to 0.
	 */
	private int appointmentState = 0;
	private RestApp app;
	/**
	 * Loaded once in the constructor; OrderCallback sets its duration and replaces its listener on
	 * every successful booking.
	 */
	private Animation bottomAnimation;
	private Animation bottomAnimationOut;
	/**
	 * 记录点击的车型
	 */
	private int clickModelSeq;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public VehicleInfoAdapter(Context context, View shopView, View carInfoView, View appointmentView,
			View new_appointment_success, TextView new_app_vehicleNo, TextView new_app_content_message, LinearLayout blur_layout,
			LinearLayout dialog_linlayout, ImageView car_img, Handler hander, LinearLayout new_shopcard_content,
			RelativeLayout new_listview_layout) {
		super();
		// Both casts throw ClassCastException if the context is not an Activity or its Application
		// is not a RestApp.
		app = (RestApp) ((Activity) context).getApplication();
		preferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
		this.new_shopcard_content = new_shopcard_content;
		this.new_listview_layout = new_listview_layout;
		this.dataList = emptyList;
		this.context = context;
		this.shopView = shopView;
		this.carInfoView = carInfoView;
		this.appointmentView = appointmentView;
		this.new_app_vehicleNo = new_app_vehicleNo;
		this.new_app_content_message = new_app_content_message;
		this.new_appointment_success = new_appointment_success;
		this.blur_layout = blur_layout;
		this.dialog_linlayout = dialog_linlayout;
		this.car_img = car_img;
		this.hander = hander;

		// All lookups below run once against carInfoView, so that layout must contain every id
		// used; the fields are then reused for every car shown.
		this.fee_introduce = (TextView) carInfoView.findViewById(R.id.fee_introduce);
		this.img_illustrate = (ImageView) carInfoView.findViewById(R.id.img_illustrate);// 收费标准
		this.tv_vas = (TextView) carInfoView.findViewById(R.id.tv_vas);// 服务费
		this.tv_moreserver = (TextView) carInfoView.findViewById(R.id.tv_moreserver);// 更多服务
		this.ly_vas = (LinearLayout) carInfoView.findViewById(R.id.ly_vas);
		this.fee_checkbox = (CheckBox) carInfoView.findViewById(R.id.fee_checkbox);
		this.img_close_card = (ImageView) carInfoView.findViewById(R.id.img_close_card);
		this.lines_center = (ImageView) carInfoView.findViewById(R.id.lines_center);
		this.car_type = (TextView) carInfoView.findViewById(R.id.detail_top);
		this.car_number = (TextView) carInfoView.findViewById(R.id.detail_bottom);
		this.car_endurance = (TextView) carInfoView.findViewById(R.id.endurance);
		this.prccess_right =(TextView) carInfoView.findViewById(R.id.prccess_right);
		this.text_new_car = (TextView)carInfoView.findViewById(R.id.text_new_car);
		this.text_new_seat = (TextView) carInfoView.findViewById(R.id.text_new_seat);
		this.text_new_km = (TextView) carInfoView.findViewById(R.id.text_new_km);
		this.text_new_length = (TextView) carInfoView.findViewById(R.id.text_new_length);
		this.text_new_birth = (TextView) carInfoView.findViewById(R.id.text_new_birth);
		this.text_new_disinfection = (TextView) carInfoView.findViewById(R.id.text_new_disinfection);
		this.text_detail_config = (Button) carInfoView.findViewById(R.id.text_detail_config);
		this.service_content = (TextView) carInfoView.findViewById(R.id.service_content);
		this.service1 = (TextView) carInfoView.findViewById(R.id.service1);
		// The rental-notice label is styled here once at 12 dip; its click opens the help page
		// below.
		service_content.setText("《租车须知》");
		service_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		service1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		// Slide-in and slide-out animations for the detail card; only the slide-out one is started
		// in the shown code, by OrderCallback.
		bottomAnimation = AnimationUtils.loadAnimation(context, R.anim.shopinfo_bottom_in);
		bottomAnimationOut = AnimationUtils.loadAnimation(context, R.anim.shopinfo_bottom_out);
		service_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the rental-notice help page by passing a title and a relative page path to
				// HelpRegisterActivate.
				Intent intent = new Intent();
				intent.putExtra("title", "租车须知");
				intent.putExtra("pageUrl", "help/service.html");
				intent.setClass(context, HelpRegisterActivate.class);
				context.startActivity(intent);
			}
		});
		// Must run after the lookups above, because it attaches listeners to img_close_card,
		// text_detail_config, fee_checkbox and img_illustrate.
		setListener();
	}

	/**
	 * Handles the booking response. Both entry points re-enable the booking button that
	 * appointment_Car disabled, so a failed or rejected request leaves it usable again.
	 */
	private class OrderCallback implements RestCallback<OrderVehicleResultBean> {

		@Override
		public void onException(String arg0, Object arg1) {
			// A network or service failure only shows the generic error text; no card or state
			// changes.
			text_detail_config.setEnabled(true);
			Toast.makeText(context, com.renrirex.carsharing.R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(OrderVehicleResultBean result, Object obj) {
			// Status codes: 0 booked, -1 show server message, 1 log in again, 3 deposit shortfall,
			// 4 deposit frozen for refund, 6 too many cancellations today, 7 show server message;
			// 2 and any other code only re-enable the button.
			if (result.getStatus() == 0) {
				try {
					// The string event goes to the default EventBus before the progress dialog, so
					// subscribers matching that exact string are notified even if the dialog
					// fails.
					EventBus.getDefault().post("fenMessage");
					// Dialog.show throws BadTokenException when the host window is gone; both
					// catches only print, so the rest of the success path still records the order
					// and animates out.
					clearCarDialogOrder = new ClearCarDialogOrder(context);
					clearCarDialogOrder.show();
					clearCarDialogOrder.setProgress();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The order number is kept for getOrderSeq callers.
				setOrderSeq(result.getOrderSeq());
				// Reuses the shared animation object, fixing it to 500 ms and replacing any
				// earlier listener, so only the latest booking's end handler runs.
				Animation bottomAnimationOut = VehicleInfoAdapter.this.bottomAnimationOut;
				bottomAnimationOut.setDuration(500);
				bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// When the slide-out finishes both cards are hidden, the static
						// MapFragment flag is raised and message 99 carries clickModelSeq so the
						// host can show the success view for that model.
						carInfoView.setVisibility(View.GONE);
						shopView.setVisibility(View.GONE);
						MapFragment.isShowAppointSuccesssView = true;
						Message msg = hander.obtainMessage();
						msg.what = 99;
						msg.arg1 = clickModelSeq;
						hander.sendMessage(msg);
					}
				});
				carInfoView.startAnimation(bottomAnimationOut);
				setVin(vin);
			} else if (result.getStatus() == -1) {
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result.getStatus() == 1) {// 需要重新登录
				// Status 1 means the session is no longer valid: the login screen opens and both
				// cards are hidden.
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				shopView.setVisibility(View.GONE);
				carInfoView.setVisibility(View.GONE);
			} else if (result.getStatus() == 2) {

			} else if (result.getStatus() == 3) {
				// Amounts are kept in fields because the dialog's button callback reads them later
				// as extras.
				amount = result.getAmount();
				vehicleAmount = result.getVehicleAmount();
				appointmentState = 3;
				// 高端车型押金提醒
	    	    if(carGrade == 30){
	    	    	   String buffer = "";
	    	    	   if(ComUtility.objectToFloat(vehicleAmount) == 3000){
	    	    		   if(ComUtility.objectToFloat(amount)==1000){
	    	    			    buffer = "该车型需支付高端车型押金3000元,普通押金押金1000元,请确认是否继续租车?";
	    	    		   }else if(ComUtility.objectToFloat(amount)!=0){
	    	    			   buffer = "该车型需支付高端车型押金3000元,普通押金押金"+amount+"元,请确认是否继续租车?";
	    	    		   }else if(ComUtility.objectToFloat(amount)==0){
	    	    			   buffer = "该车型需支付高端车型押金3000元,请确认是否继续租车?";
	    	    		   }
	    	    	   }else{
	    	    		   if(ComUtility.objectToFloat(amount)==1000){
	    	    			    buffer = "该车型需支付普通押金押金1000元,请确认是否继续租车?";
	    	    		   }else if(ComUtility.objectToFloat(amount)!=0){
	    	    			    buffer = "该车型需支付普通押金押金"+amount+"元,请确认是否继续租车?";
	    	    		   }
	    	    	   }
	    	    	   
	    	    	   // An empty buffer means nothing is owed by these rules, so no dialog
	    	    	   // appears and the booking simply ends here.
	    	    	   if(!buffer.equals("")){
	    	    		   // The callback set through setOnClickCacncle opens
	    	    		   // CashPledgesFromAppointmentActivity with both amounts; the one set
	    	    		   // through setOnClickSure only closes the dialog.
	    	    		   final DoubleButtonDialog dialog = new DoubleButtonDialog(context,"押金提醒",buffer.toString(), "","否,我不租了","是,去支付押金" );
		    	    	    dialog.setCancelable(true);
		    		        dialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
		    					
		    					@Override
		    					public void clickSure() {
		    						dialog.dismiss();			
		    					}
		    				});
		    		         dialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
		    					
		    					@Override
		    					public void clickCancle() {
		    						dialog.dismiss();
		    						Intent intent=new Intent(context,CashPledgesFromAppointmentActivity.class);
				    				intent.putExtra("amount", amount);
				    				intent.putExtra("vehicleAmount", vehicleAmount);
				    				context.startActivity(intent);
		    					}
		    				});
			    	    	dialog.show();
	    	    	   }
	    	    	  
	    	    }else{
	    	    	// Other grades check the account instead; because appointmentState is now 3,
	    	    	// QueryAccountCallBack answers with the recharge dialog.
	    	    	forAccountInformation();
	    	    }
			} else if (result.getStatus() == 4) {
				// The state must be set before the query, since QueryAccountCallBack reads it to
				// choose UnionPayDialog.
				appointmentState = 4;
				forAccountInformation();
			} else if (result.getStatus() == 6) {// 预约次数过多
				
				// The dialog cannot be dismissed by back or outside taps; only its button closes
				// it. The text states the limit of five cancellations today.
				final Dialog dialog = new Dialog(context, R.style.MyDialog);
				View contentView = LayoutInflater.from(context).inflate(R.layout.back_car_remaind, null);
				dialog.setContentView(contentView);
				dialog.setCancelable(false);
				dialog.show();
				TextView dialog_t1 = (TextView) contentView.findViewById(R.id.dialog_t1);
				TextView btn_sure = (TextView) contentView.findViewById(R.id.btn_sure);
				dialog_t1.setText("抱歉,您今日已取消预约5次,不能再次用车");
				btn_sure.setTextColor(context.getResources().getColor(R.color.radio_info_green1));
				btn_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			} else if (result.getStatus() == 7) {
				// Concatenating with "" turns a null server message into the text "null" instead
				// of passing null to makeText.
				Toast.makeText(context, "" + result.getMessage(), Toast.LENGTH_SHORT).show();

			}
			// Reached after every status branch, including 2 and unknown codes, so the button is
			// always re-enabled once a response arrives.
			text_detail_config.setEnabled(true);
		}

	}

	/**
	 * Receives the account query started by forAccountInformation; a non-zero status is ignored
	 * without any message.
	 */
	private class QueryAccountCallBack implements RestCallback<AccountInfo> {

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(context, com.renrirex.carsharing.R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(AccountInfo account, Object arg1) {
			if (account.getStatus() == 0) {
				// Fields are cached before branching so both follow-up dialogs can pass them to
				// DepositActivity.
				deposit = account.getDeposit();
				maxDeposit = account.getMaxDeposit();
				totalRent = account.getTotalRent();
				orderCount = account.getOrderCount();
				accountBalance = account.getAccountBalance();
				remainderTime = account.getRemainderTime();
				drawbackStatus = account.getDrawbackStatus();
				// State 3 offers a recharge, state 4 offers the pre-authorisation dialog, and any
				// other state only refreshes the cached fields.
				if (appointmentState == 3) {
					final DoubleButtonDialog dialog = new DoubleButtonDialog(context, "押金提醒", "押金不足,是否进行充值?", "", "返回",
							"去充值");
					dialog.setCancelable(false);
					dialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {

						@Override
						public void clickSure() {
							dialog.dismiss();
						}
					});
					dialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {

						@Override
						public void clickCancle() {
							dialog.dismiss();
							// Opens the deposit screen with the cached values, then writes
							// depositFlag 0 with commit, which writes to disk before returning.
							Intent intent = new Intent(context, DepositActivity.class);
							intent.putExtra("deposit", deposit);
							intent.putExtra("maxDeposit", maxDeposit);
							intent.putExtra("drawbackStatus", drawbackStatus);
							context.startActivity(intent);
							SharedPreferences.Editor ed = preferences.edit();
							ed.putInt("depositFlag", 0);
							ed.commit();
						}
					});
					dialog.show();
				} else if (appointmentState == 4) {
					UnionPayDialog();
				}
			}
		}
	}

	/**
	 * 获取账户详细信息
	 */
	public void forAccountInformation() {
		// A Handler created with no arguments binds to the calling thread's Looper, so this must
		// be called on a thread that has one; the adapter is passed as the request's tag object.
		QueryAccountRestClient accountRestClient = new QueryAccountRestClient(app, new android.os.Handler());
		UserInfo request = new UserInfo();
		request.setToken(token);
		accountRestClient.getQueryAccount(request, new QueryAccountCallBack(), this);
	}

	public void flipit() {
		ObjectAnimator animator = null;
		final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		final View visibleView;
		final View invisibleView;
		// Direction is chosen from carInfoView: GONE flips from the point card to the detail card,
		// and VISIBLE or INVISIBLE flips back.
		if (carInfoView.getVisibility() == View.GONE) {
			visibleView = shopView;
			invisibleView = carInfoView;
			// First half turns the outgoing card edge-on (0 to 90 degrees) over 300 ms,
			// accelerating; the second half turns the incoming card from -90 to 0 over 300 ms,
			// decelerating, for 600 ms in all.
			animator = ObjectAnimator.ofFloat(visibleView, "rotationY", new float[] { 0.0F, 90.0F });// 把visibleView绕Y轴转出
			final ObjectAnimator animatorA = ObjectAnimator.ofFloat(invisibleView, "rotationY",
					new float[] { -90.0F, 0.0F });
			animator.setDuration(300);
			animatorA.setDuration(300);
			animator.setInterpolator(accelerateInterpolator);
			animatorA.setInterpolator(decelerateInterpolator);
			final ObjectAnimator showAnimator = animatorA;
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationStart(animation);
					// The outgoing card is hidden before the incoming half starts, so only one
					// face is ever visible at the edge-on moment.
					visibleView.setVisibility(View.GONE);
					showAnimator.start();
					invisibleView.setVisibility(View.VISIBLE);
				}
			});
			animator.start();
		} else {
			// Mirror of the branch above with the two cards exchanged; durations and angles are
			// the same.
			visibleView = carInfoView;
			invisibleView = shopView;
			animator = ObjectAnimator.ofFloat(visibleView, "rotationY", new float[] { 0.0F, 90.0F });// 把visibleView绕Y轴转出
			final ObjectAnimator animatorA = ObjectAnimator.ofFloat(invisibleView, "rotationY",
					new float[] { -90.0F, 0.0F });
			animator.setDuration(300);
			animatorA.setDuration(300);
			animator.setInterpolator(accelerateInterpolator);
			animatorA.setInterpolator(decelerateInterpolator);
			final ObjectAnimator showAnimator = animatorA;
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationStart(animation);
					visibleView.setVisibility(View.GONE);
					showAnimator.start();
					invisibleView.setVisibility(View.VISIBLE);
				}
			});
			animator.start();
		}
	}

	/**
	 * Builds and starts a two-step Y rotation on one view: with delay 300, it turns 0 to 90*angle
	 * in the first 300 ms, then -90*angle to 0 from 300 to 600 ms. When it ends, shopView and
	 * carInfoView swap visibility.
	 */
	@SuppressLint("NewApi")
	private AnimatorSet flip(final View view, int delay, int angle) {
		// Any angle other than 1 or -1 becomes 1, so 0 or 5 turn the same way as 1.
		angle = (angle == 1 || angle == -1) ? angle : 1;
		AnimatorSet as = new AnimatorSet();

		ObjectAnimator oa1 = new ObjectAnimator();
		oa1.setDuration(delay).setPropertyName("rotationY");
		oa1.setFloatValues(0, 90 * angle);
		ObjectAnimator oa2 = new ObjectAnimator();
		oa2.setDuration(delay).setPropertyName("rotationY");
		oa2.setFloatValues(-90 * angle, 0);
		// The start delay equal to the duration makes the second rotation begin exactly when the
		// first ends, even though both are played together.
		oa2.setStartDelay(delay);

		ObjectAnimator oa3 = new ObjectAnimator();
		oa3.setDuration(delay).setPropertyName("scaleY");
		oa3.setFloatValues(1, 0.94f);
		ObjectAnimator oa4 = new ObjectAnimator();
		oa4.setDuration(delay).setPropertyName("scaleY");
		oa4.setFloatValues(0.94f, 1);
		oa4.setStartDelay(delay);

		as.setTarget(view);
		oa1.setTarget(view);
		oa2.setTarget(view);
		oa3.setTarget(view);
		oa4.setTarget(view);
		// Only the two rotations are added to the set; the shared accelerate interpolator then
		// applies to both.
		as.playTogether(oa1, oa2);
		as.setInterpolator(new AccelerateInterpolator());
		as.start();
		as.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.clearAnimation();
				// Whichever card was visible is hidden and the other shown, independent of which
				// view was rotated.
				if (shopView.getVisibility() == View.VISIBLE) {
					shopView.setVisibility(View.GONE);
					carInfoView.setVisibility(View.VISIBLE);
				} else {
					shopView.setVisibility(View.VISIBLE);
					carInfoView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		return as;
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		BtnClick btnClick = new BtnClick();
		// One shared BtnClick instance makes both cards absorb taps.
		shopView.setOnClickListener(btnClick);
		carInfoView.setOnClickListener(btnClick);
		img_close_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips back to the point card, then releases the detail image; the ImageView
				// drawable is cleared before recycle because drawing a recycled bitmap throws.
				flipit();
				if (bitmap != null) {
					car_img.setImageDrawable(null);
					bitmap.recycle();
					bitmap = null;
				}
			}
		});
		text_detail_config.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Current local time as a 14-digit stamp, and today's date rebuilt from its parts
				// to form the closing-time stamp in the same pattern.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
				Date cDate = new Date();
				String nowTime = df.format(cDate);
				// Date counts years from 1900 and months from 0, hence the offsets.
				String yearStr = ComUtility.objectToString(cDate.getYear() + 1900);
				String monStr = ComUtility.objectToString(cDate.getMonth() + 1);
				String dayStr = ComUtility.objectToString(cDate.getDate());

				// Without a business time from changData, closing is treated as 23:59 today.
				if (businessTime == null || businessTime.equals("")) {
					businessTime = "2359";
				}
				// Pads single digits, e.g. month 3 becomes "03"; a four-digit year never triggers
				// its check.
				if (yearStr.length() == 1) {
					yearStr = "0" + yearStr;
				}
				if (monStr.length() == 1) {
					monStr = "0" + monStr;
				}
				if (dayStr.length() == 1) {
					dayStr = "0" + dayStr;
				}
				// businessTime is taken as HHmm, so "1800" gives today's date followed by
				// "180000"; a value of another length makes the parse below fail.
				String endTime = yearStr + monStr + dayStr + businessTime + "00";// 营业时间

				long diffSeconds = 0;
				long diffMinutes = 0;
				long diffHours = 0;
				long diffDays = 0;
				try {
					Date d1 = df.parse(nowTime);
					Date d2 = df.parse(endTime);
					// Splits the gap into parts: 510000 ms gives 0 days, 0 hours, 8 minutes and 30
					// seconds. A gap of -20000 ms gives 0, 0, 0 and -20, because integer division
					// truncates toward zero.
					long diff = d2.getTime() - d1.getTime();
					diffDays = diff / (1000 * 60 * 60 * 24);
					diffHours = (diff - diffDays * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
					diffMinutes = (diff - diffDays * (1000 * 60 * 60 * 24) - diffHours * (1000 * 60 * 60))
							/ (1000 * 60);
					diffSeconds = diff / 1000 - diffDays * 24 * 60 * 60 - diffHours * 60 * 60 - diffMinutes * 60;
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Warns only when closing time is less than 15 minutes away or has passed. If
				// parsing failed, every difference stays 0. That lands in the closed branch below,
				// so booking is blocked with the closing message.
				if (diffDays == 0 && diffHours <= 0 && diffMinutes < 15) {
					// 弹出对话框
					final Dialog dialog = new Dialog(context, R.style.MyDialog);
					// Reuses the cancel-order layout, replacing its title, message and button
					// texts with the closing-time warning.
					View view = LayoutInflater.from(context).inflate(R.layout.cancle_order_dialog, null);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.show();
					TextView cancle_order_message = (TextView) view.findViewById(R.id.cancle_order_message);
					TextView cancle_order_title = (TextView) view.findViewById(R.id.cancle_order_title);
					View line_cancle_order = (View) view.findViewById(R.id.line_cancle_order);
					TextView btn_cancle_order = (TextView) view.findViewById(R.id.btn_cancle_order);
					TextView btn_cancle_order_ok = (TextView) view.findViewById(R.id.btn_cancle_order_ok);

					// Minutes are rounded up for display: 8 min 30 s shows 9, and 0 min 20 s shows
					// 1. Zero minutes with zero or negative seconds, or negative minutes, means
					// closing has passed: the dialog is cancelled and no booking starts.
					if (diffMinutes == 0) {
						if (diffSeconds > 0) {
							diffMinutes = diffMinutes + 1;
						} else {
							Toast.makeText(context, "网点营业时间结束！", Toast.LENGTH_LONG).show();
							dialog.cancel();
							return;
						}
					} else if (diffMinutes > 0) {
						diffMinutes = diffMinutes + 1;
					} else {
						Toast.makeText(context, "网点营业时间结束！", Toast.LENGTH_LONG).show();
						dialog.cancel();
						return;
					}
					cancle_order_message.setText("距离该网点营业时间结束还有" + diffMinutes + "分钟，请在此前到达网点取车");
					cancle_order_title.setText("网点营业时间提醒");
					btn_cancle_order.setText("取消");
					btn_cancle_order_ok.setText("去约车");

					// The cancel button only closes the warning.
					btn_cancle_order.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
						}
					});

					// The confirm button proceeds with the booking flow and then closes the
					// warning.
					btn_cancle_order_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							setclick();/**约车点击事件方法*/
							dialog.cancel();
						}
					});

				} else {
					// Reached when 15 or more minutes remain (or a day or more), so booking
					// proceeds with no warning.
					setclick();/**约车点击事件方法*/
				}
				
			}
		});
		// Recolours the service-fee texts with the checkbox state; setChecked calls elsewhere also
		// fire this listener when they change the state.
		fee_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tv_vas.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.white_5));
					tv_moreserver.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.white_5));
				} else {
					tv_vas.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.tv_vas));
					tv_moreserver.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.tv_vas));

				}
			}
		});
		img_illustrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the fee-standard help page through the same help activity as the rental
				// notice.
				Intent intent = new Intent();
				intent.putExtra("title", "收费标准");
				intent.putExtra("pageUrl", "help/expenseStandard.html");
				intent.setClass(context, HelpRegisterActivate.class);
				context.startActivity(intent);
			}
		});

	}
	/**
	 * 约车点击事件方法
	 */
	private void setclick() {
		// 判断用户是否登录
		if (!preferences.getString("passWord", "").equals("")) {
			preferences.getString("authId", "");
			preferences.getString("token", "");
			// Reached only when a non-empty passWord is stored, which serves as the logged-in
			// test.
			OrderVehicleBean orderv = new OrderVehicleBean();
			orderv.setPlanpickupstoreseq(MapFragment.shopSeq);// 网点seq
			// orgUser routing: 0 hands over to the host with message 128; 1 or 2 use the
			// organisation booking screen; any other value, including the -1 default, sends only
			// message 120.
			int orgUser = preferences.getInt("orgUser", -1);

			if (orgUser == 0) {
				Message msg = hander.obtainMessage();
				msg.what = 128;
				hander.sendMessage(msg);
			} else if (orgUser == 1 || orgUser == 2) { // 企业用户
				// Users with orgUser 1 cannot book grade-30 cars; returning here also skips
				// message 120.
				if (orgUser == 1 && carGrade == 30) {
					// 提示企业用户不能使用高端车型
					Toast.makeText(context, "抱歉，企业用户暂未开通高端车服务功能", Toast.LENGTH_SHORT).show();
					return;
				}
				// The organisation screen receives the VIN, point seq and IsInsurance 1 or 0 from
				// the checkbox; both cards are hidden because booking continues there.
				Intent org = new Intent(context, OrgUserMeaageActivity.class);
				org.putExtra("vin", vin);
				org.putExtra("shopSeq", MapFragment.shopSeq);
				if (fee_checkbox.isChecked()) {
					org.putExtra("IsInsurance", 1);
				} else {
					org.putExtra("IsInsurance", 0);
				}
				context.startActivity(org);
				carInfoView.setVisibility(View.GONE);
				shopView.setVisibility(View.GONE);
			}
			// Sent with obj "1" on every logged-in path that does not return early, including
			// orgUser 0.
			Message msg = hander.obtainMessage();
			msg.what = 120;
			msg.obj = "1";
			hander.sendMessage(msg);

		} else {
			// Not logged in: opens login and finishes the host; the cast requires the context to
			// be a MainActivity.
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			((MainActivity) context).finish();
			carInfoView.setVisibility(View.GONE);
			shopView.setVisibility(View.GONE);
		}
	}

	/*
	 * 更新数据的方法
	 */
	private String businessTime;

	/**
	 * A null list is ignored and keeps both the old list and the old business time; otherwise both
	 * are replaced together and rows are re-bound.
	 */
	public void changData(List<CarInfo> newDataList, String time) {
		if (newDataList != null) {
			this.dataList = newDataList;
			businessTime = time;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Before changData this is the empty list's size, 0.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever the list is replaced.
		return position;
	}

	/**
	 * 创建viewHolder
	 */
	public static class ViewHolder {
		/**
		 * Kept in each row's tag so recycled rows skip the findViewById lookups.
		 */
		ImageView car_vehicle_img;
		TextView drivingRange;
		TextView car_vehicleNo;
		TextView car_type;
		TextView tv_shoptype_distance;
		ImageView car_appointment;
		ImageView soc_image;
	}

	int shopCount = 0;
	int carCount = 0;

	@SuppressLint({ "NewApi", "CutPasteId", "SimpleDateFormat" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the row root's layout parameters from XML are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.vehicleinfo, null);
			viewHolder.car_vehicle_img = (ImageView) convertView.findViewById(R.id.car_vehicle_img);
			viewHolder.soc_image = (ImageView) convertView.findViewById(R.id.soc_image);
			viewHolder.drivingRange = ((TextView) convertView.findViewById(R.id.km_text));
			viewHolder.car_vehicleNo = ((TextView) convertView.findViewById(R.id.car_vehicleNo));
			viewHolder.car_appointment = ((ImageView) convertView.findViewById(R.id.car_appointment));
			viewHolder.car_type = ((TextView) convertView.findViewById(R.id.car_type));
			viewHolder.tv_shoptype_distance = ((TextView) convertView.findViewById(R.id.tv_shoptype_distance));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With shopkind 1 the label shows the distance in metres from the current location to the
		// car's coordinates after MapUtil.gpsTobaidu converts them, formatted by
		// Tools.getKilometre.
		if (MapFragment.shopkind == 1) {// 距离显示
			int m = MapUtil
					.getDistanceFromAToB(
							MapUtil.getCurrentLocation(),
							MapUtil.gpsTobaidu(dataList.get(position).getLatitude(), dataList.get(position).getLongitude()));
			viewHolder.tv_shoptype_distance.setText("" + Tools.getKilometre(m));
			viewHolder.tv_shoptype_distance.setVisibility(View.VISIBLE);
		} else {
			// Other kinds clear and hide the label so a recycled row never keeps an earlier
			// distance.
			viewHolder.tv_shoptype_distance.setText("");
			viewHolder.tv_shoptype_distance.setVisibility(View.GONE);
		}
		viewHolder.car_type.setText(dataList.get(position).getVehicleModelName());
		viewHolder.car_vehicleNo.setText(dataList.get(position).getVehicleNo());
		int drivingRange = dataList.get(position).getDrivingRange();// 续航
		String text = drivingRange + "km";
		int status = dataList.get(position).getStatus();// 状态
		int soc = dataList.get(position).getSoc();// 电量
		final String vehicleModelName = dataList.get(position).getVehicleModelName();// 车型名称
		// Status 0 and 1 style the range differently; the number spans 0 to length-2, excluding
		// "km", so 152 gives "152km" with spans over 0..3. Other statuses leave the range text and
		// car image as the recycled row last had them.
		if (status == 0) {
			SpannableString msp = new SpannableString(text);
			msp.setSpan(new AbsoluteSizeSpan(17, true), 0, msp.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, msp.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.drivingRange.setText(msp);
			viewHolder.drivingRange.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.gray_left));
			// Model-name literals select an idle image; unknown names fall back to car_no.
			if (vehicleModelName.equals("荣威E50")) {
				viewHolder.car_vehicle_img.setImageResource(R.drawable.e50_0);
			} else if (vehicleModelName.equals("之诺1E")) {
				viewHolder.car_vehicle_img.setImageResource(R.drawable.zhinuo0);
			} else if (vehicleModelName.equals("奇瑞EQ")) {
				viewHolder.car_vehicle_img.setImageResource(R.drawable.qirui0);
			} else if (vehicleModelName.equals("普力马EV")) {
				viewHolder.car_vehicle_img.setImageResource(R.drawable.haimano);
			} else if (vehicleModelName.equals("北汽EV160")) {
				viewHolder.car_vehicle_img.setImageResource(R.drawable.bjcar_no);
			} else if (vehicleModelName.equals("众泰E200")) {
				viewHolder.car_vehicle_img.setImageResource(R.drawable.zt_no);
			} else if (vehicleModelName.equals("宝马i3")) {
				viewHolder.car_vehicle_img.setImageResource(R.drawable.baomai3_0);
			} else {
				viewHolder.car_vehicle_img.setImageResource(R.drawable.car_no);
			}
		} else if (status == 1) {
			SpannableString msp = new SpannableString(text);
			msp.setSpan(new AbsoluteSizeSpan(16, true), 0, msp.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, msp.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.drivingRange.setText(msp);
			viewHolder.drivingRange.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.vehicleninfo_soc));
			// With status 1, each model shows one image at soc 100 and another below it; unknown
			// names use car_end or car_ing.
			if (vehicleModelName.equals("荣威E50")) {
				if (soc == 100) {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.e50_2);
				} else {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.e50_1);
				}
			} else if (vehicleModelName.equals("之诺1E")) {
				if (soc == 100) {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.zhinuo2);
				} else {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.zhinuo1);
				}
			} else if (vehicleModelName.equals("奇瑞EQ")) {
				if (soc == 100) {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.qirui2);
				} else {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.qirui1);
				}
			} else if (vehicleModelName.equals("普力马EV")) {
				if (soc == 100) {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.haimaend);
				} else {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.haimaing);
				}
			} else if (vehicleModelName.equals("北汽EV160")) {
				if (soc == 100) {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.bjcarend);
				} else {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.bjcaring);
				}
			} else if (vehicleModelName.equals("众泰E200")) {
				if (soc == 100) {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.ztend);
				} else {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.zting);
				}
			} else if (vehicleModelName.equals("宝马i3")) {
				if (soc == 100) {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.baomai3_2);
				} else {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.baomai3_1);
				}
			} else {
				if (soc == 100) {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.car_end);
				} else {
					viewHolder.car_vehicle_img.setImageResource(R.drawable.car_ing);
				}

			}
		}
		// Runs for every status, though only statuses 0 and 1 pick an image below 100.
		setSocImage(soc, status, viewHolder.soc_image);// 电池图标
		viewHolder.car_appointment.setClickable(true);
		// A new listener is attached on each bind; it captures this row's position and reads
		// dataList only when tapped.
		viewHolder.car_appointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Recorded before any branch so the success message 99 later carries the tapped
				// model.
				clickModelSeq = dataList.get(position).getVehicleModelSeq();
				// Assumes the list container sits inside a FrameLayout, otherwise this cast
				// throws.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) new_listview_layout.getLayoutParams();
				int height0 = (int) context.getResources().getDimension(R.dimen.listview_item_height0);
				// Three cases: if the point card content is hidden the host gets 107; if it is
				// shown but the list is at its smallest height (listview_item_height0) the host
				// gets 109; otherwise the detail card opens.
				if (new_shopcard_content.getVisibility() == View.GONE) {
					Message mm = hander.obtainMessage();
					mm.what = 107;
					hander.sendMessage(mm);
				} else if ((lp.height == height0) && (new_shopcard_content.getVisibility() == View.VISIBLE)) {
					Message mm = hander.obtainMessage();
					mm.what = 109;
					hander.sendMessage(mm);
				} else {
					// The flip runs asynchronously while the card's fields are filled below, so
					// the incoming card is already up to date when it appears.
					flipit();
					vin = dataList.get(position).getVIN();
					setLongSoc(dataList.get(position).getSoc());
					String nameCar = dataList.get(position).getVehicleModelName();
					carGrade = dataList.get(position).getGrade();
					setCarGrade(carGrade);
					// Inserts a separator after the first two characters, e.g. "AB123" becomes "AB
					// | 123"; names shorter than two characters leave the previous label.
					if (nameCar != null) {
						if (nameCar.length() >= 2) {
							if (nameCar.equals("普力马EV")) {
								car_type.setText("海马 | 普力马");
							} else {
								car_type.setText(nameCar.substring(0, 2) + " | " + nameCar.substring(2, nameCar.length()));
							}
						}
					}
					fee_introduce.setText(dataList.get(position).getPriceDesc());
					// 服务费是否显示与强制投保 需判断字段
					if (dataList.get(position).getIsDisplayInsurance() == 0) {// 1-显示
																				// 0-不显示
						ly_vas.setVisibility(View.GONE);
					} else {
						ly_vas.setVisibility(View.VISIBLE);
					}
					// Optional insurance (0) resets the box to enabled and unchecked with default
					// colours; any other value forces it checked and locked, so appointment_Car
					// then sends IsInsurance 1.
					if (dataList.get(position).getIsForceInsurance() == 0) {// 0-自愿
																			// 1-强制投保
						fee_checkbox.setEnabled(true);
						fee_checkbox.setChecked(false);
						tv_vas.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.tv_vas));
						tv_moreserver.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.tv_vas));
					} else {
						fee_checkbox.setEnabled(false);
						fee_checkbox.setChecked(true);
					}
					car_number.setText(dataList.get(position).getVehicleNo());
					// For range 152 the text is "续航约152km": the three-character prefix is at size
					// 11, and everything after it is green, with the digits at 3..6 enlarged to
					// 17.
					String text = "续航约" + dataList.get(position).getDrivingRange() + "km";
					SpannableString spanned = new SpannableString(text);
					spanned.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_green)), 3,
							spanned.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spanned.setSpan(new AbsoluteSizeSpan(17, true), 3, spanned.length() - 2,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					car_endurance.setText(spanned);
					
					CarInfo item = (CarInfo)dataList.get(position);
					int type  = item.getVehicleType();
					// Type codes 0 to 3 each have a label; any other code falls back to the label
					// for 0.
					if(type==0){
						text_new_car.setText("纯电动车");
					}else if(type==1){
						text_new_car.setText("混动车");
					}else if(type==2){
						text_new_car.setText("燃料车");
					}else if(type==3){
						text_new_car.setText("燃油车");
					}else{
						text_new_car.setText("纯电动车");
					}
					text_new_seat.setText(item.getApprovedSeats()+"个座位");
					text_new_km.setText(item.getMaxMileage()+"km里程");
					text_new_length.setText("已行驶"+item.getMileage()+"km");
					// Each known model gets its own large image and a value for prccess_right;
					// unknown names use big_car and 150. The previous bitmap is dropped without
					// being recycled.
					if (vehicleModelName.equals("荣威E50")) {
						bitmap = BitmapUtil.readBitMap(context, R.drawable.new_e50);
						car_img.setImageBitmap(bitmap);
						prccess_right.setText("100");
					} else if (vehicleModelName.equals("之诺1E")) {
						// Body colours 0 or 3 and 1 or 2 choose between two images; any other
						// colour leaves car_img and the bitmap field untouched, though the label
						// is still overwritten.
						if(dataList.get(position).getBodyColor()==0||dataList.get(position).getBodyColor()==3){
							bitmap = BitmapUtil.readBitMap(context, R.drawable.new_bmw_silver);
							car_img.setImageBitmap(bitmap);
						}else if(dataList.get(position).getBodyColor()==1||dataList.get(position).getBodyColor()==2){
							bitmap = BitmapUtil.readBitMap(context, R.drawable.new_bmw_blue);
							car_img.setImageBitmap(bitmap);
						}
						car_type.setText("宝马  | 之诺");
						prccess_right.setText("120");
					} else if (vehicleModelName.equals("奇瑞EQ")) {
						bitmap = BitmapUtil.readBitMap(context, R.drawable.new_eq);
						car_img.setImageBitmap(bitmap);
						prccess_right.setText("150");
					} else if (vehicleModelName.equals("普力马EV")) {
						bitmap = BitmapUtil.readBitMap(context, R.drawable.haimabig);
						car_img.setImageBitmap(bitmap);
						prccess_right.setText("100");
					} else if (vehicleModelName.equals("北汽EV160")) {
						bitmap = BitmapUtil.readBitMap(context, R.drawable.bjcarbig);
						car_img.setImageBitmap(bitmap);
						prccess_right.setText("150");
					} else if (vehicleModelName.equals("众泰E200")) {
						bitmap = BitmapUtil.readBitMap(context, R.drawable.ztbig);
						car_img.setImageBitmap(bitmap);
						prccess_right.setText("150");
					} else if (vehicleModelName.equals("宝马i3")) {
						bitmap = BitmapUtil.readBitMap(context, R.drawable.bmw_i3);
						car_img.setImageBitmap(bitmap);
						prccess_right.setText("180");
					} else {
						bitmap = BitmapUtil.readBitMap(context, R.drawable.big_car);
						car_img.setImageBitmap(bitmap);
						prccess_right.setText("150");
					}
					
					// 车龄
					try {
						// Both dates are parsed as yyyyMMdd, so Tools.getTime must begin with
						// today's date in that form.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						Date d1 = sdf.parse(Tools.getTime());
						Date d2;
						if(dataList.get(position).getBugDate()!=null&&!dataList.get(position).getBugDate().equals("")){
							d2 = sdf.parse(dataList.get(position).getBugDate());
							// Adds 1000000 ms before dividing by a day's length; a purchase date
							// 365 days ago gives 365 days, 1.0 years, and 500 days gives "1.4".
							long daysBetween = (d1.getTime() - d2.getTime() + 1000000) / (24 * 3600 * 1000);
							double year =daysBetween/365.0;
							String year1= String.format("%.1f",Double.parseDouble(String.valueOf(year)));
							text_new_birth.setText(year1+ "年车龄");
						}else{
							text_new_birth.setText( "0年车龄");
						}
						
						if(dataList.get(position).getDisinfectDate()!=null&&!dataList.get(position).getDisinfectDate().equals("")){
							Date d3 = sdf.parse(dataList.get(position).getDisinfectDate());
							// A gap of 0 or 1 day, or a date in the future, shows "cleaned today";
							// 2 days shows "2天前清洁".
							long daysBetweenXiaodu = (d1.getTime() - d3.getTime() + 1000000) / (24 * 3600 * 1000);
							if(daysBetweenXiaodu<=1){
								text_new_disinfection.setText("今天清洁");
							}else{
								text_new_disinfection.setText( daysBetweenXiaodu+"天前清洁");
							}
						}else{
							text_new_disinfection.setText( "今天清洁");
						}
						
					} catch (Exception e) {
						// Any parse failure is only printed, and labels not yet set keep the
						// previous car's text.
						e.printStackTrace();
					}
				}

			}
		});

		return convertView;
	}
	/**
	 * 打开车辆详情时更新车辆数据方法
	 * @param position
	 */
	public void setCarInfo(int position,int vehicleModelSeq) {
		// Fills the detail card for a position the same way as the row click, without flipping or
		// host messages; position must be within dataList. Unlike the row click, hiding insurance
		// also unchecks the box before the force rule applies.
		clickModelSeq = dataList.get(position).getVehicleModelSeq();
		String vehicleModelName = dataList.get(position).getVehicleModelName();// 车型名称
		vin = dataList.get(position).getVIN();
		setLongSoc(dataList.get(position).getSoc());
		String nameCar = dataList.get(position).getVehicleModelName();
		carGrade = dataList.get(position).getGrade();
		setCarGrade(carGrade);
		if (nameCar != null) {
			if (nameCar.length() >= 2) {
				if (nameCar.equals("普力马EV")) {
					car_type.setText("海马 | 普力马");
				} else {
					car_type.setText(nameCar.substring(0, 2) + " | " + nameCar.substring(2, nameCar.length()));
				}
			}
		}
		car_number.setText(dataList.get(position).getVehicleNo());
		String text = "续航约" + dataList.get(position).getDrivingRange() + "km";
		SpannableString spanned = new SpannableString(text);
		spanned.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_green)), 3, spanned.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanned.setSpan(new AbsoluteSizeSpan(17, true), 3, spanned.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		car_endurance.setText(spanned);
		
		fee_introduce.setText(dataList.get(position).getPriceDesc());
		// 服务费是否显示与强制投保 需判断字段
		if (dataList.get(position).getIsDisplayInsurance() == 0) {// 1-显示
																	// 0-不显示
			ly_vas.setVisibility(View.GONE);
			// Unchecking fires the checkbox listener only if the box was checked.
			fee_checkbox.setChecked(false);
		} else {
			ly_vas.setVisibility(View.VISIBLE);
		}
		// Same force rule as the row click: any non-zero value locks the box checked.
		if (dataList.get(position).getIsForceInsurance() == 0) {// 0-自愿 1-强制投保
			fee_checkbox.setEnabled(true);
			fee_checkbox.setChecked(false);
			tv_vas.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.tv_vas));
			tv_moreserver.setTextColor(context.getResources().getColor(com.renrirex.carsharing.R.color.tv_vas));
		} else {
			fee_checkbox.setEnabled(false);
			fee_checkbox.setChecked(true);
		}
		
		int type  = dataList.get(position).getVehicleType();
		if(type==0){
			text_new_car.setText("纯电动车");
		}else if(type==1){
			text_new_car.setText("混动车");
		}else if(type==2){
			text_new_car.setText("燃料车");
		}else if(type==3){
			text_new_car.setText("燃油车");
		}else{
			text_new_car.setText("纯电动车");
		}
		text_new_seat.setText(dataList.get(position).getApprovedSeats()+"个座位");
		text_new_km.setText(dataList.get(position).getMaxMileage()+"km里程");
		text_new_length.setText("已行驶"+dataList.get(position).getMileage()+"km");
		// Same per-model images and numbers as the row click path, each decoded bitmap replacing
		// the field without recycling the old one.
		if (vehicleModelName.equals("荣威E50")) {
			bitmap = BitmapUtil.readBitMap(context, R.drawable.new_e50);
			car_img.setImageBitmap(bitmap);
			prccess_right.setText("100");
		} else if (vehicleModelName.equals("之诺1E")) {
			if(dataList.get(position).getBodyColor()==0||dataList.get(position).getBodyColor()==3){
				bitmap = BitmapUtil.readBitMap(context, R.drawable.new_bmw_silver);
				car_img.setImageBitmap(bitmap);
			}else if(dataList.get(position).getBodyColor()==1||dataList.get(position).getBodyColor()==2){
				bitmap = BitmapUtil.readBitMap(context, R.drawable.new_bmw_blue);
				car_img.setImageBitmap(bitmap);
			}
			car_type.setText("宝马  | 之诺");
			prccess_right.setText("120");
		} else if (vehicleModelName.equals("奇瑞EQ")) {
			bitmap = BitmapUtil.readBitMap(context, R.drawable.new_eq);
			car_img.setImageBitmap(bitmap);
			prccess_right.setText("150");
		} else if (vehicleModelName.equals("普力马EV")) {
			bitmap = BitmapUtil.readBitMap(context, R.drawable.haimabig);
			car_img.setImageBitmap(bitmap);
			prccess_right.setText("150");
		} else if (vehicleModelName.equals("北汽EV160")) {
			bitmap = BitmapUtil.readBitMap(context, R.drawable.bjcarbig);
			car_img.setImageBitmap(bitmap);
			prccess_right.setText("150");
		} else if (vehicleModelName.equals("众泰E200")) {
			bitmap = BitmapUtil.readBitMap(context, R.drawable.ztbig);
			car_img.setImageBitmap(bitmap);
			prccess_right.setText("150");
		} else if (vehicleModelName.equals("宝马i3")) {
			bitmap = BitmapUtil.readBitMap(context, R.drawable.bmw_i3);
			car_img.setImageBitmap(bitmap);
			prccess_right.setText("180");
		} else {
			bitmap = BitmapUtil.readBitMap(context, R.drawable.big_car);
			car_img.setImageBitmap(bitmap);
			prccess_right.setText("150");
		}
		
		// 车龄
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Same age and cleaning-day arithmetic as the row click; a parse failure leaves these
			// labels unchanged.
			Date d1 = sdf.parse(Tools.getTime());
			Date d2;
			if(dataList.get(position).getBugDate()!=null&&!dataList.get(position).getBugDate().equals("")){
				d2 = sdf.parse(dataList.get(position).getBugDate());
				long daysBetween = (d1.getTime() - d2.getTime() + 1000000) / (24 * 3600 * 1000);
				double year =daysBetween/365.0;
				String year1= String.format("%.1f",Double.parseDouble(String.valueOf(year)));
				text_new_birth.setText(year1+ "年车龄");
			}else{
				text_new_birth.setText( "0年车龄");
			}
			
			if(dataList.get(position).getDisinfectDate()!=null&&!dataList.get(position).getDisinfectDate().equals("")){
				Date d3 = sdf.parse(dataList.get(position).getDisinfectDate());
				long daysBetweenXiaodu = (d1.getTime() - d3.getTime() + 1000000) / (24 * 3600 * 1000);
				if(daysBetweenXiaodu<=1){
					text_new_disinfection.setText("今天清洁");
				}else{
					text_new_disinfection.setText( daysBetweenXiaodu+"天前清洁");
				}
			}else{
				text_new_disinfection.setText( "今天清洁");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void appointment() {
		// Only shows a confirmation toast; no booking is made here.
		Toast.makeText(context, "确定", Toast.LENGTH_LONG).show();
	}

	protected void UnionPayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
		// Shown for booking status 4: the negative button, labelled as confirm, opens
		// DepositActivity with the cached account values; the positive one, labelled as cancel,
		// only dismisses; back cannot close it.
		builder.setMessage("您已经申请了押金退款流程，押金已经被冻结，本次租车只能够采用银联预授权的方式租车，是否采用银联预授权？");
		builder.setTitle("预约提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, DepositActivity.class);
				intent.putExtra("deposit", deposit);
				intent.putExtra("maxDeposit", maxDeposit);
				intent.putExtra("drawbackStatus", drawbackStatus);
				context.startActivity(intent);
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	private void setSocImage(int soc, int statue, ImageView img) {
		// Battery icon in 10-point bands: status 0 uses gray images and status 1 green ones.
		// Values outside 0 to 100 leave the recycled row's previous icon.
		if (soc >= 0 && soc <= 10) {
			if (statue == 0) {
				// Resource 0 clears the image, so an idle car at 10 or less shows no icon.
				img.setImageResource(0);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green1);
			}
		} else if (soc > 10 && soc <= 20) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray2);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green2);
			}
		} else if (soc > 20 && soc <= 30) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray3);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green3);
			}
		} else if (soc > 30 && soc <= 40) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray4);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green4);
			}
		} else if (soc > 40 && soc <= 50) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray5);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green5);
			}
		} else if (soc > 50 && soc <= 60) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray6);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green6);
			}
		} else if (soc > 60 && soc <= 70) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray7);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green7);
			}
		} else if (soc > 70 && soc <= 80) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray8);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green8);
			}
		} else if (soc > 80 && soc <= 90) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray9);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green9);
			}
		} else if (soc > 90 && soc < 100) {
			if (statue == 0) {
				img.setImageResource(R.drawable.soc_gray9);
			} else if (statue == 1) {
				img.setImageResource(R.drawable.soc_green9);
			}
		} else if (soc == 100) {
			// At 100, status 0 shows the full gray icon and every other status shows green10.
			if (statue == 0) {
				img.setImageResource(R.drawable.dianliang_full_gray);
			} else {
				img.setImageResource(R.drawable.soc_green10);
			}
		}
	}

	private void setLongSoc(int soc) {
		// Integer division maps charge to 26 steps: soc 100 gives 25, 99 gives 24, and 37 gives 9.
		int x = soc / 4;
		if (x == 25) {
			lines_center.setImageResource(R.drawable.soc_long25);
		} else {
			// Also catches x above 25 (soc 104 or more), which shows step 24.
			if (x >= 24) {
				lines_center.setImageResource(R.drawable.soc_long24);
			} else if (x >= 23) {
				lines_center.setImageResource(R.drawable.soc_long23);
			} else if (x >= 22) {
				lines_center.setImageResource(R.drawable.soc_long22);
			} else if (x >= 21) {
				lines_center.setImageResource(R.drawable.soc_long21);
			} else if (x >= 20) {
				lines_center.setImageResource(R.drawable.soc_long20);
			} else if (x >= 19) {
				lines_center.setImageResource(R.drawable.soc_long19);
			} else if (x >= 18) {
				lines_center.setImageResource(R.drawable.soc_long18);
			} else if (x >= 17) {
				lines_center.setImageResource(R.drawable.soc_long17);
			} else if (x >= 16) {
				lines_center.setImageResource(R.drawable.soc_long16);
			} else if (x >= 15) {
				lines_center.setImageResource(R.drawable.soc_long15);
			} else if (x >= 14) {
				lines_center.setImageResource(R.drawable.soc_long14);
			} else if (x >= 13) {
				lines_center.setImageResource(R.drawable.soc_long13);
			} else if (x >= 12) {
				lines_center.setImageResource(R.drawable.soc_long12);
			} else if (x >= 11) {
				lines_center.setImageResource(R.drawable.soc_long11);
			} else if (x >= 10) {
				lines_center.setImageResource(R.drawable.soc_long10);
			} else if (x >= 9) {
				lines_center.setImageResource(R.drawable.soc_long9);
			} else if (x >= 8) {
				lines_center.setImageResource(R.drawable.soc_long8);
			} else if (x >= 7) {
				lines_center.setImageResource(R.drawable.soc_long7);
			} else if (x >= 6) {
				lines_center.setImageResource(R.drawable.soc_long6);
			} else if (x >= 5) {
				lines_center.setImageResource(R.drawable.soc_long5);
			} else if (x >= 4) {
				lines_center.setImageResource(R.drawable.soc_long4);
			} else if (x >= 3) {
				lines_center.setImageResource(R.drawable.soc_long3);
			} else if (x >= 2) {
				lines_center.setImageResource(R.drawable.soc_long2);
			} else if (x >= 1) {
				lines_center.setImageResource(R.drawable.soc_long1);
			} else if (x == 0) {
				lines_center.setImageResource(R.drawable.soc_long0);
			}
		}

	}

	/**
	 * 点击约车预约
	 */
	public void setVehicleOrder() {
		// Public entry for starting the booking request; it adds nothing to appointment_Car.
		appointment_Car();

	}

	/**
	 * 预约
	 */
	private void appointment_Car() {
		// The button stays disabled until a response arrives or the 5-second timer below runs,
		// which stops repeat requests for the same car.
		text_detail_config.setEnabled(false);
		new android.os.Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// After 5 seconds the progress dialog is dismissed and the button re-enabled only
				// if a successful response has already created the dialog.
				if (clearCarDialogOrder != null) {
					clearCarDialogOrder.dismiss();
					text_detail_config.setEnabled(true);
				}
			}
		}, 5000);

		String authId = preferences.getString("authId", "");
		// The token is kept in the field so the account query that may follow the response can
		// reuse it.
		token = preferences.getString("token", "");
		OrderVehicleBean orderv = new OrderVehicleBean();
		orderv.setPlanpickupstoreseq(MapFragment.shopSeq);
		orderv.setVin(vin);
		orderv.setAuthId(authId);
		orderv.setToken(token);
		// Insurance is sent as 1 when the box is checked, including when a forced-insurance car
		// has locked it checked.
		if (fee_checkbox.isChecked()) {
			orderv.setIsInsurance(1);
		} else {
			orderv.setIsInsurance(0);
		}
		orderv.setOrigin("evcardandroid");
		// Created on the calling thread, which needs a Looper for the response to be delivered
		// through this Handler.
		OrderVehicle orderVehicle = new OrderVehicle(app, new android.os.Handler());
		orderVehicle.VehicleOrder(orderv, new OrderCallback(), this);

	}
}
