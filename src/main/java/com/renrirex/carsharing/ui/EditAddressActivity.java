/*
 * Lets the user edit a mailing address and send it to the server. onCreate fills the region label
 * and the detail field from intent extras, registers with EventBus, and wires the click handlers.
 * The region picker dialog reports the choice back through SelectArea or AddressEvent events,
 * which replace province, city, area and sometimes the ids. Submit checks that both fields are
 * filled, reads the token from the "count" preferences, and posts the region fields plus the typed
 * detail text. On success it posts a "modifyAddress" string event and finishes; onDestroy
 * unregisters and drops the pending request.
 */
package com.renrirex.carsharing.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.SelectArea;
import com.telnerex.module_base.event.AddressEvent;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_user.dialog.AddressSelectDialog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑地址界面
 */
public class EditAddressActivity extends BaseActivity implements ANSAutoPageTracker {

    private LinearLayout backImg;
    private TextView tv_submit;
    private TextView tv_cer_city;
    private EditText tv_cer_area;
    //本地存储，用于读取token
    private SharedPreferences ps;
    //当前页面传过来的地址
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Points to show in the success toast; used only when isFirstCommit is true and the value is
     * above 0; it is 0 when the extra is absent.
     */
    private int managerAddressPoint;
    /**
     * 是否首次提交
     */
    private boolean isFirstCommit;

