/*
 * Finds which of two navigation apps, Baidu Map and Amap, are installed, and shows a chooser
 * dialog that launches the picked one with directions to the end point. getMaps rebuilds the
 * shared mapList on each call by checking installed packages through isHaveMap. It then shows a
 * toast when none is found, or lists the found names as dialog items. The item listener reads
 * mapList again when clicked and maps the choice back to an app by label or position. The class is
 * a singleton holding the latest Context, so getInstance must be called with a usable Context
 * before getMaps.
 */
package com.renrirex.carsharing.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.sensorsdata.analytics.android.sdk.aop.DialogOnClickAspectj;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用于检测手机是否安装了某地图，并且跳转至路线规划
 */
public class CheckMapTool {
    /**
     * Names of installed map apps in dialog order, Baidu first when present. The list is shared by
     * the singleton and read again by the dialog's click listener, so a later getMaps call before
     * the click changes what the click resolves to.
     */
    private ArrayList<String> mapList = new ArrayList<String>();
    /**
     * Built from the first Context passed in. Later calls get the same instance, which then uses
     * the Context passed in by the latest call.
     */
    private static CheckMapTool instance;
    private Context context;

    /**
     * 单例模式，私有化构造方法
     */
    private CheckMapTool(Context context) {
        this.context = context;
    }

