/*
 * Wraps one map object, such as a shop, a vehicle, a city or a send-vehicle point, as a
 * ClusterItem so the clustering code can ask it for a position and a marker image. getPosition
 * reads coordinates from the wrapped object when its type has its own, and uses the constructor's
 * LatLng otherwise. getBitmapDescriptor passes the stored selection code to markerViewDefault,
 * which picks a builder from the data's runtime type and that code. Each builder inflates a
 * layout, sets icons or text, and renders the view with BitmapDescriptorFactory.fromView. Static
 * CommonConfig flags and its hongbao map also steer the icon choice, so setSelected must run
 * before a fresh descriptor is requested.
 */
package com.telnerex.module_base.map.clusterutil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.SendVehicleMarkerBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.logger.AppLog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Generic over the wrapped payload, but nothing constrains T: the runtime checks against ShopInfo,
 * VehileListBean, CityBean and SendVehicleMarkerBean decide the marker style. Any other type falls
 * through to getNormalMarker, which draws the layout's default shop marker unchanged. One instance
 * owns its drawable cache, so cached bitmaps are not shared between items.
 */
public class ItemBean<T> implements ClusterItem {

    /**
     * The payload every marker builder inspects. Set once by the constructor and returned
     * unchanged by getData. Its runtime type decides both the position source in getPosition and
     * the builder chosen in markerViewDefault.
     */
    private T data;
    private T data2;
    /**
     * A count handed in by the creator and only exposed through getNum. Nothing in this class
     * reads it when building markers.
     */
    private int num = 0;
    /**
     * Fallback coordinate. getPosition returns it only when the payload is not a ShopInfo,
     * VehileListBean or SendVehicleMarkerBean; CityBean items, for example, are placed here.
     */
    private LatLng mLatLng;
    /**
     * Context used to inflate every marker layout in getBitmapDescriptor. It is also the context
     * passed to ApiUtils.getMap in getNormalMarker, so it must stay valid for as long as
     * descriptors are requested.
     */
    private Context mContext;
    /**
     * Selection code, not a boolean. Its meaning depends on the screen: 0 or 1 for the default
     * shop markers, 3/4, 6/7, 8/9 and 10/11 for the special shop screens, and 2 for the popup
     * vehicle marker. In each of these pairs the builders treat the higher value as the selected
     * look. It starts at 0.
     */
    private int selected = 0;
    /**
     * marker底图缓存对象
     */
    private Map<String, BitmapDrawable> mBackDrawAbles = new HashMap<>();

    /**
     * Stores the context, fallback position, count and payload. The selection code stays at 0
     * until setSelected is called, so a new item renders in its unselected or pick-point style.
     */
    public ItemBean(Context context, LatLng latLng, int num, T data) {
        this.mContext = context;
        this.mLatLng = latLng;
        this.num = num;
        this.data = data;
    }

    /**
     * Returns the count given to the constructor. The value is never changed inside this class.
     */
    public int getNum() {
        return num;
    }

    /**
     * Clustering places the item at this point. For shops, a ShopInfo whose type is 0 uses
     * getmLatLng; any other shop type uses getMarkerPosition. Vehicles and send-vehicle points
     * supply their own LatLng. Everything else falls back to mLatLng, which may be null if the
     * creator passed null.
     */
    @Override
    public LatLng getPosition() {
        // Shop type 0 is also the case markerViewDefault draws with icon markers. Types 1 and 2
        // are drawn as city-name markers, and they take their point from getMarkerPosition
        // instead.
        if (data instanceof ShopInfo) {
            if (((ShopInfo) data).type == 0) {
                return ((ShopInfo) data).getmLatLng();
            }
            return ((ShopInfo) data).getMarkerPosition();
        } else if (data instanceof VehileListBean) {
            return ((VehileListBean) data).getLatLng();
        } else if (data instanceof SendVehicleMarkerBean) {
            return ((SendVehicleMarkerBean) data).getLatLng();
        } else {
            return mLatLng;
        }
    }