    /**
     * Left null until the first submit, which reads the stored token using the current value as
     * the fallback.
     */
    private String token;
    private AddressSelectDialog addressSelectDialog;
    /**
     * All three stay -1 until an AddressEvent supplies ids; they are passed to each new
     * AddressSelectDialog along with the names.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int areaId = -1;
    /**
     * Holds the submit request so onDestroy can dispose it, and no callback touches the views
     * after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address);
        // Must register before the picker can post, or the SelectArea/AddressEvent handlers below
        // never run.
        EventBus.getDefault().register(this);

        ps = getSharedPreferences("count", Context.MODE_PRIVATE);
        //页面基本控件初始化
        backImg = (LinearLayout) findViewById(R.id.backImg);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_cer_city = (TextView) findViewById(R.id.tv_cer_city);
        tv_cer_area = (EditText) findViewById(R.id.tv_cer_area);

        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("address");
        managerAddressPoint = getIntent().getIntExtra("managerAddressPoint", 0);
        isFirstCommit = getIntent().getBooleanExtra("isFirstCommit", false);

        // The label is set only when all three parts exist, joined with no separator, e.g.
        // "A"+"B"+"C" gives "ABC"; otherwise it stays empty and submit refuses until a region is
        // picked.
        if ((!TextUtils.isEmpty(province)) && (!TextUtils.isEmpty(city)) && (!TextUtils.isEmpty(area))) {
            tv_cer_city.setText(province+city+area);
        }
        if (!TextUtils.isEmpty(address)) {
            String addressTemp = address;
            tv_cer_area.setText(addressTemp + "");
            // Puts the cursor after the prefilled text so typing continues at the end.
            tv_cer_area.setSelection(addressTemp.length());
        }

        ToolsAnalysysBury.trackViewScreen(context, "编辑地址", "", "EditAddressActivity");
        /**
         * 初始化省市区三级联动数据
         */
        initProvinceDatas();
        initEvent();

    }
    private void initEvent() {
        //返回监听器
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditAddressActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //选择城市回显点击监听
        tv_cer_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard opened by the detail field before the bottom dialog
                // appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(EditAddressActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                // A new dialog is built on every tap, seeded with the current names and ids so it
                // reflects the latest pick.
                addressSelectDialog = new AddressSelectDialog(EditAddressActivity.this, province, city, area,provinceId,cityId,areaId);
                addressSelectDialog.getWindow().setGravity(Gravity.BOTTOM);
                addressSelectDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //提交按钮监听
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(EditAddressActivity.this, "编辑地址", "", "提交");
                // Validation looks at the displayed label, which is filled only when a region is
                // set.
                if (TextUtils.isEmpty(tv_cer_city.getText().toString())) {
                    Toast_Noicon_Dialog.getToastView(EditAddressActivity.this, "请选择城市");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (TextUtils.isEmpty(tv_cer_area.getText().toString())) {
                    Toast_Noicon_Dialog.getToastView(EditAddressActivity.this, "请输入详细地址");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Re-read on every submit so a token stored after the screen opened is still
                // picked up.
                token = ps.getString("token", token);

                Map<String,Object> values = new HashMap<>();
                values.put("token", token);
                values.put("province", province);
                values.put("city", city);
                values.put("area", area);
                values.put("address", tv_cer_area.getText().toString());
                // 修改邮寄地址
                disposables.add(ExHttp.RETROFIT().create(AppService.class)
                        .modifyMailingAddress(AppInfoUtil.getAppReleaseVersionName(EditAddressActivity.this), AppInfoUtil.getAppPreVersionName(EditAddressActivity.this), Tools.getGlobalHeaders(EditAddressActivity.this),values)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<HttpResult<BaseBean>>() {
                            @Override
                            public void accept(HttpResult<BaseBean> result) throws Exception {
                                // Code 0 is success. Example: a first commit with
                                // managerAddressPoint 20 shows "提交成功\n已获得20积分" (submitted, 20
                                // points earned). Any other case shows plain "提交成功".
                                if (result.getCode() == 0) {
                                    if (isFirstCommit) {
                                        if (managerAddressPoint > 0) {
                                            Toast_Dialog.getToastView(EditAddressActivity.this, "提交成功\n已获得" + managerAddressPoint + "积分");
                                        } else {
                                            Toast_Dialog.getToastView(EditAddressActivity.this, "提交成功");
                                        }
                                    } else {
                                        Toast_Dialog.getToastView(EditAddressActivity.this, "提交成功");
                                    }
                                    // Subscribers that take a String receive this and match on the
                                    // text "modifyAddress".
                                    EventBus.getDefault().post("modifyAddress");
                                    EditAddressActivity.this.finish();
                                } else {
                                    // Appending "" turns a null server message into the text
                                    // "null" instead of passing null.
                                    Toast_Noicon_Dialog.getToastView(EditAddressActivity.this, result.getMessage() + "");
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or parsing failures show the generic onexception string;
                                // the screen stays open so the user can retry.
                                Toast_Noicon_Dialog.getToastView(EditAddressActivity.this, getResources().getString(R.string.onexception));
                            }
                        }));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * 省市区三级联动控件获取selectArea对象
     * @param selectArea
     */
    @Subscribe
    public void onEventMainThread(SelectArea selectArea) {
        province = selectArea.getProvance();
        city = selectArea.getCity();
        area = selectArea.getArea();

        tv_cer_city.setText(province+city+area);
        tv_cer_city.setTextColor(getResources().getColor(R.color.youhuijuan_message));
        tv_cer_area.setTextColor(getResources().getColor(R.color.youhuijuan_message));
    }

    @Subscribe
    public void getAddress(AddressEvent addressEvent) {
        this.province = addressEvent.province;
        this.city = addressEvent.city;
        this.area = addressEvent.area;
        this.provinceId = addressEvent.stProvinceId;
        this.cityId = addressEvent.stCityId;
        this.areaId = addressEvent.stAreaId;
        tv_cer_city.setText(addressEvent.province+addressEvent.city+addressEvent.area);
        tv_cer_city.setTextColor(getResources().getColor(R.color.youhuijuan_message));
        tv_cer_area.setTextColor(getResources().getColor(R.color.youhuijuan_message));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Disposes any submit still in flight so its callbacks never run after destruction.
        disposables.clear();
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> pageJson = new HashMap<>();
        pageJson.put("page_name", "编辑地址");
        pageJson.put("desc", "");
        return pageJson;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
