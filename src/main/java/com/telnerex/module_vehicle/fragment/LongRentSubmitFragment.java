/*
 * Shows a long-rent vehicle model passed in through the fragment arguments and collects an
 * application form for it: contact name, phone, city, lease term, enterprise, landline and email.
 * initView binds the views and then calls initEvent before initData, so the listeners are attached
 * before setValue restores any saved values. Tapping the city asks the presenter for the city
 * list, and setAllCity shows it in a popup. The choice comes back as an AllCitySelectEvent, and
 * getCity stores cityId from it. Submit validates the form, shows the loading dialog and calls
 * presenter.applyLongRent; submitSuccess then reports the result. onDestroy saves the form to
 * shared preferences so the next visit can restore it.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.AllCityPopWindow;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.entity.LoopVehicleData;
import com.telnerex.module_base.entity.UserVehicleItemInfo;
import com.telnerex.module_base.event.AllCitySelectEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.UserVehicleItemAdapter;
import com.telnerex.module_vehicle.mvp.presenter.RentSubmitPresenter;
import com.telnerex.module_vehicle.mvp.view.RentSubmitView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * title:超值长租_用车申请页
 */
public class LongRentSubmitFragment extends BaseMvpFragment<RentSubmitView, RentSubmitPresenter> implements RentSubmitView {

    /**
     * These are views bound in initView. rentDianhuaEt is declared as a TextView even though it
     * holds the landline input, so only TextView methods are used on it.
     */
    private TextView tv_vehicle_brand, tv_car_type, tv_distance, tv_price, tv_despoit;
    private ImageView img_car_type, img_vehicle_pic, img_hui;
    private EditText rentNameEt, rentPhoneEt,rentEnterpriseEt,rentEmailEt;
    private LinearLayout rentCityLl, rentDataLl,chooseItemLl,rentEnterpriseLl;
    private TextView rentCityTv, rentDataTv,rentDianhuaEt,tv_price_unit,rentItemTitleTv,rentItemCancleTv,rentSubmitTv;
    private RecyclerView rentItemTitleRv;
    private View rent_item_view;
    /**
     * The model read from the arguments in initData. It can stay null if no arguments were set,
     * and submit still passes it to the presenter.
     */
    private LongRentVehicleModel longRentVehicleModel;
    private Animation bottomIn;//布局弹出动画
    private Animation bottomOut;//布局关闭动画
    /**
     * Backing list for the lease-term picker. It is cleared and refilled with the same four
     * options every time the picker opens.
     */
    private List<UserVehicleItemInfo> data = new ArrayList<>();
    private UserVehicleItemAdapter dataAdapter,useAdapter;
    /**
     * -1 means no lease term has been chosen. It is sent as dataPosition + 1, so "1-12个月" (index
     * 0) goes out as 1 and "3年及以上" (index 3) goes out as 4.
     */
    private int dataPosition = -1;//选择的年限的下标
    private int usePosition = -1;//点选的使用用途的下标
    /**
     * Stays 0 until a city event arrives or setValue restores rentCityId. A city filled from
     * MapUtil.getSelectCity leaves it at 0.
     */
    private int cityId = 0 ;
    private AllCityPopWindow allCityPopWindow;
    private OneButtonDialog oneButtonDialog;
    private Dialog loadingDialog;
    private Typeface blodTypeface;
    /**
     * The bundle key must match the one initData reads back; the model travels as a Serializable.
     */
    public static LongRentSubmitFragment newInstance(LongRentVehicleModel longRentVehicleModel) {
        LongRentSubmitFragment fragment = new LongRentSubmitFragment();
        Bundle args = new Bundle();
        args.putSerializable("longRentVehicleModel", longRentVehicleModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // An empty title, so the toolbar shows no text.
        return "";
    }

    @Override
    public RentSubmitPresenter initPresenter() {
        return new RentSubmitPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rent_submit;
    }

    @Override
    public void initView(View view) {

        tv_vehicle_brand = (TextView) view.findViewById(R.id.tv_vehicle_brand);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        img_car_type = (ImageView) view.findViewById(R.id.img_car_type);
        img_vehicle_pic = (ImageView) view.findViewById(R.id.img_vehicle_pic);
        img_hui = (ImageView) view.findViewById(R.id.img_hui);
        rentNameEt = (EditText) view.findViewById(R.id.rent_name_et);
        rentPhoneEt = (EditText) view.findViewById(R.id.rent_phone_et);
        rentCityLl = (LinearLayout) view.findViewById(R.id.rent_city_ll);
        rentCityTv = (TextView) view.findViewById(R.id.rent_city_tv);
        rentDataLl = (LinearLayout) view.findViewById(R.id.rent_data_ll);
        rentDataTv = (TextView) view.findViewById(R.id.rent_data_tv);
        rentDianhuaEt = (TextView) view.findViewById(R.id.rent_dianhua_et);
        tv_price_unit = (TextView) view.findViewById(R.id.tv_price_unit);
        rent_item_view = view.findViewById(R.id.rent_item_view);
        chooseItemLl = (LinearLayout) view.findViewById(R.id.choose_item_ll);
        rentItemTitleTv = (TextView) view.findViewById(R.id.rent_item_title_tv);
        rentItemCancleTv = (TextView) view.findViewById(R.id.rent_item_cancle_tv);
        tv_despoit = (TextView) view.findViewById(R.id.tv_despoit);
        rentEnterpriseLl = (LinearLayout) view.findViewById(R.id.rent_enterprise_ll);
        rentEnterpriseEt = (EditText) view.findViewById(R.id.rent_enterprise_et);
        rentEmailEt = view.findViewById(R.id.rent_email_et);
        rentSubmitTv = view.findViewById(R.id.rent_submit_tv);

        rentItemTitleRv = (RecyclerView) view.findViewById(R.id.rent_item_title_rv);
        // Vertical list that serves as the lease-term picker inside the bottom sheet
        // rent_item_view.
        rentItemTitleRv.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));

