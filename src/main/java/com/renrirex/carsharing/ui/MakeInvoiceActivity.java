/*
 * Lets the user pick not-yet-invoiced charges, grouped by month in an expandable list, and passes
 * the chosen ones on to InvoinceInfoActivity. onCreate reads the type and pageType extras and sets
 * the order and E-coin filter boxes. setcheckBoxStatus then turns those boxes into queryTypeList,
 * and initData fetches the charges. initData groups the result by month, re-checks children
 * remembered in checkedChild and posts Group_CheckBox_Click; onEventMainThread handles that by
 * recounting orderCount and orderMoney and syncing checkedChild. The select-all box, the filter
 * boxes and the next button all read or reset that shared selection state, and the next button
 * moves on only when orderMoney is at least 10.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.expandadapter.InvoiceExpandAdapter;
import com.renrirex.carsharing.expandadapter.bean.Child;
import com.renrirex.carsharing.expandadapter.bean.Group;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.ButtonUtils;
import com.telnerex.module_base.activity.CustomerServiceActivity;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.WaitMakeInvoiceInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with EventBus between onCreate and onDestroy so String events reach
 * onEventMainThread; as an ANSAutoPageTracker it also supplies page properties for analytics.
 */
public class MakeInvoiceActivity extends MyBaseActivity implements ANSAutoPageTracker {
    private LinearLayout tv_withoutdata,invcice_back;
    private CheckBox checkbox_order, checkbox_ebi, checkbox_checkall;
    private ExpandableListView expandListvie;
    private LinearLayout ly_bottom;
    private InvoiceExpandAdapter adapter;
    private Button btn_nextstep;
    private TextView tv_order_tip1, tv_order, tv_order_money, tv_phone, tv_invoice_title;
    private SharedPreferences sp;
    private LinearLayout ll_invoice;
    private int queryType = 9;// 1：订单；2：E币；
    /**
     * Request filter sent as the types field by initData and rebuilt by setcheckBoxStatus from the
     * box states, e.g. both boxes checked gives [1, 2] and trip-card mode gives [6].
     */
    private List<Integer> queryTypeList = new ArrayList<>();
    /**
     * Totals shared by the select-all listener, onEventMainThread and the next button; the first
     * two recompute them from scratch rather than adjusting them step by step.
     */
    private double orderMoney;//订单总金额
    private int orderCount;//订单总数
    /**
     * groupsListOrder and groupsListEbi are only ever cleared in initData; groupsListOrder is
     * handed to the adapter as the empty list when no data arrives.
     */
    private ArrayList<Group> groupsListOrder;
    private ArrayList<Group> groupsListEbi;
    /**
     * Month groups built by initData and passed to the adapter; the same list object is cleared
     * and refilled on every successful fetch.
     */
    private ArrayList<Group> groups;
    /**
     * Rebuilt on each Group_CheckBox_Click event: checkSeq gets the outTradeSeq of checked
     * children, notcheckSeq those of unchecked ones.
     */
    private ArrayList<String> checkSeq=new ArrayList<>();
    private ArrayList<String> notcheckSeq=new ArrayList<>();
    /**
     * Shared loading dialog, shown by initData and the select-all handler and dismissed by the
     * request callbacks, onEventMainThread and the select-all handler itself.
     */
    private Dialog progressDialog;
    /**
     * groupData maps the six-digit year-month key to its Group; a HashMap gives no order, which is
     * why initData sorts groups afterwards.
     */
    private Map<Integer, Group> groupData = new HashMap<>(); //分组，月份为key
    private Map<Integer, Group> groupOrder = new HashMap<>(); //分组，月份为key
    private Map<Integer, Group> groupEbi = new HashMap<>(); //分组，月份为key
    /**
     * This map outlives reloads and is used to re-check children after initData refetches. Entries
     * are added and removed in onEventMainThread, and also removed by deleteChildItem.
     */
    private Map<String, Child> checkedChild = new HashMap<>();  //已选中的子项目
    /**
     * Scratch list that deleteChildItem fills with keys before removing them from checkedChild.
     */
    private ArrayList<String> checkedChildOutSeq = new ArrayList<>(); //待删除的子项目订单的outTradeSeq

    /**
     * 0 checks both filter boxes on entry; any other value starts with only the E-coin box
     * checked.
     */
    private int intentType = 0; //记录本页面的来源类型

