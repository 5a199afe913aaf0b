/*
 * Shows a card for the user's pending vehicle reminder at a shop and keeps it in step with the
 * server. When the view is built, the presenter is asked for the reminder state only if a login
 * token exists; otherwise the card removes itself. The presenter answers through getRemind, which
 * updates the shared CommonConfig flags and the stored shop id, and starts a one-minute polling
 * task while the status is 0. Cancelling, from the underlined link or a CancleRemindEvent, goes
 * through presenter.cancleRemind and returns in cancleRemind(RemindBean). Every path that ends the
 * reminder cancels and nulls remindTask, and removeSelf posts RemoveRemindCarEvent before
 * detaching the fragment.
 */
package com.telnerex.module_vehicle.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.renrirex.isv.app.domain.RemindBean;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.event.CancleRemindEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.RemindCardNeedRemoveEvent;
import com.telnerex.module_base.event.RemoveRemindCarEvent;
import com.telnerex.module_base.event.SetRemindSuccessEvent;
import com.telnerex.module_base.event.ShowRemind;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.RemindCarPresenter;
import com.telnerex.module_vehicle.mvp.view.RemindView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class RemindCarFragment extends BaseMvpFragment<RemindView, RemindCarPresenter> implements RemindView {

    private RelativeLayout ry_remind;//设置提醒布局
    private TextView tv_shopname;//网点名称
    private TextView tv_cancel_remind;//取消提醒
    /**
     * Only remindTask is ever scheduled on this Timer, and a null remindTask means no polling is
     * running.
     */
    public Timer timer = new Timer();
    public TimerTask remindTask;
    private SharedPreferences sp;

    /**
     * Filled from a status-0 reply and sent back by cancleRemind(); it is 0 before the first reply
     * and after a successful cancel.
     */
    private int remindShopId;//提醒网点id
    private int remindId;
    public static RemindCarFragment newInstance() {
        return new RemindCarFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_remind;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public RemindCarPresenter initPresenter() {
        return new RemindCarPresenter(_mActivity,this);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }


    @Override
    public void initView(View view) {
        sp = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        ry_remind =  view.findViewById(R.id.ry_remind);
        tv_shopname =  view.findViewById(R.id.tv_shopname);
        tv_cancel_remind =  view.findViewById(R.id.tv_cancel_remind);
        // Adds an underline to the cancel link by setting the paint flag directly.
        tv_cancel_remind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_cancel_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleRemind();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With no token there is nothing to query, so the card detaches instead of calling the
        // presenter.
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            removeSelf();
        } else {
            presenter.getVehicleRemind();
        }
    }

    @Override
    public void getRemind(VehicleRemind remind) {
        // Reset first so that isRemind stays true only when this reply has status 0.
        CommonConfig.isRemind = false;
        if (remind.getStatus() == 0) {
            CommonConfig.isRemind = true;
            CommonConfig.remindCarId = remind.getShopSeq();
            ry_remind.setVisibility(View.VISIBLE);
            remindShopId = remind.getShopSeq();
            remindId = remind.getRemindSeq();
            String shopName = remind.getShopName();
            tv_shopname.setText(shopName);
            BLUtils.setIntValue(_mActivity, "remind_shop_id", remindShopId);
            BusManager.getBus().post(new ShowRemind(true));
            // The null check stops repeated status-0 replies, including those produced by the poll
            // itself, from scheduling a second task. The first run is after 60000 ms and then
            // every 60000 ms, on the Timer's own background thread.
            if (remindTask == null) {
                remindTask = new TimerTask() {
                    @Override
                    public void run() {
                        //每分钟刷新一次提醒状态
                        presenter.getVehicleRemind();
                    }
                };
                timer.schedule(remindTask, 60 * 1000, 60 * 1000);
            }
        } else if (remind.getStatus() == -1) {
            CommonConfig.remindCarId = -1;
            if (remindTask != null) {
                remindTask.cancel();
                remindTask = null;
            }
            Toast.makeText(_mActivity, "" + remind.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (remind.getStatus() == 1) {
            if (remindTask != null) {
                remindTask.cancel();
                remindTask = null;
            }
            CommonConfig.remindCarId = -1;
        } else if (remind.getStatus() == 2) {
            CommonConfig.remindCarId = -1;
            ry_remind.setVisibility(View.GONE);
            BusManager.getBus().post(new ShowRemind(false));
            BLUtils.setIntValue(_mActivity, "remind_shop_id", 0);
            removeSelf();
            if (remindTask != null) {
                remindTask.cancel();
                remindTask = null;
            }
            remindShopId = 0;
        }
    }

    @Override
    public void cancleRemind(RemindBean bean) {
        // Status 0 means the cancel was accepted; any other status only shows the server message
        // and keeps the card.
        if (bean.getStatus() == 0) {
            Toast_Dialog.getToastView(_mActivity, "提醒已取消");
            if (remindTask != null) {
                remindTask.cancel();
                remindTask = null;
            }
            remindShopId = 0;
            remindId = 0;
            BLUtils.setIntValue(_mActivity, "remind_shop_id", 0);
            BusManager.getBus().post(new ShowRemind(false));
            removeSelf();
        } else {
            Toast.makeText(_mActivity, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Priority 1 delivers this before default-priority subscribers, and cancelEventDelivery then
     * keeps the event from reaching them.
     */
    @Subscribe(priority = 1)
    public void getRemindSuccess(SetRemindSuccessEvent event) {
        //设置提醒成功后刷新提醒状态
        presenter.getVehicleRemind();
        BusManager.getBus().cancelEventDelivery(event);
    }

    @Subscribe
    public void cancleRemind(CancleRemindEvent event) {
        cancleRemind();
    }

    /**
     * Without a token the request is skipped silently, so the card stays as it is.
     */
    private void cancleRemind() {
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity)))
        {
            return;
        }
        presenter.cancleRemind(remindShopId, 1, remindId, "");
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * The task is cancelled and then the Timer itself, so no poll runs after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (remindTask != null) {
            remindTask.cancel();
            remindTask = null;
        }
        timer.cancel();
    }

    @Subscribe
    public void hideFragment(LoginStatusEvent event){
        // Only login status 0 removes the card; other statuses are ignored.
        if(event.getStatus()==0)
        {
            removeSelf();
        }
    }

    @Subscribe
    public void needRemove(RemindCardNeedRemoveEvent event){
        removeSelf();
    }

    /**
     * commitAllowingStateLoss lets removal happen even after state is saved; if the fragment has
     * no manager, only the event is posted.
     */
    private void removeSelf()
    {
        BusManager.getBus().post(new RemoveRemindCarEvent());
        FragmentManager fragmentManager = getFragmentManager();
        if(null != fragmentManager)
        {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

}
