/*
 * Shows a user's deposit state from one fetched deposit record, revealing one of five root
 * layouts: several pending refunds, one type-1 refund, one refund of another type, no deposit, or
 * a held deposit with level options. getNetData and refreshData query the record, store it in
 * depositInfo and applyDrawBackDtoList, and call the matching init method; refreshData also ends
 * the spinner in freshLayoutSuccess. Click handlers read that state plus listPageDtosList and
 * selectDeposit to open payment, refund, account and car-model screens, while EventBus messages
 * trigger reloads, refund cancellation or the account dialog.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.DepositAdapter;
import com.renrirex.carsharing.adapter.DepositBackAdapter;
import com.renrirex.carsharing.popupwindow.DepositPopwindow;
import com.renrirex.carsharing.refreshview.MyListView;
import com.renrirex.carsharing.refreshview.PullableScrollView;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.renrirex.isv.app.domain.GetAccountInfo;
import com.renrirex.isv.app.domain.QueryDeposit;
import com.renrirex.isv.app.domain.RechargeEventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.entity.ApplyDrawBackDtoNew;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.ListPageDtoNew;
import com.telnerex.module_base.entity.VehicleModelDtoNew;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.pull_refresh.PullToRefreshLayout;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.dialog.ReturnDepositDialogFragment;
import com.telnerex.module_user.event.ShowStopDepositEvent;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepositBaMoreActivity extends com.telnerex.module_base.base.BaseActivity {
    Handler hander = new Handler();
    public static DepositBaMoreActivity depositBaMoreActivity;
    private CustomDialog custom;
    /**
     * Loading dialog built once in onCreate from custom; getNetData, refreshData and
     * abortReturnDeposit show it before their request and dismiss it in their callbacks, so it
     * must exist before any of them runs.
     */
    private Dialog customDialog;
    /**
     * The "count" preferences file supplies the token sent with every request, and a response code
     * of 1 blanks its stored passWord before the login screen is opened.
     */
    private SharedPreferences preferences;
    /**
     * Vehicle model sequence from the launching intent, passed unchanged into every deposit query;
     * it stays null when the extra is absent.
     */
    private String vehicleModelSeq;
    /**
     * Refund account details filled by accountInfo and forwarded to AccountInfoActivity; each is
     * only overwritten by a non-null value, so a value from an earlier lookup survives a later
     * response that omits it.
     */
    private String account, name, bank, city, msg, bank_name_address, provance;
    /**
     * Deposit level preselected by the caller, 0 meaning none. While non-zero, the pay buttons
     * take the amount of the option whose level matches it; any tap on a selectable option resets
     * it to 0 so the checked flag decides instead.
     */
    private int selectDeposit;
    /**
     * Caller marker from the intent, default 0. When 0 the no-deposit heading and the shortfall
     * prompt use the wording for using the current vehicle, and the refund tip in the held-deposit
     * layout is always hidden.
     */
    private int whatActivity = 0;
    /**
     * Deposit level of the last getNetData response. Level 4 hides the upgrade button, and
     * moreCarType forwards it to the car-model page; refreshData does not update it.
     */
    private int current = 0;
    /**
     * Origin marker from the intent, forwarded as-is to DepositRechargeActivity by the upgrade and
     * first-payment buttons.
     */
    private int fromType = 0;
    /**
     * Standard base deposit from the last getNetData response, handed to each DepositAdapter built
     * for the option lists.
     */
    private int standardBaseDeposit = 0;
    /**
     * Deposit options shown in the no-deposit and held-deposit lists. Their checked flags are the
     * selection state read by the pay buttons, so adapters are rebuilt over this same list after
     * each selection.
     */
    private List<ListPageDtoNew> listPageDtosList = new ArrayList<>();
    /**
     * Refund applications of the current record. Its size picks the layout, and element 0 is the
     * one the single-refund layouts and their cancel and account buttons act on.
     */
    private List<ApplyDrawBackDtoNew> applyDrawBackDtoList = new ArrayList<>();

    public static DepositBaMoreActivity bamoreActivity;
    //退押弹窗
    private ReturnDepositDialogFragment returnDepositDialogFragment;
    /**
     * Last deposit record received; null until the first response arrives. The init methods and
     * most click handlers read it.
     */
    private DepositInfo depositInfo;
    /**
     * Replaced by a new DepositPopwindow on every detail tap, so it only refers to the most
     * recently shown popup.
     */
    private DepositPopwindow popwindow;
    /**
     * Adapter of the held-deposit option list. It is replaced in initNoData and on each option tap
     * rather than updated in place.
     */
    private DepositAdapter depositAdapter;

    // 多笔退押
    private LinearLayout deposit_have_back;
    private MyListView deposit_type;
    private TextView can_no_user, tv_more_more, tv_detail_more, tv_deposit_tip_more, tv_deposit_mianya_more, deposit_amount,
            back_deposit_more;
    private ImageView img_car_1_more, img_car_2_more, img_car_3_more, tv_deposit_type_more;
    private RelativeLayout layout_vehicle_more, layout_vehicle_have;
    private LinearLayout ly_more_back, ll_cancel_back;// 退押布局

    // 有押金无退押布局控件
    private LinearLayout ly_hava_deposit;// 有押金布局
    private RelativeLayout rl_have_deposit;// 有押金布局
    private TextView tv_have_deposit, tvDetail, tvDeposit, tvDepositMianya;
    private TextView tvCurrentDeposit, tvUseCar, tvMore, tvShengji, tvRebackDepositTip, tvRebackDeposit;
    private TextView tv_deposit_buzu, tvChoose;
    private LinearLayout layoutThree;
    private ListView listViewDeposit;
    private ImageView imgCar1, imgCar2, imgCar3, tvDepositType;
    private LinearLayout depositHaveBack;
    private PullableScrollView refreshScroolView;
    private PullToRefreshLayout refreshView;
    // 无押金 无退押
    private LinearLayout ly_no_deposit;// 无押金布局
    private PullToRefreshLayout refresh_view_no;
    private MyListView deposit_type_no;
    private LinearLayout dep_back_no;
    private TextView tv_deposit_h_no, pay_deposit_no;
    /**
     * Pull-to-refresh layout that started the current refresh. Each onRefresh listener stores its
     * own layout here before calling refreshData, whose callbacks end that spinner.
     */
    private PullToRefreshLayout freshLayoutSuccess;//当前刷新布局
    // 可用车辆
    private ImageView img_car_1_h, img_car_2_h, img_car_3_h;
    // 高押金
    private LinearLayout ly_high_back, deposit_have_back_h;
    private TextView cancel_back_h, look_bank_h;
    private TextView tv_back_deposit_h, change_account_h, tv_back_time_h, tv_back_time_tip_h, tv_more_h;
    private ImageView tv_deposit_type_h;
    private TextView back_deposit_h, reason_tv, tv_detail_h, tv_deposit_h, tv_deposit_mianya_h;// 退押
    private RelativeLayout ry_deposit_status_h, ry_can_use_car_h;
    private PullToRefreshLayout refresh_view_h;
    // 低押金
    private LinearLayout ly_low_back, dep_back_low;
    private LinearLayout ll_cancel_back_low;
    private PullToRefreshLayout refresh_view_low, refresh_view_more;
    private TextView back_deposit_low, cancel_back_low, tv_back_deposit_low, change_account_low, tv_back_time_low,
            tv_back_time_tip_low, look_bank_low, deposit_message_low, reason_low_tv, tv_more_low;
    private TextView deposit_amount1_low, tv_deposit_mianya_low, tv_detail_low;
    private ImageView img_car_1_low, img_car_2_low, img_car_3_low, tv_deposit_type_low;
    private ImageView click_img;
    private RelativeLayout ry_item, layout_vehicle;
    private RelativeLayout ry_deposit_status_low;
    private TextView tv_detail, more_type, amount_buzu_tv;
    private Button charge_amount_low_btn;
    private LinearLayout charge_low_amount_ll;
    private Button charge_amount_base_return_btn;
    /**
     * Refund-list adapter created once in onCreate and refilled by initMoreData with the current
     * refund applications.
     */
    private DepositBackAdapter depositBackAdapter;
    private TextView more_base_return_type, base_return_deposit_tv, base_return_msg_tv;
    private LinearLayout charge_amount_base_return_ll, charge_amount_base_tip_ll;
    /**
     * Included card that holds its own deposit_add and deposit_amount views; those two are looked
     * up inside it rather than on the whole activity.
     */
    private View deposit_back_view;
    private TextView deposit_add_back, deposit_amount_back;//押金补足布局
    private TextView tv_ba_low_deposit, tv_ba_h_deposit; //退押中押金布局
    private RelativeLayout rl_ba_low_deposit, rl_ba_h_deposit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before initView because the held-deposit adapter built there
        // already needs selectDeposit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_ba_more);
        // Both static fields point to the most recently created instance; onDestroy clears them
        // while they still point to it.
        depositBaMoreActivity = this;
        // Extras that are missing fall back to 0 for the int values and null for the strings.
        whatActivity = getIntent().getIntExtra("whatActivity", 0);
        selectDeposit = getIntent().getIntExtra("selectDeposit", 0);
        vehicleModelSeq = getIntent().getStringExtra("vehicleModelSeq");
        fromType = getIntent().getIntExtra("fromType",0);
        msg = getIntent().getStringExtra("msg");
        // An optional message from the caller is toasted once on creation; an empty or missing one
        // is skipped.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // Registration here pairs with unregister in onDestroy; between the two, DepositEventBus
        // and ShowStopDepositEvent posts reach the @Subscribe methods below.
        EventBus.getDefault().register(this);
        preferences = getSharedPreferences("count", MODE_PRIVATE);
        depositBackAdapter = new DepositBackAdapter(this);
        custom = new CustomDialog();
        // The loading dialog must be built before getNetData, which shows it straight away.
        customDialog = custom.loadingDialog(this, "加载中...");
        bamoreActivity = this;
        //初始化控件
        initView();
        // initView has to run first because the query callback writes into the views it looks up;
        // listeners are attached afterwards by initEvent.
        getNetData();
        //初始化事件
        initEvent();
    }

    /**
     * Looks up the views of all five root layouts once; every init method later only toggles and
     * fills these fields, so a view added to the layout must be bound here before it is used.
     */
    private void initView() {
        // 无押金无退押
        ly_no_deposit = (LinearLayout) this.findViewById(R.id.ly_no_deposit);
        dep_back_no = (LinearLayout) this.findViewById(R.id.dep_back_no);
        tv_deposit_h_no = (TextView) findViewById(R.id.tv_deposit_h_no);
        deposit_type_no = (MyListView) findViewById(R.id.deposit_type_no);
        refresh_view_no = (PullToRefreshLayout) this.findViewById(R.id.refresh_view_no);
        pay_deposit_no = (TextView) findViewById(R.id.pay_deposit_no);
        // The cast needs pay_deposit_no to sit in a RelativeLayout; its width and height are then
        // replaced by Tools.dipTpx values for 250 and 40.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pay_deposit_no.getLayoutParams();
        layoutParams.width = Tools.dipTpx(this, 250);
        layoutParams.height = Tools.dipTpx(this, 40);
        pay_deposit_no.setLayoutParams(layoutParams);
        //多笔退押
        ly_more_back = (LinearLayout) this.findViewById(R.id.ly_more_back);//退布局
        deposit_have_back = (LinearLayout) findViewById(R.id.deposit_have_back);
        refresh_view_more = (PullToRefreshLayout) this.findViewById(R.id.refresh_view_more);
        deposit_amount = (TextView) findViewById(R.id.deposit_amount);
        deposit_type = (MyListView) findViewById(R.id.deposit_type);
        back_deposit_more = (TextView) findViewById(R.id.back_deposit_more);//退押金
        can_no_user = (TextView) findViewById(R.id.can_no_user);//无车可用
        tv_deposit_mianya_more = (TextView) findViewById(R.id.tv_deposit_mianya_more);
        tv_deposit_tip_more = (TextView) findViewById(R.id.tv_deposit_tip_more);
        tv_deposit_type_more = (ImageView) findViewById(R.id.tv_deposit_type_more);
        tv_detail_more = (TextView) findViewById(R.id.tv_detail_more);
        layout_vehicle_more = (RelativeLayout) findViewById(R.id.layout_vehicle_more);
        tv_more_more = (TextView) findViewById(R.id.tv_more_more);//查看更多车辆
        img_car_1_more = (ImageView) findViewById(R.id.img_car_1_more);
        img_car_2_more = (ImageView) findViewById(R.id.img_car_2_more);
        img_car_3_more = (ImageView) findViewById(R.id.img_car_3_more);
        //高等级有退押
        ll_cancel_back = (LinearLayout) findViewById(R.id.ll_cancel_back);//取消退押
        ly_high_back = (LinearLayout) findViewById(R.id.ly_high_back);//高退布局
        refresh_view_h = (PullToRefreshLayout) this.findViewById(R.id.refresh_view_h);//退押刷新布局
        deposit_have_back_h = (LinearLayout) findViewById(R.id.deposit_have_back_h);
        back_deposit_h = (TextView) findViewById(R.id.back_deposit_h);//退押金
        ry_deposit_status_h = (RelativeLayout) findViewById(R.id.ry_deposit_status_h);
        tv_back_deposit_h = (TextView) findViewById(R.id.tv_back_deposit_h);
        change_account_h = (TextView) findViewById(R.id.change_account_h);//修改账户
        tv_back_time_h = (TextView) findViewById(R.id.tv_back_time_h);
        tv_back_time_tip_h = (TextView) findViewById(R.id.tv_back_time_tip_h);
        cancel_back_h = (TextView) findViewById(R.id.cancel_back_h);//取消退押
        reason_tv = (TextView) findViewById(R.id.reason_tv);//失败原因
        look_bank_h = (TextView) findViewById(R.id.look_bank_h);//查看账户
        tv_detail_h = (TextView) findViewById(R.id.tv_detail_h);
        tv_deposit_h = (TextView) findViewById(R.id.tv_deposit_h);
        tv_deposit_mianya_h = (TextView) findViewById(R.id.tv_deposit_mianya_h);
        tv_deposit_type_h = (ImageView) findViewById(R.id.tv_deposit_type_h);
        ry_can_use_car_h = (RelativeLayout) findViewById(R.id.ry_can_use_car_h);
        tv_more_h = (TextView) findViewById(R.id.tv_more_h);
        reason_low_tv = (TextView) findViewById(R.id.reason_low_tv);//失败原因
        img_car_1_h = (ImageView) findViewById(R.id.img_car_1_h);
        img_car_2_h = (ImageView) findViewById(R.id.img_car_2_h);
        img_car_3_h = (ImageView) findViewById(R.id.img_car_3_h);
        //低押金有退押
        ll_cancel_back_low = (LinearLayout) findViewById(R.id.ll_cancel_back_low);//取消退押
        ly_low_back = (LinearLayout) findViewById(R.id.ly_low_back);//低退布局
        refresh_view_low = (PullToRefreshLayout) this.findViewById(R.id.refresh_view_low);//退押刷新布局
        dep_back_low = (LinearLayout) findViewById(R.id.dep_back_low);
        back_deposit_low = (TextView) findViewById(R.id.back_deposit_low);//退押金
        ry_deposit_status_low = (RelativeLayout) findViewById(R.id.ry_deposit_status_low);
        tv_back_deposit_low = (TextView) findViewById(R.id.tv_back_deposit_low);
        change_account_low = (TextView) findViewById(R.id.change_account_low);//修改账户
        tv_back_time_low = (TextView) findViewById(R.id.tv_back_time_low);
        tv_back_time_tip_low = (TextView) findViewById(R.id.tv_back_time_tip_low);
        cancel_back_low = (TextView) findViewById(R.id.cancel_back_low);//取消退押
        look_bank_low = (TextView) findViewById(R.id.look_bank_low);//查看账户
        deposit_amount1_low = (TextView) findViewById(R.id.deposit_amount1_low);
        tv_deposit_mianya_low = (TextView) findViewById(R.id.tv_deposit_mianya_low);
        tv_deposit_type_low = (ImageView) findViewById(R.id.tv_deposit_type_low);
        deposit_message_low = (TextView) findViewById(R.id.deposit_message_low);
        tv_detail_low = (TextView) findViewById(R.id.tv_detail_low);
        layout_vehicle = (RelativeLayout) findViewById(R.id.layout_vehicle);
        tv_more_low = (TextView) findViewById(R.id.tv_more_low);
        img_car_1_low = (ImageView) findViewById(R.id.img_car_1_low);
        img_car_2_low = (ImageView) findViewById(R.id.img_car_2_low);
        img_car_3_low = (ImageView) findViewById(R.id.img_car_3_low);
        charge_amount_low_btn = (Button) findViewById(R.id.charge_amount_low_btn);
        charge_low_amount_ll = (LinearLayout) findViewById(R.id.charge_low_amount_ll);
        //押金补足布局
        ry_item = (RelativeLayout) findViewById(R.id.ry_item);
        tv_detail = (TextView) findViewById(R.id.tv_detail);//LV1+
        more_type = (TextView) findViewById(R.id.more_type);//查看可用车系
        //金额等文字显示
        amount_buzu_tv = (TextView) findViewById(R.id.amount_buzu_tv);
        click_img = (ImageView) findViewById(R.id.click_img);

        // The id deposit_amount is also bound to a field above through the activity-wide lookup,
        // so the card's own deposit_amount is searched inside deposit_back_view to get the copy
        // within this card.
        deposit_back_view = findViewById(R.id.deposit_back_view);
        deposit_add_back = (TextView) deposit_back_view.findViewById(R.id.deposit_add);
        deposit_amount_back = (TextView) deposit_back_view.findViewById(R.id.deposit_amount);

        charge_amount_base_return_ll = (LinearLayout) findViewById(R.id.charge_amount_base_return_ll);//基础补租布局
        charge_amount_base_tip_ll = (LinearLayout) findViewById(R.id.charge_amount_base_tip_ll);//基础补租tip布局
        more_base_return_type = (TextView) findViewById(R.id.more_base_return_type);
        base_return_deposit_tv = (TextView) findViewById(R.id.base_return_deposit_tv);
        base_return_msg_tv = (TextView) findViewById(R.id.base_return_msg_tv);
        charge_amount_base_return_btn = (Button) findViewById(R.id.charge_amount_base_return_btn);

        //  退押，取消退押后有押金布局
        rl_ba_low_deposit = (RelativeLayout) findViewById(R.id.rl_ba_low_deposit);
        rl_ba_h_deposit = (RelativeLayout) findViewById(R.id.rl_ba_h_deposit);
        rl_have_deposit = (RelativeLayout) findViewById(R.id.rl_have_deposit);
        tv_ba_low_deposit = (TextView) findViewById(R.id.tv_ba_low_deposit);
        tv_ba_h_deposit = (TextView) findViewById(R.id.tv_ba_h_deposit);
        tv_have_deposit = (TextView) findViewById(R.id.tv_have_deposit);

        //有押金无退押
        ly_hava_deposit = (LinearLayout) this.findViewById(R.id.ly_hava_deposit);
        refreshScroolView = (PullableScrollView) this.findViewById(R.id.refresh_scrool_view);
        refreshView = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
        depositHaveBack = (LinearLayout) findViewById(R.id.deposit_have);
        tvCurrentDeposit = (TextView) findViewById(R.id.tv_current_deposit);
        tvDetail = (TextView) findViewById(R.id.tv_detail_have);
        tvDeposit = (TextView) findViewById(R.id.tv_deposit_have);
        tvDepositMianya = (TextView) findViewById(R.id.tv_deposit_mianya_have);
        tvDepositType = (ImageView) findViewById(R.id.tv_deposit_type_have);
        tvUseCar = (TextView) findViewById(R.id.tv_use_car);
        tvMore = (TextView) findViewById(R.id.tv_more_have);
        layout_vehicle_have = (RelativeLayout) findViewById(R.id.layout_vehicle_have);
        layoutThree = (LinearLayout) findViewById(R.id.layout_three);
        imgCar1 = (ImageView) findViewById(R.id.img_car_1_have);
        imgCar2 = (ImageView) findViewById(R.id.img_car_2_have);
        imgCar3 = (ImageView) findViewById(R.id.img_car_3_have);
        tvShengji = (TextView) findViewById(R.id.tv_shengji);
        tvRebackDepositTip = (TextView) findViewById(R.id.tv_reback_deposit_tip_have);
        tvRebackDeposit = (TextView) findViewById(R.id.tv_reback_deposit);
        listViewDeposit = (ListView) findViewById(R.id.listView_deposit);
        // Initial held-deposit adapter in mode 1 with the preselected level; initNoData and option
        // taps replace it.
        depositAdapter = new DepositAdapter(this, 1, selectDeposit);
        tv_deposit_buzu = (TextView) findViewById(R.id.tv_deposit_buzu);
        // The inflated header becomes row 0 of listViewDeposit, which is why its item listener
        // subtracts one from the position; it is added here, before initHaveData sets any adapter.
        View view = View.inflate(this, R.layout.deposit_header, null);
        tvChoose = (TextView) view.findViewById(R.id.tv_choose);
        listViewDeposit.addHeaderView(view);
    }

    /**
     * First load of the deposit record, also used after a refund is cancelled and on reload
     * events. Unlike refreshData it also updates standardBaseDeposit and current, the upgrade
     * button's visibility, the base top-up row of the multi layout, the caret labels and the
     * page-view reports.
     */
    private void getNetData() {
        customDialog.show();
        // A missing token is sent as an empty string.
        String token = preferences.getString("token", "");
        QueryDeposit queryDeposit = new QueryDeposit();
        queryDeposit.setToken(token);
        queryDeposit.setVehicleModelSeq(vehicleModelSeq);
        ExHttp.RETROFIT().create(AppService.class).queryDepositInfo(AppInfoUtil.getAppReleaseVersionName(this),
                AppInfoUtil.getAppPreVersionName(this), Tools.getGlobalHeaders(this), queryDeposit)
                .compose(RxHelper.handleResult()).subscribe(new RxSubscribe<DepositInfo>() {
            @Override
            protected void _onNext(DepositInfo depositInfoHttpResult) {
                // These two values are stored before the layout is chosen because the init methods
                // and later taps read them from the fields.
                standardBaseDeposit = depositInfoHttpResult.getStandardBaseDeposit();
                current = depositInfoHttpResult.getDepositLevel();
                // Level 4 is the highest level this class maps to an icon, so no upgrade is
                // offered there; any other level shows the button.
                if (current == 4) {
                    tvShengji.setVisibility(View.GONE);
                } else {
                    tvShengji.setVisibility(View.VISIBLE);
                }
                depositInfo = depositInfoHttpResult;
                // clear() empties the list object from the previous response, which the refund
                // adapter may still hold. The field is then replaced by the new response's list,
                // not a copy of it, or by an empty list when the response has none.
                applyDrawBackDtoList.clear();
                applyDrawBackDtoList = depositInfo.getApplyDrawBackDtoList();
                if (applyDrawBackDtoList == null) {
                    applyDrawBackDtoList = new ArrayList<>();
                }
                // Layout choice, for example: two refunds show ly_more_back; exactly one refund of
                // type 1 shows ly_low_back and of any other type ly_high_back; no refund, free
                // level 0 and both deposits 0 shows ly_no_deposit; no refund with a base deposit
                // of 500 shows ly_hava_deposit. Each branch sets one root VISIBLE and the other
                // four GONE.
                if (applyDrawBackDtoList != null && applyDrawBackDtoList.size() > 1) {//多笔退押
                    ly_more_back.setVisibility(View.VISIBLE);//退押页面
                    ly_high_back.setVisibility(View.GONE);
                    ly_low_back.setVisibility(View.GONE);
                    ly_hava_deposit.setVisibility(View.GONE);
                    ly_no_deposit.setVisibility(View.GONE);
                    // Levels 2 and above get the exclusive-models caret label, lower ones the
                    // available-models label; the same rule recurs for the low and high layouts
                    // below.
                    if (depositInfo.getDepositLevel() >= 2) {
                        tvMore.setText("查看专享车型 >");
                    } else {
                        tvMore.setText("查看可用车型 >");
                    }

                    // initMoreData fills the refund list and totals; initBaseReturn then adds the
                    // base top-up row, which only this branch shows.
                    initMoreData();
                    initBaseReturn();
                    ToolsAnalysysBury.pageView(DepositBaMoreActivity.this, "押金", "退押中");
                } else if (applyDrawBackDtoList.size() == 1) {//单笔退押
                    // The single refund's type decides between the base-deposit layout (type 1)
                    // and the vehicle-deposit layout (any other type).
                    if (applyDrawBackDtoList.get(0).getType() == 1) {//基础
                        ly_more_back.setVisibility(View.GONE);
                        ly_high_back.setVisibility(View.GONE);
                        ly_low_back.setVisibility(View.VISIBLE);
                        ly_hava_deposit.setVisibility(View.GONE);
                        ly_no_deposit.setVisibility(View.GONE);

                        if (depositInfo.getDepositLevel() >= 2) {
                            tv_more_low.setText("查看专享车型 >");
                        } else {
                            tv_more_low.setText("查看可用车型 >");
                        }
                        initLowData();

                    } else {//车辆
                        ly_more_back.setVisibility(View.GONE);
                        ly_high_back.setVisibility(View.VISIBLE);
                        ly_low_back.setVisibility(View.GONE);
                        ly_hava_deposit.setVisibility(View.GONE);
                        ly_no_deposit.setVisibility(View.GONE);

                        if (depositInfo.getDepositLevel() >= 2) {
                            tv_more_h.setText("查看专享车型 >");
                        } else {
                            tv_more_h.setText("查看可用车型 >");
                        }
                        initHighData();
                    }
                    ToolsAnalysysBury.pageView(DepositBaMoreActivity.this, "押金", "退押中");
                } else if (depositInfo.getFreeDepositLevel() == 0 && applyDrawBackDtoList.size() == 0 && depositInfo.getBaseDeposit() == 0 && depositInfo.getVehicleDeposit() == 0) {
                    ly_more_back.setVisibility(View.GONE);
                    ly_high_back.setVisibility(View.GONE);
                    ly_low_back.setVisibility(View.GONE);
                    ly_hava_deposit.setVisibility(View.GONE);
                    ly_no_deposit.setVisibility(View.VISIBLE);
                    // The heading wording depends on whatActivity: 0 gets the current-vehicle
                    // wording, any other value the choose-a-deposit wording.
                    if (whatActivity == 0) {
                        tv_deposit_h_no.setText("使用当前车辆,您需支付押金");
                    } else {
                        tv_deposit_h_no.setText("请选择押金种类");
                    }
                    initNoData();
                    ToolsAnalysysBury.pageView(DepositBaMoreActivity.this, "押金", "LV" + depositInfo.getDepositLevel());
                } else {
                    ly_more_back.setVisibility(View.GONE);
                    ly_high_back.setVisibility(View.GONE);
                    ly_low_back.setVisibility(View.GONE);
                    ly_hava_deposit.setVisibility(View.VISIBLE);
                    ly_no_deposit.setVisibility(View.GONE);

                    if (depositInfo.getDepositLevel() >= 2) {
                        tvMore.setText("查看专享车型 >");
                    } else {
                        tvMore.setText("查看可用车型 >");
                    }
                    initHaveData();
                    ToolsAnalysysBury.pageView(DepositBaMoreActivity.this, "押金", "LV" + depositInfo.getDepositLevel());
                }
                // The loading dialog is dismissed only after the chosen layout has been filled.
                customDialog.dismiss();
            }

            @Override
            protected void _onError(int code, String msg) {
                // The dialog is dismissed before either error path so it is not left over the
                // login screen or the toast.
                customDialog.dismiss();
                // Code 1 blanks the stored passWord, opens LoginActivity and finishes this screen;
                // every other code only toasts the server message.
                if (code == 1) {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("passWord", "");
                    editor.commit();
                    Intent intent = new Intent(DepositBaMoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(DepositBaMoreActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 基础租金补租
    private void initBaseReturn() {
        //基础租金补租
        if (depositInfo != null && depositInfo.getFreeDepositLevel() >= 0 && depositInfo.getDepositLevel() <= 3) {
            // The tip row is shown for levels 3 and below whenever the free level is non-negative,
            // and may be hidden again by the refund check that follows.
            charge_amount_base_tip_ll.setVisibility(View.VISIBLE);
        }

        // Set when any pending refund is of type 1; a base top-up is then not offered because base
        // money is already being returned.
        boolean isBaseBack = false;//基础租金是否在退押中
        // Only a base deposit below the standard one without any free-deposit level counts as a
        // shortfall, e.g. base 300 against standard 1000 with free level 0.
        if (depositInfo != null && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit() && depositInfo.getFreeDepositLevel() == 0) {
            // The loop has no break, so several type-1 refunds just repeat the same hide.
            for (int i = 0; i < applyDrawBackDtoList.size(); i++) {
                if (applyDrawBackDtoList.get(i).getType() == 1) {
                    charge_amount_base_tip_ll.setVisibility(View.GONE);
                    isBaseBack = true;
                }
            }
            if (!isBaseBack) {
                charge_amount_base_return_ll.setVisibility(View.VISIBLE);
                charge_amount_base_return_btn.setVisibility(View.VISIBLE);
                base_return_msg_tv.setText("LV1押金=基础押金" + depositInfo.getStandardBaseDeposit() + "元");
                // The shortfall is Tools.sub of the standard and the actual base deposit; the same
                // value labels the amount text and the pay button and is recomputed by the
                // button's click handler.
                float baseBack = Tools.sub(depositInfo.getStandardBaseDeposit(), depositInfo.getBaseDeposit());
                SpannableString baseMsg = new SpannableString(Tools.subZeroAndDot(baseBack) + "元");
                // Only the last character, the unit appended above, is drawn at 12dp; the number
                // keeps the view's own size.
                baseMsg.setSpan(new AbsoluteSizeSpan(12, true), baseMsg.length() - 1, baseMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                base_return_deposit_tv.setText(baseMsg);
                charge_amount_base_return_btn.setText("去支付" + Tools.subZeroAndDot(baseBack) + "元");

            }
        }
    }

    /**
     * Fills the no-deposit option list and its pay button from the record's option list.
     */
    private void initNoData() {
        // Built with the two-argument constructor, while the held-deposit list uses mode 1 and the
        // tap handler of this list uses mode 0.
        depositAdapter = new DepositAdapter(this, selectDeposit);
        if (depositAdapter != null) {
            depositAdapter.setstandardBaseDeposit(standardBaseDeposit);
        }
        // clear() empties the previous list object before the field is pointed at the record's own
        // list, so later checked-flag changes write into the record's list rather than a copy.
        listPageDtosList.clear();
        listPageDtosList = depositInfo.getListPageDtoList();
        if (listPageDtosList != null && listPageDtosList.size() != 0) {
            // With no preselection the first option is checked and priced on the pay button, e.g.
            // a first option of 1500 gives a 1500 label.
            if (selectDeposit == 0) {// 默认为0
                listPageDtosList.get(0).setIscheck(true);
                SpannableString amountStr = new SpannableString(
                        Tools.subZeroAndDot(listPageDtosList.get(0).getDepositAmount()));
                pay_deposit_no.setText("去支付" + amountStr + "元");
            } else {
                // This loop has no break, so if several options share the preselected level the
                // last one sets the label; if none matches the label keeps its layout text.
                for (int i = 0; i < listPageDtosList.size(); i++) {
                    if (listPageDtosList.get(i).getDepositLevel() == selectDeposit) {
                        SpannableString amountStr = new SpannableString(
                                Tools.subZeroAndDot(listPageDtosList.get(i).getDepositAmount()));
                        pay_deposit_no.setText("去支付" + amountStr + "元");
                    }
                }
            }
        }
        // The adapter gets the list even when it is null or empty, so the list view is reset on
        // every load.
        depositAdapter.setDate(listPageDtosList);
        deposit_type_no.setAdapter(depositAdapter);
    }

    /**
     * Fills the held-deposit layout: option list, shortfall or upgrade prompt, total, level icon,
     * three vehicle images and the refund tip.
     */
    private void initHaveData() {
        listPageDtosList.clear();
        // Unlike initNoData, the options are copied into the existing list object, so the field
        // keeps its identity across reloads.
        listPageDtosList.addAll(depositInfo.getListPageDtoList());
        // Only the selection and button-label step is guarded; an exception there is printed and
        // the rest of the layout is still filled.
        try {
            if (listPageDtosList.size() > 0) {
                // With a preselected level the first matching option labels the button; no option
                // is checked here, and the pay handlers find the amount by level instead.
                if (selectDeposit != 0) {
                    for (int i = 0; i < listPageDtosList.size(); i++) {
                        if (listPageDtosList.get(i).getDepositLevel() == selectDeposit) {
                            setBuzuBtnText(listPageDtosList.get(i).getDepositAmount());
                            break;
                        }
                    }
                } else {
                    // Without a preselection the first option becomes the checked one, matching
                    // what the upgrade button reads when tapped.
                    listPageDtosList.get(0).setIscheck(true);
                    setBuzuBtnText(listPageDtosList.get(0).getDepositAmount());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter gets the vehicle deposit type and amount only when the vehicle deposit is
        // type 2 and positive and the base deposit is not short; e.g. vehicle type 2 with 2000 and
        // base 1000 against standard 1000 uses the three-argument form. The option tap handler
        // repeats this rule.
        if (depositInfo.getVehicleDepositType() == 2 && depositInfo.getVehicleDeposit() > 0) {
            if (depositInfo.getFreeDepositLevel() == 0 && depositInfo.getBaseDeposit() >= 0 && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit()) {
                depositAdapter.setDate(listPageDtosList);
            } else {
                depositAdapter.setDate(listPageDtosList, depositInfo.getVehicleDepositType(), depositInfo.getVehicleDeposit());
            }
        } else {
            depositAdapter.setDate(listPageDtosList);
        }
        if (depositAdapter != null) {
            depositAdapter.setstandardBaseDeposit(standardBaseDeposit);
        }
        listViewDeposit.setAdapter(depositAdapter);
        // Scrolls the pull-to-refresh content back to the top after the list is repopulated.
        refreshScroolView.smoothScrollTo(0, 0);// 这是滚动到顶端

        // An empty option list hides both the list and the upgrade button and shows the
        // explanation row instead; otherwise the button follows the level-4 rule from getNetData.
        if (listPageDtosList.size() == 0) {
            listViewDeposit.setVisibility(View.GONE);
            tvShengji.setVisibility(View.GONE);
            rl_have_deposit.setVisibility(View.VISIBLE);
        } else {
            listViewDeposit.setVisibility(View.VISIBLE);
            if (current == 4) {
                tvShengji.setVisibility(View.GONE);
            } else {
                tvShengji.setVisibility(View.VISIBLE);
            }
            rl_have_deposit.setVisibility(View.GONE);
        }

        // The listener is set again on every load; each call replaces the previous one, so only
        // one is active.
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depositInfo != null) {
                    ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", "LV" + depositInfo.getDepositLevel(), "押金说明");
                }
                Intent intent = new Intent();
                intent.putExtra("title", "押金说明");
                intent.putExtra("pageUrl", "?localtion=deposit");
                intent.setClass(DepositBaMoreActivity.this, ProvisionExpActivity.class);
                startActivity(intent);
            }
        });

        // The total is base plus vehicle deposit. The last four characters are drawn at 18sp and
        // the rest at 36sp. A total shorter than four characters is drawn entirely at 18sp.
        SpannableString amountStr = new SpannableString(
                Tools.subZeroAndDot(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
        // For a five-character total such as 12000, the 36sp span covers the leading 1 and the
        // 18sp span the last four characters.
        amountStr.setSpan(new AbsoluteSizeSpan(36, true), 0, Math.max(0, amountStr.length() - 4), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountStr.setSpan(new AbsoluteSizeSpan(18, true), Math.max(0, amountStr.length() - 4), amountStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDeposit.setText(amountStr);

        // The free-deposit badge appears only for a non-zero free-deposit level.
        if (depositInfo.getFreeDepositLevel() == 0) {
            tvDepositMianya.setVisibility(View.GONE);
        } else {
            tvDepositMianya.setVisibility(View.VISIBLE);
        }

        // Hidden first so that a level outside 0 to 4 leaves no icon; level 0 is shown with
        // resource 0, which clears any image.
        tvDepositType.setVisibility(View.GONE);
        if (depositInfo.getDepositLevel() == 0) {
            tvDepositType.setImageResource(0);
            tvDepositType.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 1) {
            tvDepositType.setImageResource(R.drawable.lv1);
            tvDepositType.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 2) {
            tvDepositType.setImageResource(R.drawable.lv2);
            tvDepositType.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 3) {
            tvDepositType.setImageResource(R.drawable.lv3);
            tvDepositType.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 4) {
            tvDepositType.setImageResource(R.drawable.lv4);
            tvDepositType.setVisibility(View.VISIBLE);
        }

        // Images are loaded only when at least three models are listed; with fewer, the three
        // image views keep whatever they showed before.
        ArrayList<VehicleModelDtoNew> vehicleModelDtoList = (ArrayList<VehicleModelDtoNew>) depositInfo.getVehicleModelDtoList();
        if (vehicleModelDtoList != null && vehicleModelDtoList.size() >= 3) {
            // Glide.with on an activity is only called from the main thread here; on any other
            // thread the images are skipped.
            if (Util.isOnMainThread()) {
                try {
                    // Each URL is the model's image value with "_Android.png" appended; the
                    // placeholder stays until the load finishes, and all cache layers are used.
                    Glide.with(this).load(vehicleModelDtoList.get(0).getVehicleModelImage() + "_Android.png").placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgCar1);
                    Glide.with(this).load(vehicleModelDtoList.get(1).getVehicleModelImage() + "_Android.png").placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgCar2);
                    Glide.with(this).load(vehicleModelDtoList.get(2).getVehicleModelImage() + "_Android.png").placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgCar3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The refund tip appears when either deposit is non-zero and of type 1, e.g. a base
        // deposit of 500 with base type 1.
        if ((depositInfo.getBaseDeposit() != 0 && depositInfo.getBaseDepositType() == 1)
                || (depositInfo.getVehicleDeposit() != 0 && depositInfo.getVehicleDepositType() == 1)) {
            tvRebackDepositTip.setVisibility(View.VISIBLE);
        } else {
            tvRebackDepositTip.setVisibility(View.GONE);
        }

        // This check runs last so that a caller marker of 0 overrides the tip rule above.
        if (whatActivity == 0) {
            tvRebackDepositTip.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the multi-refund layout: refund list, total, vehicle area, refund and detail buttons
     * and the level icon.
     */
    private void initMoreData() {
        if (applyDrawBackDtoList != null) {
            depositBackAdapter.setDate(applyDrawBackDtoList);
            deposit_type.setAdapter(depositBackAdapter);
        }

        // The text is the currency sign, a space and the formatted base-plus-vehicle total.
        SpannableString amountStr = new SpannableString(
                "¥ " + Tools.subZeroAndDot(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
        // The 20dp span runs from index 1, the space, to three characters before the end; for "¥
        // 1500" it covers " 1" and leaves "500" at the view's size.
        amountStr.setSpan(new AbsoluteSizeSpan(20, true), 1, amountStr.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deposit_amount.setText(amountStr);

        // With a free-deposit level the vehicles are always shown. Without one, a base deposit of
        // 0 shows the no-vehicle text, a base at or above the standard shows the vehicles, and a
        // base between the two leaves both views as they were.
        if (depositInfo.getFreeDepositLevel() != 0) {
            tv_deposit_mianya_more.setVisibility(View.VISIBLE);
            layout_vehicle_more.setVisibility(View.VISIBLE);
            can_no_user.setVisibility(View.GONE);
        } else {
            tv_deposit_mianya_more.setVisibility(View.GONE);
            if (depositInfo.getBaseDeposit() == 0) {
                layout_vehicle_more.setVisibility(View.GONE);
                can_no_user.setVisibility(View.VISIBLE);
            } else {
                if (depositInfo.getBaseDeposit() >= depositInfo.getStandardBaseDeposit()) {
                    layout_vehicle_more.setVisibility(View.VISIBLE);
                    can_no_user.setVisibility(View.GONE);
                }
            }
        }

        // Refund and detail buttons are hidden only when both deposits are zero; a non-zero base
        // deposit of type 2 hides just the refund button.
        if (depositInfo.getBaseDeposit() == 0 && depositInfo.getVehicleDeposit() == 0) {
            back_deposit_more.setVisibility(View.GONE);
            tv_detail_more.setVisibility(View.GONE);
        } else {
            if (depositInfo.getBaseDeposit() != 0 && depositInfo.getBaseDepositType() == 2) {
                back_deposit_more.setVisibility(View.GONE);
                tv_detail_more.setVisibility(View.VISIBLE);
            } else {
                back_deposit_more.setVisibility(View.VISIBLE);
                tv_detail_more.setVisibility(View.VISIBLE);
            }
        }
        tv_deposit_tip_more.setVisibility(View.VISIBLE);
        // Same level-icon rule as in initHaveData, applied to this layout's icon.
        tv_deposit_type_more.setVisibility(View.GONE);
        if (depositInfo.getDepositLevel() == 0) {
            tv_deposit_type_more.setImageResource(0);
            tv_deposit_type_more.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 1) {
            tv_deposit_type_more.setImageResource(R.drawable.lv1);
            tv_deposit_type_more.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 2) {
            tv_deposit_type_more.setImageResource(R.drawable.lv2);
            tv_deposit_type_more.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 3) {
            tv_deposit_type_more.setImageResource(R.drawable.lv3);
            tv_deposit_type_more.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 4) {
            tv_deposit_type_more.setImageResource(R.drawable.lv4);
            tv_deposit_type_more.setVisibility(View.VISIBLE);
        }

        ArrayList<VehicleModelDtoNew> vehicleModelDtoList = (ArrayList<VehicleModelDtoNew>) depositInfo.getVehicleModelDtoList();
        if (vehicleModelDtoList != null && vehicleModelDtoList.size() >= 3) {
            if (Util.isOnMainThread()) {
                Glide.with(this).load(vehicleModelDtoList.get(0).getVehicleModelImage() + "_Android.png")
                        .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_car_1_more);
                Glide.with(this).load(vehicleModelDtoList.get(1).getVehicleModelImage() + "_Android.png")
                        .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_car_2_more);
                Glide.with(this).load(vehicleModelDtoList.get(2).getVehicleModelImage() + "_Android.png")
                        .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_car_3_more);
            }
        }
    }

    /**
     * Fills the base-deposit refund layout from element 0 of the refund list, then the available
     * total, vehicle area, level icon, images and refund button.
     */
    private void initLowData() {
        if (applyDrawBackDtoList != null && applyDrawBackDtoList.size() != 0) {
            // Status 1 is the refund in progress and status 2 a failed refund, as this layout's
            // texts show; any other status leaves the status views as they were.
            if (applyDrawBackDtoList.get(0).getStatus() == 1) {

                // The account link is offered only when the refund has an account, hasAccount
                // being 1.
                if (applyDrawBackDtoList.get(0).getHasAccount() == 1) {
                    look_bank_low.setVisibility(View.VISIBLE);
                } else {
                    look_bank_low.setVisibility(View.GONE);
                }
                ll_cancel_back_low.setVisibility(View.VISIBLE);
                reason_low_tv.setVisibility(View.GONE);
                // The status card is 98dp tall while in progress and 74dp after a failure, set
                // through the parent LinearLayout's params.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ry_deposit_status_low.getLayoutParams();
                params.height = Tools.dipTpx(this, 98);
                ry_deposit_status_low.setLayoutParams(params);
                change_account_low.setVisibility(View.GONE);
                // Math.max keeps the span bounds at zero or more, so amount texts shorter than
                // three characters are drawn entirely at 12dp.
                SpannableString amountStr = new SpannableString(
                        Tools.subZeroAndDot(applyDrawBackDtoList.get(0).getAmount()));
                amountStr.setSpan(new AbsoluteSizeSpan(20, true), 0, Math.max(0, amountStr.length() - 3),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountStr.setSpan(new AbsoluteSizeSpan(12, true), Math.max(0, amountStr.length() - 3), amountStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // TextUtils.concat keeps the size spans of amountStr inside the combined sentence.
                tv_back_deposit_low.setText(TextUtils.concat("您的押金", amountStr, "元正在退还中"));
                tv_back_time_tip_low.setVisibility(View.VISIBLE);
                // The empty-string prefix turns whatever getRefundDate returns into text.
                tv_back_time_tip_low.setText("" + applyDrawBackDtoList.get(0).getRefundDate());
                // Hyphens in the application time are replaced by slashes before display.
                tv_back_time_low
                        .setText("申请退还时间：" + applyDrawBackDtoList.get(0).getApplyTime().replaceAll("-", "/"));
            } else if (applyDrawBackDtoList.get(0).getStatus() == 2) {
                // Failure branch: shows the change-account link, reason and cancel row and hides
                // the date tip and account link.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ry_deposit_status_low.getLayoutParams();
                params.height = Tools.dipTpx(this, 74);
                ry_deposit_status_low.setLayoutParams(params);
                change_account_low.setVisibility(View.VISIBLE);//修改账户
                SpannableString amountStr = new SpannableString(
                        Tools.subZeroAndDot(applyDrawBackDtoList.get(0).getAmount()));
                amountStr.setSpan(new AbsoluteSizeSpan(20, true), 0, amountStr.length() - 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountStr.setSpan(new AbsoluteSizeSpan(12, true), amountStr.length() - 3, amountStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Refund type 1 gets the base-deposit failure wording, any other type the
                // vehicle-deposit wording.
                if (applyDrawBackDtoList.get(0).getType() == 1) {
                    tv_back_deposit_low.setText(amountStr + "元基础押金退款失败");
                } else {
                    tv_back_deposit_low.setText(amountStr + "元车辆押金退款失败");
                }

                tv_back_deposit_low.setTextColor(getResources().getColor(R.color.back_account));
                tv_back_time_tip_low.setVisibility(View.GONE);
                tv_back_time_low
                        .setText("申请退还时间：" + applyDrawBackDtoList.get(0).getApplyTime().replaceAll("-", "/"));
                // The server's failure reason is shown as given.
                reason_low_tv.setText(applyDrawBackDtoList.get(0).getReturnFailReason());
                reason_low_tv.setVisibility(View.VISIBLE);
                cancel_back_low.setVisibility(View.VISIBLE);
                look_bank_low.setVisibility(View.GONE);
                ll_cancel_back_low.setVisibility(View.VISIBLE);
            }
        }
        // 可用金额
        SpannableString amountStr = new SpannableString(
                "¥ " + Tools.subZeroAndDot(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
        // The currency sign alone is drawn at 12dp and the rest up to the last three characters at
        // 20dp.
        amountStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountStr.setSpan(new AbsoluteSizeSpan(20, true), 1, amountStr.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deposit_amount1_low.setText(amountStr);

        // Without a free-deposit level the vehicles are hidden and the explanatory message is
        // shown; with one, the badge and vehicles are shown instead.
        if (depositInfo.getFreeDepositLevel() == 0) {
            tv_deposit_mianya_low.setVisibility(View.GONE);
            deposit_message_low.setVisibility(View.VISIBLE);
            layout_vehicle.setVisibility(View.GONE);
        } else {
            tv_deposit_mianya_low.setVisibility(View.VISIBLE);
            deposit_message_low.setVisibility(View.GONE);
            layout_vehicle.setVisibility(View.VISIBLE);
        }
        // 押金等级
        tv_deposit_type_low.setVisibility(View.GONE);
        // Same level-icon rule as in initHaveData, applied to this layout's icon.
        if (depositInfo.getDepositLevel() == 0) {
            tv_deposit_type_low.setImageResource(0);
            tv_deposit_type_low.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 1) {
            tv_deposit_type_low.setImageResource(R.drawable.lv1);
            tv_deposit_type_low.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 2) {
            tv_deposit_type_low.setImageResource(R.drawable.lv2);
            tv_deposit_type_low.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 3) {
            tv_deposit_type_low.setImageResource(R.drawable.lv3);
            tv_deposit_type_low.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 4) {
            tv_deposit_type_low.setImageResource(R.drawable.lv4);
            tv_deposit_type_low.setVisibility(View.VISIBLE);
        }

        // Same three-image rule as in initHaveData, for this layout's image views.
        ArrayList<VehicleModelDtoNew> vehicleModelDtoList = (ArrayList<VehicleModelDtoNew>) depositInfo.getVehicleModelDtoList();
        if (vehicleModelDtoList != null && vehicleModelDtoList.size() >= 3) {
            if (Util.isOnMainThread()) {
                try {
                    Glide.with(this).load(vehicleModelDtoList.get(0).getVehicleModelImage() + "_Android.png")
                            .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_car_1_low);
                    Glide.with(this).load(vehicleModelDtoList.get(1).getVehicleModelImage() + "_Android.png")
                            .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_car_2_low);
                    Glide.with(this).load(vehicleModelDtoList.get(2).getVehicleModelImage() + "_Android.png")
                            .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_car_3_low);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Hidden first, then shown if either deposit is non-zero and of type 1, e.g. vehicle
        // deposit 2000 with vehicle type 1.
        back_deposit_low.setVisibility(View.GONE);
        if (depositInfo.getBaseDeposit() != 0 && depositInfo.getBaseDepositType() == 1
        ) {
            back_deposit_low.setVisibility(View.VISIBLE);
        }
        if (depositInfo.getVehicleDeposit() != 0 && depositInfo.getVehicleDepositType() == 1) {
            back_deposit_low.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the vehicle-deposit refund layout from element 0 of the refund list; both status
     * branches also run initChargeLowAmount for the base shortfall card.
     */
    private void initHighData() {
        if (applyDrawBackDtoList != null && applyDrawBackDtoList.size() != 0) {
            // In progress: the account link appears when hasAccount is 1, and its text is set here
            // each time.
            if (applyDrawBackDtoList.get(0).getStatus() == 1) {// 1退押中
                if (applyDrawBackDtoList.get(0).getHasAccount() == 1) {
                    look_bank_h.setVisibility(View.VISIBLE);
                    look_bank_h.setText("查看账户 >");
                } else {
                    look_bank_h.setVisibility(View.GONE);
                }
                ll_cancel_back.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ry_deposit_status_h.getLayoutParams();
                // Same heights as initLowData: 98dp in progress, 74dp after a failure.
                params.height = Tools.dipTpx(this, 98);
                ry_deposit_status_h.setLayoutParams(params);
                change_account_h.setVisibility(View.GONE);
                SpannableString amountStr = new SpannableString(
                        Tools.subZeroAndDot(applyDrawBackDtoList.get(0).getAmount()));
                amountStr.setSpan(new AbsoluteSizeSpan(20, true), 0, Math.max(0, amountStr.length() - 3),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountStr.setSpan(new AbsoluteSizeSpan(12, true), Math.max(0, amountStr.length() - 3), amountStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // TextUtils.concat keeps the amount's size spans inside the vehicle-refund
                // sentence.
                tv_back_deposit_h.setText(TextUtils.concat("车辆押金", amountStr, "元退还中"));

                // The refund-date text is filled but kept hidden in this layout; only the
                // application time is shown.
                tv_back_time_tip_h.setVisibility(View.GONE);
                tv_back_time_tip_h.setText("" + applyDrawBackDtoList.get(0).getRefundDate());
                tv_back_time_h
                        .setText("申请退还时间：" + applyDrawBackDtoList.get(0).getApplyTime().replaceAll("-", "/"));
                tv_back_time_h.setVisibility(View.VISIBLE);

                tv_back_deposit_h.setTextColor(getResources().getColor(R.color.gray_left));
                reason_tv.setVisibility(View.GONE);

                // Called for both statuses so the base shortfall card reflects the current record
                // even while vehicle money is being returned.
                initChargeLowAmount();
            } else if (applyDrawBackDtoList.get(0).getStatus() == 2) {// 退押失败
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ry_deposit_status_h.getLayoutParams();
                // Failure branch: change-account link, reason and cancel row shown, account link
                // hidden, text drawn in the account colour.
                params.height = Tools.dipTpx(this, 74);
                ry_deposit_status_h.setLayoutParams(params);
                change_account_h.setVisibility(View.VISIBLE);

                SpannableString amountStr = new SpannableString(
                        Tools.subZeroAndDot(applyDrawBackDtoList.get(0).getAmount()));
                amountStr.setSpan(new AbsoluteSizeSpan(20, true), 0, amountStr.length() - 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountStr.setSpan(new AbsoluteSizeSpan(12, true), amountStr.length() - 3, amountStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (applyDrawBackDtoList.get(0).getType() == 1) {
                    tv_back_deposit_h.setText(amountStr + "元基础押金退款失败");
                } else {
                    tv_back_deposit_h.setText(amountStr + "元车辆押金退款失败");
                }
                tv_back_deposit_h.setTextColor(getResources().getColor(R.color.back_account));
                tv_back_time_tip_h.setVisibility(View.GONE);
                tv_back_time_h
                        .setText("申请退还时间：" + applyDrawBackDtoList.get(0).getApplyTime().replaceAll("-", "/"));
                tv_back_time_h.setVisibility(View.VISIBLE);
                reason_tv.setText(applyDrawBackDtoList.get(0).getReturnFailReason());
                reason_tv.setVisibility(View.VISIBLE);
                ll_cancel_back.setVisibility(View.VISIBLE);
                look_bank_h.setVisibility(View.GONE);
                initChargeLowAmount();
            }
        }

        // Same currency and size spans as the available total in initLowData.
        SpannableString amountStr = new SpannableString(
                "¥ " + Tools.subZeroAndDot(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
        amountStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountStr.setSpan(new AbsoluteSizeSpan(20, true), 1, amountStr.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_deposit_h.setText(amountStr);
        // 可用车辆
        if (depositInfo.getBaseDeposit() == 0 && depositInfo.getFreeDepositLevel() == 0) {
            // The usable-vehicle area is hidden only when there is neither a base deposit nor a
            // free-deposit level.
            ry_can_use_car_h.setVisibility(View.GONE);
        } else {
            ry_can_use_car_h.setVisibility(View.VISIBLE);
        }

        if (depositInfo.getFreeDepositLevel() == 0) {
            tv_deposit_mianya_h.setVisibility(View.GONE);
        } else {
            tv_deposit_mianya_h.setVisibility(View.VISIBLE);
        }
        tv_deposit_type_h.setVisibility(View.GONE);
        if (depositInfo.getDepositLevel() == 0) {
            tv_deposit_type_h.setImageResource(0);
            tv_deposit_type_h.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 1) {
            tv_deposit_type_h.setImageResource(R.drawable.lv1);
            tv_deposit_type_h.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 2) {
            tv_deposit_type_h.setImageResource(R.drawable.lv2);
            tv_deposit_type_h.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 3) {
            tv_deposit_type_h.setImageResource(R.drawable.lv3);
            tv_deposit_type_h.setVisibility(View.VISIBLE);
        } else if (depositInfo.getDepositLevel() == 4) {
            tv_deposit_type_h.setImageResource(R.drawable.lv4);
            tv_deposit_type_h.setVisibility(View.VISIBLE);
        }

        ArrayList<VehicleModelDtoNew> vehicleModelDtoList = (ArrayList<VehicleModelDtoNew>) depositInfo.getVehicleModelDtoList();
        if (vehicleModelDtoList != null && vehicleModelDtoList.size() >= 3) {
            if (Util.isOnMainThread()) {
                try {
                    Glide.with(this).load(vehicleModelDtoList.get(0).getVehicleModelImage() + "_Android.png")
                            .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_car_1_h);
                    Glide.with(this).load(vehicleModelDtoList.get(1).getVehicleModelImage() + "_Android.png")
                            .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_car_2_h);
                    Glide.with(this).load(vehicleModelDtoList.get(2).getVehicleModelImage() + "_Android.png")
                            .placeholder(R.drawable.tongyong_type).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_car_3_h);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Same refund-button rule as in initLowData, for this layout's button.
        back_deposit_h.setVisibility(View.GONE);
        if (depositInfo.getBaseDeposit() != 0 && depositInfo.getBaseDepositType() == 1) {
            back_deposit_h.setVisibility(View.VISIBLE);
        }
        if (depositInfo.getVehicleDeposit() != 0 && depositInfo.getVehicleDepositType() == 1) {
            back_deposit_h.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理押金补足和退押中有租金补充
     */
    private void initChargeLowAmount() {
        // Shows the top-up card when the base deposit is below the standard and no free-deposit
        // level applies, e.g. base 0 against standard 1000; otherwise the pay row and shortage
        // text are hidden.
        if (depositInfo != null && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit() && depositInfo.getFreeDepositLevel() == 0) {//基础无免押，基础租金不足
            deposit_add_back.setVisibility(View.GONE);
            // The card switches to the green-stroke background and drops its click icon while it
            // offers the top-up.
            ry_item.setBackground(getResources().getDrawable(R.drawable.base_white_stroke_green_shape_5));
            click_img.setVisibility(View.GONE);
            // Both texts embed the standard base deposit as received, without formatting.
            tv_detail.setText("LV1押金=基础押金" + depositInfo.getStandardBaseDeposit() + "元");
            more_type.setText("查看可用车型 >");
            charge_low_amount_ll.setVisibility(View.VISIBLE);// 显示去支付按钮
            charge_amount_low_btn.setVisibility(View.VISIBLE);
            // Shortfall from Tools.sub of standard and base; the card's amount ends in a 12dp unit
            // character, and the button repeats the figure.
            float baseAmount = Tools.sub(depositInfo.getStandardBaseDeposit(), depositInfo.getBaseDeposit());
            SpannableString amountStr = new SpannableString(Tools.subZeroAndDot(baseAmount) + "元");
            amountStr.setSpan(new AbsoluteSizeSpan(12, true), amountStr.length() - 1, amountStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deposit_amount_back.setText(amountStr);
            charge_amount_low_btn.setText("去支付" + Tools.subZeroAndDot(baseAmount) + "元");
            amount_buzu_tv.setText("您的基础押金不足" + depositInfo.getStandardBaseDeposit() + "元,暂时无法用车");
            amount_buzu_tv.setVisibility(View.VISIBLE);
            // The detail link of the vehicle layout is hidden while the shortfall card is shown;
            // the else branch does not show it again.
            tv_detail_h.setVisibility(View.GONE);
        } else {
            // The else branch leaves the card's background, icon and texts from any earlier call
            // unchanged.
            charge_low_amount_ll.setVisibility(View.GONE);// 隐藏去支付按钮
            charge_amount_low_btn.setVisibility(View.GONE);
            amount_buzu_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches every click, item and refresh listener once; the handlers read depositInfo and the
     * lists at tap time, so they follow later reloads.
     */
    private void initEvent() {
        tvShengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tools.setUnDoubleClick is applied before the amount is read.
                Tools.setUnDoubleClick(tvShengji);
                float amount = 0;
                // The amount comes from the checked option when selectDeposit is 0, otherwise from
                // the first option at that level; if nothing matches it stays 0 and is still sent.
                for (int i = 0; i < listPageDtosList.size(); i++) {
                    if (selectDeposit == 0) {
                        if (listPageDtosList.get(i).ischeck()) {
                            amount = listPageDtosList.get(i).getDepositAmount();
                            break;
                        }
                    } else {
                        if (listPageDtosList.get(i).getDepositLevel() == selectDeposit) {
                            amount = listPageDtosList.get(i).getDepositAmount();
                            break;
                        }
                    }
                }
                // DepositRechargeActivity receives the amount, this screen's name, the whole
                // record and the origin marker.
                Intent intent = new Intent(DepositBaMoreActivity.this, DepositRechargeActivity.class);
                intent.putExtra("amount", amount);
                intent.putExtra("activity", "DepositBaMoreActivity");
                intent.putExtra("depositInfo", depositInfo);//押金信息
                intent.putExtra("fromType", fromType);//从哪边跳转过来的
                startActivity(intent);
                overridePendingTransition(R.anim.base_push_in, R.anim.base_push_out);
                ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", tvShengji.getText().toString().trim(), "去支付");
            }
        });
        // listView点击事件
        listViewDeposit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position1, long id) {
                // Row 0 is the header added in initView, so data index = position1 - 1; tapping
                // the first option gives position1 1 and index 0.
                int position = position1 - 1;
                // Header taps are ignored, as are options whose isEnableSelect is not 1.
                if (position1 > 0) {
                    if (listPageDtosList.get(position).getIsEnableSelect() == 1) {
                        if (listPageDtosList != null) {
                            // Clearing the preselection makes the checked flag the only selection
                            // the pay buttons read from now on.
                            selectDeposit = 0;
                        } else {
                            return;
                        }
                        // A list with a single option keeps its selection and is not rebuilt.
                        if (listPageDtosList.size() == 1 || position1 == 0) {
                            return;
                        }
                        for (int i = 0; i < listPageDtosList.size(); i++) {
                            if (i == position) {
                                listPageDtosList.get(i).setIscheck(true);
                                setBuzuBtnText(listPageDtosList.get(i).getDepositAmount());
                            } else {
                                listPageDtosList.get(i).setIscheck(false);
                            }
                        }
                        // A fresh mode-1 adapter is set so the list redraws with the new checked
                        // flags, using the same vehicle-deposit rule as initHaveData.
                        depositAdapter = new DepositAdapter(DepositBaMoreActivity.this, 1, selectDeposit);
                        if (depositInfo.getVehicleDepositType() == 2
                                && depositInfo.getVehicleDeposit() > 0) {
                            if (depositInfo.getFreeDepositLevel() == 0 && depositInfo.getBaseDeposit() >= 0 && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit()) {
                                depositAdapter.setDate(listPageDtosList);
                            } else {
                                depositAdapter.setDate(listPageDtosList,
                                        depositInfo.getVehicleDepositType(), depositInfo.getVehicleDeposit());

                            }
                        } else {
                            depositAdapter.setDate(listPageDtosList);
                        }
                        depositAdapter.setstandardBaseDeposit(standardBaseDeposit);
                        listViewDeposit.setAdapter(depositAdapter);
                    }
                }
            }
        });
        //基础去补租
        charge_amount_base_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DepositBaMoreActivity.this, DepositRechargeActivity.class);
                // The amount is recomputed from the current record at tap time rather than taken
                // from the button text.
                intent.putExtra("amount", Tools.sub(depositInfo.getStandardBaseDeposit(), depositInfo.getBaseDeposit()));
                intent.putExtra("activity", "DepositBaMoreActivity");
                intent.putExtra("depositInfo", depositInfo);//押金信息
                startActivity(intent);
                overridePendingTransition(R.anim.base_push_in, R.anim.base_push_out);
            }
        });
        //去可用车型
        more_base_return_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Car-model links post a moreCar event with "1" instead of opening the page
                // directly; onEventMainThread then reports and calls moreCarType(1).
                EventBus.getDefault().post(new DepositEventBus("moreCar", "1"));
            }
        });
        //押金补足去支付
        charge_amount_low_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DepositBaMoreActivity.this, DepositRechargeActivity.class);
                intent.putExtra("amount", Tools.sub(depositInfo.getStandardBaseDeposit(), depositInfo.getBaseDeposit()));
                intent.putExtra("activity", "DepositBaMoreActivity");
                intent.putExtra("depositInfo", depositInfo);//押金信息
                startActivity(intent);
                overridePendingTransition(R.anim.base_push_in, R.anim.base_push_out);
            }
        });
        //查看更多车型
        more_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new DepositEventBus("moreCar", "1"));
            }
        });
        //无押金返回
        dep_back_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pay_deposit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same amount lookup as the upgrade button, but the recharge screen is told it
                // came from the no-deposit case.
                Tools.setUnDoubleClick(pay_deposit_no);
                float amount = 0;
                for (int i = 0; i < listPageDtosList.size(); i++) {
                    if (selectDeposit == 0) {
                        if (listPageDtosList.get(i).ischeck()) {
                            amount = listPageDtosList.get(i).getDepositAmount();
                            break;
                        }
                    } else {
                        if (listPageDtosList.get(i).getDepositLevel() == selectDeposit) {
                            amount = listPageDtosList.get(i).getDepositAmount();
                            break;
                        }
                    }
                }
                Intent intent = new Intent(DepositBaMoreActivity.this, DepositRechargeActivity.class);
                intent.putExtra("amount", amount);
                intent.putExtra("activity", "DepositNoActivity");
                intent.putExtra("depositInfo", depositInfo);//押金信息
                intent.putExtra("fromType", fromType);//从哪边跳转过来的
                startActivity(intent);
                overridePendingTransition(R.anim.base_push_in, R.anim.base_push_out);
                ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", pay_deposit_no.getText().toString().trim(), "去支付");
            }
        });
        // 基础退押中 押金说明
        tv_ba_low_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", "退押中", "押金说明");
                Intent intent = new Intent();
                intent.putExtra("title", "押金说明");
                intent.putExtra("pageUrl", "?localtion=deposit");
                intent.setClass(DepositBaMoreActivity.this, ProvisionExpActivity.class);
                startActivity(intent);
            }
        });
        // 车辆退押中 押金说明
        tv_ba_h_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", "退押中", "押金说明");
                Intent intent = new Intent();
                intent.putExtra("title", "押金说明");
                intent.putExtra("pageUrl", "?localtion=deposit");
                intent.setClass(DepositBaMoreActivity.this, ProvisionExpActivity.class);
                startActivity(intent);
            }
        });
        // 有押金无退押 押金说明
        tv_have_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depositInfo != null) {
                    // Levels outside 1 to 4 are reported as LV1 here, while the other handlers
                    // default to LV0.
                    String errorTitle = "LV1";
                    if (depositInfo.getDepositLevel() == 1) {
                        errorTitle = "LV1";
                    } else if (depositInfo.getDepositLevel() == 2) {
                        errorTitle = "LV2";
                    } else if (depositInfo.getDepositLevel() == 3) {
                        errorTitle = "LV3";

                    } else if (depositInfo.getDepositLevel() == 4) {
                        errorTitle = "LV4";
                    }
                    ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", errorTitle, "押金说明");
                }
                Intent intent = new Intent();
                intent.putExtra("title", "押金说明");
                intent.putExtra("pageUrl", "?localtion=deposit");
                intent.setClass(DepositBaMoreActivity.this, ProvisionExpActivity.class);
                startActivity(intent);
            }
        });

        tv_deposit_h_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depositInfo != null) {
                    String errorTitle = "LV0";
                    if (depositInfo.getDepositLevel() == 1) {
                        errorTitle = "LV1";
                    } else if (depositInfo.getDepositLevel() == 2) {
                        errorTitle = "LV2";
                    } else if (depositInfo.getDepositLevel() == 3) {
                        errorTitle = "LV3";

                    } else if (depositInfo.getDepositLevel() == 4) {
                        errorTitle = "LV4";
                    }
                    ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", errorTitle, "押金说明");
                }
                Intent intent = new Intent();
                intent.putExtra("title", "押金说明");
                intent.putExtra("pageUrl", "?localtion=deposit");
                intent.setClass(DepositBaMoreActivity.this, ProvisionExpActivity.class);
                startActivity(intent);
            }
        });

        // 无押金，无退押 刷新布局
        refresh_view_no.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshLayout) {
                // Each refresh layout stores itself before refreshData so the right spinner is
                // finished when the response arrives.
                freshLayoutSuccess = refreshLayout;
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshLayout) {
                // Loading more is not supported; the pull is finished at once with 0, the value
                // refreshData passes on success.
                refreshLayout.refreshFinish(0);
            }
        });

        deposit_type_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so the position is the data index directly; the
                // selected option's amount labels the pay button immediately.
                if (listPageDtosList.get(position).getIsEnableSelect() == 1) {
                    selectDeposit = 0;
                    for (int i = 0; i < listPageDtosList.size(); i++) {
                        if (i == position) {
                            listPageDtosList.get(i).setIscheck(true);
                            SpannableString amountStr = new SpannableString(
                                    Tools.subZeroAndDot(listPageDtosList.get(i).getDepositAmount()));
                            pay_deposit_no.setText("去支付" + amountStr + "元");
                        } else {
                            listPageDtosList.get(i).setIscheck(false);
                        }
                    }
                    // Rebuilt in mode 0 with the current standard base deposit so the new checked
                    // flags are drawn.
                    depositAdapter = new DepositAdapter(DepositBaMoreActivity.this, 0, selectDeposit);
                    depositAdapter.setstandardBaseDeposit(standardBaseDeposit);
                    depositAdapter.setDate(listPageDtosList);
                    deposit_type_no.setAdapter(depositAdapter);
                }
            }
        });
        // 返回
        depositHaveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 去查看押金使用情况
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is created on each tap from the current record.
                popwindow = new DepositPopwindow(DepositBaMoreActivity.this, depositInfo);
                popwindow.showAtLocation(tvDetail, Gravity.CENTER, 0, 0);
                if (depositInfo != null) {
                    String errorTitle = "LV0";
                    if (depositInfo.getDepositLevel() == 1) {
                        errorTitle = "LV1";
                    } else if (depositInfo.getDepositLevel() == 2) {
                        errorTitle = "LV2";
                    } else if (depositInfo.getDepositLevel() == 3) {
                        errorTitle = "LV3";
                    } else if (depositInfo.getDepositLevel() == 4) {
                        errorTitle = "LV4";
                    }
                    ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", errorTitle, "明细");
                }
            }
        });

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car-model page is keyed by the current record's level, mapped in
                // moreCarType.
                moreCarType(depositInfo.getDepositLevel());
            }
        });
        tvRebackDepositTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depositInfo != null) {
                    String errorTitle = "LV0";
                    if (depositInfo.getDepositLevel() == 1) {
                        errorTitle = "LV1";
                    } else if (depositInfo.getDepositLevel() == 2) {
                        errorTitle = "LV2";
                    } else if (depositInfo.getDepositLevel() == 3) {
                        errorTitle = "LV3";
                    } else if (depositInfo.getDepositLevel() == 4) {
                        errorTitle = "LV4";
                    }
                    ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", errorTitle, "退回押金");
                }
                // Opens the refund screen without extras; its result comes back through a
                // DepositEventBus reload message.
                Intent intent = new Intent(DepositBaMoreActivity.this, DepositReturnActivity.class);
                startActivity(intent);
            }
        });
        // 刷新布局
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshLayout) {
                freshLayoutSuccess = refreshLayout;
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshLayout) {
                refreshLayout.refreshFinish(0);
            }
        });

        // 押金明细
        tv_detail_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow = new DepositPopwindow(DepositBaMoreActivity.this, depositInfo);
                popwindow.showAtLocation(tv_detail_low, Gravity.CENTER, 0, 0);
            }
        });
        change_account_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one account dialog exists at a time: while the field is set, further taps
                // do nothing until hideDepositDialogFragment clears it. The base-refund layout
                // passes 1 as the first argument, the vehicle-refund layout 2.
                if (returnDepositDialogFragment == null) {
                    returnDepositDialogFragment = ReturnDepositDialogFragment.newInstance(1, 1, 2);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(returnDepositDialogFragment, "deposit_dialog");
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state has been saved.
                    ft.commitAllowingStateLoss();
                }
            }
        });

        cancel_back_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the refund in element 0, the one shown by the single-refund layouts.
                abortReturnDeposit(applyDrawBackDtoList.get(0).getOutTradeSeq());
            }
        });

        look_bank_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the account for the type of the displayed refund.
                accountInfo(applyDrawBackDtoList.get(0).getType());
            }
        });

        dep_back_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 去退押
        back_deposit_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DepositBaMoreActivity.this, DepositReturnActivity.class);
                startActivity(intent);
            }
        });
        tv_more_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreCarType(depositInfo.getDepositLevel());
            }
        });
        // 刷新布局
        refresh_view_low.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshLayout) {
                freshLayoutSuccess = refreshLayout;
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshLayout) {
                refreshLayout.refreshFinish(0);
            }
        });

        // 跳转到更多车型
        tv_more_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreCarType(depositInfo.getDepositLevel());
            }
        });

        look_bank_h.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                accountInfo(applyDrawBackDtoList.get(0).getType());
            }
        });
        change_account_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (returnDepositDialogFragment == null) {
                    returnDepositDialogFragment = ReturnDepositDialogFragment.newInstance(2, 1, 2);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(returnDepositDialogFragment, "deposit_dialog");
                    ft.commitAllowingStateLoss();
                }
            }
        });

        cancel_back_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abortReturnDeposit(applyDrawBackDtoList.get(0).getOutTradeSeq());
            }
        });

        deposit_have_back_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 基础去退押
        back_deposit_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DepositBaMoreActivity.this, DepositReturnActivity.class);
                startActivity(intent);
            }
        });
        // 去押金情况
        tv_detail_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow = new DepositPopwindow(DepositBaMoreActivity.this, depositInfo);
                popwindow.showAtLocation(tv_detail_h, Gravity.CENTER, 0, 0);
            }
        });
        // 刷新布局
        refresh_view_h.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshLayout) {
                freshLayoutSuccess = refreshLayout;
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshLayout) {
                refreshLayout.refreshFinish(0);
            }
        });

        //多笔退押点击明细
        tv_detail_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow = new DepositPopwindow(DepositBaMoreActivity.this, depositInfo);
                popwindow.showAtLocation(tv_detail_more, Gravity.CENTER, 0, 0);
            }
        });
        // 跳转到更多车型
        tv_more_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreCarType(depositInfo.getDepositLevel());
            }
        });
        back_deposit_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DepositBaMoreActivity.this, DepositReturnActivity.class);
                startActivity(intent);
            }
        });
        // 返回
        deposit_have_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The multi layout's back button also posts a depositreturn RechargeEventBus
                // before closing.
                EventBus.getDefault().post(new RechargeEventBus("depositreturn"));
                finish();
            }
        });
        refresh_view_more.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshLayout) {
                freshLayoutSuccess = refreshLayout;
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshLayout) {
                refreshLayout.refreshFinish(0);
            }
        });
    }

    // 根据基础押金是否不足设置提示和按钮文字
    private void setBuzuBtnText(float depositValue) {
        // A shortfall is a base deposit from 0 up to below the standard with no free-deposit
        // level; then the vehicle area hides, the shortage text shows, and the button asks for
        // depositValue, e.g. a 1000 option shows a top-up of 1000. The inner type checks all
        // produce that same text.
        if (depositInfo.getFreeDepositLevel() == 0 && depositInfo.getBaseDeposit() >= 0 && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit()) {
            String authMsg = "使用当前车辆，您需补足押金";
            tv_deposit_buzu.setVisibility(View.VISIBLE);
            tv_deposit_buzu.setText("您的基础押金不足" + depositInfo.getStandardBaseDeposit() + "元,暂时无法用车");
            layout_vehicle_have.setVisibility(View.GONE);
            if (whatActivity == 0) {
                tvChoose.setText(authMsg);
            } else {
                tvChoose.setText("您需补足押金");
            }
            if (depositInfo.getVehicleDeposit() > 0) {
                if (depositInfo.getVehicleDepositType() == 1) {
                    tvShengji.setText("补押金" + Tools.subZeroAndDot(depositValue) + "元");
                }
                if (depositInfo.getVehicleDepositType() == 2) {
                    tvShengji.setText("补押金" + Tools.subZeroAndDot(depositValue) + "元");
                }
            } else {
                tvShengji.setText("补押金" + Tools.subZeroAndDot(depositValue) + "元");
            }
        } else {
            // Without a shortfall the prompt offers an upgrade; the shortage text keeps its space
            // as INVISIBLE rather than GONE.
            String chooseMsg = "您还可以选择升级到";
            tvChoose.setText(chooseMsg);
            tv_deposit_buzu.setVisibility(View.INVISIBLE);
            tv_deposit_buzu.setText("");
            // A positive type-2 vehicle deposit gets the upgrade text without an amount; every
            // other case appends the option amount.
            if (depositInfo.getVehicleDepositType() == 2 && depositInfo.getVehicleDeposit() > 0) {
                tvShengji.setText("升级车型");
            } else {
                tvShengji.setText("升级车型" + "  " + "补" + Tools.subZeroAndDot(depositValue) + "元");
            }
        }
    }

    //取消退押
    public void abortReturnDeposit(String outTradeSeq) {
        // Cancels the refund with the given trade sequence; called from the cancel buttons and
        // from abortReturnDeposit events.
        ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", "退押中", "取消退押");
        // 加载框
        if (customDialog != null) {
            customDialog.show();
        }
        // The trade sequence is the only field of the request body.
        Map<String, Object> map = new HashMap<>();
        map.put("outTradeSeq", outTradeSeq);
        // subscribeOn(io) with observeOn(mainThread) delivers both callbacks on the main thread,
        // so they can touch views directly.
        ApiUtils.getnewApiRequest().create(AppService.class).abortReturnDeposit(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> depositHttpResult) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                // Code 0 shows a non-cancelable confirmation whose button dismisses it and reloads
                // through getNetData; code 1 blanks passWord and goes to login; every other code
                // shows the server message.
                if (depositHttpResult.getCode() == 0) {
                    final OneButtonDialog oneButtonDialog = new OneButtonDialog(DepositBaMoreActivity.this, "提示", "取消退押成功", "我知道了");
                    oneButtonDialog.setCancelable(false);
                    oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            oneButtonDialog.dismiss();
                            getNetData();
                        }
                    });
                    // The confirmation is skipped when the activity is already finishing, which
                    // also skips the reload.
                    if (!isFinishing()) {
                        oneButtonDialog.show();
                    }
                } else if (depositHttpResult.getCode() == -1) {
                    Toast_Noicon_Dialog.getToastView(DepositBaMoreActivity.this,
                            "" + depositHttpResult.getMessage());
                } else if (depositHttpResult.getCode() == 1) {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("passWord", "");
                    editor.commit();
                    Intent intent = new Intent(DepositBaMoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    Toast_Noicon_Dialog.getToastView(DepositBaMoreActivity.this,
                            "" + depositHttpResult.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                // Any transport error shows the same fixed timeout message regardless of its code.
                Toast_Noicon_Dialog.getToastView(DepositBaMoreActivity.this, "请求超时");
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
        });
    }

    /**
     * Pull-to-refresh reload. It needs freshLayoutSuccess to be set by the calling listener, and
     * it picks layouts like getNetData but skips initBaseReturn, the caret labels, current,
     * standardBaseDeposit and the reports.
     */
    private void refreshData() {
        customDialog.show();
        String token = preferences.getString("token", "");
        QueryDeposit queryDeposit = new QueryDeposit();
        queryDeposit.setToken(token);
        queryDeposit.setVehicleModelSeq(vehicleModelSeq);
        ExHttp.RETROFIT().create(AppService.class).queryDepositInfo(AppInfoUtil.getAppReleaseVersionName(this),
                AppInfoUtil.getAppPreVersionName(this), Tools.getGlobalHeaders(this), queryDeposit)
                .compose(RxHelper.handleResult()).subscribe(new RxSubscribe<DepositInfo>() {
            @Override
            protected void _onNext(DepositInfo depositInfoHttpResult) {
                // The record and refund list are replaced the same way as in getNetData, with a
                // null refund list becoming empty.
                depositInfo = depositInfoHttpResult;
                applyDrawBackDtoList.clear();
                applyDrawBackDtoList = depositInfo.getApplyDrawBackDtoList();
                if (applyDrawBackDtoList == null) {
                    applyDrawBackDtoList = new ArrayList<>();
                }
                // Same five-way layout choice as getNetData, e.g. a single type-1 refund shows
                // ly_low_back.
                if (applyDrawBackDtoList != null && applyDrawBackDtoList.size() > 1) {//多笔退押
                    ly_more_back.setVisibility(View.VISIBLE);//退押页面
                    ly_high_back.setVisibility(View.GONE);
                    ly_low_back.setVisibility(View.GONE);
                    ly_hava_deposit.setVisibility(View.GONE);
                    ly_no_deposit.setVisibility(View.GONE);
                    initMoreData();

                } else if (applyDrawBackDtoList.size() == 1) {//单笔退押
                    if (applyDrawBackDtoList.get(0).getType() == 1) {//基础
                        ly_more_back.setVisibility(View.GONE);
                        ly_high_back.setVisibility(View.GONE);
                        ly_low_back.setVisibility(View.VISIBLE);
                        ly_hava_deposit.setVisibility(View.GONE);
                        ly_no_deposit.setVisibility(View.GONE);
                        initLowData();

                    } else {//车辆
                        ly_more_back.setVisibility(View.GONE);
                        ly_high_back.setVisibility(View.VISIBLE);
                        ly_low_back.setVisibility(View.GONE);
                        ly_hava_deposit.setVisibility(View.GONE);
                        ly_no_deposit.setVisibility(View.GONE);
                        initHighData();
                    }
                } else if (depositInfo.getFreeDepositLevel() == 0 && applyDrawBackDtoList.size() == 0 && depositInfo.getBaseDeposit() == 0 && depositInfo.getVehicleDeposit() == 0) {
                    ly_more_back.setVisibility(View.GONE);
                    ly_high_back.setVisibility(View.GONE);
                    ly_low_back.setVisibility(View.GONE);
                    ly_hava_deposit.setVisibility(View.GONE);
                    ly_no_deposit.setVisibility(View.VISIBLE);
                    initNoData();
                } else {

                    ly_more_back.setVisibility(View.GONE);
                    ly_high_back.setVisibility(View.GONE);
                    ly_low_back.setVisibility(View.GONE);
                    ly_hava_deposit.setVisibility(View.VISIBLE);
                    ly_no_deposit.setVisibility(View.GONE);

                    initHaveData();
                }
                customDialog.dismiss();
                // 0 finishes the spinner as a success; both error paths pass 1.
                freshLayoutSuccess.refreshFinish(0);
            }

            @Override
            protected void _onError(int code, String msg) {
                // Both paths end the spinner and dismiss the dialog first; code 1 then blanks
                // passWord and opens the login screen, other codes show a long toast.
                if (code == 1) {
                    freshLayoutSuccess.refreshFinish(1);
                    customDialog.dismiss();

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("passWord", "");
                    editor.commit();
                    Intent intent = new Intent(DepositBaMoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    freshLayoutSuccess.refreshFinish(1);
                    customDialog.dismiss();
                    Toast.makeText(DepositBaMoreActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 查看更多车型
     */
    private void moreCarType(int depositLevel) {
        // Levels 1 to 4 map to the same number and anything else to 0, which is sent as the
        // pageUrl string to H5Activity.
        int carType = 0;
        if (depositLevel == 1) {
            carType = 1;
        } else if (depositLevel == 2) {
            carType = 2;
        } else if (depositLevel == 3) {
            carType = 3;
        } else if (depositLevel == 4) {
            carType = 4;
        }
        Intent intent = new Intent();
        intent.putExtra("title", "更多车型");
        intent.putExtra("pageUrl", carType + "");
        // The car-model page also receives current from the last getNetData response and an
        // iSResume flag of 1.
        intent.putExtra("current", current);
        intent.putExtra("iSResume", 1);
        intent.setClass(DepositBaMoreActivity.this, H5Activity.class);
        startActivity(intent);
    }

    /**
     * Without a threadMode the method runs on the thread that posts the event; the posts in this
     * class come from click handlers.
     */
    @Subscribe
    public void onEventMainThread(DepositEventBus event) {
        // refreshActivity and returnDeposit both reload through getNetData; abortReturnDeposit
        // uses the event's trade sequence.
        if (event.getMessage().equals("refreshActivity")) {
            getNetData();
        } else if (event.getMessage().equals("returnDeposit")) {
            getNetData();
        } else if (event.getMessage().equals("abortReturnDeposit")) {
            abortReturnDeposit(event.getOutTradeSeq());
        } else if (event.getMessage().equals("bankInfo")) {
            //修改账户
            int i = Integer.parseInt(event.getOutTradeSeq());
            // For bankInfo the trade-sequence field carries a number parsed with Integer.parseInt,
            // which throws NumberFormatException on non-digits; the dialog opens only if none is
            // showing.
            if (returnDepositDialogFragment == null) {
                returnDepositDialogFragment = ReturnDepositDialogFragment.newInstance(i, 1, 2);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(returnDepositDialogFragment, "deposit_dialog");
                ft.commitAllowingStateLoss();
            }
        } else if (event.getMessage().equals("moreCar")) {
            // The parsed value both chooses the report label (1 or below: available models, above:
            // exclusive models) and is passed to moreCarType as the level.
            int type2 = Integer.parseInt(event.getOutTradeSeq());
            if (type2 <= 1) {
                if (depositInfo != null) {
                    ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", "LV" + depositInfo.getDepositLevel(), "查看可用车型");
                }
            } else {
                if (depositInfo != null) {
                    ToolsAnalysysBury.btn_click(DepositBaMoreActivity.this, "押金", "LV" + depositInfo.getDepositLevel(), "查看专享车型");
                }
            }
            moreCarType(type2);
        } else if (event.getMessage().equals("look_bankInfo")) {
            //查看账户
            accountInfo(Integer.parseInt(event.getOutTradeSeq()));
        }
    }

    /**
     * Another screen asks to close the account dialog; clearing the field also lets the next
     * change-account tap create a new one.
     */
    @Subscribe
    public void ShowStopDepositDialog(ShowStopDepositEvent event) {
        hideDepositDialogFragment();
    }

    /**
     * Queries the refund account for a deposit type and opens AccountInfoActivity only on code 0
     * with data present.
     */
    private void accountInfo(int type) {
        String token = preferences.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", type);
        ApiUtils.getnewApiRequest().create(AppService.class).queryAccountInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<GetAccountInfo>>() {
            @Override
            protected void _onNext(HttpResult<GetAccountInfo> getAccountInfoHttpResult) {
                if (getAccountInfoHttpResult != null) {
                    if (getAccountInfoHttpResult.getCode() == 0) {
                        if (getAccountInfoHttpResult.getData() != null) {
                            // Null fields in the response keep the earlier values of these fields,
                            // which start as null.
                            if (getAccountInfoHttpResult.getData().getAccount() != null) {
                                account = getAccountInfoHttpResult.getData().getAccount();
                            }
                            if (getAccountInfoHttpResult.getData().getName() != null) {
                                name = getAccountInfoHttpResult.getData().getName();
                            }
                            if (getAccountInfoHttpResult.getData().getHeadBank() != null) {
                                bank = getAccountInfoHttpResult.getData().getHeadBank();
                            }
                            if (getAccountInfoHttpResult.getData().getBank() != null) {
                                bank_name_address = getAccountInfoHttpResult.getData().getBank();
                            }
                            if (getAccountInfoHttpResult.getData().getProvince() != null) {
                                provance = getAccountInfoHttpResult.getData().getProvince();
                            }
                            if (getAccountInfoHttpResult.getData().getCity() != null) {
                                city = getAccountInfoHttpResult.getData().getCity();
                            }
                            Intent intent = new Intent(DepositBaMoreActivity.this, AccountInfoActivity.class);
                            intent.putExtra("account", account);
                            intent.putExtra("name", name);
                            intent.putExtra("bank", bank);
                            intent.putExtra("provance", provance);
                            intent.putExtra("city", city);
                            intent.putExtra("bank_name_address", bank_name_address);
                            startActivity(intent);
                        }
                    }
                }
            }

            // Errors are ignored, so a failed lookup leaves the screen unchanged.
            @Override
            protected void _onError(int code, String msg) {
            }
        });
    }

    /**
     * Returns 0; this class sets its own layout in onCreate.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empty; views are bound by the private initView() instead.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called with 1 each time this screen is destroyed, before the event bus is unregistered.
        PayUtils.cacheSelectPayMethod(this, 1);
        EventBus.getDefault().unregister(this);
        // The static references are cleared only when they still point to this instance, so a
        // newer instance created meanwhile keeps its own.
        if (depositBaMoreActivity == this) {
            depositBaMoreActivity = null;
        }
        if (bamoreActivity == this) {
            bamoreActivity = null;
        }
        hideDepositDialogFragment();
        // Glide requests are paused only when the activity is not finishing and the call is on the
        // main thread.
        if (isFinishing() == false && Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }

    }

    /**
     * Dismisses the account dialog with state loss allowed and clears the field so a new one can
     * be created.
     */
    public void hideDepositDialogFragment() {
        if (returnDepositDialogFragment != null) {
            returnDepositDialogFragment.dismissAllowingStateLoss();
            returnDepositDialogFragment = null;
        }
    }
}
