/*
 * Shows the user's deposit state for the vehicle model passed in the "vehicleModelSeq" extra, and
 * lets them pick a deposit option to pay or top up. onCreate reads the stored token, builds a
 * loading dialog, binds both layouts in initView and then queries the server with getNetData. Each
 * response picks one of two layouts: initNoData fills the no-deposit list, and initHaveData fills
 * the paid-deposit screen. Both screens share listPageDtosList and depositInfo. The list click
 * handlers keep one option checked, and the pay and upgrade buttons send the first checked amount
 * to DepositRechargeActivity. Pulling either layout down runs refreshData, which repeats the query
 * and rebuilds whichever layout the new response calls for.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.DepositCAdapter;
import com.renrirex.carsharing.popupwindow.DepositPopwindow;
import com.renrirex.carsharing.refreshview.MyListView;
import com.renrirex.carsharing.refreshview.PullableScrollView;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.renrirex.isv.app.domain.QueryDeposit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.ListPageDtoNew;
import com.telnerex.module_base.entity.VehicleModelDtoNew;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.pull_refresh.PullToRefreshLayout;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已缴纳押金
 *
 */
public class DepositHaveActivity extends MyBaseActivity {
    /**
     * Builds the loading dialog once in onCreate; that dialog is shown before each query and
     * dismissed in both callbacks.
     */
    private CustomDialog custom;

    private TextView tvCurrentDeposit, tvDetail, tvDeposit, tvDepositMianya, tvUseCar, tvMore, tvShengji;
    private ImageView tvDepositType;
    private ImageView imgCar1, imgCar2, imgCar3;
    private RelativeLayout layout_vehicle_have;
    private LinearLayout layoutThree, depositHaveBack;
    private TextView tvRebackDeposit, tvChoose, tvRebackDepositTip;
    private ListView listViewDeposit;