    public static CheckMapTool getInstance(Context context) {
        if (instance == null) {
            instance = new CheckMapTool(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * type "0" makes Amap navigate by the navigateAddress keyword, and any other value makes it
     * navigate to EndLat/EndLng; the Baidu route always uses the coordinates. type must be
     * non-null, since equals is called on it at click time.
     */
    public void getMaps(final String type, final String navigateAddress, double startLat, double startLng, double EndLat, double EndLng) {
        // Cleared first so names from an earlier call don't pile up; the order of the two checks
        // below fixes the item order, with Baidu at index 0 and Amap next.
        mapList.clear();
        boolean baiduMap = isHaveMap("com.baidu.BaiduMap");
        if (baiduMap == true) {
            mapList.add("百度地图");
        }
        boolean gaodeMap = isHaveMap("com.autonavi.minimap");
        if (gaodeMap == true) {
            mapList.add("高德地图");
        }
        // With no map app found, only a toast is shown and no dialog opens.
        if (mapList.size() == 0) {
            Toast.makeText(context, "未安装地图", Toast.LENGTH_SHORT).show();
        } else {
            // Copied into an array for setItems; the copy is fixed, while the listener keeps
            // reading the live list.
            String[] arrayMap = new String[mapList.size()];
            for (int i = 0; i < mapList.size(); i++) {
                arrayMap[i] = mapList.get(i);
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(context, 3);
            Dialog alertDialog = alert
                    .setTitle("选择地图")
                    .setItems(arrayMap,
                            new DialogInterface.OnClickListener() {
                                // Built once per listener and reused for the per-click join point.
                                private final JoinPoint.StaticPart staticPart = initStaticPart();

                                private JoinPoint.StaticPart initStaticPart() {
                                    Factory factory = new Factory("CheckMapTool.java", getClass());
                                    return factory.makeSJP("method-execution",
                                            factory.makeMethodSig("1", "onClick",
                                                    "com.renrirex.carsharing.utils.CheckMapTool$1",
                                                    "android.content.DialogInterface:int", "dialog:which", "", "void"),
                                            70);
                                }

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
                                            dialog, Conversions.intObject(which));
                                    try {
                                    // With one entry the clicked index is always 0, so the label
                                    // decides the app; with two entries the index decides, which
                                    // relies on Baidu being added first.
                                    int size = mapList.size();
                                    if (size == 1) {
                                        if (mapList.get(0).equals("百度地图")) {
                                            LatLng latLng;
                                            if (type.equals("0")) {
                                                // Both map paths treat EndLat and EndLng as values
                                                // scaled by 1E6: here the (int) casts drop any
                                                // fraction before MapUtil.gpsTobaidu, and the Amap
                                                // path divides by 1E6.
                                                latLng = MapUtil.gpsTobaidu((int) EndLat, (int) EndLng);
                                            } else {
                                                latLng = MapUtil.gpsTobaidu((int) EndLat, (int) EndLng);
                                            }
                                            try {
                                                // Intent.getIntent parses the intent: URI into an
                                                // intent bound to the Baidu package, with a driving
                                                // route to the bd09ll point; a malformed URI is only
                                                // printed, so nothing launches.
                                                Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:目的地&mode=driving" +
                                                        "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                                context.startActivity(intent); //启动调用
                                            } catch (URISyntaxException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (mapList.get(0).equals("高德地图")) {
                                            if (type.equals("0")) {
                                                // Uri.encode escapes the address so spaces, '&' and
                                                // Chinese characters cannot break the query string.
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                        "androidamap://keywordNavi?sourceApplication=com.renrirex.carsharing&keyword=" + Uri.encode(navigateAddress) + "&style=2"));
                                                // setPackage limits the view intent to Amap, so the
                                                // androidamap URI is not offered to another app.
                                                intent.setPackage("com.autonavi.minimap");
                                                context.startActivity(intent);
                                            } else {
                                                // Worked example: EndLat 31230416 becomes 31.230416
                                                // degrees before CoordinateUtil converts it from GPS
                                                // to Amap coordinates.
                                                com.amap.api.maps.model.LatLng endAMapLatLng = CoordinateUtil.fromGpsToAmap(EndLat / 1E6, EndLng / 1E6, context);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                        "androidamap://navi?sourceApplication=com.renrirex.carsharing" + "&lat=" + endAMapLatLng.latitude + "&lon=" + endAMapLatLng.longitude + "&dev=0&style=2"));
                                                intent.setPackage("com.autonavi.minimap");
                                                context.startActivity(intent);
                                            }
                                        }
                                    } else if (size == 2) {
                                        // Index 0 is Baidu and 1 is Amap only because getMaps
                                        // checks Baidu first; the branches repeat the single-app
                                        // code above.
                                        if (which == 0) {
                                            LatLng latLng;
                                            if (type.equals("0")) {
                                                latLng = MapUtil.gpsTobaidu((int) EndLat, (int) EndLng);
                                            } else {
                                                latLng = MapUtil.gpsTobaidu((int) EndLat, (int) EndLng);
                                            }
                                            try {
                                                Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:目的地&mode=driving" +
                                                        "&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                                context.startActivity(intent); //启动调用
                                            } catch (URISyntaxException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (which == 1) {
                                            if (type.equals("0")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                        "androidamap://keywordNavi?sourceApplication=com.renrirex.carsharing&keyword=" + Uri.encode(navigateAddress) + "&style=2"));
                                                intent.setPackage("com.autonavi.minimap");
                                                context.startActivity(intent);
                                            } else {
                                                com.amap.api.maps.model.LatLng endAMapLatLng = CoordinateUtil.fromGpsToAmap(EndLat / 1E6, EndLng / 1E6, context);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                        "androidamap://navi?sourceApplication=com.renrirex.carsharing" + "&lat=" + endAMapLatLng.latitude + "&lon=" + endAMapLatLng.longitude + "&dev=0&style=2"));
                                                intent.setPackage("com.autonavi.minimap");
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                    } finally {
                                        // Runs in finally so the Sensors dialog-click aspect
                                        // records every click, even when launching the map app
                                        // throws.
                                        DialogOnClickAspectj.aspectOf().onClickAOP(joinPoint);
                                    }
                                }
                            })
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Returns true when packageName is among the installed packages. The full package list is
     * fetched and copied on each call, so getMaps fetches it twice. A null list yields false.
     */
    private boolean isHaveMap(String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }
}
