/*
 * Static user-session helpers that load the avatar into an ImageView, persist the login response,
 * tear down the session on logout and compare two timestamps by calendar day. saveLoginData and
 * loginOut share the private SharedPreferences file named "count" and the static
 * OrderConstants.isLogin flag; the first sets the flag true and the second sets it false. loginOut
 * depends on its order: retained values are read before the file is cleared and are written back
 * after it. Only then are other caches reset and logout events posted. isSameDay delegates the day
 * comparison to millisToEpochDay.
 */
package com.telnerex.module_user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.db.DbHelp.ChargeMessage;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.db.DbHelp.SearchHelper;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.RefreshCertificationView;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiStoreCacheUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：用户工具类
 */
public class UserUtil {

    /**
     * 24 × 60 × 60 × 1000 milliseconds, used both as the epoch-day divisor and as the range bound
     * in isSameDay.
     */
    private static final long MILLIS_IN_DAY = 86400000L;

    /**
     * 设置头像
     * @param context
     * @param headImg
     * @param headImage
     * @param authId
     */
    public static void setHeadImg(final Context context, final ImageView headImg, String headImage, final String authId) {
        if (headImg == null) {
            return;//如果头像控件为空，不需要设置，直接退出
        }
        if (headImage != null && !headImage.isEmpty()) {
            //头像存在（包括本地和网络），则加载下头像
            try {
                // Loads the URL or local path with Glide, caching both source and transformed
                // results on disk.
                Glide.with(context).load(headImage).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new GlideDrawableImageViewTarget(headImg) {
                            // Left empty so the view keeps its current image while loading,
                            // instead of being cleared to the placeholder.
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // Only an 18-character value is inspected: substring(16, 17) takes
                                // its second-to-last character, which is converted and tested for
                                // parity. Whichever branch runs, user_new_male is set.
                                if (authId != null && authId.length() == 18) {
                                    int sex = ComUtility.objectToInteger(authId.substring(16, 17));
                                    if (sex % 2 == 0) {
                                        headImg.setImageResource(R.drawable.user_new_male);
                                    } else {
                                        headImg.setImageResource(R.drawable.user_new_male);
                                    }
                                } else {
                                    headImg.setImageResource(R.drawable.user_new_male);
                                }
                            }

                            @Override
                            public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                // super runs the target's normal display of the resource before
                                // the direct set on the next line.
                                super.onResourceReady(resource, animation);
                                headImg.setImageDrawable(resource);
                            }
                        });
            } catch (Exception e) {
                // An exception thrown while building the request is printed, and the view is left
                // unchanged.
                e.printStackTrace();
            }

        } else {
            //头像不存在，则设置性别头像
            try {
                // With no avatar, the ID number comes from ApiUtils.getDriverCode and goes through
                // the same 18-character check as the failure path above; an empty value falls back
                // to user_new_male.
                String idCard = ApiUtils.getDriverCode(context);
                if (!TextUtils.isEmpty(idCard)) {
                    if (idCard != null && idCard.length() == 18) {
                        int sex = ComUtility.objectToInteger(idCard.substring(16, 17));
                        if (sex % 2 == 0) {
                            headImg.setImageResource(R.drawable.user_new_male);
                        } else {
                            headImg.setImageResource(R.drawable.user_new_male);
                        }
                    } else {
                        headImg.setImageResource(R.drawable.user_new_male);
                    }
                } else {
                    headImg.setImageResource(R.drawable.user_new_male);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveLoginData(Context mContext, LoginResponse response) {
        // A server orgUser of 3 is stored as 1; any other value is stored unchanged, so 0 stays 0
        // and 2 stays 2.
        int orgUser = response.getOrgUser();
        OrderConstants.isLogin = true;
        SharedPreferences pref = mContext.getSharedPreferences(
                "count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Concatenating with an empty string stores a null field as the text "null" rather than
        // removing the key.
        editor.putString("displayName", "" + response.getDisplayName());
        editor.putString("authId", "" + response.getAuthId());
        editor.putString("token", response.getToken());
        editor.putString("userName", response.getAccount());
        editor.putString("cardStatus", "" + response.getStatus());
        editor.putString("agencyId", response.getAgencyId());//记录agencyId
        if (orgUser == 3) {
            editor.putInt("orgUser", 1);
        } else {
            editor.putInt("orgUser", orgUser);
        }
        editor.putString("orgName", response.getOrgName());//机构名称
        editor.putString("openId", response.getOpenId());
        // apply writes asynchronously, so the login flag above is already true before these values
        // reach disk.
        editor.apply();
    }

    public static void loginOut(Context mContext) {
        MobclickAgent.onProfileSignOff();//友盟退出登录
        ScreenHelper.getInstance(mContext).uodateHaveOrder("0");
        BusManager.getBus().post(new ChangeScreenEvent());
        OrderConstants.isLogin = false;
        ChargeMessage.getInstance(mContext).deleteTable();
        SharedPreferences pref = mContext.getSharedPreferences(
                "count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // The outlets icon map is read now and written back with ApiUtils.setMap near the end, so
        // it survives logout.
        LinkedHashMap<String, String> map = ApiUtils.getMap(mContext, "outletsCarsIcon");

        // Every value to keep is captured here, before the clear below. displayName, cardStatus,
        // agencyId, orgUser, orgName, openId and authId are not written back, so they are gone
        // after logout.
        int w_screen = pref.getInt("w_screen", 0);
        int h_screen = pref.getInt("h_screen", 0);

        float scale = pref.getFloat("scale", 0);
        String userName = pref.getString("userName", "");
        int adCount = pref.getInt("adCount", 0);
        int arrowCount = pref.getInt("arrow_count", 0);
        int startCount = pref.getInt("startCount", 0);
        int scanCount = pref.getInt("scanCount", 0);
        int backCount = pref.getInt("backCount", 0);
        int bmwFlag = pref.getInt("bmwflag", 0);
        String channelId = pref.getString("channelId", "");
        String vas = pref.getString("vas", "0");
        int activityseq = pref.getInt("activity_seq", 0);
        String clearTime = pref.getString("clearTime", "");
        int reachnowCount=pref.getInt("reachnow_count",0);
        int reachnowTip=pref.getInt("reachnow_tip",0);
        String currentTime=pref.getString("currentTime","");
        int userMengban=pref.getInt("user_mengban",0);
        int carPark=pref.getInt("carparking",0);
        String marvelTime=pref.getString("marvelTime","");
        String reachnowTime=pref.getString("reachnowTime","");
        boolean isServiceTip=pref.getBoolean("isServiceTip",true);
        int guideCount = pref.getInt("guideCount",1);
        int sendCarServiceFlag = pref.getInt("sendVehServiceFlag", 0);
        String sendCarFirst = pref.getString("send_car_first", "");//首次送车服务提示时间
        // Defaults to "00" when absent; it is kept only to delete this user's search history after
        // the clear.
        String authId = pref.getString("authId","00");
        // Uses a separate editor and commits synchronously, so the clear reaches disk before the
        // earlier editor writes the retained values with its own commit.
        pref.edit().clear().commit();
        editor.putInt("w_screen", w_screen);
        editor.putInt("h_screen", h_screen);
        editor.putFloat("scale", scale);
        editor.putString("userName", userName);
        editor.putInt("adCount", adCount);
        editor.putInt("startCount", startCount);
        editor.putInt("arrow_count", arrowCount);
        editor.putInt("bmwflag", bmwFlag);
        editor.putInt("scanCount", scanCount);
        editor.putInt("backCount", backCount);
        editor.putString("channelId", channelId);
        editor.putString("vas", vas);
        editor.putInt("activity_seq", activityseq);
        editor.putString("clearTime", clearTime);
        // Session values are reset rather than restored: count and TitleColor become 0, and
        // orderSeq and token become empty.
        editor.putInt("count", 0);
        editor.putString("orderSeq", "");

        editor.putInt("reachnow_count", reachnowCount);
        editor.putInt("TitleColor", 0);
        editor.putInt("reachnow_tip", reachnowTip);
        editor.putInt("user_mengban", userMengban);
        editor.putString("currentTime", currentTime);
        editor.putInt("carparking", carPark);
        editor.putInt("guideCount", guideCount);
        editor.putString("marvelTime", marvelTime);
        editor.putString("reachnowTime", reachnowTime);
        editor.putString("token", "");
        editor.putBoolean("isServiceTip", isServiceTip);
        editor.putInt("sendVehServiceFlag", sendCarServiceFlag);
        editor.putString("send_car_first", sendCarFirst);

        String rentNameEt = ApiUtils.getValue(mContext, "rentNameEt");
        String rentPhoneEt = ApiUtils.getValue(mContext, "rentPhoneEt");
        String rentCityTv = ApiUtils.getValue(mContext, "rentCityTv");

        String rentCityId = ApiUtils.getValue(mContext, "rentCityId");
        String rentDataTv = ApiUtils.getValue(mContext, "rentDataTv");
        String rentUseTv = ApiUtils.getValue(mContext, "rentUseTv");
        String rentEnterpriseEt = ApiUtils.getValue(mContext, "rentEnterpriseEt");
        int rentSubmitSuccess = ApiUtils.getIntValue(mContext, "rentSubmitSuccess");

        editor.putString("rentNameEt", rentNameEt);
        editor.putString("rentPhoneEt", rentPhoneEt);
        editor.putString("rentCityTv", rentCityTv);
        // An empty rent city id is stored as "0"; every other rent form value is written back as
        // it was read.
        if(TextUtils.isEmpty(rentCityId)) {
            editor.putString("rentCityId", "0");
        }else{
            editor.putString("rentCityId", rentCityId);
        }
        editor.putString("rentDataTv",rentDataTv);
        editor.putString("rentUseTv", rentUseTv);
        editor.putString("rentEnterpriseEt", rentEnterpriseEt);
        editor.putInt("rentSubmitSuccess",rentSubmitSuccess);

        // 提交editor中的修改
        editor.commit();
        // Display flags and cached selections are reset to fixed values, including the cached pay
        // method, which is set to 1.
        ApiUtils.setSharedPreferencesValue(mContext, "app_start_count", "1");
        ApiUtils.setSharedPreferencesValue(mContext,"app_guidePager_count","1");
        ApiUtils.setSharedPreferencesValue(mContext, "timesFilterTipView", "1");
        ApiUtils.setSharedPreferencesValue(mContext, "SearchTipView", "1");
        ApiUtils.setSharedPreferencesValue(mContext, "TimeRentTipView", "1");
        ApiUtils.setSharedPreferencesValue(mContext, "AppointTipView", "1");
        ApiUtils.setSharedPreferencesValue(mContext,"firstShopList","firstShopList");
        ApiUtils.setSharedPreferencesValueInt(mContext,"has_integral",0);
        BLUtils.setIntValue(mContext,"remind_shop_id",0);
        PayUtils.cacheSelectPayMethod(mContext,1);
        ApiUtils.setSharedPreferencesValue(mContext,"getCarShop","0");
        ApiUtils.setSharedPreferencesValue(mContext, "authorizeHealthCode", "");
        ApiUtils.setMap(mContext, "outletsCarsIcon", map);
        //删除搜索历史
        SearchHelper.getInstance(mContext).delByKey(authId);
        // Events are posted only after every store has been rewritten, so a subscriber that reads
        // these stores on receipt sees the logged-out values.
        EventBus.getDefault().post("refreshEbi");
        EventBus.getDefault()
                .post(new LoginStatusEvent(0));
        EventBus.getDefault()
                .post(new RefreshCertificationView(1));
        EventBus.getDefault()
                .post(new RefreshUserFragmentData());

        // Static order and shop-icon state is cleared last, and then the store cache is emptied.
        CommonConfig.isShowRerunAppointShopIcon = false;
        CommonConfig.isShowRerunTimeShopIcon = false;
        OrderConstants.appointorderStatus = 0;
        OrderConstants.appointorderPickShopSeq = 0;
        OrderConstants.appointorderReturnShopSeq = 0;
        OrderConstants.appointOrderCarLat = 0;
        OrderConstants.appointOrderCarLnt = 0;
        OrderConstants.orderShopKind = 0;
        OrderConstants.isSendVehService = 0;
        ApiStoreCacheUtils.cleanData(mContext);
    }
    /// 判断两个long类型的时间戳是否为同一天

    public static boolean isSameDay(long millis1, long millis2, TimeZone timeZone) {

        //先判断两个时间戳差值

        //注意:同一天的差值不会超过MILLIS_IN_DAY

        long interval = millis1 - millis2;

        //若差值超过 MILLIS_IN_DAY 那么必定不为同一天

        return interval < MILLIS_IN_DAY && interval > -MILLIS_IN_DAY && millisToEpochDay(millis1, timeZone) == millisToEpochDay(millis2, timeZone);

    }


    /**
     * Shifts UTC milliseconds by the zone's offset at that instant, then divides by MILLIS_IN_DAY
     * to get a local day number. isSameDay first requires the two times to be less than one day
     * apart, then compares these numbers. Example at offset +8 hours (28,800,000 ms): millis 0
     * gives 28,800,000 / 86,400,000 = 0, and millis 57,600,000 gives 86,400,000 / 86,400,000 = 1.
     * The two instants are 16 hours apart but fall on different days.
     */
    private static long millisToEpochDay(long millis, TimeZone timeZone) {

        return (millis + (long) timeZone.getOffset(millis)) / MILLIS_IN_DAY;

    }
}
