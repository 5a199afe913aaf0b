/*
 * Store page contract: receives ShopInfo, vehicles, bookable models, distance text, appointment
 * counts and a list adapter, and switches between tip, no-car and not-open states. Each of those
 * states also has a tableClick variant. getShopHeaderView is its only member returning a value, a
 * header View built from a ShopInfo.
 */
package com.telnerex.module_vehicle.mvp.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.BookVehicleModel;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;

import java.util.List;

public interface ShopNew2View extends BaseView {
    void setShopInfo(ShopInfo shopInfo);

    void showVehicles(List<Vehicle> vehicleList);

    void setBookVehicleList(List<BookVehicleModel> bookVehicleModelList);

    void setAdapter(RecyclerView.Adapter adapter);

    void setDistance(String distance);

    void setBook(int i);

    /**
     * Same signature as CarMainView.reloadVehicleDetail.
     */
    void showVehicleDetailView(List<VehicleDetail> vehicleDetailList, int refreshOption);

    void chooseBookView();

    void hideShopTipView();

    void showShopNoCar();

    void showShopNotOpen();

    void showShopTipView();

    void tableClickShowShopNotOpen();

    void tableClickShowShopNoCar();

    void tableClickShowShopTipView();

    void tableClickHideShopTipView();

    void setAppointmentTime(long appointmentCount, long takeCarExpiredMin);

    void setSuitingIcon(int iconType);

    View getShopHeaderView(ShopInfo shopInfo);
}