    private int pageType = 0;//区分是发票页跳的行程卡 0:发票 6:行程卡

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // Registered before initData runs, so the activity is already subscribed when the success
        // path posts Group_CheckBox_Click to recompute the totals.
        EventBus.getDefault().register(this);
        expandListvie = (ExpandableListView) findViewById(R.id.expandListvie);
        checkbox_order = (CheckBox) findViewById(R.id.checkbox_order);
        setCheckBoxIcon(checkbox_order);
        checkbox_ebi = (CheckBox) findViewById(R.id.checkbox_ebi);
        checkbox_checkall = (CheckBox) findViewById(R.id.checkbox_checkall);
        tv_withoutdata = (LinearLayout) findViewById(R.id.tv_withoutdata);
        tv_order_tip1 = (TextView) findViewById(R.id.tv_order_tip1);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        invcice_back = (LinearLayout) findViewById(R.id.invcice_back);
        ly_bottom = (LinearLayout) findViewById(R.id.ly_bottom);
        btn_nextstep = (Button) findViewById(R.id.btn_nextstep);
        tv_invoice_title = (TextView) findViewById(R.id.tv_invoice_title);//标题(发票是租车与E币，行程卡是出行卡)
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);//订单和E币选择的Layout
        groups = new ArrayList<>();
        groupsListOrder = new ArrayList<>();
        groupsListEbi = new ArrayList<>();
        adapter = new InvoiceExpandAdapter(this);
        expandListvie.setAdapter(adapter);
        // The adapter is also the child click listener, so tapping a row is handled inside
        // InvoiceExpandAdapter.
        expandListvie.setOnChildClickListener(adapter);
        sp = getSharedPreferences("count", Context.MODE_PRIVATE);
        progressDialog=new CustomDialog().loadingDialog(this, "加载中...");
        intentType = getIntent().getIntExtra("type", 0);
        pageType = getIntent().getIntExtra("pageType", 0);
        ToolsAnalysysBury.trackViewScreen(context,"租车与E币","","MakeInvoiceActivity");
        // Trip-card mode hides the filter row and unchecks both boxes, so setcheckBoxStatus yields
        // only type 6; remembered children with payType 62 are dropped from checkedChild first.
        if (pageType ==6){//行程卡
            tv_invoice_title.setText("出行卡");
            ll_invoice.setVisibility(View.GONE);
            checkbox_order.setChecked(false);
            checkbox_ebi.setChecked(false);
            deleteChildItem(62);
        }else {
            tv_invoice_title.setText("租车与E币");
            ll_invoice.setVisibility(View.VISIBLE);
            if (intentType==0){
                checkbox_order.setChecked(true);
                checkbox_ebi.setChecked(true);
                setCheckBoxIcon(checkbox_order);
                setCheckBoxIcon(checkbox_ebi);
            }else {
                checkbox_order.setChecked(false);
                checkbox_ebi.setChecked(true);
                checkbox_order.setTextColor(getResources().getColor(R.color.gray_left));
                checkbox_ebi.setTextColor(getResources().getColor(R.color.white));
            }
        }
        // Must run before initData so the request carries the types that match the box states just
        // set.
        setcheckBoxStatus();
        initData();
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click check, keyed by the view id, stops a rapid second tap from
                // opening customer service twice; the analytics call still runs either way.
                if (!ButtonUtils.isFastDoubleClick(R.id.tv_phone)){
                    startActivity(new Intent(MakeInvoiceActivity.this, CustomerServiceActivity.class));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        invcice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkbox_order.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only while the user is touching the box, so setChecked calls
                // made from code outside a touch skip everything here except the analytics call.
                if (buttonView.isPressed()) {
                    //两个checkbox至少选中一项
                    if (!checkbox_ebi.isChecked()) {
                        // The uncheck is refused by forcing the box back on and returning before
                        // any refetch, so the request always keeps at least one of the two filter
                        // types.
                        checkbox_order.setChecked(true);
                        setCheckBoxIcon(checkbox_order);
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                        return;
                    }
                    if (isChecked == true) {
                        setCheckBoxIcon(checkbox_order);
                    } else {
                        setCheckBoxNullIcon(checkbox_order);
                        //删除已选中的payType=1的子项目
                        checkedChildOutSeq.clear();
                        // Dropping remembered payType 1 selections stops them from being
                        // re-checked and counted when the refetched list comes back.
                        deleteChildItem(1);
                    }
                    // The type filter is rebuilt and the list reloaded from the server, not
                    // filtered locally.
                    setcheckBoxStatus();
                    initData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        checkbox_ebi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    //两个checkbox至少选中一项
                    if (!checkbox_order.isChecked()) {
                        checkbox_ebi.setChecked(true);
                        setCheckBoxIcon(checkbox_ebi);
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                        return;
                    }
                    if (isChecked == true) {
                        setCheckBoxIcon(checkbox_ebi);
                    } else {
                        setCheckBoxNullIcon(checkbox_ebi);
                        //删除已选中的payType=3的子项目
                        deleteChildItem(3);
                    }
                    setcheckBoxStatus();
                    initData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        btn_nextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Totals under 10 block moving on: the tap only restyles the button as inactive,
                // e.g. 4.5 + 3 = 7.5 selected stays on this screen.
                if (orderMoney < 10) {
                    btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                } else {
                    // Analytics gets 全选 as the type only when the select-all box is checked,
                    // otherwise an empty string.
                    String type = "";
                    if ( checkbox_checkall.isChecked()){
                        type = "全选";
                    }
                    ToolsAnalysysBury.btn_click(MakeInvoiceActivity.this, "租车与E币",
                            type,"下一步");
                    btn_nextstep.setBackgroundResource(R.drawable.new_btn);
                    // The selection is read straight from the adapter's groups, so seq matches the
                    // check marks on screen.
                    ArrayList<Group> groups = adapter.getData();
                    String seq = "";

                    boolean sendItinerary =false;//判断选中的子项是否有行程单（payType=1）
                    if (groups != null && groups.size() > 0) {
                        int groupCount = groups.size();
                        for (int i = 0; i < groupCount; i++) {
                            Group gp = groups.get(i);
                            int childCount = gp.getChildrenCount();
                            for (int j = 0; j < childCount; j++) {
                                Child cd = gp.getChildItem(j);
                                if (cd.getChecked()) {
                                    // Each checked outTradeSeq is appended with a trailing #, e.g.
                                    // children A and B give "A#B#"; with nothing checked seq stays
                                    // empty.
                                    seq += (cd.getOutTradeSeq() + "#");
                                    if(cd.getPayType()==1) {
                                        // sendItinerary becomes true as soon as any checked child
                                        // has payType 1.
                                        sendItinerary = true;
                                    }
                                }
                            }
                        }
                    }
                    Intent intent = new Intent(MakeInvoiceActivity.this,
                            InvoinceInfoActivity.class);
                    // orderMoney is passed as left by the last recount; it is not re-summed here.
                    intent.putExtra("orderMoney", orderMoney);
                    intent.putExtra("seq", seq);
                    intent.putExtra("type", 1);
                    intent.putExtra("sendItinerary", sendItinerary);
                    // invoiceType 4 is sent in trip-card mode and 1 otherwise, while type is 1 in
                    // both cases.
                    if (pageType ==6){//行程卡
                        intent.putExtra("invoiceType", 4);
                    }else {
                        intent.putExtra("invoiceType", 1);
                    }
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //如果全选的checkbox是选中的，那么子项目也全部选中，总金额等于所有子项金额相加，如果全选的checkbox是未选中的，则子项目及总金额都变成0
        checkbox_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only real taps act; onEventMainThread also calls setChecked on this box, and
                // that must not re-apply the state to every child.
                if (buttonView.isPressed()) {
                    progressDialog.show();
                    ArrayList<Group> groups = adapter.getData();
                    int groupCount = groups.size();
                    orderCount = 0;//订单总数
                    orderMoney = 0;//订单总金额
                    for (int i = 0; i < groupCount; i++) {
                        Group gp = groups.get(i);
                        // Every group and child takes the new state, and totals are summed only
                        // when checking; on uncheck both totals end at 0.
                        gp.setChecked(isChecked);
                        int childCount = gp.getChildrenCount();
                        for (int j = 0; j < childCount; j++) {
                            Child cd = gp.getChildItem(j);
                            cd.setChecked(isChecked);
                            if (isChecked) {
                                orderCount++;
                                // Example: checked children of 12 and 3.5 give orderCount 2 and
                                // orderMoney 15.5, which lights the next button.
                                orderMoney = ComUtility.add(cd.getAmount(),ComUtility.objectToDouble(orderMoney));
                            } else {
                                orderCount = 0;
                                orderMoney = 0;
                            }
                        }
                    }
                    // Pushes the modified groups back so the list redraws with the new check
                    // marks.
                    adapter.changeData(groups);
                    if (isChecked) {
                        tv_order.setText(orderCount + "");
                        tv_order_money.setText(Tools.subZeroAndDot(orderMoney));
                        checkbox_checkall.setTextColor(getResources().getColor(R.color.grayleft));//选中时字体颜色不一样
                    } else {
                        tv_order.setText("0");
                        tv_order_money.setText("0");
                        checkbox_checkall.setTextColor(getResources().getColor(R.color.textcolor));//字体未选中颜色
                    }
                    // Same threshold of 10 as the next button: below it the button is shown
                    // inactive.
                    if (orderMoney < 10) {
                        btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                    } else {
                        btn_nextstep.setBackgroundResource(R.drawable.new_btn);
                    }
                    progressDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Fetches uninvoiced charges for the types in queryTypeList, so setcheckBoxStatus must run
     * first. The request runs on the io scheduler and its result is handled on the main thread,
     * where the list, empty view and bottom bar are rebuilt.
     */
    private void initData() {
        progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("types", queryTypeList);
        ApiUtils.getnewApiRequest().create(AppService.class)
                .queryWaitMakeInvoiceCharge(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),Tools.getGlobalHeaders(this),map)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RxSubscribe<HttpResult<List<WaitMakeInvoiceInfo>>>() {
            @Override
            protected void _onNext(HttpResult<List<WaitMakeInvoiceInfo>> result) {
                // Code 0 means success; any other code only shows the server message and leaves
                // the current list as it was.
                if (0 == result.getCode()) {
                    btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                    List<WaitMakeInvoiceInfo> list = result.getData();
                    // All grouping state is cleared before regrouping, so a refetch replaces the
                    // list instead of appending to it.
                    groupData.clear();
                    groups.clear();
                    groupsListOrder.clear();
                    groupsListEbi.clear();
                    groupOrder.clear();
                    groupEbi.clear();
                    if (list.size() > 0) {
                        int size = list.size();
                        //分组
                        for (int i = 0; i < size; i++) {
                            String outTradeSeq = ComUtility.objectToString(list.get(i).getOutTradeSeq());
                            String pickShopName = ComUtility.objectToString(list.get(i).getPickShopName());
                            String returnShopName = ComUtility.objectToString(list.get(i).getReturnShopName());
                            double amount = ComUtility.objectToDouble(list.get(i).getAmount());
                            int payType = ComUtility.objectToInteger(list.get(i).getPayType());
                            String gmtPayment = ComUtility.objectToString(list.get(i).getGmtPayment());
                            // Records whose gmtPayment is shorter than 10 characters cannot yield
                            // a day and are skipped entirely.
                            if (gmtPayment.length()>=10){
                                // Removing dashes and keeping six characters turns a yyyy-MM-dd
                                // value into the yyyyMM month key, so all records of one month
                                // share a group.
                                String date = gmtPayment.replace("-", "").substring(0, 6);
                                if (groupData.containsKey(ComUtility.objectToInteger(date))) {
                                    Group gp = groupData.get(ComUtility.objectToInteger(date));
                                    gp.addChildrenItem(new Child(outTradeSeq, pickShopName, returnShopName, amount, payType, gmtPayment));
                                } else {
                                    //该月份的新分组，以日期为标题
                                    String day = gmtPayment.substring(0, 10).replace("-", "");
                                    Group groupItem = new Group(ComUtility.objectToInteger(day) + "");
                                    groupItem.addChildrenItem(new Child(outTradeSeq,pickShopName, returnShopName,amount, payType, gmtPayment));
                                    groupData.put(ComUtility.objectToInteger(date), groupItem);
                                }
                            }
                        }

                        // HashMap iteration order is arbitrary, so groups is filled here and
                        // ordered by sort below.
                        Iterator iter = groupData.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            Group val = (Group) entry.getValue();
                            groups.add(val);
                        }

                        sort(groups);

                        //遍历当前的数据并设置checked
                        for (int i = 0; i < groups.size(); i++) {
                            Group gp = groups.get(i);
                            int childCount = gp.getChildrenCount();
                            for (int j = 0; j < childCount; j++) {
                                Child cd = gp.getChildItem(j);
                                String outTradeSeq = cd.getOutTradeSeq();
                                if (checkedChild.containsKey(outTradeSeq)) {
                                    cd.setChecked(true);
                                }
                            }
                        }
                        adapter.changeData(groups);
                        // Every group is expanded so all children are visible after a load.
                        for (int i = 0; i < groups.size(); i++) {
                            expandListvie.expandGroup(i);
                        }
                        // Runs the same recount as a manual tap, refreshing the totals, the
                        // select-all box and the next button; that handler also dismisses the
                        // loading dialog.
                        EventBus.getDefault().post("Group_CheckBox_Click");
                        tv_withoutdata.setVisibility(View.GONE);
                        expandListvie.setVisibility(View.VISIBLE);
                        ly_bottom.setVisibility(View.VISIBLE);
                    } else {
                        // On an empty result the adapter gets the just-cleared groupsListOrder, so
                        // no stale rows remain.
                        ly_bottom.setVisibility(View.GONE);
                        tv_withoutdata.setVisibility(View.VISIBLE);
                        adapter.changeData(groupsListOrder);
                        expandListvie.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(MakeInvoiceActivity.this,""+result.getMessage(),Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }
            @Override
            protected void _onError(int code, String errorMsg) {
                // Failures show a timeout toast and the empty view, while the list and bottom bar
                // keep their previous visibility.
                progressDialog.dismiss();
                Toast.makeText(MakeInvoiceActivity.this, "请求超时",
                        Toast.LENGTH_SHORT).show();
                tv_withoutdata.setVisibility(View.VISIBLE);
            }
        });
    }

    //接收EventBus传递的msg参数
    @Subscribe
    public void onEventMainThread(String msg) {
        // Handles Group_CheckBox_Click by recounting from the adapter's data and submitInvoince by
        // closing this screen; any other string is ignored. With the default @Subscribe mode it
        // runs on the posting thread, which is the main thread for the post made in initData.
        if (msg.equals("Group_CheckBox_Click")) {
            checkSeq.clear();
            notcheckSeq.clear();
            //在expandListview里面对checkbox进行单独的选中时，上面的计数及下面的btn需要重新计算
            ArrayList<Group> groups2 = adapter.getData();
            orderCount = 0;
            orderMoney = 0;
            // checkedAll starts true and turns false at the first unchecked child; with no
            // children it stays true, which is why the empty case is handled after the loop.
            boolean checkedAll = true;
            //组别循环
            for (int i = 0; i < groups2.size(); i++) {
                Group gp = groups2.get(i);
                int childCount = gp.getChildrenCount();
                //子项目循环
                for (int j = 0; j < childCount; j++) {
                    Child cd = gp.getChildItem(j);
                    //计算订单总数和订单总金额
                    if (cd.getChecked()) {
                        checkSeq.add(cd.getOutTradeSeq());
                        orderCount++;
                        orderMoney = ComUtility.add(cd.getAmount(),ComUtility.objectToDouble(orderMoney));
                        // Checked children are added to checkedChild here. Unchecked children are
                        // recorded in notcheckSeq and removed from the map.
                        checkedChild.put(cd.getOutTradeSeq(), cd);
                    } else {
                        notcheckSeq.add(cd.getOutTradeSeq());
                        checkedChild.remove(cd.getOutTradeSeq());
                        checkedAll = false;
                    }
                }

            }
            tv_order.setText(orderCount + "");
            tv_order_money.setText(Tools.subZeroAndDot(orderMoney));
            //根据是否全选改变全选按钮的选中状态和字体颜色
            if (checkedAll) {
                // This setChecked does not re-enter the select-all logic, because that listener
                // acts only on pressed taps.
                checkbox_checkall.setChecked(checkedAll);
                checkbox_checkall.setTextColor(getResources().getColor(R.color.grayleft));//选中时字体颜色不一样
            } else {
                checkbox_checkall.setChecked(checkedAll);
                checkbox_checkall.setTextColor(getResources().getColor(R.color.textcolor));//字体未选中颜色
            }
            // An empty adapter would otherwise leave select-all checked, because checkedAll never
            // turned false.
            if (groups2.size() == 0) {
                checkbox_checkall.setChecked(false);
            }
            if (orderMoney < 10) {
                btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
            } else {
                btn_nextstep.setBackgroundResource(R.drawable.new_btn);
            }
            // Closes the dialog opened by initData or by the select-all handler.
            progressDialog.dismiss();
        }else if("submitInvoince".equals(msg)){
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate, so EventBus no longer holds or
        // delivers events to the destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * list按照日期降序排序
     * @param groups
     */
    private void sort(ArrayList<Group> groups){
        // Orders groups by their integer title, largest first, so a group titled with a later day
        // number appears above one with an earlier day.
        Collections.sort(groups, new Comparator<Group>() {
            @Override
            public int compare(Group o1, Group o2) {
                String s1 = o1.getTitle();
                String s2 = o2.getTitle();
                Integer i1 = ComUtility.objectToInteger(s1);
                Integer i2 = ComUtility.objectToInteger(s2);
                // The Integer values are unboxed for comparison; equal titles return 0, and
                // Collections.sort being stable keeps them in their existing relative order.
                if(i1 > i2) {
                    return -1;
                }else if (i1 < i2){
                    return 1;
                }else {
                    return 0;
                }
            }
        });
    }
    /**
     * 设置checkBox选中
     *
     * @param checkBox
     */
    private void setCheckBoxIcon(CheckBox checkBox) {
        // Applied to a filter box in the checked state; setCheckBoxNullIcon is its counterpart,
        // and both reset the layout params to centred wrap-content.
        checkBox.setTextColor(getResources().getColor(R.color.text_shop_view1));//选中时字体颜色不一样
        Drawable check = ContextCompat.getDrawable(MakeInvoiceActivity.this, R.drawable.order_checked);
        // 设置边界，这一步必不可少，否则不会有任何显示
        check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
        // 设置图标在CheckBox的左侧，因此此处是第一个参数
        checkBox.setCompoundDrawables(check, null, null, null);
        // 获取布局参数（因为要设置CheckBox的宽高都是WRAP_CONTENT,居
        // 中显示，所以这个必须设置，或者是用另外一个构造方法）
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER;
        checkBox.setLayoutParams(ll);
    }

    /**
     * 设置checkBox非选中
     *
     * @param checkBox
     */
    private void setCheckBoxNullIcon(CheckBox checkBox) {
        checkBox.setTextColor(getResources().getColor(R.color.textcolor));
        // Clearing all four compound drawables removes the check icon shown by setCheckBoxIcon.
        checkBox.setCompoundDrawables(null, null, null, null);
        // 获取布局参数（因为要设置CheckBox的宽高都是WRAP_CONTENT,居
        // 中显示，所以这个必须设置，或者是用另外一个构造方法）
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER;
        checkBox.setLayoutParams(ll);
    }

    private void setcheckBoxStatus() {
        // The list is rebuilt from empty each call: the order box adds 1, the E-coin box adds 2,
        // and trip-card mode adds 6.
        queryTypeList.clear();
        if (checkbox_order.isChecked()){
            queryTypeList.add(1);
        }
        if (checkbox_ebi.isChecked()){
            queryTypeList.add(2);
        }
        if (pageType ==6){//行程卡
            queryTypeList.add(6);
        }
    }

    /**
     * 删除已选中的payType=type的子项
     *
     * @param type
     */
    private void deleteChildItem(int type) {
        checkedChildOutSeq.clear();
        // Keys are collected first and removed in a second loop, because removing from the HashMap
        // while iterating its entrySet would throw ConcurrentModificationException.
        for (Map.Entry<String, Child> entry : checkedChild.entrySet()) {
            Child c = entry.getValue();
            // Matching is on the remembered child's payType; with no match checkedChild is left
            // unchanged.
            if (c.getPayType() == type) {
                checkedChildOutSeq.add(c.getOutTradeSeq());
            }
        }
        for (int i = 0; i < checkedChildOutSeq.size(); i++) {
            checkedChild.remove(checkedChildOutSeq.get(i));
        }
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page name and an empty description reported to the analytics tracker for this screen.
        Map<String,Object> properties = new HashMap<>();
        properties.put("page_name","租车与E币");
        properties.put("desc","");
        return properties;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
