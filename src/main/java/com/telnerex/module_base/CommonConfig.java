package com.telnerex.module_base;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.storerent.DistributionInfo;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.storebean.CurrentStoreContractInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State shared by the screens of all modules for the running process (nothing here is saved).
 */
public class CommonConfig {

    // ------------------------------------------------------------ constants

    /** Height / width of the ad banner pictures. */
    public static final double AD_IMAGE_SCALE = 0.4;
    /** Height / width of the appointment banner pictures. */
    public static final double APPOINT_IMAGE_SCALE = 0.4;
    /** Prefs key ("count") of the remaining offline door openings. */
    public static final String NO_NET_OPEN_DOOR = "no_net_open_door";
    /** This app's key among the distribution apps of the store backend. */
    public static String secondAppKey = "dalrebex";

    // ------------------------------------------------------------ app / session

    public static boolean mIsAppInForeground;
    public static int mForegroundActivityCount;
    public static long startAppTimestamp;
    /** Ad (activity) id of the splash ad that was opened. */
    public static String adId = "";
    public static long EVENTID;
    /** 1 WeChat friends, 2 moments, 3 save picture ... of the share dialogs. */
    public static int SHARE_TYPE;
    public static String shareFile = "";
    public static String userName = "";
    public static String reviewStatus = "";
    public static int isForeign;
    public static int displayNamePoint;
    public static boolean isDisplayNameCommit;
    public static boolean isFromUser;
    public static String identityPageName = "";
    /** Where the user pages were entered from. */
    public static int userPageFrom;
    /** Page to return to after login ("CarListFragment", ...). */
    public static String enterLoginFragmentType = "";
    public static String isHasillega = "";
    public static boolean show_jifen_toast;
    public static boolean isSendHuoDongEvent;
    public static boolean isShowFreeCard;
    public static String chargeAddress = "";
    public static String refreshDownContent = "";

    // ------------------------------------------------------------ main screen

    public static int mainTabType;
    public static int mainTabIndex = -1;
    public static boolean isChangeTab;
    public static boolean isStoreModule;
    public static boolean hasAppointRent;
    public static boolean hasLongRent;
    public static boolean hasTimeRent;
    public static boolean storeHasLongRent;
    public static boolean haveReturnFailOrder;
    public static boolean firstEnterUsecar;
    public static boolean isShowRerunAppointShopIcon;
    public static boolean isShowRerunTimeShopIcon;
    public static boolean isRemind;
    public static int remindCarId = -1;
    public static int rentModel;
    public static int localCityRentMode;
    public static int deliveryServiceStatus;
    public static int pageFromActivity;
    public static int shopCount;
    /** Delivery-service mode of the current city (1 delayed pick-up ...). */
    public static int distributionType;
    public static DistributionInfo distributionInfo;
    /** cityId -> city name of the cities served. */
    public static Map<Integer, String> mapCity = new HashMap<>();
    /** Holidays (yyyyMMdd) of the rental calendar. */
    public static Map<Integer, Integer> holidayMap = new HashMap<>();
    /** shopSeq -> red-packet activity of the shop. */
    public static final Map<Integer, HongbaoActivityBean> hongbaoMap = new HashMap<>();

    // ------------------------------------------------------------ location and map

    /** Last known position (the Shanghai centre until a fix arrives, as the default city 310100). */
    public static double currentLatitude = 31.230416;
    public static double currentLongitude = 121.473701;
    public static double select_lat;
    public static double select_lng;
    public static double leftToplat;
    public static double leftToplng;
    public static double rightBottomlat;
    public static double rightBottomlng;
    public static float zoom = 15f;
    public static int homePagePickupCityId = 310100;

    // ------------------------------------------------------------ rental in progress

    public static OrderInfo orderInfo;
    public static String orderSeq = "";
    public static String activity_orderSeq = "";
    public static int orderStatus;
    public static String costTime = "";
    public static String shopSeq = "";
    public static String shopName = "";
    public static String returnShopSeq = "";
    public static String returnShopName = "";
    public static String vehicleModelName = "";
    public static String vehicleNo = "";
    public static ShopInfo shopInfo;
    public static Vehicle vehicle;
    public static int backShopIdByScanBle = -1;
    public static int clickFeePosition = 100;
    public static int cliclFeeLastPosition = 101;
    public static ShopCardBottomDataEvent shopCardBottomData;
    public static int supplier;
    public static String selectedBrandModelId = "";
    public static boolean carListShowNewEnergy;

    // ------------------------------------------------------------ store rental

    public static AvailableGoodsModelListNewRes availableGoodsModelListNewRes;
    public static AvailableGoodsModelListRes availableGoodsModelListRes;
    public static EarliestOrderCalendarRes earliestOrderCalendarRes;
    public static CurrentStoreContractInfo currentStoreContractInfo;
    public static RequestPackageInfo requestPackageInfo;
    public static StoreBaseInfoForApp pickShopInfo;
    public static StoreBaseInfoForApp returnShopInfo;
    public static SendPickUpInfo sendPoiInfo;
    public static SendPickUpInfo takePoiInfo;
    public static String contractId = "";
    public static boolean cancelContract;
    public static boolean showGuarantee;
    public static boolean shoreHasChargeFree;
    public static boolean isMeSelf;
    public static String returnStoreCode = "";
    public static String pickUpTime = "";
    public static String returnTime = "";
    public static String branchId = "";
    public static String branchName = "";
    public static String branchType = "";
    public static String carId = "";
    public static String carModel = "";

    // ------------------------------------------------------------ face check

    public static final List<LivenessTypeEnum> livenessList = new ArrayList<>();
}
