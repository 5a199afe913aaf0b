/*
 * Shows a bottom service menu over a transparent screen. The panel slides in, and the outer layout
 * ignores taps until the slide ends. Each option posts bus events to the home screen. Two options
 * open a web page in place of this fragment; the other two pop back to the main fragment and ask
 * for call permission to dial a fixed number. Closing, whether by an outer tap, Back or the online
 * option, slides the outer layout out, hides the panel, then after 300 ms pops to the main
 * fragment and posts ControlOrderCardEvent code 2.
 */
package com.telnerex.module_main.mvp.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.event.ControlOrderCardEvent;
import com.telnerex.module_base.event.HomeCustomBtnEvent;
import com.telnerex.module_base.event.HomeDialogNeedRemoveAnnouncementEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class ServiceDialogFragment extends BaseFragment {
	private TextView tvEmergencyRescue;
	private TextView tvCommonProblems;
	private TextView tvPhoneHotLine;
	private TextView tvOnlineCustomer;

	/**
	 * Both animations are loaded only when first needed and set back to null in their end
	 * listeners, so each show or close after the last one finished builds a fresh instance.
	 */
	private Animation bottomAnimationIn;
	private Animation bottomAnimationOut;
	private LinearLayout lyDialog;
	private LinearLayout lyServiceDialog;

	public static ServiceDialogFragment newInstance() {
		return new ServiceDialogFragment();
	}


	@Override
	public int getLayoutId() {
		return R.layout.vehicle_service_problems;
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		// A transparent root lets the screen underneath show around the panel.
		view.setBackgroundColor(getResources().getColor(R.color.transparent));
		initView(view);
		initEvent();
		// Posts code 1 half a second after the view is built; Handler() runs the Runnable on this
		// thread's looper, here the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				BusManager.getBus().post(new ControlOrderCardEvent(1,"floating"));
			}
		}, 500L);
	}

	private void initView(View view) {
		tvEmergencyRescue = (TextView) view.findViewById(R.id.tv_emergency_rescue);
		tvCommonProblems = (TextView) view.findViewById(R.id.tv_service_common_problems);
		tvPhoneHotLine = (TextView) view.findViewById(R.id.tv_service_phone_hotline);
		tvOnlineCustomer = (TextView) view.findViewById(R.id.ll_service_online_customer);

		lyDialog = (LinearLayout) view.findViewById(R.id.ly_dialog);
		// A disabled view takes touches but fires no click, so tapping outside cannot start
		// closing while the panel is still sliding in.
		lyDialog.setEnabled(false);
		lyServiceDialog = (LinearLayout) view.findViewById(R.id.ly_service_dialog);
		if (bottomAnimationIn == null) {
			bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
			bottomAnimationIn.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the field makes the next initView load a new animation instead of
					// reusing this finished one.
					bottomAnimationIn = null;
					lyDialog.setEnabled(true);
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
		// The check stops a running slide-in from being restarted.
		if (!bottomAnimationIn.hasStarted() || bottomAnimationIn.hasEnded()) {
			lyServiceDialog.startAnimation(bottomAnimationIn);
		}
	}

	private void initEvent() {
		lyDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setDialogDismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		// The listener makes the panel clickable, so taps inside it are consumed here and never
		// reach the outer layout's close handler.
		lyServiceDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//不关闭操作
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		tvEmergencyRescue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//紧急救援
				ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
				// Stores fault type 0, then opens the questionUrl page with an emergency query
				// appended; navigate removes this fragment.
				navigate(BaseWebViewFragment.newInstance("紧急救援", ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=emergency", "", 0.0, 0.0, 0, "", 0, "", "", ""));
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		tvCommonProblems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
				// Same as the emergency option but with the bare questionUrl and a different
				// title.
				navigate(BaseWebViewFragment.newInstance("常见问题", ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl"), "", 0.0, 0.0, 0, "", 0, "", "", ""));
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		tvOnlineCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// getFragmentManager returns null once the fragment is detached, so the pop is
				// skipped then.
				if (getFragmentManager() != null) {
					getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
				}
				// The order is fixed: home events first, then close, then the permission request.
				// requestEach emits one Permission per name, so accept runs once here.
				BusManager.getBus().post(new ControlOrderCardEvent(2,"floating"));
				BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
				BusManager.getBus().post(new HomeCustomBtnEvent(1));
				setDialogDismiss();
				new RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE)
						.subscribe(new Consumer<Permission>() {
							@Override
							public void accept(Permission permission) throws Exception {
								if (permission.granted){
									// ACTION_CALL dials at once and needs CALL_PHONE; an exception
									// from startActivity is caught and printed rather than
									// crashing the click.
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
									try {
										_mActivity.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									// If permission is refused, a toast asks for it and the
									// settings screen opens for a fixed package name.
									Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
									DeviceUtil.gotoAppDetailSetting(_mActivity, "com.example.carsharing");
								}
							}
						});
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		// Same events and call flow as the online option, but the menu is not closed and the whole
		// request is wrapped in try/catch.
		tvPhoneHotLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (getFragmentManager() != null) {
					getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
				}
				BusManager.getBus().post(new ControlOrderCardEvent(2,"floating"));
				BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
				BusManager.getBus().post(new HomeCustomBtnEvent(1));
				try {
					new RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE)
							.subscribe(new Consumer<Permission>() {
								@Override
								public void accept(Permission permission) throws Exception {
									if (permission.granted){
										Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
										try {
											_mActivity.startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
										DeviceUtil.gotoAppDetailSetting(_mActivity, "com.example.carsharing");
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}

	private void setDialogDismiss() {
		// The backdrop is cleared at once, before the slide-out starts.
		lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
		if (bottomAnimationOut == null) {
			bottomAnimationOut = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
			// The duration is forced to 500 ms whatever the animation resource sets.
			bottomAnimationOut.setDuration(500L);
			bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Closing order: clear the field, hide the panel, post the home button event,
					// then after 300 more ms pop back and post code 2, so about 800 ms pass from
					// tap to pop.
					bottomAnimationOut = null;
					lyServiceDialog.setVisibility(View.GONE);
					BusManager.getBus().post(new HomeCustomBtnEvent(1));
					RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
						@Override
						public void doNext(long number) {
							// The manager is checked again because the fragment may be detached by
							// the time the timer fires.
							if (getFragmentManager() != null) {
								getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
							}
							BusManager.getBus().post(new ControlOrderCardEvent(2,"floating"));
						}
					});
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
		// Repeated taps or Back presses during the slide-out do not restart it.
		if (!bottomAnimationOut.hasStarted() || bottomAnimationOut.hasEnded()) {
			lyDialog.startAnimation(bottomAnimationOut);
		}
	}

	@Override
	public FragmentAnimator onCreateFragmentAnimator() {
		// No fragment transition is used because the panel animates itself.
		return new DefaultNoAnimator();
	}

	@Override
	public boolean onBackPressedSupport() {
		setDialogDismiss();
		return true;
	}

	/**
	 * Tells the home screen to reset its button and drop the announcement, then starts the target
	 * and pops this fragment in one step.
	 */
	private void navigate(SupportFragment supportFragment){
		BusManager.getBus().post(new HomeCustomBtnEvent(1));
		BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
		startWithPop(supportFragment);
	}
}