        //加载动画
        bottomIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_in);
        bottomOut = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_out);
        // The font is loaded from assets once and applied to the brand, mileage, price and deposit
        // texts only.
        blodTypeface = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");
        //DINPro-Bold.otf
        tv_vehicle_brand.setTypeface(blodTypeface);
        tv_distance.setTypeface(blodTypeface);
        tv_price.setTypeface(blodTypeface);
        tv_despoit.setTypeface(blodTypeface);

        // initEvent must run before initData. setValue, reached from initData, sets the phone
        // text, and only then does the phone watcher format a restored number.
        initEvent();
        initData();
    }

    private void initData() {
        // getArguments() is null when the fragment was created without newInstance, and the card
        // then stays unfilled.
        if (getArguments() != null) {
            longRentVehicleModel = (LongRentVehicleModel) getArguments().getSerializable("longRentVehicleModel");
        }

        if (longRentVehicleModel != null) {
            if (!TextUtils.isEmpty(longRentVehicleModel.getVehicleModelName())) {
                tv_vehicle_brand.setText(longRentVehicleModel.getVehicleModelName());
                ToolsAnalysysBury.pageView(_mActivity,"超值长租页",longRentVehicleModel.getVehicleModelName());
            }
            // oilType 0 shows the electric label and icon and 3 shows fuel. Any other value,
            // including unexpected ones, falls through to the hybrid label.
            if (longRentVehicleModel.getOilType()==0) {
                tv_car_type.setText("纯电动");
                img_car_type.setImageResource(R.drawable.icon_long_rent_electric);
            } else if(longRentVehicleModel.getOilType()==3){
                tv_car_type.setText("燃油车");
                img_car_type.setImageResource(R.drawable.icon_long_rent_oil);
            }else {
                tv_car_type.setText("混动车");
                img_car_type.setImageResource(R.drawable.icon_long_rent_other);
            }

            // billingType 0 shows the img_hui badge and paints the price and its unit in
            // color_dd4242. Every other billing type hides the badge and uses color_333333.
            if (longRentVehicleModel.getBillingType()==0){
                img_hui.setVisibility(View.VISIBLE);
                tv_price.setTextColor(_mActivity.getResources().getColor(R.color.color_dd4242));
                tv_price_unit.setTextColor(_mActivity.getResources().getColor(R.color.color_dd4242));
            }else {
                img_hui.setVisibility(View.GONE);
                tv_price.setTextColor(_mActivity.getResources().getColor(R.color.color_333333));
                tv_price_unit.setTextColor(_mActivity.getResources().getColor(R.color.color_333333));
            }

            tv_distance.setText(longRentVehicleModel.getDriveMileageMax() + "km");
            // Amount is appended to an empty string to get text. Mileage gets a "km" suffix and
            // the deposit a "元" suffix.
            tv_price.setText(longRentVehicleModel.getAmount()+"");
            tv_despoit.setText(longRentVehicleModel.getVehicleDeposit() + "元");
            Glide.with(_mActivity).load(longRentVehicleModel.getVehicleModelPic()).into(img_vehicle_pic);
        }
        // Runs after the card is filled, so the stored or default form values overwrite whatever
        // the layout started with.
        setValue();//回填暂存的表单数据
    }

    private void initEvent() {
        rentNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        rentPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Regroups the phone as 3-4-4 digits with spaces, for example typing 13812345678
                // yields "138 1234 5678". Positions 3 and 8 are kept even when they hold a space.
                // Every other space is dropped and digits are rebuilt from scratch.
                if ((s != null) && (s.length() != 0)) {

                    StringBuilder sb = new StringBuilder();

                    // 遍历输入框内每个字符
                    for (int i = 0; i < s.length(); i++) {
                        // 特殊位置或不是空格的字符才拼接
                        if (i == 3 || i == 8 || s.charAt(i) != ' ')
                        {
                            // When the builder reaches length 4 or 9 and the newest char is a
                            // digit, a space is slipped in before it. For "1381", the 4th digit
                            // gives "138 1"; the 9th char gives "...1234 5".
                            sb.append(s.charAt(i));
                            // 长度为4或9且末位不是空格时，在末位前插入空格
                            if (((sb.length() == 4) || (sb.length() == 9))
                                    && (sb.charAt(sb.length() - 1) != ' ')) {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }

                    }

                    // 格式化后的字符串与原输入不同
                    if (!sb.toString().equals(s.toString())) {
                        // 记录光标位置
                        int index = start + 1;
                        // Cursor fix-up, with index starting just after the edited char. If the
                        // formatted text has a space at the edit point, an insertion (before == 0)
                        // steps past it and a deletion steps back before it. For example, typing
                        // the 4th digit into "138" gives start 3, and "138 1" has a space at 3, so
                        // index becomes 5. Otherwise a single deleted char (before == 1) puts the
                        // cursor at start.
                        if (start < sb.length() && sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }

                        rentPhoneEt.setText(sb.toString());

                        // 改变后光标随移
                        rentPhoneEt.setSelection(Math.min(index, sb.length()));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rentEnterpriseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The cancel text and a tap on the sheet's backdrop both close the sheet with the same
        // slide-out animation.
        rentItemCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rent_item_view.startAnimation(bottomOut);
                rent_item_view.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rent_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rent_item_view.startAnimation(bottomOut);
                rent_item_view.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rentCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tools.setUnDoubleClick4 is called on the view before the request. The
                // presenter's city list then arrives asynchronously in setAllCity.
                Tools.setUnDoubleClick4(rentCityTv);
                hideSoftInput();
                if (presenter!=null){
                    presenter.getAllCityList();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rentDataLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                // Cleared first so reopening does not append the four options again.
                data.clear();
                rent_item_view.setVisibility(View.VISIBLE);
                rent_item_view.startAnimation(bottomIn);
                rentItemTitleTv.setText("选择租期");

                String[] dataInfos = new String[]{"1-12个月","1年以上","2年及以上","3年及以上"};

                for (int i = 0; i < 4; i++) {
                    data.add(new UserVehicleItemInfo(dataInfos[i]));
                }

                // A new adapter is built on each open and is given the current dataPosition along
                // with the list.
                dataAdapter = new UserVehicleItemAdapter(_mActivity, dataPosition, data);
                rentItemTitleRv.setAdapter(dataAdapter);
                dataAdapter.setItemClick(new UserVehicleItemAdapter.ItemClick() {
                    @Override
                    public void clickItem(String name, int position) {
                        // The index stored here is the one sent on submit, offset by one. The
                        // displayed name is what setValue later maps back to an index, so the
                        // option strings here and there must match.
                        dataPosition = position;

                        rentDataTv.setText(name);

                        rent_item_view.startAnimation(bottomOut);
                        rent_item_view.setVisibility(View.GONE);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rentSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter!=null){
                    String enName = "";
                    if (!TextUtils.isEmpty(rentEnterpriseEt.getText())){
                        enName = rentEnterpriseEt.getText().toString().trim();
                    }
                    String userName = "";
                    if (!TextUtils.isEmpty(rentNameEt.getText())){
                        userName = rentNameEt.getText().toString().trim();
                    }
                    String userPhone = "";
                    if (!TextUtils.isEmpty(rentPhoneEt.getText())){
                        // Spaces from the 3-4-4 formatting are removed, so the presenter and
                        // analytics receive digits only.
                        userPhone = rentPhoneEt.getText().toString().trim().replace(" ","");
                    }
                    String cityName = "";
                    if (!TextUtils.isEmpty(rentCityTv.getText())){
                        cityName = rentCityTv.getText().toString().trim();
                    }

                    String longTime = "";
                    if (!TextUtils.isEmpty(rentDataTv.getText())){
                        longTime = rentDataTv.getText().toString().trim();
                    }

                    String dianHua = "";
                    if (!TextUtils.isEmpty(rentDianhuaEt.getText())){
                        dianHua = rentDianhuaEt.getText().toString().trim();
                    }

                    String email = "";
                    if (!TextUtils.isEmpty(rentEmailEt.getText())){
                        email = rentEmailEt.getText().toString().trim();
                    }

                    // Checks run in order name, phone, city, lease term, and the first empty field
                    // shows its toast and stops. Enterprise, landline and email are optional.
                    if (TextUtils.isEmpty(userName)){
                        ToastNoicon.getToastView(_mActivity,"请输入联系人");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    if (TextUtils.isEmpty(userPhone)){
                        ToastNoicon.getToastView(_mActivity,"请输入手机号");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    if (TextUtils.isEmpty(cityName)){
                        ToastNoicon.getToastView(_mActivity,"请选择用车城市");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    if (TextUtils.isEmpty(longTime)){
                        ToastNoicon.getToastView(_mActivity,"请选择租赁时间范围");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }


                    // The title argument is ignored; showProgressDialog always uses its own fixed
                    // text. The dialog stays up until submitSuccess or onDestroy calls
                    // hideProgressDialog.
                    showProgressDialog("");

                    // Analytics events are sent only when the model and its name exist. The
                    // application request below is sent regardless.
                    if (longRentVehicleModel!=null){
                        if (!TextUtils.isEmpty(longRentVehicleModel.getVehicleModelName())) {
                            //元素点击
                            ToolsAnalysysBury.element_click("长租申请页","按钮","提交用车申请","",longRentVehicleModel.getVehicleModelSeq()+"",longRentVehicleModel.getVehicleModelName());
                            //按钮点击事件
                            ToolsAnalysysBury.btn_click(_mActivity, "超值长租页",longRentVehicleModel.getVehicleModelName(), "提交用车申请");
                            //申请长租
                            ToolsAnalysysBury.apply_long_lease(_mActivity, longRentVehicleModel.getVehicleModelName(), userName, userPhone, cityName, dataPosition+1, enName, longRentVehicleModel.getBillingType(), longRentVehicleModel.getAmount());
                        }
                    }
                    // cityId and cityName are sent separately. A city taken from
                    // MapUtil.getSelectCity therefore goes out with cityId 0.
                    presenter.applyLongRent(longRentVehicleModel,userName,userPhone,cityId,cityName,dataPosition+1,enName,dianHua,email);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void showMessage(String s) {
        // Empty or null messages are dropped silently instead of showing a blank toast.
        if (TextUtils.isEmpty(s)){
            return;
        }
        ToastUtil.showToast(s);
    }

    @Override
    public void showProgressDialog(String title) {
        // Only one loading dialog exists at a time, so repeated calls while it is showing do
        // nothing.
        if (loadingDialog == null) {
            CustomDialog mDialog = new CustomDialog();
            loadingDialog = mDialog.loadingDialog(_mActivity, "上传中...");
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
            // Nulling the field lets the next showProgressDialog create a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * This EventBus handler receives the popup's selection. cityId and the label change only when
     * the bean carries a non-empty city name.
     */
    @Subscribe
    public void getCity(AllCitySelectEvent event) {
        AllCityBean bean = event.allCityBean;
        if (bean != null) {
            String city = bean.getCity();
            if (!TextUtils.isEmpty(city)) {
                cityId = bean.getCityId();
                Log.e("cityId",cityId+"");
                rentCityTv.setText(city);
            }
        }
    }


    @Override
    public void setAllCity(List<CityInfo> cityInfos) {
        if (cityInfos!=null&&cityInfos.size()>0){
            // Each CityInfo is copied into a CityBean, mapping getCity() to cityName, because that
            // is the form AllCityPopWindow is built from. An empty or null list shows nothing.
            ArrayList<CityBean> dataList = new ArrayList<>();
            for (int i = 0; i <cityInfos.size() ; i++) {
                CityBean info = new CityBean();
                info.setCityId(cityInfos.get(i).getCityId());
                info.setCityName(cityInfos.get(i).getCity());
                dataList.add(info);
            }
            // The popup is built once with the first list received and then reused. Lists from
            // later calls are converted but not handed to the existing popup.
            if (allCityPopWindow==null){
                allCityPopWindow = new AllCityPopWindow(_mActivity,dataList);
            }
            allCityPopWindow.showAtLocation(backLL,Gravity.NO_GRAVITY,0,0);

        }
    }

    @Override
    public void submitSuccess(boolean success, String message) {

        // The loading dialog is dismissed before either result dialog appears.
        hideProgressDialog();

        if (success){
            // The success dialog cannot be cancelled, so its button is the only way out, and it
            // closes the fragment with pop().
            oneButtonDialog = new OneButtonDialog(_mActivity,"提交成功","24小时内会安排专人与您取得联系","我知道了");
            oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hideDialog();
                    pop();
                }
            });
            oneButtonDialog.setCancelable(false);
            oneButtonDialog.show();
        }else {
            // A null or empty server message becomes an empty string, so the failure dialog shows
            // only its title.
            if (TextUtils.isEmpty(message)){
                message = "";
            }
            oneButtonDialog = new OneButtonDialog(_mActivity,"提交失败",message,"我知道了");
            oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hideDialog();
                }
            });
            oneButtonDialog.setCancelable(false);
            oneButtonDialog.show();
        }

    }

    /**
     * The shared result dialog is released here; it is used by both outcomes and by onDestroy.
     */
    private void hideDialog(){
        if (oneButtonDialog!=null){
            oneButtonDialog.dismiss();
            oneButtonDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The form is saved on every destroy, whether or not it was submitted, and then the
        // dialogs and the city popup are dismissed so none outlives the fragment.
        saveDataInfo();
        hideProgressDialog();
        hideDialog();
        if (allCityPopWindow!=null){
            allCityPopWindow.dismiss();
            allCityPopWindow = null;
        }

    }

    /**
     * Each field is written under its own key. An empty field writes "", which overwrites any
     * earlier value.
     */
    private void saveDataInfo() {

            if (TextUtils.isEmpty(rentNameEt.getText().toString().trim())){
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentNameEt","");
            }else {
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentNameEt",rentNameEt.getText().toString().trim());
            }

            if (TextUtils.isEmpty(rentPhoneEt.getText().toString().trim())){
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentPhoneEt","");
            }else {
                // The phone is stored without spaces. setValue's setText later reformats it
                // through the watcher.
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentPhoneEt",rentPhoneEt.getText().toString().trim().replace(" ",""));
            }

            if (TextUtils.isEmpty(rentCityTv.getText().toString().trim())){
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentCityTv","");
                // The city name and rentCityId are written or cleared together, so setValue never
                // restores a name with a stale id.
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentCityId","");
            }else {
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentCityTv",rentCityTv.getText().toString().trim());
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentCityId",cityId+"");
            }

            if (TextUtils.isEmpty(rentDataTv.getText().toString().trim())){
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentDataTv","");
            }else {
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentDataTv",rentDataTv.getText().toString().trim());
            }

            if (TextUtils.isEmpty(rentEnterpriseEt.getText().toString().trim())){
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentEnterpriseEt","");
            }else {
                ApiUtils.setSharedPreferencesValue(_mActivity,"rentEnterpriseEt",rentEnterpriseEt.getText().toString().trim());
            }

        if (TextUtils.isEmpty(rentDianhuaEt.getText().toString().trim())){
            ApiUtils.setSharedPreferencesValue(_mActivity,"rentDianhuaEt","");
        }else {
            ApiUtils.setSharedPreferencesValue(_mActivity,"rentDianhuaEt",rentDianhuaEt.getText().toString().trim());
        }

        if (TextUtils.isEmpty(rentEmailEt.getText().toString().trim())){
            ApiUtils.setSharedPreferencesValue(_mActivity,"rentEmailEt","");
        }else {
            ApiUtils.setSharedPreferencesValue(_mActivity,"rentEmailEt",rentEmailEt.getText().toString().trim());
        }


    }

    /**
     * Restores the form saved by saveDataInfo. For name and phone, account defaults are used when
     * nothing was saved and the rentSubmitSuccess flag reads 0.
     */
    private void setValue() {

        // clearnData sets this flag to 1, which turns off the account-based prefills below.
        int submitIsSuccess = ApiUtils.getIntValue(_mActivity, "rentSubmitSuccess");

            if (TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "rentNameEt"))) {
                if (submitIsSuccess == 0) {
                    String nickName = CommonConfig.userName;
                    if (!TextUtils.isEmpty(nickName)) {
                        rentNameEt.setText(nickName);
                        rentNameEt.setSelection(rentNameEt.getText().length());
                    }
                }
            } else {
                rentNameEt.setText(ApiUtils.getValue(_mActivity, "rentNameEt"));
            }

            if (TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "rentPhoneEt"))) {

                if (submitIsSuccess == 0) {
                    // The login phone is prefilled only when getOrgUser returns 0.
                    String phoneNum = ApiUtils.getUserName(_mActivity);
                    int orgUser = ApiUtils.getOrgUser(_mActivity);
                    if (orgUser == 0) {
                        if (!TextUtils.isEmpty(phoneNum)) {
                            rentPhoneEt.setText(phoneNum);
                            rentPhoneEt.setSelection(rentPhoneEt.getText().length());
                        }
                    }
                }
            } else {
                rentPhoneEt.setText(ApiUtils.getValue(_mActivity, "rentPhoneEt"));
            }

            // With no saved city, the map's selected city is used unless it is the "选择城市"
            // placeholder. cityId is not set in that path.
            if (TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "rentCityTv"))) {
                String cityInfo = MapUtil.getSelectCity();
                if (!TextUtils.isEmpty(cityInfo)) {
                    if (!cityInfo.equals("选择城市")) {
                        rentCityTv.setText(cityInfo);
                    }
                }
            } else {
                rentCityTv.setText(ApiUtils.getValue(_mActivity, "rentCityTv"));
                // The saved id string is converted back to an int, keeping it paired with the
                // restored city name.
                cityId = ComUtility.objectToInteger(ApiUtils.getValue(_mActivity, "rentCityId"));
            }

        // The page-view event carries whatever city text was just restored, possibly empty.
        ToolsAnalysysBury.pageview("长租申请页",rentCityTv.getText().toString().trim());

            if (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "rentDataTv"))) {
                String nickName = ApiUtils.getValue(_mActivity, "rentDataTv");
                rentDataTv.setText(nickName);
                // Maps the saved label back to its list index. A label matching none of the four
                // leaves dataPosition at -1, which submits as 0.
                if ("1-12个月".equals(nickName)){
                    dataPosition = 0;
                }else if ("1年以上".equals(nickName)){
                    dataPosition = 1;
                }else if ("2年及以上".equals(nickName)){
                    dataPosition = 2;
                }else if ("3年及以上".equals(nickName)){
                    dataPosition = 3;
                }
            }

        // The landline and email are explicitly cleared when nothing was saved. The enterprise
        // field below is left as is in that case.
        if (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "rentDianhuaEt"))){
            rentDianhuaEt.setText(ApiUtils.getValue(_mActivity, "rentDianhuaEt"));
        }else{
            rentDianhuaEt.setText("");
        }

        if (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "rentEmailEt"))){
            rentEmailEt.setText(ApiUtils.getValue(_mActivity, "rentEmailEt"));
        }else{
            rentEmailEt.setText("");
        }


        if (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "rentEnterpriseEt"))) {
            rentEnterpriseEt.setText(ApiUtils.getValue(_mActivity, "rentEnterpriseEt"));
        }

    }

    @Override
    public void setlongRentHomeData(List<LoopVehicleData> loopVehicleData) {

    }

    @Override
    public void setlongRentHomeDataFail() {

    }

    private void clearnData(){
        // Sets the flag that setValue checks, then empties the name, phone, city, lease-term and
        // enterprise fields.
        ApiUtils.setSharedPreferencesValueInt(_mActivity,"rentSubmitSuccess",1);

        rentNameEt.setText("");
        rentPhoneEt.setText("");
        rentCityTv.setText("");
        rentDataTv.setText("");
        rentEnterpriseEt.setText("");
    }
}
