/*
 * Takes one snapshot, at construction time, of the device's carrier, country, language, network
 * type, time zone, IP address, and WiFi and cell identifiers. WiFi and cell data are read only on
 * API 18 and above, and cell data only with coarse location permission. Any failure there is
 * swallowed, leaving the int fields at 0 and imsi, ssid and bssid as empty strings. The values are
 * exported three ways: key-value pairs with snake_case keys, a string map with the same keys, and
 * Gson JSON keyed by field name.
 */
package com.obnonex.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obnonex.utils.SCDeviceInfo;
import com.obnonex.utils.SCNetworkHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class SCMiscInfo implements SCKvable {
  private static final String TAG = "SCMiscInfo";
  public String carrier;//运营商
  public String country;
  public String language;
  public String accessType;
  public String accessSubtype;
  public String timeZone;
  public String ip;

  public int mnc;
  public int mcc;
  public int lac;
  public int cid;

  public String imei;
  public String imsi = "";
  public String ssid = "";
  public String bssid = "";

  public SCMiscInfo(Context context) {
    carrier = SCDeviceInfo.getCarrier(context);

    // The helper's array holds the country at index 0 and the language at index 1.
    String[] res = SCDeviceInfo.getCountryAndLanguage(context);
    country = res[0];
    language = res[1];

    res = SCNetworkHelper.getNetworkStatus(context);
    accessType = res[0];
    // An empty subtype leaves accessSubtype null rather than an empty string.
    if (!TextUtils.isEmpty(res[1])) {
      accessSubtype = res[1];
    }

    // Appending an empty string turns whatever the helper returns into text.
    timeZone = SCDeviceInfo.getLocalTimeZone(context) + "";
    ip = SCDeviceInfo.getIPAddress(context);

    // JELLY_BEAN_MR2 is API 18, the level at which CellInfoWcdma became available.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      getNetWorkInfo(context);
    }
    // Only logs whether phone-state permission is granted; no field depends on it.
    SCRLog.i(TAG, "permission = " + (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED));


  }

  private void getNetWorkInfo(Context context) {
    try {

      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (SCNetworkHelper.isWifiConnected(context)) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Android can return the SSID wrapped in double quotes, which are stripped here, so
        // "HomeNet" becomes HomeNet.
        ssid = wifiInfo.getSSID().replaceAll("\"", "");
        bssid = wifiInfo.getBSSID();
      }

      // Without coarse location the method returns here, keeping any WiFi values already read and
      // leaving the cell fields at 0.
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          return;
      }

      // A null list throws inside the try and is swallowed, so the cell fields stay at 0.
      List<CellInfo> allCellInfo = tm.getAllCellInfo();
      // The first LTE cell ends the loop, while WCDMA cells keep overwriting one another: with
      // cells [WCDMA a, WCDMA b] the fields hold b, and with [WCDMA a, LTE c] they hold c.
      for (CellInfo cellInfo : allCellInfo) {
        // 处理获取基站信息
        if (cellInfo instanceof CellInfoLte) {
          CellIdentityLte cellIdentityLte = ((CellInfoLte) cellInfo).getCellIdentity();
          cid = cellIdentityLte.getCi();
          // The LTE tracking area code is stored in the lac field.
          lac = cellIdentityLte.getTac();
          mcc = cellIdentityLte.getMcc();
          mnc = cellIdentityLte.getMnc();
          return;
        } else if (cellInfo instanceof CellInfoWcdma) {
          CellIdentityWcdma cGsm = ((CellInfoWcdma) cellInfo).getCellIdentity();
          cid = cGsm.getCid();
          lac = cGsm.getLac();
          mcc = cGsm.getMcc();
          mnc = cGsm.getMnc();
        }
      }

    } catch (Exception e) {
    }
  }

  /**
   * Emits the fifteen fields in a fixed order, then a data entry that holds the whole record as
   * JSON.
   */
  @Override
  public List<SCKV> toKvList() {
    List<SCKV> list = new ArrayList<>();

    list.add(new SCKV(Key.CARRIER, carrier));
    list.add(new SCKV(Key.COUNTRY, country));
    list.add(new SCKV(Key.LANGUAGE, language));
    list.add(new SCKV(Key.ACCESS_TYPE, accessType));
    list.add(new SCKV(Key.ACCESS_SUBTYPE, accessSubtype));
    list.add(new SCKV(Key.TIME_ZONE, timeZone));
    list.add(new SCKV(Key.IP, ip));
    list.add(new SCKV(Key.MCC, mcc));
    list.add(new SCKV(Key.MNC, mnc));
    list.add(new SCKV(Key.LAC, lac));
    list.add(new SCKV(Key.CID, cid));
    list.add(new SCKV(Key.IMEI, imei));
    list.add(new SCKV(Key.IMSI, imsi));
    list.add(new SCKV(Key.SSID, ssid));
    list.add(new SCKV(Key.BSSID, bssid));

    list.add(new SCKV(KEY_DATA, toJsonContent()));

    return list;
  }

  @Override
  public String toJsonContent() {
    Gson gson = new Gson();
    // Gson serializes each non-static field under its Java name, so TAG is left out and the JSON
    // key reads accessType rather than access_type.
    String json = gson.toJson(this);
    return JsonStringFormat.format(json);
  }

  /**
   * Ints become strings by concatenation, e.g. an mcc of 460 gives "460", and the map keeps
   * insertion order.
   */
  public Map<String, String> toMap() {
    LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
    map.put(Key.CARRIER, carrier);
    map.put(Key.COUNTRY, country);
    map.put(Key.LANGUAGE, language);
    map.put(Key.ACCESS_TYPE, accessType);
    map.put(Key.ACCESS_SUBTYPE, accessSubtype);
    map.put(Key.TIME_ZONE, timeZone);
    map.put(Key.IP, ip);
    map.put(Key.MCC, mcc + "");
    map.put(Key.MNC, mnc + "");
    map.put(Key.LAC, lac + "");
    map.put(Key.CID, cid + "");
    map.put(Key.IMEI, imei);
    map.put(Key.IMSI, imsi);
    map.put(Key.SSID, ssid);
    map.put(Key.BSSID, bssid);

    return map;
  }

  @Override
  public String toString() {
    return SCToString.of(this);
  }

  /**
   * Snake_case keys shared by toKvList and toMap.
   */
  private static final class Key {
    private static final String CARRIER = "carrier";
    private static final String COUNTRY = "country";
    private static final String LANGUAGE = "language";
    private static final String ACCESS_TYPE = "access_type";
    private static final String ACCESS_SUBTYPE = "access_subtype";
    private static final String TIME_ZONE = "time_zone";
    private static final String IP = "ip";
    private static final String MCC = "mcc";
    private static final String MNC = "mnc";
    private static final String LAC = "lac";
    private static final String CID = "cid";
    private static final String IMEI = "imei";
    private static final String IMSI = "imsi";
    private static final String SSID = "ssid";
    private static final String BSSID = "bssid";

  }
}
