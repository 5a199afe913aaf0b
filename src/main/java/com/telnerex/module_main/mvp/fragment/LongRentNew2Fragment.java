/*
 * Lists the long-rent vehicle models offered in one city and lets the user pick one or switch
 * city. initView takes the city from the arguments, shows it, binds LongRentVehicleAdapter to
 * longRentVehicleModels and asks LongRentNewPresenter for that city's models, and showVehicleModel
 * swaps in each result. Row taps arrive as ClickLongRentEvent positions that index the current
 * list and open LongRentSubmitFragment. ChangeLongRentEvent reloads for a new city. Navigation
 * goes through StartMainBrotherFragmentEvent posts, not direct fragment transactions.
 */
package com.telnerex.module_main.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.event.ChangeLongRentEvent;
import com.telnerex.module_base.event.ClickLongRentEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.CommonNewUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.adapter.LongRentVehicleAdapter;
import com.telnerex.module_main.mvp.presenter.LongRentNewPresenter;
import com.telnerex.module_main.mvp.view.LongRentNewView;
import com.telnerex.module_vehicle.fragment.LongRentSubmitFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LongRentNew2Fragment extends BaseMvpFragment<LongRentNewView, LongRentNewPresenter> implements LongRentNewView {
    /**
     * Starts empty so the adapter has a list before any result; showVehicleModel replaces this
     * reference rather than filling it, and click positions index whichever list was set last.
     */
    private List<LongRentVehicleModel> longRentVehicleModels = new ArrayList<>();
    private LongRentVehicleAdapter longRentVehicleAdapter;
    private RecyclerView vehicleRv;
    private String city;
    private TextView tvLongRentCity;

    public static LongRentNew2Fragment newInstance() {
        return new LongRentNew2Fragment();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public LongRentNewPresenter initPresenter() {
        return new LongRentNewPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_long_rent_new2;
    }

    @Override
    public void initView(View view) {
        // The page view is tagged with the city saved under "select_city", read apart from the
        // argument city below, so the two can differ.
        ToolsAnalysysBury.pageview("选择长租车型", BLUtils.getStringValue(_mActivity, "select_city", "上海市"));
        // Falls back to the same default when there are no arguments or no "city" key.
        city = getArguments() != null ? getArguments().getString("city","上海市") : "上海市";
        tvLongRentCity = view.findViewById(R.id.tvLongRentCity);
        vehicleRv = view.findViewById(R.id.rv_vehicle);
        // The label shows the city after CommonNewUtils.getFormatCity, not the raw string.
        tvLongRentCity.setText(CommonNewUtils.INSTANCE.getFormatCity(city));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vehicleRv.setLayoutManager(linearLayoutManager);
        longRentVehicleAdapter = new LongRentVehicleAdapter(_mActivity, longRentVehicleModels);
        vehicleRv.setAdapter(longRentVehicleAdapter);
        // Requested only after the adapter is set, because showVehicleModel calls setData on it.
        presenter.getLongRentVehicleModelList(city);
        tvLongRentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city picker is opened as a sibling fragment through the bus.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getSelectCityWithLongRentFragment()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }


    @Subscribe
    public void clickRecyView(ClickLongRentEvent recyclerViewModel) {
        if (recyclerViewModel != null) {
            // The position must fall inside the latest list: with 3 models, position 3 throws
            // IndexOutOfBoundsException.
            LongRentVehicleModel longRentVehicleModel = longRentVehicleModels.get(recyclerViewModel.position);
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(LongRentSubmitFragment.newInstance(longRentVehicleModel)));
        }
    }

    @Override
    public void showVehicleModel(List<LongRentVehicleModel> Model) {
        if (Model != null) {
            // A null result is ignored. An empty result clears the list, so no previous city's
            // models stay on screen.
            longRentVehicleModels = Model;
            longRentVehicleAdapter.setData(Model);
        }
    }

    @Subscribe
    public void setLongRentCity(ChangeLongRentEvent event) {
        if (presenter != null) {
            // Reloads for the event's city, while the city field keeps the value read in initView.
            presenter.getLongRentVehicleModelList(event.city);
        }
        // The label changes at once, before the new models arrive.
        tvLongRentCity.setText(CommonNewUtils.INSTANCE.getFormatCity(event.city));
        // Only type 2 events log the page view; others just reload.
        if (event != null && event.type == 2) {
            ToolsAnalysysBury.pageView(_mActivity, "长租页", "");
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * Turns on the toolbar, titled by getToolbarTitle below.
     */
    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "选择长租车型";
    }
}