    /**
     * Builds a new descriptor on every call. A layout is inflated and rendered each time, and no
     * descriptor is cached. A call made after setSelected therefore reflects the new selection
     * code, while descriptors already handed out keep the old look.
     */
    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return markerViewDefault(mContext, data, selected);
    }

    @Override
    public int getSelected() {
        return selected;
    }

    /**
     * Only stores the code. The map does not change until the caller requests getBitmapDescriptor
     * again and replaces the marker icon.
     */
    @Override
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public T getData() {
        return data;
    }

    /**
     * 显示在地图上的覆盖物总入口
     */
    private BitmapDescriptor markerViewDefault(Context context, T t, int selector) {
        // Central dispatch. ShopInfo is routed by the selection code group first, then by the
        // shop's type or pick/return flags. Non-shop payloads are routed by class alone. Every
        // branch returns a descriptor, so an unmatched code still yields a marker through the
        // final else branches.
        if (t instanceof ShopInfo) {
            ShopInfo mTempInfo = (ShopInfo) t;
            // selector 3/4：还车门店；6/7：取车门店；8/9：预约取车门店；10/11：门店地图；其余：常规门店
            if (selector == 3 || selector == 4) {
                // Return-shop screen. Shop types 1 and 2 become text city markers, and every other
                // type, including 0, draws the return-shop icon with 4 as the selected code.
                if (mTempInfo.type == 0) {
                    return getReturnShopMarker(context, t, selector);
                } else if (mTempInfo.type == 1 || mTempInfo.type == 2) {
                    // Types 1 and 2 show the shop name trimmed to four characters instead of an
                    // icon, whatever the selection code is.
                    return getCityMarkerByApi(context, mTempInfo);
                } else {
                    return getReturnShopMarker(context, t, selector);
                }
            } else if (selector == 6 || selector == 7) {
                if (mTempInfo.type == 0) {
                    getPickUpShopMarker(context, t, selector);
                } else if (mTempInfo.type == 1 || mTempInfo.type == 2) {
                    return getCityMarkerByApi(context, mTempInfo);
                }
                // Pick-up screen. Apart from shop types 1 and 2, every shop ends here, and 7 is
                // the selected code inside getPickUpShopMarker.
                return getPickUpShopMarker(context, t, selector);
            } else if (selector == 8 || selector == 9) {
                if (mTempInfo.type == 0) {
                    getAppointPickUpShopMarker(context, t, selector);
                } else if (mTempInfo.type == 1 || mTempInfo.type == 2) {
                    return getCityMarkerByApi(context, mTempInfo);
                }
                // Appointment pick-up screen: 9 is the selected code inside
                // getAppointPickUpShopMarker. Shop types 1 and 2 have already returned a city
                // marker above.
                return getAppointPickUpShopMarker(context, t, selector);
            } else if (selector == 10 || selector == 11) {
                // Store-map screen. The shop's type and flags pick the icon directly, with no
                // city-marker path, and 11 is the selected code.
                return getStoreMapMarker(context, mTempInfo, selector);
            } else {
                // Default screen. Pick-shop and return-shop flags are checked before the shop
                // type, so a shop flagged as a pick point never reaches the city-marker or
                // normal-marker branches. The pick flag wins when both flags are 1.
                if (mTempInfo.getIsPickShop() == 1) {
                    if (selector == 0) {
                        //取车点
                        return getVehicelMainMapMarker(context, 0, mTempInfo.getRestrict(), mTempInfo.getDotType());
                    } else {
                        // Any non-zero code, not just 1, gives the selected pick or return icon
                        // here. getPickVehicleMarker draws only the select-variant images and
                        // ignores the selector value.
                        return getPickVehicleMarker(context, 0, t, selector, mTempInfo.getDotType());
                    }
                } else if (mTempInfo.getIsReturnShop() == 1) {
                    if (selector == 0) {
                        //还车点
                        return getVehicelMainMapMarker(context, 1, mTempInfo.getRestrict(), mTempInfo.getDotType());
                    } else {
                        return getPickVehicleMarker(context, 1, t, selector, mTempInfo.getDotType());
                    }
                } else {
                    // A shop with neither flag set: type 0 and unknown types draw the normal shop
                    // icon with 1 as the selected code, and types 1 and 2 draw the city label.
                    if (mTempInfo.type == 0) {
                        return getNormalMarker(context, t, selector);
                    } else if (mTempInfo.type == 1 || mTempInfo.type == 2) {
                        return getCityMarkerByApi(context, mTempInfo);
                    } else {
                        return getNormalMarker(context, t, selector);
                    }
                }
            }
        } else if (t instanceof VehileListBean) {
            // Vehicles use code 2 for the popup-framed marker; every other code renders the plain
            // car bitmap.
            return getCarMarker(context, t, selector);
        } else if (t instanceof CityBean) {
            return getCityMarker(context, t);
        } else if (t instanceof SendVehicleMarkerBean) {
            return getSendVehicleMarker(context, t);
        } else {
            // Fallback for payloads that are none of the known classes. getNormalMarker does not
            // find a ShopInfo here, so it returns the inflated layout without changing any image.
            return getNormalMarker(context, t, selector);
        }
    }



    /**
     * Builds the marker for a send-vehicle point. Its typel value chooses between an address label
     * (0), a distance to the send point (1), a distance to the pick point (2) and an icon-only
     * label (3). Any other typel value, or a payload of another class, renders the layout exactly
     * as inflated.
     */
    public BitmapDescriptor getSendVehicleMarker(Context context, T t) {
        View mView = LayoutInflater.from(context).inflate(R.layout.base_send_vehice_marker, null);
        LinearLayout mLinTypel = mView.findViewById(R.id.ll_vehicle_type1);
        View mView_Line = mView.findViewById(R.id.view_vehicle_type1);
        TextView mTvVehicleAddress = mView.findViewById(R.id.tv_vehicle_type1);
        RelativeLayout mRelDrop = mView.findViewById(R.id.rl_type1_title);
        ImageView mImgDrop = mView.findViewById(R.id.iv_type1);
        LinearLayout mLinType2 = mView.findViewById(R.id.ll_vehicle_type2);
        TextView mTvType2 = mView.findViewById(R.id.tv_vehicle_type2);
        ImageView mImgType2 = mView.findViewById(R.id.iv_vehicle_type2);

        if (t instanceof SendVehicleMarkerBean) {
            SendVehicleMarkerBean bean = (SendVehicleMarkerBean) t;
            // Address mode. When the address is empty or null the text view keeps the layout's
            // text. The separator line is made visible only in the truncated case below.
            if (bean.getTypel() == 0) {
                //展示送车点文本
                mLinTypel.setVisibility(View.VISIBLE);
                mLinType2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAddress())) {
                    // Long addresses keep their last 12 characters. A 15-character address, for
                    // example, has length 15 and shows substring(3, 15), which drops the first
                    // three characters.
                    if (bean.getAddress().length() >= 12) {
                        int length = bean.getAddress().length();
                        mTvVehicleAddress.setText(bean.getAddress().substring(length - 12, length));
                        mView_Line.setVisibility(View.VISIBLE);
                    } else {
                        mTvVehicleAddress.setText(bean.getAddress());
                    }
                }
            } else if (bean.getTypel() == 1) {
                //展示送车点距离
                mLinTypel.setVisibility(View.GONE);
                mLinType2.setVisibility(View.VISIBLE);
                // In distance mode a send status of 3 hides the text view entirely, so only the
                // layout's image remains visible.
                if (bean.getSendStatus() == 3) {
                    mTvType2.setVisibility(View.GONE);
                } else {
                    // Distances of 50 or less hide the text. From 51 up to 999 the number is shown
                    // with an m suffix. From 1000 up it is divided by 1000 and formatted to one
                    // decimal with a km suffix.
                    if (bean.getDistance() > 50) {
                        if (bean.getDistance() < 1000) {
                            mTvType2.setText(Html.fromHtml("距送车点 <font><b>" + bean.getDistance() + "m</b></font>"));
                        } else {
                            // Worked example: a distance of 1500 gives 1500 / 1000f = 1.5 and
                            // shows "1.5km". String.format with no locale argument uses the
                            // default locale, so the decimal separator follows device settings.
                            mTvType2.setText(Html.fromHtml("距送车点 <font><b>" + String.format("%.1f", bean.getDistance() / 1000f) + "km</b></font>"));
                        }
                    } else {
                        mTvType2.setVisibility(View.GONE);
                    }
                }
            } else if (bean.getTypel() == 2) {
                //展示取车点距离
                mLinTypel.setVisibility(View.GONE);
                mLinType2.setVisibility(View.VISIBLE);
                // Same distance rules as type 1 without the send-status check, but the image is
                // swapped to the pick-car marker and the label text refers to the pick point.
                mImgType2.setImageResource(R.drawable.base_pick_car_marker);
                if (bean.getDistance() > 50) {
                    if (bean.getDistance() < 1000) {
                        mTvType2.setText(Html.fromHtml("距取车点 <font><b>" + bean.getDistance() + "m</b></font>"));
                    } else {
                        mTvType2.setText(Html.fromHtml("距取车点 <font><b>" + String.format("%.1f", bean.getDistance() / 1000f) + "km</b></font>"));
                    }
                } else {
                    mTvType2.setVisibility(View.GONE);
                }
            } else if (bean.getTypel() == 3) {
                // Shows the type-1 container but hides its title row, so only the drop image,
                // switched to the pick-car icon, is visible.
                mLinTypel.setVisibility(View.VISIBLE);
                mRelDrop.setVisibility(View.GONE);
                mLinType2.setVisibility(View.GONE);
                mImgDrop.setImageResource(R.drawable.base_pick_car_icon);
            }
        }

        // fromView renders the whole inflated view, so every visibility change above decides which
        // part of the layout appears in the bitmap.
        return BitmapDescriptorFactory.fromView(mView);
    }

    /**
     * Draws a single icon on the return-shop layout. Operating types 4 and 5 use the do-shop
     * select images, and any other value uses the pick-shop-selected or return-shop-normal-select
     * image. An iShopType other than 0 or 1 keeps the layout's default image. The t and selector
     * arguments do not affect the result.
     */
    public BitmapDescriptor getPickVehicleMarker(Context context, int iShopType, T t, int selector, int operatingType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.base_marker_return_shop, null);
        ImageView mImgIcon = mView.findViewById(R.id.img_shop_icon);
        if (operatingType == 4 || operatingType == 5) {
            if (iShopType == 0) {
                mImgIcon.setImageResource(R.drawable.base_icon_pick_do_shop_select);
            } else if (iShopType == 1) {
                mImgIcon.setImageResource(R.drawable.base_icon_return_do_shop_select);
            }
        } else {
            if (iShopType == 0) {
                mImgIcon.setImageResource(R.drawable.base_icon_selected_pick_shop_selected);
            } else if (iShopType == 1) {
                mImgIcon.setImageResource(R.drawable.icon_return_shop_normal_select);
            }
        }
        return BitmapDescriptorFactory.fromView(mView);
    }

    /**
     * Fills two image views that the caller has already inflated instead of returning a
     * descriptor. getNormalMarker calls it when one of the CommonConfig return-icon flags is on. A
     * selector of 1 shows the select view and hides the icon view, and any other value does the
     * opposite. A null shop leaves both views untouched.
     */
    public void getReturnShopMarker(ShopInfo mTempInfo, int selector, ImageView mImgIcon, ImageView mImgSelect) {
        //选中还车点的情况
        if (mTempInfo != null) {
            // For rent method 2, only the dot type matters: dot types 4 and 5 draw do-shop images,
            // and everything else draws the plain return-shop images. The center-icon codes are
            // not checked in this branch.
            if (mTempInfo.rentMethod == 2) {
                if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                    if (selector == 1) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        // A positive stack number switches to the "_more" variant of the same
                        // image, for example icon_return_shop_select_more instead of
                        // icon_return_shop_select. A zero or negative stack number keeps the
                        // single image.
                        if (mTempInfo.getStackNum() > 0) {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select_more);
                        } else {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select);
                        }
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_more);
                        } else {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop);
                        }
                    }
                } else {
                    if (selector == 1) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select_more);
                        } else {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select);
                        }
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_more);
                        } else {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop);
                        }
                    }
                }
            } else {
                if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                    if (selector == 1) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select_more);
                        } else {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select);
                        }
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_more);
                        } else {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop);
                        }
                    }
                } else if (mTempInfo.getCenterIconNumber().equals("2_3") || mTempInfo.getCenterIconNumber().equals("2_3_1")) {
                    //代收代还点
                    if (selector == 1) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_select_more);
                        } else {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_select);
                        }
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_more);
                        } else {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency);
                        }
                    }
                } else if (mTempInfo.getCenterIconNumber().equals("2_2_1") || mTempInfo.getCenterIconNumber().equals("2_2")) {
                    //限制还车点
                    if (selector == 1) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_select_more);
                        } else {
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_select);
                        }
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        if (mTempInfo.getStackNum() > 0) {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_more);
                        } else {
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict);
                        }
                    }
                } else if (mTempInfo.getCenterIconNumber().equals("2_14_1") || mTempInfo.getCenterIconNumber().equals("2_14")) {
                    //中转站
                    if (selector == 1) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_transferstation_select);
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_transferstation_shop);
                    }
                } else {
                    //红包门店
                    HongbaoActivityBean hongbaoActivityBean = CommonConfig.hongbaoMap.get(mTempInfo.getShopSeq());
                    // The static hongbao map is keyed by the shop's sequence number. Only activity
                    // type 1 gets the hongbao icon here; any other type, or a missing entry, falls
                    // back to the plain return-shop images with the stack-number variants.
                    if (hongbaoActivityBean != null && hongbaoActivityBean.getActivityType() == 1) {
                        //具体红包门店
                        if (selector == 1) {
                            mImgIcon.setVisibility(View.GONE);
                            mImgSelect.setVisibility(View.VISIBLE);
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbao_select);
                        } else {
                            mImgIcon.setVisibility(View.VISIBLE);
                            mImgSelect.setVisibility(View.GONE);
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbao_shop);
                        }
                    } else {
                        if (selector == 1) {
                            mImgIcon.setVisibility(View.GONE);
                            mImgSelect.setVisibility(View.VISIBLE);
                            if (mTempInfo.getStackNum() > 0) {
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select_more);
                            } else {
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select);
                            }
                        } else {
                            mImgIcon.setVisibility(View.VISIBLE);
                            mImgSelect.setVisibility(View.GONE);
                            if (mTempInfo.getStackNum() > 0) {
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_more);
                            } else {
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appointment pick-up marker. The selected look is chosen by selector 9. Images are set only
     * for open shops (shopClose 0) with rent method 2; a closed shop, any other rent method or a
     * non-shop payload keeps the layout's default images.
     */
    private BitmapDescriptor getAppointPickUpShopMarker(Context context, T t, int selector) {
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_new, null);
        ImageView mImgIcon = (ImageView) mView.findViewById(com.telnerex.app.map.R.id.img_shop_icon);
        ImageView mImgSelect = (ImageView) mView.findViewById(com.telnerex.app.map.R.id.img_shop_select_icon);
        ShopInfo mTempInfo = null;
        if (t instanceof ShopInfo) {
            mTempInfo = (ShopInfo) t;
        }
        // The open and rent-method checks are combined, so unlike getPickUpShopMarker there is no
        // closed-shop icon on this screen.
        if (mTempInfo != null && mTempInfo.shopClose == 0) {
            if (mTempInfo.rentMethod == 2) {
                if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                    // Dot types 4 and 5 use the do-shop appointment images. Other shops go on to
                    // the center-icon code check below, where codes 2_2 and 2_2_1 pick the
                    // restrict images and all others pick the normal appointment images.
                    if (selector == 9) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_appoint_select);
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_appoint);
                    }
                } else {
                    if (mTempInfo.getCenterIconNumber().equals("2_2_1")
                            || mTempInfo.getCenterIconNumber().equals("2_2")) {
                        //限制取车点
                        if (selector == 9) {
                            // Showing the select view while hiding the icon view, or the reverse,
                            // keeps only one image in the rendered bitmap. Each branch sets both
                            // visibilities so the layout's defaults do not matter.
                            mImgIcon.setVisibility(View.GONE);
                            mImgSelect.setVisibility(View.VISIBLE);
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_appoint_pick_restrict_shop_select);
                        } else {
                            mImgIcon.setVisibility(View.VISIBLE);
                            mImgSelect.setVisibility(View.GONE);
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_appoint_pick_restrict_shop);
                        }
                    } else {
                        if (selector == 9) {
                            mImgIcon.setVisibility(View.GONE);
                            mImgSelect.setVisibility(View.VISIBLE);
                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_appoint_pick_nomal_shop_select);
                        } else {
                            mImgIcon.setVisibility(View.VISIBLE);
                            mImgSelect.setVisibility(View.GONE);
                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_appoint_pick_nomal_shop);
                        }
                    }
                }
            }
        }
        return BitmapDescriptorFactory.fromView(mView);
    }

    /**
     * Pick-up screen marker, with 7 as the selected code. Closed shops get the close icon. Open
     * shops with rent method 2 are drawn by dot type and pick/return flags. An open shop with any
     * other rent method keeps the layout's default images because no branch handles it.
     */
    private BitmapDescriptor getPickUpShopMarker(Context context, T t, int selector) {
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_new, null);
        ImageView mImgIcon = (ImageView) mView.findViewById(com.telnerex.app.map.R.id.img_shop_icon);
        ImageView mImgSelect = (ImageView) mView.findViewById(com.telnerex.app.map.R.id.img_shop_select_icon);
        ShopInfo mTempInfo = null;
        if (t instanceof ShopInfo) {
            mTempInfo = (ShopInfo) t;
        }
        if (mTempInfo != null) {
            if (mTempInfo.shopClose == 0) {
                if (mTempInfo.rentMethod == 2) {
                    if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                        // Inside the do-shop group the pick flag is checked before the return
                        // flag. A shop with neither flag falls back to the generic do-shop images,
                        // with the "_more" variant when the stack number is positive.
                        if (mTempInfo.getIsPickShop() == 1) {
                            if (selector == 7) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop_select);
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop);
                            }
                        } else if (mTempInfo.getIsReturnShop() == 1) {
                            if (selector == 7) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop_select);
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop);
                            }
                        } else {
                            if (selector == 7) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select_more);
                                } else {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select);
                                }
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_more);
                                } else {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop);
                                }
                            }
                        }
                    } else {
                        // Non-do-shop path: pick and return flags take priority, then center-icon
                        // codes 2_3/2_3_1 and 2_2/2_2_1 choose their image families, and anything
                        // else uses the return-shop images.
                        if (mTempInfo.getIsPickShop() == 1) {
                            if (selector == 7) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_selected);
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_normal);
                            }
                        } else if (mTempInfo.getIsReturnShop() == 1) {
                            if (selector == 7) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal_select);
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal);
                            }
                        } else {
                            // As elsewhere, equals is called on getCenterIconNumber, so shops
                            // reaching this line must carry a non-null code.
                            if (mTempInfo.getCenterIconNumber().equals("2_3") || mTempInfo.getCenterIconNumber().equals("2_3_1")) {
                                //代收代还点
                                if (selector == 7) {
                                    mImgIcon.setVisibility(View.GONE);
                                    mImgSelect.setVisibility(View.VISIBLE);
                                    if (mTempInfo.getStackNum() > 0) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_select_more);
                                    } else {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_select);
                                    }
                                } else {
                                    mImgIcon.setVisibility(View.VISIBLE);
                                    mImgSelect.setVisibility(View.GONE);
                                    if (mTempInfo.getStackNum() > 0) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_more);
                                    } else {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency);
                                    }
                                }
                            } else if (mTempInfo.getCenterIconNumber().equals("2_2_1") || mTempInfo.getCenterIconNumber().equals("2_2")) {
                                //限制还车点
                                if (selector == 7) {
                                    mImgIcon.setVisibility(View.GONE);
                                    mImgSelect.setVisibility(View.VISIBLE);
                                    if (mTempInfo.getStackNum() > 0) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_select_more);
                                    } else {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_select);
                                    }
                                } else {
                                    mImgIcon.setVisibility(View.VISIBLE);
                                    mImgSelect.setVisibility(View.GONE);
                                    if (mTempInfo.getStackNum() > 0) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_more);
                                    } else {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict);
                                    }
                                }

                            } else {
                                if (selector == 7) {
                                    mImgIcon.setVisibility(View.GONE);
                                    mImgSelect.setVisibility(View.VISIBLE);
                                    if (mTempInfo.getStackNum() > 0) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select_more);
                                    } else {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select);
                                    }
                                } else {
                                    mImgIcon.setVisibility(View.VISIBLE);
                                    mImgSelect.setVisibility(View.GONE);
                                    if (mTempInfo.getStackNum() > 0) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_more);
                                    } else {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop);
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                //目前停业处理
                if (selector == 7) {
                    // Closed shops on this screen still switch between the select and normal close
                    // icons, so a closed shop can be shown as selected.
                    mImgIcon.setVisibility(View.GONE);
                    mImgSelect.setVisibility(View.VISIBLE);
                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_shop_close_select);
                } else {
                    mImgIcon.setVisibility(View.VISIBLE);
                    mImgSelect.setVisibility(View.GONE);
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_shop_close);
                }
            }
        }
        return BitmapDescriptorFactory.fromView(mView);
    }

    /**
     * Default shop marker, with 1 as the selected code. It handles closed shops, appointment-rent
     * shops (rent method 2) and all others. Two CommonConfig flags can hand the work to the
     * view-filling getReturnShopMarker, and the available-vehicle count picks numbered icons. A
     * non-shop payload returns the layout unchanged.
     */
    public BitmapDescriptor getNormalMarker(Context context, T t, int selector) {
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_new, null);
        ImageView mImgIcon = (ImageView) mView.findViewById(com.telnerex.app.map.R.id.img_shop_icon);
        ImageView mImgSelect = (ImageView) mView.findViewById(com.telnerex.app.map.R.id.img_shop_select_icon);
        ShopInfo mTempInfo = null;
        if (t instanceof ShopInfo) {
            mTempInfo = (ShopInfo) t;
        }
        // shopClose 0 means open in every builder here; any other value takes the close-icon
        // branch at the end of this method.
        if (mTempInfo != null) {
            if (mTempInfo.shopClose == 0) {
                if (mTempInfo.rentMethod == 2) {
                    // When the appointment flag is on, getReturnShopMarker fills the two views
                    // with its own rules, which depend on dot type, center-icon codes and stack
                    // number, and this method only renders the result.
                    if (CommonConfig.isShowRerunAppointShopIcon) {
                        getReturnShopMarker(mTempInfo, selector, mImgIcon, mImgSelect);
                    } else {
                        if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                            if (selector == 1) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_appoint_select);
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_appoint);
                            }
                        } else {
                            if (selector == 1) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_yy_common_shop_select);
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_yy_common_shop);
                            }
                        }
                    }
                } else {
                    //兼容分时处理还车点
                    if (CommonConfig.isShowRerunTimeShopIcon) {
                        // Same hand-off for other rent methods, governed by the separate time-rent
                        // flag. With the flag off, the code below draws icons numbered by
                        // available vehicles instead of by stack number.
                        getReturnShopMarker(mTempInfo, selector, mImgIcon, mImgSelect);
                    } else {
                        if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                            if (selector == 1) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                // The available-vehicle count is bucketed: 0 or less uses the
                                // shared select0 image, 1 to 5 use their own numbered images, and
                                // 6 or more use the "_more" image. For example, a count of 3
                                // selects icon_do_shop_select3.
                                if (mTempInfo.getAllowVehileCnt() <= 0) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select0);
                                } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop_select1);
                                } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop_select2);
                                } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop_select3);
                                } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop_select4);
                                } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop_select5);
                                } else {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop_select_more);
                                }
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                if (mTempInfo.getAllowVehileCnt() <= 0) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop0);
                                } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop1);
                                } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop2);
                                } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop3);
                                } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop4);
                                } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop5);
                                } else {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_do_shop_more);
                                }
                            }
                        } else {
                            // Codes 2_3/2_3_1 use the agency image family with the same
                            // vehicle-count buckets. The empty bucket uses the common shop0 images
                            // rather than an agency image.
                            if (mTempInfo.getCenterIconNumber().equals("2_3") || mTempInfo.getCenterIconNumber().equals("2_3_1")) {
                                //代收代还点
                                if (selector == 1) {
                                    mImgIcon.setVisibility(View.GONE);
                                    mImgSelect.setVisibility(View.VISIBLE);
                                    if (mTempInfo.getAllowVehileCnt() <= 0) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select0);
                                    } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop_select1);
                                    } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop_select2);
                                    } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop_select3);
                                    } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop_select4);
                                    } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop_select5);
                                    } else {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop_select_more);
                                    }
                                } else {
                                    mImgIcon.setVisibility(View.VISIBLE);
                                    mImgSelect.setVisibility(View.GONE);
                                    if (mTempInfo.getAllowVehileCnt() <= 0) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop0);
                                    } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop1);
                                    } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop2);
                                    } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop3);
                                    } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop4);
                                    } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop5);
                                    } else {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_agency_shop_more);
                                    }
                                }
                            } else if (mTempInfo.getCenterIconNumber().equals("2_2_1") || mTempInfo.getCenterIconNumber().equals("2_2")) {
                                //限制还车点
                                HongbaoActivityBean hongbaoActivityBean = CommonConfig.hongbaoMap.get(mTempInfo.getShopSeq());
                                // For codes 2_2/2_2_1 a hongbao entry overrides the count icons.
                                // Activity type 1 and type 2 each have their own image pair. Any
                                // other activity type sets no image, so the layout defaults show.
                                // Only when there is no entry do the restrict images numbered by
                                // count apply.
                                if (hongbaoActivityBean != null) {
                                    if (hongbaoActivityBean.getActivityType() == 1) {
                                        // The hongbao branches test the field selected rather than
                                        // the selector parameter. When called through
                                        // getBitmapDescriptor the two hold the same value.
                                        if (selected == 1) {
                                            mImgIcon.setVisibility(View.GONE);
                                            mImgSelect.setVisibility(View.VISIBLE);
                                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbao_select);
                                        } else {
                                            mImgIcon.setVisibility(View.VISIBLE);
                                            mImgSelect.setVisibility(View.GONE);
                                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbao_shop);
                                        }
                                    } else if (hongbaoActivityBean.getActivityType() == 2) {
                                        if (selected == 1) {
                                            mImgIcon.setVisibility(View.GONE);
                                            mImgSelect.setVisibility(View.VISIBLE);
                                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbaoche_shop_select);
                                        } else {
                                            mImgIcon.setVisibility(View.VISIBLE);
                                            mImgSelect.setVisibility(View.GONE);
                                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbaoche_shop);
                                        }
                                    }
                                } else if (selector == 1) {
                                    // Without a hongbao entry, the restrict image family is used
                                    // with the same count buckets: 0 or less, 1 to 5, and 6 or
                                    // more.
                                    mImgIcon.setVisibility(View.GONE);
                                    mImgSelect.setVisibility(View.VISIBLE);
                                    if (mTempInfo.getAllowVehileCnt() <= 0) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select0);
                                    } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop_select1);
                                    } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop_select2);
                                    } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop_select3);
                                    } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop_select4);
                                    } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop_select5);
                                    } else {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop_select_more);
                                    }
                                } else {
                                    mImgIcon.setVisibility(View.VISIBLE);
                                    mImgSelect.setVisibility(View.GONE);
                                    if (mTempInfo.getAllowVehileCnt() <= 0) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop0);
                                    } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop1);
                                    } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop2);
                                    } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop3);
                                    } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop4);
                                    } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop5);
                                    } else {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_restrict_shop_more);
                                    }
                                }
                            } else if (mTempInfo.getCenterIconNumber().equals("2_14_1") || mTempInfo.getCenterIconNumber().equals("2_14")) {
                                //中转站
                                if (selector == 1) {
                                    mImgIcon.setVisibility(View.GONE);
                                    mImgSelect.setVisibility(View.VISIBLE);
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_transferstation_select);
                                } else {
                                    mImgIcon.setVisibility(View.VISIBLE);
                                    mImgSelect.setVisibility(View.GONE);
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_transferstation_shop);
                                }
                            } else {
                                //红包门店
                                HongbaoActivityBean hongbaoActivityBean = CommonConfig.hongbaoMap.get(mTempInfo.getShopSeq());
                                // Default shops: a hongbao entry wins over the vehicle-count icons
                                // with the same activity-type 1/2 split as the restrict branch.
                                // Activity types other than 1 or 2 leave the layout's default
                                // images.
                                if (hongbaoActivityBean != null) {
                                    //具体红包门店
                                    if (hongbaoActivityBean.getActivityType() == 1) {
                                        if (selected == 1) {
                                            mImgIcon.setVisibility(View.GONE);
                                            mImgSelect.setVisibility(View.VISIBLE);
                                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbao_select);
                                        } else {
                                            mImgIcon.setVisibility(View.VISIBLE);
                                            mImgSelect.setVisibility(View.GONE);
                                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbao_shop);
                                        }
                                    } else if (hongbaoActivityBean.getActivityType() == 2) {
                                        if (selected == 1) {
                                            mImgIcon.setVisibility(View.GONE);
                                            mImgSelect.setVisibility(View.VISIBLE);
                                            mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbaoche_shop_select);
                                        } else {
                                            mImgIcon.setVisibility(View.VISIBLE);
                                            mImgSelect.setVisibility(View.GONE);
                                            mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbaoche_shop);
                                        }
                                    }
                                } else {
                                    //按可用车辆数显示图标，有缓存的网络底图时优先使用
                                    LinkedHashMap<String, String> cmd = ApiUtils.getMap(context, "outletsCarsIcon");
                                    // The "outletsCarsIcon" map from ApiUtils is tested only for
                                    // being non-null and non-empty; its entries are never read.
                                    // When present, unselected markers may use bitmaps stored on
                                    // disk; otherwise both states use the built-in common icons.
                                    if (cmd != null && cmd.size() != 0) {
                                        // Selected markers use built-in drawables in both branches
                                        // of the map check; files on disk apply only to the
                                        // unselected icon.
                                        if (selector == 1) {
                                            mImgIcon.setVisibility(View.GONE);
                                            mImgSelect.setVisibility(View.VISIBLE);
                                            if (mTempInfo.getAllowVehileCnt() <= 0) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select0);
                                            } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select1);
                                            } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select2);
                                            } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select3);
                                            } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select4);
                                            } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select5);
                                            } else {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select_more);
                                            }
                                        } else {
                                            mImgIcon.setVisibility(View.VISIBLE);
                                            mImgSelect.setVisibility(View.GONE);
                                            // An empty count keeps the built-in shop0 image even
                                            // when disk images are enabled. No file is looked up
                                            // for it.
                                            if (mTempInfo.getAllowVehileCnt() <= 0) {
                                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop0);
                                            } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                                // Cache lookup by bucket name. Keys "one" to "five"
                                                // and "more" match the bucket and the file name. The
                                                // cache belongs to this instance, so each new
                                                // ItemBean reads the file again once.
                                                BitmapDrawable mBgDrawable = mBackDrawAbles.get("one");
                                                if (mBgDrawable == null) {
                                                    String path = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/one.png";
                                                    // The existence check keeps createFromPath from
                                                    // being called for a missing file. A missing file
                                                    // leaves mBgDrawable null, and the built-in drawable
                                                    // is used below.
                                                    if (new File(path).exists()) {
                                                        // The path is rebuilt from the external storage
                                                        // directory on each miss. Files are read from
                                                        // dalrebex/netimg/shop_icon/<bucket>.png under it.
                                                        mBgDrawable = (BitmapDrawable) Drawable.createFromPath(path);
                                                        // Only a successfully decoded drawable is cached. A
                                                        // missing or unreadable file is checked again on the
                                                        // next call, since nothing records the miss.
                                                        if (mBgDrawable != null) {
                                                            mBackDrawAbles.put("one", mBgDrawable);
                                                        }
                                                    }
                                                }
                                                // The fallback ladder is cache, then file, then the
                                                // built-in numbered drawable, so the marker always
                                                // gets an image for this bucket.
                                                if (mBgDrawable == null) {
                                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop1);
                                                } else {
                                                    mImgIcon.setImageDrawable(mBgDrawable);
                                                }
                                            } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                                BitmapDrawable mBgDrawable = mBackDrawAbles.get("two");
                                                if (mBgDrawable == null) {
                                                    String path = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/two.png";
                                                    if (new File(path).exists()) {
                                                        mBgDrawable = (BitmapDrawable) Drawable.createFromPath(path);
                                                        if (mBgDrawable != null) {
                                                            mBackDrawAbles.put("two", mBgDrawable);
                                                        }
                                                    }
                                                }
                                                if (mBgDrawable == null) {
                                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop2);
                                                } else {
                                                    mImgIcon.setImageDrawable(mBgDrawable);
                                                }
                                            } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                                BitmapDrawable mBgDrawable = mBackDrawAbles.get("three");
                                                if (mBgDrawable == null) {
                                                    String path = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/three.png";
                                                    if (new File(path).exists()) {
                                                        mBgDrawable = (BitmapDrawable) Drawable.createFromPath(path);
                                                        if (mBgDrawable != null) {
                                                            mBackDrawAbles.put("three", mBgDrawable);
                                                        }
                                                    }
                                                }
                                                if (mBgDrawable == null) {
                                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop3);
                                                } else {
                                                    mImgIcon.setImageDrawable(mBgDrawable);
                                                }
                                            } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                                BitmapDrawable mBgDrawable = mBackDrawAbles.get("four");
                                                if (mBgDrawable == null) {
                                                    String path = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/four.png";
                                                    if (new File(path).exists()) {
                                                        mBgDrawable = (BitmapDrawable) Drawable.createFromPath(path);
                                                        if (mBgDrawable != null) {
                                                            mBackDrawAbles.put("four", mBgDrawable);
                                                        }
                                                    }
                                                }
                                                if (mBgDrawable == null) {
                                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop4);
                                                } else {
                                                    mImgIcon.setImageDrawable(mBgDrawable);
                                                }
                                            } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                                BitmapDrawable mBgDrawable = mBackDrawAbles.get("five");
                                                if (mBgDrawable == null) {
                                                    String path = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/five.png";
                                                    if (new File(path).exists()) {
                                                        mBgDrawable = (BitmapDrawable) Drawable.createFromPath(path);
                                                        if (mBgDrawable != null) {
                                                            mBackDrawAbles.put("five", mBgDrawable);
                                                        }
                                                    }
                                                }
                                                if (mBgDrawable == null) {
                                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop5);
                                                } else {
                                                    mImgIcon.setImageDrawable(mBgDrawable);
                                                }
                                            } else {
                                                // Counts of 6 or more share the "more" key and
                                                // more.png. For example, a count of 9 reads the same
                                                // cached bitmap as a count of 6.
                                                BitmapDrawable mBgDrawable = mBackDrawAbles.get("more");
                                                if (mBgDrawable == null) {
                                                    String path = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/more.png";
                                                    if (new File(path).exists()) {
                                                        mBgDrawable = (BitmapDrawable) Drawable.createFromPath(path);
                                                        if (mBgDrawable != null) {
                                                            mBackDrawAbles.put("more", mBgDrawable);
                                                        }
                                                    }
                                                }
                                                if (mBgDrawable == null) {
                                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_more);
                                                } else {
                                                    mImgIcon.setImageDrawable(mBgDrawable);
                                                }
                                            }
                                        }
                                    } else {
                                        // With no usable icon map, the built-in common icons are
                                        // bucketed the same way: 0 or less, 1 to 5, and 6 or more.
                                        if (selector == 1) {
                                            mImgIcon.setVisibility(View.GONE);
                                            mImgSelect.setVisibility(View.VISIBLE);
                                            if (mTempInfo.getAllowVehileCnt() <= 0) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select0);
                                            } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select1);
                                            } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select2);
                                            } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select3);
                                            } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select4);
                                            } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select5);
                                            } else {
                                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_select_more);
                                            }
                                        } else {
                                            mImgIcon.setVisibility(View.VISIBLE);
                                            mImgSelect.setVisibility(View.GONE);
                                            if (mTempInfo.getAllowVehileCnt() <= 0) {
                                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop0);
                                            } else if (mTempInfo.getAllowVehileCnt() == 1) {
                                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop1);
                                            } else if (mTempInfo.getAllowVehileCnt() == 2) {
                                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop2);
                                            } else if (mTempInfo.getAllowVehileCnt() == 3) {
                                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop3);
                                            } else if (mTempInfo.getAllowVehileCnt() == 4) {
                                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop4);
                                            } else if (mTempInfo.getAllowVehileCnt() == 5) {
                                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop5);
                                            } else {
                                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_common_shop_more);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //目前停业处理
                if (selector == 1) {
                    // The closed-shop icon takes priority over rent method, flags and hongbao
                    // entries for this marker. Only the selection code still changes which image
                    // is shown.
                    mImgIcon.setVisibility(View.GONE);
                    mImgSelect.setVisibility(View.VISIBLE);
                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_shop_close_select);
                } else {
                    mImgIcon.setVisibility(View.VISIBLE);
                    mImgSelect.setVisibility(View.GONE);
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_shop_close);
                }
            }
        }
        // Returned even when no branch set an image, so the caller always gets a descriptor, built
        // from the layout's own default images in that case.
        return BitmapDescriptorFactory.fromView(mView);
    }

    /**
     * 车辆marker图标
     */
    public BitmapDescriptor getCarMarker(Context context, T t, int selector) {
        // Logs on every car marker build, which happens each time the descriptor is requested.
        AppLog.d("getCarMarker ");
        VehileListBean bean = null;
        HongbaoActivityBean hongbaoActivityBean = null;
        // The hongbao entry is looked up by the vehicle's shop sequence number. Because bean is
        // assigned in the same branch, bean is non-null whenever hongbaoActivityBean is non-null,
        // which the code below relies on.
        if (t != null && t instanceof VehileListBean) {
            bean = (VehileListBean) t;
            hongbaoActivityBean = CommonConfig.hongbaoMap.get(bean.getShopSeq());
        }
        if (t != null && t instanceof VehileListBean) {
            VehileListBean tempBean = (VehileListBean) t;
            // A shop sequence of -1 returns the vision icon straight from resources, before any
            // selection code or hongbao check.
            if (tempBean != null && tempBean.getShopSeq() == -1) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_vehicle_vision);
            }
        }
        // With no hongbao entry the car is always drawn with the green image. Code 2 wraps it in
        // the popup layout, and every other code uses the bare resource bitmap.
        if (hongbaoActivityBean == null) {
            if (selector == 2) {
                View mView = LayoutInflater.from(context).inflate(R.layout.base_popup_window_car_maker, null);
                ImageView mImgFence = mView.findViewById(R.id.base_img_fence_select);
                mImgFence.setImageResource(R.drawable.base_green_car_selsect);
                return BitmapDescriptorFactory.fromView(mView);
            } else {
                if (selector == 1) {
                    return BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_selsect);
                } else {
                    return BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_selsect);
                }
            }
        } else {
            // With a hongbao entry, the color comes from the vehicle's own activity type: 1 draws
            // red and anything else draws green. Code 2 again wraps the image in the popup layout.
            if (hongbaoActivityBean.getActivityType() == 2) {
                if (selector == 2) {
                    View mView = LayoutInflater.from(context).inflate(R.layout.base_popup_window_car_maker, null);
                    ImageView mImgFence = mView.findViewById(R.id.base_img_fence_select);
                    if (bean.getActivityType() == 1) {
                        mImgFence.setImageResource(R.drawable.base_red_car_selsect);
                    } else {
                        mImgFence.setImageResource(R.drawable.base_green_car_selsect);
                    }
                    return BitmapDescriptorFactory.fromView(mView);
                } else {
                    if (bean.getActivityType() == 1) {
                        return BitmapDescriptorFactory.fromResource(R.drawable.base_red_car_selsect);
                    } else {
                        return BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_selsect);
                    }
                }
            } else {
                // For a hongbao entry whose activity type is not 2, the color rule is the same:
                // the vehicle's activity type 1 gives red and any other value gives green.
                if (selector == 2) {
                    View mView = LayoutInflater.from(context).inflate(R.layout.base_popup_window_car_maker, null);
                    ImageView mImgFence = mView.findViewById(R.id.base_img_fence_select);
                    mImgFence.setImageResource(R.drawable.base_green_car_selsect);
                    if (bean.getActivityType() == 1) {
                        mImgFence.setImageResource(R.drawable.base_red_car_selsect);
                    } else {
                        mImgFence.setImageResource(R.drawable.base_green_car_selsect);
                    }
                    return BitmapDescriptorFactory.fromView(mView);
                } else {
                    if (bean.getActivityType() == 1) {
                        return BitmapDescriptorFactory.fromResource(R.drawable.base_red_car_selsect);
                    } else {
                        return BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_selsect);
                    }
                }
            }
        }
    }

    /**
     * City marker for CityBean payloads. The city name passes through Tools.formatCityName before
     * it is shown, and the result is rendered from the overlay layout.
     */
    private BitmapDescriptor getCityMarker(Context context, T t) {
        View mView = LayoutInflater.from(context).inflate(R.layout.base_overlay_view, null);
        TextView mTvIcon = (TextView) mView.findViewById(R.id.base_charge_icon);
        // A non-CityBean payload cannot reach this method through markerViewDefault, but if one
        // does, an empty name is passed to formatCityName instead.
        if (t instanceof CityBean) {
            mTvIcon.setText(Tools.formatCityName(((CityBean) t).getCityName()) + "");
        } else {
            mTvIcon.setText("" + Tools.formatCityName(""));
        }
        return BitmapDescriptorFactory.fromView(mView);
    }

    /**
     * Return-shop screen marker, with 4 as the selected code. The pick and return flags are
     * checked before the open/closed state, so a flagged shop gets pick or return icons even if it
     * is closed. Unflagged shops follow open/closed, rent-method, dot-type and center-icon rules.
     */
    private BitmapDescriptor getReturnShopMarker(Context context, T t, int selector) {
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_new, null);
        ImageView mImgIcon = (ImageView) mView.findViewById(com.telnerex.app.map.R.id.img_shop_icon);
        ImageView mImgSelect = (ImageView) mView.findViewById(com.telnerex.app.map.R.id.img_shop_select_icon);
        ShopInfo mTempInfo = null;
        if (t instanceof ShopInfo) {
            mTempInfo = (ShopInfo) t;
        }
        if (mTempInfo != null) {
            // Dot types 4 and 5 use the do-shop pick images; other dot types use the standard
            // pick-shop images. The stack number plays no part for flagged shops.
            if (mTempInfo.getIsPickShop() == 1) {
                if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                    if (selector == 4) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop_select);
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop);
                    }
                } else {
                    if (selector == 4) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_selected);
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_normal);

                    }
                }
            } else if (mTempInfo.getIsReturnShop() == 1) {
                if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                    if (selector == 4) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop_select);
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop);
                    }
                } else {
                    if (selector == 4) {
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal_select);
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal);
                    }
                }
            } else {
                // From here, unflagged shops: open ones are drawn by rent method and codes, and
                // closed ones get the close icon.
                if (mTempInfo.shopClose == 0) {
                    if (mTempInfo.rentMethod == 2) {
                        if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                            if (selector == 4) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select_more);
                                } else {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select);
                                }
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_more);
                                } else {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop);
                                }
                            }
                        } else {
                            if (selector == 4) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select_more);
                                } else {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select);
                                }
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_more);
                                } else {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop);
                                }
                            }
                        }
                    } else if (mTempInfo.getDotType() == 4 || mTempInfo.getDotType() == 5) {
                        // Rent methods other than 2 check the dot type first. Dot types 4 and 5
                        // draw do-shop images with stack-number variants, the same result as the
                        // rent-method-2 do-shop branch above.
                        if (selector == 4) {
                            mImgIcon.setVisibility(View.GONE);
                            mImgSelect.setVisibility(View.VISIBLE);
                            if (mTempInfo.getStackNum() > 0) {
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select_more);
                            } else {
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_select);
                            }
                        } else {
                            mImgIcon.setVisibility(View.VISIBLE);
                            mImgSelect.setVisibility(View.GONE);
                            if (mTempInfo.getStackNum() > 0) {
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop_more);
                            } else {
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_do_shop);
                            }
                        }
                    } else {
                        // Center-icon codes choose agency, restrict or transfer-station images,
                        // and equals on the code requires a non-null value. Transfer stations have
                        // no stack-number variant.
                        if (mTempInfo.getCenterIconNumber().equals("2_3") || mTempInfo.getCenterIconNumber().equals("2_3_1")) {
                            //代收点
                            if (selector == 4) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);

                                if (mTempInfo.getStackNum() > 0) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_select_more);
                                } else {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_select);
                                }
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency_more);
                                } else {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_agency);
                                }
                            }

                        } else if (mTempInfo.getCenterIconNumber().equals("2_2_1") || mTempInfo.getCenterIconNumber().equals("2_2")) {
                            //限制还车点
                            if (selector == 4) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_select_more);
                                } else {
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_select);
                                }
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                if (mTempInfo.getStackNum() > 0) {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict_more);
                                } else {
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_restrict);
                                }
                            }
                        } else if (mTempInfo.getCenterIconNumber().equals("2_14_1") || mTempInfo.getCenterIconNumber().equals("2_14")) {
                            //中转站
                            if (selector == 4) {
                                mImgIcon.setVisibility(View.GONE);
                                mImgSelect.setVisibility(View.VISIBLE);
                                mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_transferstation_select);
                            } else {
                                mImgIcon.setVisibility(View.VISIBLE);
                                mImgSelect.setVisibility(View.GONE);
                                mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_transferstation_shop);
                            }

                        } else {
                            //红包门店
                            HongbaoActivityBean hongbaoActivityBean = CommonConfig.hongbaoMap.get(mTempInfo.getShopSeq());
                            // In the hongbao and fallback branches the selected look is keyed on
                            // the field selected equal to 4, not on the parameter. Only activity
                            // type 1 shows the hongbao icon; other types, or no entry, use the
                            // return-shop images with stack-number variants.
                            if (hongbaoActivityBean != null && hongbaoActivityBean.getActivityType() == 1) {
                                //具体红包门店
                                if (selected == 4) {
                                    mImgIcon.setVisibility(View.GONE);
                                    mImgSelect.setVisibility(View.VISIBLE);
                                    mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbao_select);
                                } else {
                                    mImgIcon.setVisibility(View.VISIBLE);
                                    mImgSelect.setVisibility(View.GONE);
                                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_hongbao_shop);
                                }
                            } else {
                                if (selected == 4) {
                                    mImgIcon.setVisibility(View.GONE);
                                    mImgSelect.setVisibility(View.VISIBLE);
                                    if (mTempInfo.getStackNum() > 0) {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select_more);
                                    } else {
                                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_select);
                                    }
                                } else {
                                    mImgIcon.setVisibility(View.VISIBLE);
                                    mImgSelect.setVisibility(View.GONE);
                                    if (mTempInfo.getStackNum() > 0) {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_more);
                                    } else {
                                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop);
                                    }
                                }
                            }

                        }
                    }
                } else {
                    //目前停业处理
                    if (selector == 4) {
                        // Closed unflagged shops show the close icon, selected when the code is 4.
                        mImgIcon.setVisibility(View.GONE);
                        mImgSelect.setVisibility(View.VISIBLE);
                        mImgSelect.setImageResource(com.telnerex.app.map.R.drawable.icon_shop_close_select);
                    } else {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgSelect.setVisibility(View.GONE);
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_shop_close);
                    }
                }
            }
        }

        // No branch returns early, so every path ends by rendering the whole layout, with only one
        // of the two image views visible whenever a branch ran.
        return BitmapDescriptorFactory.fromView(mView);
    }


    /**
     * @param context
     * @param i       0是取车点 1是还车点
     * @param type
     * @param operatingType
     * @return
     */
    private BitmapDescriptor getVehicelMainMapMarker(Context context, int i, int type, int operatingType) {
        // Unselected pick/return icon for the default screen. The shop's dot type is passed in as
        // operatingType: 4 and 5 choose do-shop images and any other value chooses the normal pick
        // or return images. An i other than 0 or 1 leaves the layout's image as inflated.
        View mView = LayoutInflater.from(context).inflate(R.layout.base_marker_return_shop, null);
        ImageView mImgIcon = (ImageView) mView.findViewById(R.id.img_shop_icon);
        // This mirrors getPickVehicleMarker, which draws the select variants for the same inputs.
        // The two together give the unselected and selected look of one flagged shop.
        if (operatingType == 4 || operatingType == 5) {
            if (i == 0) {
                mImgIcon.setImageResource(R.drawable.base_icon_pick_do_shop);
            } else if (i == 1) {
                mImgIcon.setImageResource(R.drawable.base_icon_return_do_shop);
            }
        } else {
            if (i == 0) {
                mImgIcon.setImageResource(R.drawable.icon_pick_shop_normal);
            } else if (i == 1) {
                mImgIcon.setImageResource(R.drawable.icon_return_shop_normal);
            }
        }
        return BitmapDescriptorFactory.fromView(mView);
    }


    /**
     * City-style label for shops of type 1 or 2. It shows the shop name, not a CityBean name, cut
     * to at most four characters.
     */
    private BitmapDescriptor getCityMarkerByApi(Context context, ShopInfo mTempInfo) {
        View mView = LayoutInflater.from(context).inflate(R.layout.base_map_marker_city_layout, null);
        TextView mCityTv = (TextView) mView.findViewById(R.id.map_marker_city);

        // A null shop gives an empty label. A shop whose getShopName returns null makes length()
        // throw, which the catch below absorbs, leaving the layout's text in place.
        String cityName = mTempInfo == null ? "" : mTempInfo.getShopName();
        try {
            // Names of four or more characters are cut to their first four. For example, a
            // six-character name keeps characters 0 to 3, and a three-character name is shown
            // whole.
            if (cityName.length() >= 4) {
                cityName = cityName.substring(0, 4);
                mCityTv.setText("" + cityName);
            } else {
                mCityTv.setText("" + cityName);
            }
        } catch (Exception e) {
            // Any exception only prints a stack trace, and the marker is still returned with
            // whatever text the view held.
            e.printStackTrace();
        }

        return BitmapDescriptorFactory.fromView(mView);
    }

    /**
     * Store-map marker. Code 11 selects the select-image set and any other code the normal set.
     * Shop type 1 uses the shiti family and every other type the xuni family. The pick flag, then
     * the return flag, then forPublic choose the image within a set. The shop must be non-null,
     * which holds when it is called from markerViewDefault.
     */
    private BitmapDescriptor getStoreMapMarker(Context context, ShopInfo mTempInfo, int selector) {
        View mView = LayoutInflater.from(context).inflate(R.layout.base_marker_return_shop, null);
        ImageView mImgIcon = mView.findViewById(R.id.img_shop_icon);
        if (selector == 11) {
            // Type 1 pick and return shops reuse the generic pick/return images. Non-type-1 ones
            // use the do-shop variants, matching the split by dot type used elsewhere.
            if (mTempInfo.type == 1) {
                if (1 == mTempInfo.getIsPickShop()) {
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_selected);
                } else if (1 == mTempInfo.getIsReturnShop()) {
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal_select);
                } else {
                    // forPublic equal to 1 chooses the check image; any other value chooses the
                    // notcheck image.
                    if (mTempInfo.getForPublic() == 1) {
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_select);
                    } else {
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_select);
                    }
                }
            } else {
                if (1 == mTempInfo.getIsPickShop()) {
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop_select);
                } else if (1 == mTempInfo.getIsReturnShop()) {
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop_select);
                } else {
                    if (mTempInfo.getForPublic() == 1) {
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_select);
                    } else {
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_select);
                    }
                }
            }
        } else {
            if (mTempInfo.type == 1) {
                if (1 == mTempInfo.getIsPickShop()) {
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_normal);
                } else if (1 == mTempInfo.getIsReturnShop()) {
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal);
                } else {
                    if (mTempInfo.getForPublic() == 1) {
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_normal);
                    } else {
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_normal);
                    }
                }
            } else {
                if (1 == mTempInfo.getIsPickShop()) {
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop);
                } else if (1 == mTempInfo.getIsReturnShop()) {
                    mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop);
                } else {
                    if (mTempInfo.getForPublic() == 1) {
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_normal);
                    } else {
                        mImgIcon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_normal);
                    }
                }
            }
        }
        // Every path sets exactly one image on a single-icon layout, so each store-map marker
        // renders as one icon.
        return BitmapDescriptorFactory.fromView(mView);
    }


}
