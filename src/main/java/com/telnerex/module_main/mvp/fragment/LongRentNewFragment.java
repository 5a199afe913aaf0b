/*
 * Shows the long-rent vehicle model list without any city choice. initView binds
 * LongRentVehicleAdapter to longRentVehicleModels and requests the models. Each
 * ChangeLongRentEvent repeats the same request. showVehicleModel hands results to the adapter and
 * shows the sd_refund layout only after a non-empty list. Row taps arrive as ClickLongRentEvent
 * positions into the current list and open LongRentSubmitFragment through a bus post.
 */
package com.telnerex.module_main.mvp.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.event.ChangeLongRentEvent;
import com.telnerex.module_base.event.ClickLongRentEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.adapter.LongRentVehicleAdapter;
import com.telnerex.module_main.mvp.presenter.LongRentNewPresenter;
import com.telnerex.module_main.mvp.view.LongRentNewView;
import com.telnerex.module_vehicle.fragment.LongRentSubmitFragment;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LongRentNewFragment extends BaseMvpFragment<LongRentNewView, LongRentNewPresenter> implements LongRentNewView {
    private ImageView imglongRent;
    /**
     * Replaced, not filled, by each non-empty result; click positions index the latest one.
     */
    private List<LongRentVehicleModel> longRentVehicleModels = new ArrayList<>();
    private LongRentVehicleAdapter longRentVehicleAdapter;
    private RecyclerView vehicleRv;
    private ShadowLayout sd_refund;

    public static LongRentNewFragment newInstance() {
        return new LongRentNewFragment();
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
        return R.layout.fragment_long_rent_new;
    }

    @Override
    public void initView(View view) {
        imglongRent = view.findViewById(R.id.img_long_rent);
        vehicleRv = view.findViewById(R.id.rv_vehicle);
        sd_refund = view.findViewById(R.id.sd_refund);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vehicleRv.setLayoutManager(linearLayoutManager);
        longRentVehicleAdapter = new LongRentVehicleAdapter(_mActivity, longRentVehicleModels);
        vehicleRv.setAdapter(longRentVehicleAdapter);
        // Sent after the adapter is set, since showVehicleModel calls setData on it.
        presenter.getLongRentVehicleModelList("");
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Subscribe
    public void clickRecyView(ClickLongRentEvent recyclerViewModel) {
        if (recyclerViewModel != null) {
            // The position must fall inside the latest list; one past its end throws
            // IndexOutOfBoundsException.
            LongRentVehicleModel longRentVehicleModel = longRentVehicleModels.get(recyclerViewModel.position);
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(LongRentSubmitFragment.newInstance(longRentVehicleModel)));
        }
    }

    @Override
    public void showVehicleModel(List<LongRentVehicleModel> Model) {
        // A null or empty result only hides sd_refund: after 4 models, an empty reply leaves those
        // 4 on screen with the layout hidden.
        if (Model != null && Model.size() > 0) {
            longRentVehicleModels = Model;
            longRentVehicleAdapter.setData(Model);
            sd_refund.setVisibility(View.VISIBLE);
        }else {
            sd_refund.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void setLongRentCity(ChangeLongRentEvent event) {
        if (presenter != null) {
            // The event's city is not passed on; the request matches the one in initView, and the
            // event only decides whether a page view is logged.
            presenter.getLongRentVehicleModelList("");
        }
        // Only type 2 events log the page view.
        if (event != null && event.type == 2) {
            ToolsAnalysysBury.pageView(_mActivity, "长租页", "");
        }
    }
}
