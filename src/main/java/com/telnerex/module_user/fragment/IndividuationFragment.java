/*
 * Shows a switch for personalized recommendations and keeps it in step with the server. initView
 * sets the title font and then calls initEvent. initEvent wires the back link, loads the saved
 * setting to set the switch, and sends the new value on every tap, 1 for on and 2 for off.
 */
package com.telnerex.module_user.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.Configinfo;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IndividuationFragment extends BaseMvpFragment
{
    private LinearLayout back_ll;
    private ToggleButton order_tb_enterprise;
    private UserModel userModel;
    private TextView title_tv;
    /**
     * Server encoding: 1 is on and 2 is off; it is rewritten on each tap before being sent.
     */
    private int  personalizedRecommend=1;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_individuation;
    }

    @Override
    public void initView(View rootView) {
        back_ll= (LinearLayout) rootView.findViewById(R.id.back_ll);
        order_tb_enterprise= (ToggleButton) rootView.findViewById(R.id.order_tb_enterprise);
        title_tv= (TextView) rootView.findViewById(R.id.title_tv);
        // Loads the font from the app assets; createFromAsset throws if the file is missing.
        Typeface mTypeFaceLight = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf");
        title_tv.setTypeface(mTypeFaceLight);
        initEvent();
    }

    private void initEvent()
    {
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Created before the click listener is set, because that listener uses it to send updates.
        userModel=new UserModel(_mActivity);
        userModel.getCofigInfo()
                .compose(bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Configinfo>>() {
                    @Override
                    protected void _onNext(HttpResult<Configinfo> result) {
                        // On error or a non-zero code the switch keeps its layout default.
                        if(result!=null&&result.getCode()==0)
                        {
                            // Any value other than 1 shows the switch as off.
                            if(result.getData().getPersonalizedRecommend()==1)
                            {
                                order_tb_enterprise.setChecked(true);
                            }
                            else
                            {
                                order_tb_enterprise.setChecked(false);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {

                    }
                });
        order_tb_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its state before the click listener runs, so isChecked
                // already gives the new choice.
                if(order_tb_enterprise.isChecked())
                {
                    personalizedRecommend=1;
                    ToolsAnalysysBury.btn_click(_mActivity, "个性化选项",
                            "个性化推送","选中");
                }
                else
                {
                    ToolsAnalysysBury.btn_click(_mActivity, "个性化选项",
                            "个性化推送","取消选中");
                    personalizedRecommend=2;
                }
                // Not tied to the page lifecycle; a rejected update is shown as a toast, but the
                // switch is not turned back.
                userModel.updateCofigInfo(personalizedRecommend)
                        .subscribe(new RxSubscribe<HttpResult<Void>>() {
                            @Override
                            protected void _onNext(HttpResult<Void> result) {
                                if(result!=null&&result.getCode()!=0)
                                {
                                    ToastNoicon.getToastView(_mActivity,result.getMessage());
                                }
                            }

                            @Override
                            protected void _onError(int code, String msg) {
                                // Network failures are shown as a toast with the error message.
                                ToastNoicon.getToastView(_mActivity,msg);
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