    /**
     * Replaced by every successful query; the popup, the tvMore handler and the recharge intents
     * all read whichever response arrived last.
     */
    private DepositInfo depositInfo;
    /**
     * Deposit options shown in whichever list is visible. The click handlers set one item checked
     * and clear the rest, and the pay buttons read the amount of the first checked item.
     */
    private List<ListPageDtoNew> listPageDtosList = new ArrayList<>();
    private DepositCAdapter depositCAdapter;
    /**
     * The "count" preferences file: "token" is read before every query, and "passWord" is blanked
     * when the server answers with code 1.
     */
    private SharedPreferences preferences;
    /**
     * Taken from the launching intent and sent unchanged in every query; null if the extra is
     * absent.
     */
    private String vehicleModelSeq;
    private DepositPopwindow popwindow;
    /**
     * refreshView belongs to the paid-deposit layout; freshLayoutSuccess remembers the layout that
     * started the latest pull so refreshData can finish that one.
     */
    private PullToRefreshLayout refreshView, freshLayoutSuccess;
    private PullableScrollView refreshScroolView;
    private Dialog customDialog;
    /**
     * Static, so it points at the most recently created instance of this activity.
     */
    public static DepositHaveActivity instance = null;
    /**
     * After each response exactly one of these two containers is visible.
     */
    private LinearLayout ly_hava_deposit, ly_no_deposit;
    private TextView tv_deposit_h_no;
    private LinearLayout dep_back_no;
    private MyListView deposit_type_no;
    private TextView pay_deposit_no;
    private PullToRefreshLayout refresh_view_no;
    private TextView tv_deposit_buzu;
    /**
     * Copied from the response in getNetData and handed to the adapter in initHaveData.
     */
    private int standardBaseDeposit = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the preferences, the extra and customDialog must exist before
        // getNetData reads them, and the views bound in initView must exist before any response
        // arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_have);
        // Registered here and unregistered in onDestroy, so moreCarType events reach only a live
        // activity.
        EventBus.getDefault().register(this);
        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        vehicleModelSeq = intent.getStringExtra("vehicleModelSeq");
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(this, "加载中...");
        instance = this;
        initView();
        getNetData();
        initEvent();
    }

    /**
     * Binds the views of both layouts and installs the pay, upgrade and option-selection handlers;
     * the adapter built here serves the paid-deposit list.
     */
    private void initView() {
        ly_no_deposit = findViewById(R.id.ly_no_deposit);
        dep_back_no = findViewById(R.id.dep_back_no);
        dep_back_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_deposit_h_no = findViewById(R.id.tv_deposit_h_no);
        // Opens ProvisionExpActivity with a title and the "?localtion=deposit" page query;
        // tvChoose in the list header opens the same page.
        tv_deposit_h_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ideposit = new Intent();
                ideposit.putExtra("title", "押金说明");
                ideposit.putExtra("pageUrl", "?localtion=deposit");
                ideposit.setClass(DepositHaveActivity.this, ProvisionExpActivity.class);
                startActivity(ideposit);
            }
        });
        deposit_type_no = findViewById(R.id.deposit_type_no);
        refresh_view_no = (PullToRefreshLayout) findViewById(R.id.refresh_view_no);
        pay_deposit_no = findViewById(R.id.pay_deposit_no);
        pay_deposit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setUnDoubleClick(pay_deposit_no);
                // The amount sent is the first checked option's amount, and stays 0 if the list is
                // empty or nothing is checked. For example, with options 100 and 200 and the
                // second checked, 200 is sent as a float extra.
                float depositM = 0;
                for (int i = 0; i < listPageDtosList.size(); i++) {
                    if (listPageDtosList.get(i).ischeck()) {
                        depositM = listPageDtosList.get(i).getDepositAmount();
                        break;
                    }
                }
                Intent iDeposit = new Intent(DepositHaveActivity.this, DepositRechargeActivity.class);
                iDeposit.putExtra("amount", depositM);
                // The recharge screen gets the caller tag "DepositNoActivity" here, while the
                // tvShengji button sends "DepositBaMoreActivity"; both pass the whole depositInfo.
                iDeposit.putExtra("activity", "DepositNoActivity");
                iDeposit.putExtra("depositInfo", depositInfo);
                iDeposit.putExtra("type", "VehicleOrder");
                startActivity(iDeposit);
            }
        });
        //调整按钮的高宽
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pay_deposit_no.getLayoutParams();
        // Converts 250 by 40 dp to pixels for this screen, overriding the size set in the layout
        // file.
        params.width = Tools.dipTpx(this, 250);
        params.height = Tools.dipTpx(this, 40);
        pay_deposit_no.setLayoutParams(params);
        ly_hava_deposit = findViewById(R.id.ly_hava_deposit);
        refreshScroolView = findViewById(R.id.refresh_scrool_view);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        depositHaveBack = findViewById(R.id.deposit_have);
        tvCurrentDeposit = findViewById(R.id.tv_current_deposit);
        tvDetail = findViewById(R.id.tv_detail_have);
        tvDeposit = findViewById(R.id.tv_deposit_have);
        tvDepositMianya = findViewById(R.id.tv_deposit_mianya_have);
        tvDepositType = findViewById(R.id.tv_deposit_type_have);
        tvUseCar = findViewById(R.id.tv_use_car);
        tvMore = findViewById(R.id.tv_more_have);
        layout_vehicle_have = (RelativeLayout) findViewById(R.id.layout_vehicle_have);
        layoutThree = findViewById(R.id.layout_three);
        imgCar1 = findViewById(R.id.img_car_1_have);
        imgCar2 = findViewById(R.id.img_car_2_have);
        imgCar3 = findViewById(R.id.img_car_3_have);
        tvShengji = findViewById(R.id.tv_shengji);
        tvRebackDepositTip = (TextView) findViewById(R.id.tv_reback_deposit_tip_have);
        tvRebackDepositTip.setVisibility(View.GONE);
        tvRebackDeposit = findViewById(R.id.tv_reback_deposit);

        listViewDeposit = (ListView) findViewById(R.id.listView_deposit);
        // The second argument 1 selects this adapter's mode for the paid-deposit list; initNoData
        // builds a separate one without it.
        depositCAdapter = new DepositCAdapter(DepositHaveActivity.this, 1);

        tv_deposit_buzu = (TextView) findViewById(R.id.tv_deposit_buzu);

        // The header is added before any setAdapter call, which keeps it working on platform
        // versions that require that order. It takes list position 0.
        View headerView = View.inflate(this, R.layout.deposit_header, null);
        tvChoose = headerView.findViewById(R.id.tv_choose);
        listViewDeposit.addHeaderView(headerView);
        tvShengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setUnDoubleClick(tvShengji);
                // Computed the same way as the no-deposit pay amount: the first checked option, or
                // 0 when none is checked.
                float depositSj = 0;
                for (int i = 0; i < listPageDtosList.size(); i++) {
                    if (listPageDtosList.get(i).ischeck()) {
                        depositSj = listPageDtosList.get(i).getDepositAmount();
                        break;
                    }
                }
                Intent iDepositRe = new Intent(DepositHaveActivity.this, DepositRechargeActivity.class);
                iDepositRe.putExtra("amount", depositSj);
                iDepositRe.putExtra("activity", "DepositBaMoreActivity");
                iDepositRe.putExtra("depositInfo", depositInfo);
                iDepositRe.putExtra("type", "VehicleOrder");
                startActivity(iDepositRe);
            }
        });

        listViewDeposit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position >= 1 && listPageDtosList.get(position - 1).getIsEnableSelect() == 1) {
                    if (listPageDtosList != null) {
                        // With a single option there is nothing to switch to, so the selection and
                        // button text stay as initHaveData set them.
                        if (listPageDtosList.size() == 1) {
                            return;
                        }
                        for (int i = 0; i < listPageDtosList.size(); i++) {
                            if (i == position - 1) {
                                listPageDtosList.get(i).setIscheck(true);
                                // Updates the button and notice texts for the newly chosen amount.
                                setBuzuBtnText(listPageDtosList.get(i).getDepositAmount());
                            } else {
                                listPageDtosList.get(i).setIscheck(false);
                            }
                        }
                        // Redraws the rows so the check marks follow the flags just changed.
                        depositCAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Shows the loading dialog and sends the token (empty if none is stored) with the model
     * sequence, app version names and global headers. RxHelper.handleResult unwraps the reply into
     * a DepositInfo or routes it to _onError with a code.
     */
    private void getNetData() {
        customDialog.show();
        String token = preferences.getString("token", "");
        QueryDeposit queryDeposit = new QueryDeposit();
        queryDeposit.setToken(token);
        queryDeposit.setVehicleModelSeq(vehicleModelSeq);
        ExHttp.RETROFIT().create(AppService.class)
                .queryDepositInfo(AppInfoUtil.getAppReleaseVersionName(this),
                        AppInfoUtil.getAppPreVersionName(this),
                        Tools.getGlobalHeaders(this), queryDeposit)
                .compose(RxHelper.<DepositInfo>handleResult())
                .subscribe(new RxSubscribe<DepositInfo>() {
                    @Override
                    protected void _onNext(DepositInfo info) {
                        customDialog.dismiss();
                        depositInfo = info;
                        // Only the first load captures the standard base deposit; refreshData
                        // leaves it as it was.
                        standardBaseDeposit = info.getStandardBaseDeposit();
                        // The no-deposit layout is used only when free level, base deposit and
                        // vehicle deposit are all zero. Example: 0, 0, 0 gives the no-deposit
                        // layout, while 0, 0, 50 gives the paid-deposit layout.
                        if (depositInfo.getFreeDepositLevel() == 0 && depositInfo.getBaseDeposit() == 0 && depositInfo.getVehicleDeposit() == 0) {
                            ly_hava_deposit.setVisibility(View.GONE);
                            ly_no_deposit.setVisibility(View.VISIBLE);
                            tv_deposit_h_no.setText("使用当前车辆,您需支付押金");
                            initNoData();
                        } else {
                            ly_hava_deposit.setVisibility(View.VISIBLE);
                            ly_no_deposit.setVisibility(View.GONE);
                            // Levels 2 and above get one tvMore label and lower levels get
                            // another; refreshData does not change this text.
                            if (depositInfo.getDepositLevel() >= 2) {
                                tvMore.setText("查看专享车型 >");
                            } else {
                                tvMore.setText("查看可用车型 >");
                            }
                            initHaveData();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        customDialog.dismiss();
                        // Code 1 sends the user to LoginActivity after blanking "passWord"; commit
                        // writes synchronously. This activity stays open underneath, and any other
                        // code only shows the server message as a long toast.
                        if (code == 1) {
                            SharedPreferences.Editor preferencesor = preferences.edit();
                            preferencesor.putString("passWord", "");
                            preferencesor.commit();
                            Intent loginIntent = new Intent(DepositHaveActivity.this, LoginActivity.class);
                            startActivity(loginIntent);
                        } else {
                            Toast.makeText(DepositHaveActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 暂无押金
     */
    private void initNoData() {
        // A fresh adapter without the mode argument serves the no-deposit list, while initHaveData
        // keeps the one built in initView.
        depositCAdapter = new DepositCAdapter(DepositHaveActivity.this);
        listPageDtosList.clear();
        // A response without the option list leaves an empty list, which the pay button reads.
        listPageDtosList = depositInfo.getListPageDtoList() != null ? depositInfo.getListPageDtoList() : new ArrayList<ListPageDtoNew>();
        // A non-empty list gets its first option pre-checked, and that option's amount, formatted
        // by Tools.subZeroAndDot, goes into the pay button text. An empty list leaves the button
        // text unchanged.
        if (listPageDtosList != null && listPageDtosList.size() != 0) {
            listPageDtosList.get(0).setIscheck(true);
            SpannableString spStr = new SpannableString(Tools.subZeroAndDot(listPageDtosList.get(0).getDepositAmount()));
            pay_deposit_no.setText("去支付" + spStr + "元");
        }
        // The adapter and both click handlers now share the same list object, so flags set on tap
        // show up on redraw.
        depositCAdapter.setDate(listPageDtosList);
        deposit_type_no.setAdapter(depositCAdapter);


    }

    /**
     * 有押金
     */
    private void initHaveData() {
        // Refills the existing list object rather than replacing it, so the adapter keeps pointing
        // at it across refreshes.
        listPageDtosList.clear();
        if (depositInfo.getListPageDtoList() != null) {
            listPageDtosList.addAll(depositInfo.getListPageDtoList());
        }
        layout_vehicle_have.setVisibility(View.VISIBLE);
        // Pre-checks the first option and sets the button texts for its amount; any exception here
        // is only printed, and the rest of the screen is still built.
        try {
            if (listPageDtosList.size() > 0) {
                listPageDtosList.get(0).setIscheck(true);
                setBuzuBtnText(listPageDtosList.get(0).getDepositAmount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three-argument setDate gets the vehicle deposit type and amount only for type 2 with
        // a positive vehicle deposit and a base deposit that is not short. Example: with a
        // standard of 500, a base of 300 counts as short and gets the plain call; a base of 500
        // gets the three-argument call.
        if (depositInfo.getVehicleDepositType() == 2 && depositInfo.getVehicleDeposit() > 0) {
            if (depositInfo.getFreeDepositLevel() == 0
                    && (depositInfo.getBaseDeposit() >= 0
                    && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit())) {
                depositCAdapter.setDate(listPageDtosList);
            } else {
                depositCAdapter.setDate(listPageDtosList, depositInfo.getVehicleDepositType(), depositInfo.getVehicleDeposit());
            }
        } else {
            depositCAdapter.setDate(listPageDtosList);
        }
        if (depositCAdapter != null) {
            // The adapter receives the standard base deposit recorded at the first load.
            depositCAdapter.setstandardBaseDeposit(standardBaseDeposit);
        }
        // Setting the adapter again after each response rebinds the list to the refilled data.
        listViewDeposit.setAdapter(depositCAdapter);
        refreshScroolView.smoothScrollTo(0, 0);//跳到最顶部
        // With no options, both the list and the tvShengji button are hidden.
        if (listPageDtosList.size() == 0) {
            listViewDeposit.setVisibility(View.GONE);
            tvShengji.setVisibility(View.GONE);
        } else {
            listViewDeposit.setVisibility(View.VISIBLE);
            tvShengji.setVisibility(View.VISIBLE);
        }

        // The header's tvChoose opens the same deposit explanation page as tv_deposit_h_no.
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ideposit = new Intent();
                ideposit.putExtra("title", "押金说明");
                ideposit.putExtra("pageUrl", "?localtion=deposit");
                ideposit.setClass(DepositHaveActivity.this, ProvisionExpActivity.class);
                startActivity(ideposit);
            }
        });
        // Shows the total of base and vehicle deposit. For a text of length n, characters 0..n-4
        // are drawn at 36dp and the last four at 18dp; a 7-character text gets 3 large and 4 small
        // characters. A text shorter than 4 characters is drawn entirely at 18dp.
        SpannableString spStr = new SpannableString(Tools.subZeroAndDot(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
        spStr.setSpan(new AbsoluteSizeSpan(36, true), 0, Math.max(0, spStr.length() - 4), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new AbsoluteSizeSpan(18, true), Math.max(0, spStr.length() - 4), spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDeposit.setText(spStr);
        // tvDepositMianya is shown only for a non-zero free-deposit level.
        if (depositInfo.getFreeDepositLevel() == 0) {
            tvDepositMianya.setVisibility(View.GONE);
        } else {
            tvDepositMianya.setVisibility(View.VISIBLE);
        }
        // Hidden first, then shown for levels 0 to 4; any other level keeps it hidden. Level 0
        // uses resource 0, which leaves the view without a drawable.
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
        //加载车型
        ArrayList<VehicleModelDtoNew> vehicleModelDtoList = (ArrayList<VehicleModelDtoNew>) depositInfo.getVehicleModelDtoList();
        // The three vehicle images load only when at least three models arrive; with fewer, the
        // image views keep what they showed before. Each URL is the model image value with
        // "_Android.png" appended.
        if (vehicleModelDtoList != null && vehicleModelDtoList.size() >= 3) {
            // Glide loads are started only from the main thread, which is where Glide.with on an
            // activity can bind to its lifecycle.
            if (Util.isOnMainThread()) {
                Glide.with(this)
                        .load(vehicleModelDtoList.get(0).getVehicleModelImage() + "_Android.png")
                        .placeholder(R.drawable.tongyong_type)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgCar1);
                Glide.with(this)
                        .load(vehicleModelDtoList.get(1).getVehicleModelImage() + "_Android.png")
                        .placeholder(R.drawable.tongyong_type)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgCar2);
                Glide.with(this)
                        .load(vehicleModelDtoList.get(2).getVehicleModelImage() + "_Android.png")
                        .placeholder(R.drawable.tongyong_type)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgCar3);
            }

        }
    }

    /**
     * Wires pull-to-refresh on both layouts to refreshData. Load-more has nothing to load and
     * finishes at once with 0.
     */
    private void initEvent() {
        refresh_view_no.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Records the pulled layout before refreshData, whose callbacks finish it.
                freshLayoutSuccess = pullToRefreshLayout;
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.refreshFinish(0);
            }
        });
        // The no-deposit list has no header, so position indexes the list directly. A tap on a
        // selectable item checks it, clears the others and rewrites the pay text with its amount.
        deposit_type_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listPageDtosList.get(position).getIsEnableSelect() == 1) {
                    for (int i = 0; i < listPageDtosList.size(); i++) {
                        if (i == position) {
                            listPageDtosList.get(i).setIscheck(true);
                            SpannableString spStr = new SpannableString(Tools.subZeroAndDot(listPageDtosList.get(i).getDepositAmount()));
                            pay_deposit_no.setText("去支付" + spStr + "元");
                        } else {
                            listPageDtosList.get(i).setIscheck(false);
                        }
                    }
                    depositCAdapter.notifyDataSetChanged();
                }
            }
        });
        // The back control of the paid-deposit layout closes the activity, like dep_back_no in the
        // other layout.
        depositHaveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens a DepositPopwindow built from the current depositInfo, centred over tvDetail.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow = new DepositPopwindow(DepositHaveActivity.this, depositInfo);
                popwindow.showAtLocation(tvDetail, Gravity.CENTER, 0, 0);
            }
        });
        // Opens the vehicle list page for the current deposit level through moreCarType.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreCarType(depositInfo.getDepositLevel());
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow = new DepositPopwindow(DepositHaveActivity.this, depositInfo);
                popwindow.showAtLocation(tvDetail, Gravity.CENTER, 0, 0);
            }
        });
        // The paid-deposit layout refreshes through MyRefreshListener, which behaves like the
        // anonymous listener above.
        refreshView.setOnRefreshListener(new MyRefreshListener());
    }


    /**
     * 判断可以补差押金
     *
     * @param amount 选中的押金金额
     */
    private void setBuzuBtnText(float amount) {
        // Uses the same base-shortfall test as initHaveData: free level 0 and 0 <= base <
        // standard. Example: standard 500 and base 200 shows the shortfall notice naming 500,
        // hides the vehicle block and labels the button with the top-up amount.
        if (depositInfo.getFreeDepositLevel() == 0
                && (depositInfo.getBaseDeposit() >= 0
                && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit())) {
            tv_deposit_buzu.setVisibility(View.VISIBLE);
            tv_deposit_buzu.setText("您的基础押金不足" + depositInfo.getStandardBaseDeposit() + "元,暂时无法用车");
            //整个车型选择不显示
            layout_vehicle_have.setVisibility(View.GONE);
            tvChoose.setText("使用当前车辆,您需补足押金");
            // Each vehicle deposit branch here sets the same top-up text with the chosen amount.
            if (depositInfo.getVehicleDeposit() > 0) {
                if (depositInfo.getVehicleDepositType() == 1) {
                    tvShengji.setText("补押金" + Tools.subZeroAndDot(amount) + "元");
                }
                if (depositInfo.getVehicleDepositType() == 2) {
                    tvShengji.setText("补押金" + Tools.subZeroAndDot(amount) + "元");
                }
            } else {
                tvShengji.setText("补押金" + Tools.subZeroAndDot(amount) + "元");
            }
        } else {
            // Without a shortfall, the texts switch to the upgrade wording.
            tvChoose.setText("您还可以选择升级到");
            tv_deposit_h_no.setText("您还可以选择升级到");
            // INVISIBLE keeps the notice's space in the layout, unlike the GONE used for other
            // views.
            tv_deposit_buzu.setVisibility(View.INVISIBLE);
            tv_deposit_buzu.setText("");
            // For type 2 with a positive vehicle deposit, the upgrade label leaves out the amount;
            // otherwise the amount is appended.
            if (depositInfo.getVehicleDepositType() == 2 && depositInfo.getVehicleDeposit() > 0) {
                tvShengji.setText("升级车型");
            } else {
                tvShengji.setText("升级车型" + "  补" + Tools.subZeroAndDot(amount) + "元");
            }
        }
    }

    /**
     * Pull handler for the paid-deposit layout; it records the pulled layout before refreshing, so
     * refreshData can finish the right one.
     */
    private class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            freshLayoutSuccess = pullToRefreshLayout;
            refreshData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            pullToRefreshLayout.refreshFinish(0);
        }
    }


    /**
     * Sends the same query as getNetData but dismisses the dialog only after rebuilding the
     * screen, then finishes the pulled layout with 0 on success or 1 on error. It leaves
     * standardBaseDeposit and the tvMore and tv_deposit_h_no texts as getNetData set them.
     */
    private void refreshData() {
        customDialog.show();
        String token = preferences.getString("token", "");
        QueryDeposit queryDeposit = new QueryDeposit();
        queryDeposit.setToken(token);
        queryDeposit.setVehicleModelSeq(vehicleModelSeq);

        ExHttp.RETROFIT().create(AppService.class)
                .queryDepositInfo(AppInfoUtil.getAppReleaseVersionName(this),
                        AppInfoUtil.getAppPreVersionName(this),
                        Tools.getGlobalHeaders(this), queryDeposit)
                .compose(RxHelper.<DepositInfo>handleResult())
                .subscribe(new RxSubscribe<DepositInfo>() {
                    @Override
                    protected void _onNext(DepositInfo info) {
                        depositInfo = info;
                        if (depositInfo.getFreeDepositLevel() == 0 && depositInfo.getBaseDeposit() == 0 && depositInfo.getVehicleDeposit() == 0) {
                            ly_hava_deposit.setVisibility(View.GONE);
                            ly_no_deposit.setVisibility(View.VISIBLE);
                            initNoData();
                        } else {
                            ly_hava_deposit.setVisibility(View.VISIBLE);
                            ly_no_deposit.setVisibility(View.GONE);
                            initHaveData();
                        }
                        customDialog.dismiss();
                        // freshLayoutSuccess is set by whichever refresh listener started this
                        // call.
                        freshLayoutSuccess.refreshFinish(0);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (code == 1) {
                            // Code 1 ends the pull with 1, blanks "passWord" and opens
                            // LoginActivity; other codes end the pull with 1 and toast the
                            // message.
                            freshLayoutSuccess.refreshFinish(1);
                            customDialog.dismiss();
                            SharedPreferences.Editor preferencesor = preferences.edit();
                            preferencesor.putString("passWord", "");
                            preferencesor.commit();
                            Intent loginIntent = new Intent(DepositHaveActivity.this, LoginActivity.class);
                            startActivity(loginIntent);
                        } else {
                            freshLayoutSuccess.refreshFinish(1);
                            customDialog.dismiss();
                            Toast.makeText(DepositHaveActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * Maps deposit levels 1 to 4 to the same digit as the page string and the "current" extra, and
     * any other level to "" and 0. Example: level 3 opens H5Activity with pageUrl "3" and current
     * 3.
     */
    private void moreCarType(int depositLevel) {
        int current = 0;
        String type = "";
        if (depositLevel == 1) {
            type = "1";
            current = 1;
        } else if (depositLevel == 2) {
            type = "2";
            current = 2;
        } else if (depositLevel == 3) {
            type = "3";
            current = 3;
        } else if (depositLevel == 4) {
            type = "4";
            current = 4;
        }
        Intent midIntent = new Intent();
        midIntent.putExtra("title", "更多车型");
        midIntent.putExtra("pageUrl", type);
        midIntent.putExtra("current", current);
        midIntent.setClass(DepositHaveActivity.this, H5Activity.class);
        startActivity(midIntent);
    }

    @Subscribe
    public void onEventMainThread(DepositEventBus eventBus) {
        // Only the "moreCarType" message is handled, and the level travels in the outTradeSeq
        // field. Integer.parseInt throws NumberFormatException if that field is not a plain
        // integer.
        if (eventBus.getMessage().equals("moreCarType")) {
            int depositLevel = Integer.parseInt(eventBus.getOutTradeSeq());
            moreCarType(depositLevel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Caches pay method 1 and unregisters from EventBus, matching the register call in
        // onCreate.
        super.onDestroy();
        //缓存支付方式的选择
        PayUtils.cacheSelectPayMethod(this, 1);
        EventBus.getDefault().unregister(this);
        // Requests are paused only when the activity is destroyed without finishing, for example
        // on a configuration change, and only while it is not yet destroyed: Glide refuses a
        // destroyed activity, and clears that activity's loads itself when it is destroyed.
        if (Util.isOnMainThread() && !isFinishing() && !isDestroyed()) {
            Glide.with(this).pauseRequests();
        }

    }
}
