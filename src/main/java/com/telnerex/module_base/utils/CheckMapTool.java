package com.telnerex.module_base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取手机中已安装的地图并弹窗选择导航
 */
public class CheckMapTool {

    /**
     * Set by every entry point before its isHaveMap(String) calls, which read it;
     * getLonAndLatNavigation also passes it to its analytics report.
     */
    private static Context mContext;
    /**
     * Display names of the installed apps in dialog order. The click handlers read it when the tap
     * happens, so it must still hold the list the dialog was built from.
     */
    private static ArrayList<String> mapList = new ArrayList<>();
    /**
     * Name of the app chosen in the latest click, assigned just before the analytics report that
     * sends it.
     */
    private static String resource;

    /**
     * 获取手机当前安装的地图软件
     * <p>
     * 1、目前考虑百度地图和高德地图
     * 2、如果需要扩展其他地图，则在这里加
     */
    public static void getMaps(Context context, String queryType, String navigateAddress, double latStart, double lonStart, double latEnd, double lonEnd, String activity) {
        // Assigned first because isHaveMap(String) below reads mContext.
        mContext = context;
        //清空
        mapList.clear();

        // 添加
        if (isHaveMap("com.baidu.BaiduMap")) {
            // Baidu is added before Amap, so with both installed index 0 is Baidu and index 1 is
            // Amap; the click handler relies on this order.
            mapList.add("百度地图");
        }
        if (isHaveMap("com.autonavi.minimap")) {
            mapList.add("高德地图");
        }

        // With neither supported app installed, the user gets a toast and no dialog appears.
        if (mapList.size() == 0) {
            Toast.makeText(context, "未安装地图", Toast.LENGTH_SHORT).show();
            return;
        }
        // Copies the names into the array that setItems needs, so the dialog rows follow mapList
        // order.
        String[] items = new String[mapList.size()];
        for (int i = 0; i < mapList.size(); i++) {
            items[i] = mapList.get(i);
        }
        try {
            // The dialog uses the Holo light theme and a plain item list with one row per
            // installed app; tapping a row dismisses it and calls onClick with the row index.
            AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择地图")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With a single row, which is always 0, so the app is picked by the
                            // name stored in mapList rather than by position.
                            if (mapList.size() == 1) {
                                if (mapList.get(0).equals("百度地图")) {
                                    LatLng toPoint = null;
                                    if (queryType.equals("0")){
                                        // The (int) casts drop any fraction of latEnd and lonEnd
                                        // before MapUtil.gpsTobaidu is called, so 39904200.7
                                        // becomes 39904200.
                                        toPoint = MapUtil.gpsTobaidu((int) (latEnd), (int) (lonEnd));
                                    }else {
                                        toPoint = MapUtil.gpsTobaidu((int) (latEnd), (int) (lonEnd));
                                    }
                                    try {
                                        Intent intent;

                                        // For the "webviewactivity" caller the destination is the
                                        // address text; every other caller navigates to the
                                        // converted point, which the URI tags as bd09ll.
                                        if (activity.equals("webviewactivity")) {
                                            intent = new Intent();
                                            // The address goes into the destination parameter as
                                            // given, and driving mode is requested.
                                            intent.setData(Uri.parse("baidumap://map/direction?destination=" + navigateAddress + "&mode=driving"));
                                            context.startActivity(intent);
                                        } else {
                                            intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                                    + toPoint.latitude + "," + toPoint.longitude + "|name:目的地" + "&mode=" +
                                                    "driving" + "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                            context.startActivity(intent); //启动调用
                                        }
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else if (mapList.get(0).equals("高德地图")) {
                                    // queryType "0" asks Amap to search navigateAddress as a
                                    // keyword; any other value navigates to coordinates.
                                    if(queryType.equals("0")){
                                        // The sourceApplication and style values are fixed; only
                                        // the keyword changes with navigateAddress.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://keywordNavi?sourceApplication="+"com.renrirex.carsharing"+"&keyword="+navigateAddress+"&style=2"));
                                        // setPackage limits the view intent to the Amap package,
                                        // so only that app can resolve the androidamap URI.
                                        intent.setPackage("com.autonavi.minimap");
                                        context.startActivity(intent);
                                    }else {
                                        // latEnd and lonEnd are divided by 1E6 before conversion,
                                        // so 39904200 becomes 39.9042.
                                        com.amap.api.maps.model.LatLng LngEnd = CoordinateUtil.fromGpsToAmap(latEnd / 1E6, lonEnd / 1E6, context);
                                        // The converted latitude and longitude are written into
                                        // the navi URI next to the fixed dev and style parameters.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "com.renrirex.carsharing" + "&lat=" + LngEnd.latitude + "&lon=" + LngEnd.longitude + "&dev=0&style=2"));
                                        intent.setPackage("com.autonavi.minimap");
                                        context.startActivity(intent);
                                    }
                                }
                            } else if (mapList.size() == 2) {
                                // With two rows, which 0 is Baidu and 1 is Amap, matching the
                                // order in which mapList was filled.
                                if (which == 0) {
                                    // This Baidu path repeats the single-app Baidu path above.
                                    LatLng toPoint = null;
                                    if (queryType.equals("0")){
                                        toPoint = MapUtil.gpsTobaidu((int) (latEnd), (int) (lonEnd));
                                    }else {
                                        toPoint = MapUtil.gpsTobaidu((int) (latEnd), (int) (lonEnd));
                                    }
                                    try {
                                        Intent intent;

                                        if (activity.equals("webviewactivity")) {
                                            intent = new Intent();
                                            intent.setData(Uri.parse("baidumap://map/direction?destination=" + navigateAddress + "&mode=driving"));
                                            context.startActivity(intent);
                                        } else {
                                            intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                                    + toPoint.latitude + "," + toPoint.longitude + "|name:目的地" + "&mode=" +
                                                    "driving" + "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                            context.startActivity(intent); //启动调用
                                        }
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else if (which == 1) {
                                    if(queryType.equals("0")){
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://keywordNavi?sourceApplication="+"com.renrirex.carsharing"+"&keyword="+navigateAddress+"&style=2"));
                                        intent.setPackage("com.autonavi.minimap");
                                        context.startActivity(intent);
                                    }else {
                                        // Same 1E6 scaling and conversion as the single-app Amap
                                        // path.
                                        com.amap.api.maps.model.LatLng LngEnd = CoordinateUtil.fromGpsToAmap(latEnd / 1E6, lonEnd / 1E6, context);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "com.renrirex.carsharing" + "&lat=" + LngEnd.latitude + "&lon=" + LngEnd.longitude + "&dev=0&style=2"));
                                        intent.setPackage("com.autonavi.minimap");
                                        context.startActivity(intent);
                                    }
                                }
                            }
                            // Tracked for every click, after the launch branch, whichever app was
                            // chosen.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).create();
            alertDialog.show();
        } catch (Exception e) {
            // Only building and showing the dialog are covered by this try. The click handler runs
            // later, outside it, so an exception thrown by startActivity there is not caught here.
            e.printStackTrace();
        }
    }

    /**
     * Takes lat and lon as ints: Baidu gets them unscaled through MapUtil.gpsTobaidu, while Amap
     * gets them divided by 1E6 first. After launching, it sends the chosen app name with the
     * caller's order and branch details through ToolsAnalysysBury.branch_navigation.
     */
    public static void getLonAndLatNavigation(Context context, int lat, int lon,String nav_type,int anchor_distance,String order_id,String rent_type,String type, String branch_id,String branch_name) {
        mContext = context;
        //清空
        mapList.clear();

        // 添加
        if (isHaveMap("com.baidu.BaiduMap")) {
            mapList.add("百度地图");
        }
        if (isHaveMap("com.autonavi.minimap")) {
            mapList.add("高德地图");
        }

        if (mapList.size() == 0) {
            Toast.makeText(context, "未安装地图", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] items = new String[mapList.size()];
        for (int i = 0; i < mapList.size(); i++) {
            items[i] = mapList.get(i);
        }
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择地图")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mapList.size() == 1) {
                                if (mapList.get(0).equals("百度地图")) {
                                    // resource is assigned in the same branch that launches, so
                                    // the report below names the app picked on this tap.
                                    resource = "百度地图";
                                    // No cast is needed here because lat and lon are already ints.
                                    LatLng baiduEnd = MapUtil.gpsTobaidu(lat, lon);

                                    try {
                                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                                + baiduEnd.latitude + "," + baiduEnd.longitude + "|name:目的地" + "&mode=" +
                                                "driving" + "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        context.startActivity(intent); //启动调用

                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }

                                } else if (mapList.get(0).equals("高德地图")) {
                                    resource = "高德地图";
                                    // Dividing by 1E6 turns 31230416 into 31.230416 before
                                    // CoordinateUtil.fromGpsToAmap converts it.
                                    com.amap.api.maps.model.LatLng LngEnd = CoordinateUtil.fromGpsToAmap((double) lat / 1E6, (double) lon / 1E6, context);
                                    Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "com.renrirex.carsharing" + "&lat=" + LngEnd.latitude + "&lon=" + LngEnd.longitude + "&dev=0&style=2"));
                                    naviIntent.setPackage("com.autonavi.minimap");
                                    context.startActivity(naviIntent);

                                }

                            } else if (mapList.size() == 2) {
                                if (which == 0) {
                                    resource = "百度地图";
                                    LatLng baiduEnd = MapUtil.gpsTobaidu(lat, lon);
                                    try {
                                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                                + baiduEnd.latitude + "," + baiduEnd.longitude + "|name:目的地" + "&mode=" +
                                                "driving" + "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        context.startActivity(intent); //启动调用

                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else if (which == 1) {
                                    resource = "高德地图";
                                    com.amap.api.maps.model.LatLng LngEnd = CoordinateUtil.fromGpsToAmap((double) lat / 1E6, (double) lon / 1E6, context);
                                    Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "com.renrirex.carsharing" + "&lat=" + LngEnd.latitude + "&lon=" + LngEnd.longitude + "&dev=0&style=2"));
                                    naviIntent.setPackage("com.autonavi.minimap");
                                    context.startActivity(naviIntent);
                                }
                            }

                            // Runs after the launch branch whatever happened there, and reads the
                            // static mContext and resource as they are at click time.
                            ToolsAnalysysBury.branch_navigation(mContext,nav_type,anchor_distance,resource,order_id,rent_type,type,branch_id,branch_name);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats lat and lon as Baidu bd09ll coordinates: Baidu receives them unchanged, and Amap
     * receives them after CoordinateUtil.fromBaiduToAmap. Only the dialog click is tracked; no
     * ToolsAnalysysBury report is sent.
     */
    public static void getSendCarNavigation(Context context, double lat , double lon,String activity) {
        mContext = context;
        //清空
        mapList.clear();

        // 添加
        if (isHaveMap("com.baidu.BaiduMap")) {
            mapList.add("百度地图");
        }
        if (isHaveMap("com.autonavi.minimap")) {
            mapList.add("高德地图");
        }

        if (mapList.size() == 0) {
            Toast.makeText(context, "未安装地图", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] items = new String[mapList.size()];
        for (int i = 0; i < mapList.size(); i++) {
            items[i] = mapList.get(i);
        }
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择地图")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mapList.size() == 1) {
                                if (mapList.get(0).equals("百度地图")) {
                                    resource = "百度地图";

                                    // The point is used without conversion, unlike in getMaps and
                                    // getLonAndLatNavigation, since the intent declares
                                    // coord_type=bd09ll.
                                    LatLng toPoint = new LatLng(lat, lon);
                                    try {
                                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                                + toPoint.latitude + "," + toPoint.longitude + "|name:目的地" + "&mode=" +
                                                "driving" + "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        context.startActivity(intent); //启动调用
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }


                                } else if (mapList.get(0).equals("高德地图")) {
                                    resource = "高德地图";
                                    // The same Baidu input is converted for Amap with
                                    // fromBaiduToAmap, not fromGpsToAmap as in the other entry
                                    // points.
                                    com.amap.api.maps.model.LatLng LngEnd = CoordinateUtil.fromBaiduToAmap(lat, lon, context);
                                    Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "com.renrirex.carsharing" + "&lat=" + LngEnd.latitude + "&lon=" + LngEnd.longitude + "&dev=0&style=2"));
                                    naviIntent.setPackage("com.autonavi.minimap");
                                    context.startActivity(naviIntent);
                                }
                            } else if (mapList.size() == 2) {
                                if (which == 0) {
                                    resource = "百度地图";

                                    LatLng toPoint = new LatLng(lat, lon);
                                    try {
                                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                                + toPoint.latitude + "," + toPoint.longitude + "|name:目的地" + "&mode=" +
                                                "driving" + "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        context.startActivity(intent); //启动调用
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else if (which == 1) {
                                    resource = "高德地图";
                                    com.amap.api.maps.model.LatLng LngEnd = CoordinateUtil.fromBaiduToAmap(lat,lon ,context);
                                    Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "com.renrirex.carsharing" + "&lat=" + LngEnd.latitude + "&lon=" + LngEnd.longitude + "&dev=0&style=2"));
                                    naviIntent.setPackage("com.autonavi.minimap");
                                    context.startActivity(naviIntent);
                                }
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same launch logic as the four-argument overload, followed by a
     * ToolsAnalysysBury.branch_navigation_store report with the chosen app, the caller's order and
     * branch details, and a distance worked out after the launch.
     */
    public static void getSendCarNavigation(Context context, double lat , double lon, int nav_type, String order_id,String branch_id,String branch_type,String branch_name) {
        mContext = context;
        //清空
        mapList.clear();

        // 添加
        if (isHaveMap("com.baidu.BaiduMap")) {
            mapList.add("百度地图");
        }
        if (isHaveMap("com.autonavi.minimap")) {
            mapList.add("高德地图");
        }

        if (mapList.size() == 0) {
            Toast.makeText(context, "未安装地图", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] items = new String[mapList.size()];
        for (int i = 0; i < mapList.size(); i++) {
            items[i] = mapList.get(i);
        }
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择地图")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mapList.size() == 1) {
                                if (mapList.get(0).equals("百度地图")) {
                                    resource = "百度地图";

                                    LatLng toPoint = new LatLng(lat, lon);
                                    try {
                                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                                + toPoint.latitude + "," + toPoint.longitude + "|name:目的地" + "&mode=" +
                                                "driving" + "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        context.startActivity(intent); //启动调用
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }


                                } else if (mapList.get(0).equals("高德地图")) {
                                    resource = "高德地图";
                                    com.amap.api.maps.model.LatLng LngEnd = CoordinateUtil.fromBaiduToAmap(lat, lon, context);
                                    Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "com.renrirex.carsharing" + "&lat=" + LngEnd.latitude + "&lon=" + LngEnd.longitude + "&dev=0&style=2"));
                                    naviIntent.setPackage("com.autonavi.minimap");
                                    context.startActivity(naviIntent);
                                }
                            } else if (mapList.size() == 2) {
                                if (which == 0) {
                                    resource = "百度地图";

                                    LatLng toPoint = new LatLng(lat, lon);
                                    try {
                                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                                + toPoint.latitude + "," + toPoint.longitude + "|name:目的地" + "&mode=" +
                                                "driving" + "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        context.startActivity(intent); //启动调用
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else if (which == 1) {
                                    resource = "高德地图";
                                    com.amap.api.maps.model.LatLng LngEnd = CoordinateUtil.fromBaiduToAmap(lat,lon ,context);
                                    Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "com.renrirex.carsharing" + "&lat=" + LngEnd.latitude + "&lon=" + LngEnd.longitude + "&dev=0&style=2"));
                                    naviIntent.setPackage("com.autonavi.minimap");
                                    context.startActivity(naviIntent);
                                }
                            }
                            // The current location can be null; then the distance stays 0 and the
                            // report is still sent.
                            LatLng currentLocation = MapUtil.getCurrentLocation();
                            float distance_kilometer = 0f;
                            if (currentLocation != null){
                                float distance_meter = MapUtil.getDistanceFromAToB(currentLocation, new LatLng(lat, lon));
                                // The value held in distance_meter is divided by 1000, so 2500
                                // becomes 2.5.
                                distance_kilometer = distance_meter / 1000.0f;
                            }
                            // Unlike getLonAndLatNavigation, this report passes the context of
                            // this call rather than mContext.
                            ToolsAnalysysBury.branch_navigation_store(context, nav_type, distance_kilometer, resource, order_id, branch_id,branch_type,branch_name);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否安装指定的地图
     */
    public static boolean isHaveMap(String packageName) {
        // Reads the static mContext, so it only works after an entry point has assigned it; before
        // that mContext is null and this line throws NullPointerException.
        PackageManager pm = mContext.getPackageManager();
        //获取手机里面中所有的应用,并转换成List集合
        List<PackageInfo> packets = pm.getInstalledPackages(0);
        // Collects every installed package name and then checks membership. Each entry point calls
        // this twice, so the full package list is fetched twice per dialog.
        List<String> temp = new ArrayList<String>();
        // A null package list leaves temp empty, and the result is false.
        if (packets != null) {
            for (int i = 0; i < packets.size(); i++) {
                String packName = packets.get(i).packageName;
                temp.add(packName);
            }
        }
        if (temp.contains(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Same check as isHaveMap(String), but with the given context, so it does not depend on
     * mContext having been set.
     */
    public static boolean isHaveMap(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        //获取手机里面中所有的应用,并转换成List集合
        List<PackageInfo> packets = pm.getInstalledPackages(0);
        List<String> temp = new ArrayList<String>();
        if (packets != null) {
            for (int i = 0; i < packets.size(); i++) {
                String packName = packets.get(i).packageName;
                temp.add(packName);
            }
        }
        if (temp.contains(packageName)) {
            return true;
        }
        return false;
    }

    //检测手机上的应用列表
    public static List<PackageInfo> getAppList(Context context) {
        //创建一个packageManager对象
        PackageManager packageManager = context.getPackageManager();
        // Returns the platform list as it is. From Android 11 on, getInstalledPackages includes
        // only packages visible to this app, which also limits both isHaveMap checks.
        List<PackageInfo> infoList = packageManager.getInstalledPackages(0);
        return infoList;
    }

}
