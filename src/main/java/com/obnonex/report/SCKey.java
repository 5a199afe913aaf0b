/*
 * Holds the constants shared across the reporting code: upload record kinds, table names, record
 * field names and numeric event type codes. SCDurationManager.endAll uses them to save open
 * contexts as EventType.onPause under Table.onPause, pages as onPageEnd and events as onEventEnd.
 */
package com.obnonex.report;

final class SCKey {
  /**
   * Distinct codes 0 to 3 name the kinds of upload.
   */
  static final int UPLOAD_RECORD = 0;
  static final int UPLOAD_ERROR_RECORD = 1;
  static final int UPLOAD_ANR_RECORD = 2;
  static final int UPLOAD_LOG_RECORD = 3;

  /**
   * These are values for the table argument, but for page and event durations SCDurationManager
   * passes the page or event name in that position instead.
   */
  static final class Table {
    static final String device_info = "DeviceInfo";
    static final String app_info = "AppInfo";
    static final String misc_info = "MiscInfo";
    static final String anr_info = "AnrInfo";
    static final String error = "Error";
    static final String onCreate = "onCreate";
    static final String onResume = "onResume";
    static final String onPause = "onPause";
    static final String onDestroy = "onDestroy";
  }

  /**
   * Record field names in camelCase; these differ from the snake_case keys SCMiscInfo exports,
   * such as access_type.
   */
  static final class Field {
    static final String device_id = "deviceId";
    static final String gapp_id = "gappId";
    static final String rguid = "rguid";

    static final String event_type = "eventType";
    static final String timestamp = "timestamp";
    static final String app_id = "appId";
    static final String controller = "controller";

    static final String event_name = "eventName";
    static final String tag = "tag";

    static final String build_type = "buildType";
    static final String server_type = "serverType";
    static final String platform = "platform";

    static final String appVersion = "appVersion";
    static final String rapp_id = "rappId";

    static final String crashmd5 = "crashmd5";
    static final String errorType = "errorType";
    static final String errorMsg = "errorMsg";

    static final String crashinfo = "crashinfo";

    static final String level = "level";

    static final String duration = "duration";

    static final String page = "page";


    static final String network_standard = "networkStandard";
    static final String network = "network";

    //外键
    static final String deviceinfo_refer_id = "deviceInfoReferId";
    static final String appinfo_refer_id = "appInfoReferId";
    static final String miscinfo_refer_id = "miscInfoReferId";
  }

  /**
   * The codes run from 1 to 17 with no gaps or repeats, so a new type can take 18 without a clash.
   */
  static final class EventType {
    static final int deviceInfo = 1;
    static final int appInfo = 2;
    static final int miscInfo = 3;
    static final int anrInfo = 4;
    static final int error = 5;
    static final int log = 6;
    static final int onCreate = 7;
    static final int onResume = 8;
    static final int onPause = 9;
    static final int onDestroy = 10;
    static final int onPageStart = 11;
    static final int onPageEnd = 12;
    static final int onEventStart = 13;
    static final int onEventEnd = 14;
    static final int onEvent = 15;
    static final int onQuickReport = 16;
    static final int onDelayReport = 17;
  }
}
