/*
 * Lists charges waiting for an invoice for one charge type, grouped by payment month, and lets the
 * user pick orders and move on to the invoice details screen. onCreate reads the title, type and
 * invoiceType extras, then calls initView, which builds the views, adapter, group list and loading
 * dialog, before initData, which uses them to fetch and show the charges; that call order is
 * required. The selection totals orderCount and orderMoney are rebuilt from the adapter's data by
 * the select-all listener and by the EventBus handler for a Group_CheckBox_Click event. The
 * next-step button passes the checked order numbers and the total to InvoinceInfoActivity, and a
 * submitInvoince event closes this screen.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.expandadapter.InvoiceExpandAdapter;
import com.renrirex.carsharing.expandadapter.bean.Child;
import com.renrirex.carsharing.expandadapter.bean.Group;
import com.renrirex.carsharing.service.AppService;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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

public class MaintenanceInvoiceActivity extends MyBaseActivity implements ANSAutoPageTracker {

    private ExpandableListView expandListvie;
    private InvoiceExpandAdapter adapter;

    private ArrayList<Group> groups;
    private LinearLayout ly_mbottom;
    private CheckBox checkbox_checkall;
    private LinearLayout invcice_back;
    private Button btn_nextstep;
    private Dialog progressDialog;
    /**
     * Created but never posted to in this class.
     */
    private Handler handler = new Handler();
    /**
     * Number of checked orders and their summed amount, shared by the select-all listener, the
     * EventBus handler and the next-step button; each of those first two resets and recounts them
     * from the adapter's data.
     */
    private int orderCount;
    private double orderMoney;
    private SharedPreferences sp;
    private TextView risk_title, tv_order_tip1, tv_order, tv_order_money, tv_invoice_sort;
    private LinearLayout tv_withoutdata;
    private TextView tv_invoice_illustrate;
    private String title;
    private int type;
    private int invoiceType;
    /**
     * Order numbers split by checked state, refilled from scratch on every Group_CheckBox_Click
     * event.
     */
    private ArrayList<String> checkSeq = new ArrayList<>();
    private ArrayList<String> notcheckSeq = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbinvoice);
        // Registration is paired with the unregister call in onDestroy, so events reach only a
        // live screen.
        EventBus.getDefault().register(this);
        sp = getSharedPreferences("count", MODE_PRIVATE);
        title = getIntent().getStringExtra("title");
        // The type extra defaults to 0 when absent and becomes the single entry of the query's
        // types list.
        type = getIntent().getIntExtra("type", 0);
        invoiceType = getIntent().getIntExtra("invoiceType", 0);
        ToolsAnalysysBury.trackViewScreen(context, title,"", "MaintenanceInvoiceActivity");

        initView();
        initData();
        initListener();
    }

    /**
     * Holds only the current charge type; it is cleared and refilled on each query.
     */
    private List<Integer> queryTypeList = new ArrayList<>();

    /**
     * Groups keyed by the integer yyyyMM of each payment, so every order paid in the same month
     * lands in one group.
     */
    private Map<Integer, Group> groupData = new HashMap<>();

    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Disposable queryDisposable;

    private void initData() {
        // progressDialog must already exist, which is why initView runs before this method; the
        // dialog is dismissed in both the success and the error callback.
        progressDialog.show();
        queryTypeList.clear();
        queryTypeList.add(type);
        Map<String, Object> params = new HashMap<>();
        params.put("types", queryTypeList);
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the callbacks below can touch views directly.
        ApiUtils.getnewApiRequest().create(AppService.class).queryWaitMakeInvoiceCharge(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        queryDisposable = disposable;
                    }
                })
                .subscribe(new RxSubscribe<HttpResult<List<WaitMakeInvoiceInfo>>>() {

                    @Override
                    protected void _onNext(HttpResult<List<WaitMakeInvoiceInfo>> results) {
                        // A code other than 0 only shows the server message; the list and the
                        // totals are left as they were.
                        if (results.getCode() == 0) {
                            List<WaitMakeInvoiceInfo> resultData = results.getData();

                            // Both collections are cleared first, so a repeated load replaces the
                            // old groups instead of appending to them.
                            groupData.clear();
                            groups.clear();
                            if (resultData.size() > 0) {
                                int count = resultData.size();
                                for (int i = 0; i < count; i++) {
                                    String outTradeSeq = ComUtility.objectToString(resultData.get(i).getOutTradeSeq());// 订单号
                                    String pickShopName = ComUtility.objectToString(resultData.get(i).getPickShopName());// 取车门店
                                    String returnShopName = ComUtility.objectToString(resultData.get(i).getReturnShopName());// 还车门店
                                    double amount = ComUtility.objectToDouble(resultData.get(i).getAmount());// 支付金额
                                    int payType = ComUtility.objectToInteger(resultData.get(i).getPayType());
                                    String gmtPayment = ComUtility.objectToString(resultData.get(i).getGmtPayment());// 支付时间
                                    // Records whose payment time has fewer than 10 characters are
                                    // skipped, since the day part needed below would be missing.
                                    if (gmtPayment.length() >= 10) {
                                        // 按年月（yyyyMM）分组
                                        String date = gmtPayment.replace("-", "").substring(0, 6);
                                        if (groupData.containsKey(ComUtility.objectToInteger(date))) {
                                            groupData.get(ComUtility.objectToInteger(date)).addChildrenItem(new Child(outTradeSeq, pickShopName, returnShopName, amount, payType, gmtPayment));
                                        } else {
                                            // The group title takes the full yyyyMMdd of the first
                                            // record seen for that month, while the map key stays
                                            // yyyyMM; later records of the month join the group
                                            // without changing its title.
                                            String date1 = gmtPayment.substring(0, 10).replace("-", "");
                                            Group group = new Group(ComUtility.objectToInteger(date1) + "");
                                            group.addChildrenItem(new Child(outTradeSeq, pickShopName, returnShopName, amount, payType, gmtPayment));
                                            groupData.put(ComUtility.objectToInteger(date), group);
                                        }
                                    }
                                }

                                // HashMap iteration has no defined order, so the groups gathered
                                // here are sorted right after.
                                Iterator iter = groupData.entrySet().iterator();
                                while (iter.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    Group val = (Group) entry.getValue();
                                    groups.add(val);
                                }
                                // 按时间倒序排列
                                sort(groups);
                                expandListvie.setVisibility(View.VISIBLE);
                                // Starts with the inactive button style, since nothing is selected
                                // after a load.
                                btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                                adapter.changeData(groups);
                                // Every group is expanded, so all orders are visible at once.
                                expandView(groups);
                            } else {
                                // With an empty result the bottom bar and the list are hidden and
                                // only the no-data layout is shown.
                                ly_mbottom.setVisibility(View.GONE);
                                tv_withoutdata.setVisibility(View.VISIBLE);
                                expandListvie.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(MaintenanceInvoiceActivity.this, "" + results.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        progressDialog.dismiss();
                        // Any request failure shows the same timeout message and the no-data
                        // layout, whatever code the failure reports.
                        Toast.makeText(MaintenanceInvoiceActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                        tv_withoutdata.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initListener() {

        tv_invoice_illustrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MaintenanceInvoiceActivity.this, CustomerServiceActivity.class));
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
        /**
         * 全选
         */
        checkbox_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user's press runs the select-all logic; the setChecked calls in
                // onEventMainThread also fire this listener, and without this check they would
                // recheck or clear every order.
                if (buttonView.isPressed()) {
                    progressDialog.show();
                    ArrayList<Group> data = adapter.getData();
                    orderCount = 0;
                    orderMoney = 0;
                    for (int i = 0; i < data.size(); i++) {
                        final Group group = data.get(i);
                        // The group and all its children take the new state, so the adapter
                        // redraws every checkbox the same way.
                        group.setChecked(isChecked);
                        for (int j = 0; j < group.getChildrenCount(); j++) {
                            Child child = group.getChildItem(j);
                            child.setChecked(isChecked);
                            if (isChecked) {
                                orderCount++;
                                // Checking sums every child's amount through ComUtility.add, for
                                // example amounts 6 and 5 give orderCount 2 and orderMoney 11.
                                orderMoney = ComUtility.add(child.getAmount(), ComUtility.objectToDouble(orderMoney));
                            } else {
                                // When unchecking, the totals are reset on each child, so they end
                                // at 0.
                                orderCount = 0;
                                orderMoney = 0.0;
                            }
                        }
                    }
                    adapter.changeData(data);
                    if (isChecked) {
                        tv_order.setText(orderCount + "");
                        tv_order_money.setText(Tools.subZeroAndDot(orderMoney));
                        checkbox_checkall.setTextColor(getResources().getColor(R.color.grayleft));
                    } else {
                        tv_order.setText("0");
                        tv_order_money.setText("0");
                        checkbox_checkall.setTextColor(getResources().getColor(R.color.textcolor));
                    }
                    // A total below 10 keeps the inactive style; in the example above, 11 switches
                    // the button to the active one.
                    if (orderMoney < 10) {
                        btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                    } else {
                        btn_nextstep.setBackgroundResource(R.drawable.new_btn);
                    }
                    progressDialog.dismiss();
                }
                // Tracking runs on every change, pressed or not.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        btn_nextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below the 10 limit a click only reapplies the inactive style and does not leave
                // this screen.
                if (orderMoney < 10) {
                    btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
                } else {
                    String allCheck = checkbox_checkall.isChecked() ? "全选" : "";
                    ToolsAnalysysBury.btn_click(MaintenanceInvoiceActivity.this, title, allCheck, "下一步");
                    btn_nextstep.setBackgroundResource(R.drawable.new_btn);
                    // Builds the checked order numbers, each followed by "#"; orders A and B
                    // checked give "A#B#", with the groups and children read in list order.
                    String seq = "";
                    ArrayList<Group> data = adapter.getData();
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            final Group group = data.get(i);
                            for (int j = 0; j < group.getChildrenCount(); j++) {
                                Child child = group.getChildItem(j);
                                if (child.getChecked()) {
                                    seq += child.getOutTradeSeq() + "#";
                                }
                            }
                        }
                    }
                    Intent intent = new Intent(MaintenanceInvoiceActivity.this, InvoinceInfoActivity.class);
                    // orderMoney is the total from the last recount, not recomputed here from the
                    // checked children.
                    intent.putExtra("orderMoney", orderMoney);
                    intent.putExtra("seq", seq);
                    intent.putExtra("invoiceType", invoiceType);
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * expandGroup takes positions, so this must run after adapter.changeData has given the list
     * the same groups.
     */
    private void expandView(ArrayList<Group> groups) {
        for (int i = 0; i < groups.size(); i++) {
            expandListvie.expandGroup(i);
        }
    }

    private void sort(ArrayList<Group> groups) {

        // Orders groups by their numeric yyyyMMdd title, largest first, so the most recent month
        // comes first; equal titles compare as 0.
        Collections.sort(groups, new Comparator<Group>() {
            public int compare(Group o1, Group o2) {
                Integer t1 = ComUtility.objectToInteger(o1.getTitle());
                Integer t2 = ComUtility.objectToInteger(o2.getTitle());
                int result;

                if (t1 > t2) {
                    result = -1;
                } else if (t1 < t2) {
                    result = 1;
                } else {
                    result = 0;
                }
                return result;
            }
        });
    }

    /**
     * 选中子项之后让标题勾选状态变更
     *
     * @param msg
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        // Recounts all checked children of the adapter's data, so the totals stay right whichever
        // group or child changed.
        if (msg.equals("Group_CheckBox_Click")) {
            checkSeq.clear();
            notcheckSeq.clear();
            ArrayList<Group> data = adapter.getData();
            orderCount = 0;
            orderMoney = 0;
            // Starts true and turns false at the first unchecked child, so the select-all box is
            // checked only when every order is checked.
            boolean allchecked = true;
            for (int i = 0; i < data.size(); i++) {
                final Group group = data.get(i);
                for (int j = 0; j < group.getChildrenCount(); j++) {
                    Child child = group.getChildItem(j);
                    if (child.getChecked()) {
                        checkSeq.add(child.getOutTradeSeq());
                        orderCount++;
                        orderMoney = ComUtility.add(child.getAmount(), ComUtility.objectToDouble(orderMoney));
                    } else {
                        notcheckSeq.add(child.getOutTradeSeq());
                        allchecked = false;
                    }

                }
            }
            tv_order.setText(orderCount + "");
            tv_order_money.setText(Tools.subZeroAndDot(orderMoney));
            if (allchecked) {
                // This setChecked is not a press, so the select-all listener skips its main logic
                // and the children keep their states.
                checkbox_checkall.setChecked(allchecked);
                checkbox_checkall.setTextColor(getResources().getColor(R.color.grayleft));
            } else {
                checkbox_checkall.setChecked(allchecked);
                checkbox_checkall.setTextColor(getResources().getColor(R.color.textcolor));
            }
            // With no groups the loop leaves allchecked true, so the box is forced back to
            // unchecked here.
            if (data.size() == 0) {// 没有数据的时候
                checkbox_checkall.setChecked(false);
            }
            // Uses the same limit of 10 as the select-all listener and the next-step button.
            if (orderMoney < 10) {
                btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
            } else {
                btn_nextstep.setBackgroundResource(R.drawable.new_btn);
            }
            // Dismisses the loading dialog even though this handler never shows it.
            progressDialog.dismiss();
        } else if (msg.equals("submitInvoince")) {
            finish();
        }
    }

    private void initView() {
        tv_invoice_sort = (TextView) findViewById(R.id.tv_invoice_sort);
        // The list's child clicks go to the adapter itself, registered below through
        // setOnChildClickListener.
        expandListvie = (ExpandableListView) findViewById(R.id.mexpandListvie);// 加载可以展开/关闭的列表
        checkbox_checkall = (CheckBox) findViewById(R.id.mcheckbox_checkall);// 全选
        risk_title = (TextView) findViewById(R.id.risk_title);
        // initView runs after onCreate has read title, so the header shows the passed title.
        risk_title.setText(title + "");
        tv_withoutdata = (LinearLayout) findViewById(R.id.tv_mwithoutdata);
        tv_invoice_illustrate = (TextView) findViewById(R.id.tv_minvoice_illustrate);// 开票说明
        tv_order_tip1 = (TextView) findViewById(R.id.tv_morder_tip1);// 订单
        tv_order = (TextView) findViewById(R.id.tv_morder);// 订单个数
        tv_order_money = (TextView) findViewById(R.id.tv_morder_money);// 订单金额
        invcice_back = (LinearLayout) findViewById(R.id.minvcice_back);// 返回
        ly_mbottom = (LinearLayout) findViewById(R.id.ly_mbottom);// 底部tab
        btn_nextstep = (Button) findViewById(R.id.btn_mnextstep);// 下一步

        // The groups list is created here, so initData must not run before initView.
        groups = new ArrayList<>();
        adapter = new InvoiceExpandAdapter(this);
        // The adapter receives the invoiceType extra, which is also forwarded to the next screen.
        adapter.setInvoiceType(invoiceType);
        expandListvie.setAdapter(adapter);
        expandListvie.setOnChildClickListener(adapter);
        //加载框
        progressDialog = new CustomDialog().loadingDialog(this, "加载中...");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing a query still pending keeps its callbacks from reaching views and a dialog of
        // a destroyed screen.
        if (queryDisposable != null && !queryDisposable.isDisposed()) {
            queryDisposable.dispose();
        }
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> pageProperty = new HashMap<>();
        // page_name is set only for the two titles checked here; any other title yields only the
        // empty desc entry.
        if (title.equals("违章违约金")) {
            pageProperty.put("page_name", "违章违约金");
        } else if (title.equals("维修赔偿")) {
            pageProperty.put("page_name", "维修赔偿");
        }
        pageProperty.put("desc", "");
        return pageProperty;
    }

    @Override
    public String registerPageUrl() {
        // No page URL is supplied to the page tracker.
        return null;
    }
}
