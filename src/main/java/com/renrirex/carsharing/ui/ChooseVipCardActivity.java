/*
 * Lists the cards of the user's organisation and books the pending car with the card the user
 * taps. The card list is fetched once on create. Each row's position maps directly onto the cards
 * field, because the field and the adapter are filled together. The booking takes the car, store,
 * rent terms and person details from the extras that opened this screen. A successful booking
 * finishes the opening OrgUserMeaageActivity, starts the main screen and closes this one.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;
import com.renrirex.isv.app.domain.OrgCardResultBean;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The organisation card choice that OrgUserMeaageActivity opens: lists the cards of the user's
 * organisation (api/queryOrgCardList) and books the car with the card tapped (api/orderVehicle), sending
 * the booking person and the order extras OrgUserMeaageActivity passes on. A booking made closes both
 * screens and returns to the main screen.
 */
public class ChooseVipCardActivity extends MyBaseActivity {

    /**
     * Parallel to the adapter rows: the card at index i is the one shown in row i.
     */
    private final List<OrgCardResultBean> cards = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vip_card);
        LinearLayout back = (LinearLayout) findViewById(R.id.choose_vip_card_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.choose_vip_card_list);
        // Starts empty and is filled only by a successful card-list reply.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes cards directly; this relies on the rows and the
                // cards being added in the same order.
                orderVehicle(cards.get(position).getCardNo());
            }
        });
        queryOrgCardList();
    }

    private void queryOrgCardList() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(this));
        // The organisation id sent here is the user's authId value.
        params.put("orgId", ApiUtils.getAuthId(this));
        params.put("cardStatus", 0);
        ApiUtils.getnewApiRequest().create(AppService.class).queryOrgCardList(AppInfoUtil.getAppReleaseVersionName(this), AppInfoUtil.getAppPreVersionName(this), Tools.getGlobalHeaders(this), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<OrgCardResultBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrgCardResultBean>> result) {
                        // A non-zero code shows the server message and keeps whatever list is
                        // already displayed.
                        if (result.getCode() != 0) {
                            Toast.makeText(ChooseVipCardActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both collections are cleared together to stay index-aligned. If the data
                        // is null, the list ends up empty.
                        cards.clear();
                        adapter.clear();
                        if (result.getData() != null) {
                            for (OrgCardResultBean card : result.getData()) {
                                cards.add(card);
                                // The row shows the card's internal number, while the booking
                                // sends the card's cardNo.
                                adapter.add("卡" + card.getInternalNo());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        Toast.makeText(ChooseVipCardActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void orderVehicle(String cardNo) {
        Intent intent = getIntent();
        Map<String, Object> params = new HashMap<>();
        params.put("authId", ApiUtils.getAuthId(this));
        params.put("token", ApiUtils.getToken(this));
        params.put("origin", "evcardandroid");
        params.put("vin", intent.getStringExtra("vin"));
        // Missing extras fall back to these defaults: store -1, rent mode 0, rent days 1.0 (read
        // as a double) and driver insurance 0.
        params.put("planpickupstoreseq", intent.getIntExtra("shopSeq", -1));
        params.put("rentMode", intent.getIntExtra("rentMode", 0));
        params.put("rentDay", intent.getDoubleExtra("selectDayRent", 1));
        params.put("isDriverInsurance", intent.getIntExtra("isDriverInsurance", 0));
        params.put("userName", intent.getStringExtra("userName"));
        params.put("mobilePhone", intent.getStringExtra("phone"));
        // The remark is the reason the user entered, passed in as the "shiyou" extra.
        params.put("remark", intent.getStringExtra("shiyou"));
        params.put("cardNo", cardNo);
        ApiUtils.getnewApiRequest().create(AppService.class).orderVehicle(AppInfoUtil.getAppReleaseVersionName(this), AppInfoUtil.getAppPreVersionName(this), Tools.getGlobalHeaders(this), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<OrderVehicleResultBean>>() {
                    @Override
                    protected void _onNext(HttpResult<OrderVehicleResultBean> result) {
                        // The server message is shown for every reply, successful or not.
                        Toast.makeText(ChooseVipCardActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        if (result.getCode() == 0) {
                            // The static reference can be null if that screen is already gone;
                            // when it is set, finishing it keeps Back from returning to it.
                            if (OrgUserMeaageActivity.orgUserActivity != null) {
                                OrgUserMeaageActivity.orgUserActivity.finish();
                            }
                            // Opens the main screen with an empty argument before this screen
                            // closes.
                            RouteUtils.startMainActivity(ChooseVipCardActivity.this, "");
                            finish();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // A failed request only shows the message and leaves the list in place, so
                        // the user can tap a card again.
                        Toast.makeText(ChooseVipCardActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
