/*
 * Records app lifecycle, page, timed and custom events for reporting. Most entry points return
 * early on a null Activity, Fragment or Context, call init on first use, and then either start or
 * stop a timer in SCDurationManager or save a record through SCRecordSaver, often both. Each
 * record carries an event type, a name or table, a timestamp, and optionally a label, an extra map
 * and a duration. Start and end calls must be paired with the same keys so the end call can return
 * the elapsed time. isInitialized, recordSaver and durationManager are shared by all methods and
 * set only inside init.
 */
package com.obnonex.report;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obnonex.utils.SCStringHelper;
import com.obnonex.utils.SCToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SCRealAgent {
  /**
   * Assigned only by init; null until then.
   */
  private SCRecordSaver recordSaver;
  private SCDurationManager durationManager;
  private Context ctx;
  /**
   * Set inside init before the info records are saved, so each init variant does its work at most
   * once per instance.
   */
  private boolean isInitialized;
  private Map<String, String> globalParamMap = new HashMap<>();

  /**
   * Returns null if no init has run yet.
   */
  public SCRecordSaver getRecordSaver() {
    return recordSaver;
  }

  /**
   * Synchronized so that two threads that both pass the unsynchronized isInitialized checks
   * elsewhere still initialize only once. A second call, even with another Context, does nothing.
   * The three info records each take their own currentTimeMillis, so their timestamps can differ
   * slightly.
   */
  synchronized void init(Context ctx) {
    if (!isInitialized) {

      // The application context is kept rather than the caller's, so the stored reference is not
      // tied to one Activity's lifetime.
      this.ctx = ctx.getApplicationContext();
      recordSaver = SCRecordSaver.getInstance(this.ctx);
      durationManager = SCDurationManager.getInstance();
      isInitialized = true;

      recordSaver.saveAppInfo(System.currentTimeMillis());
      recordSaver.saveMiscInfo(System.currentTimeMillis());
      recordSaver.saveDeviceInfo(System.currentTimeMillis());
    }
  }

  /**
   * Same as init(Context), but passes the map to each of the three info saves. If init(Context)
   * has already run, this call is skipped and the map is not used.
   */
  synchronized void init(Context ctx, Map<String, String> globalParamMap) {
    if (!isInitialized) {

      this.ctx = ctx.getApplicationContext();
      recordSaver = SCRecordSaver.getInstance(this.ctx);
      durationManager = SCDurationManager.getInstance();
      isInitialized = true;

      recordSaver.saveAppInfo(System.currentTimeMillis(), globalParamMap);
      recordSaver.saveMiscInfo(System.currentTimeMillis(), globalParamMap);
      recordSaver.saveDeviceInfo(System.currentTimeMillis(), globalParamMap);
    }
  }

  void onCreate(Activity activity) {
    onCreate(activity, null);
  }

  /**
   * Starts a context timer under the key "onCreate" for this Activity and saves an onCreate record
   * with no label. The map goes only into that record.
   */
  void onCreate(Activity activity, Map<String, String> globalParamMap) {
    if (activity == null) {
      return;
    }
    if (!isInitialized) {
      init(activity.getApplicationContext());
    }

    durationManager.startContext(activity, "onCreate");
    recordSaver.save(SCKey.EventType.onCreate, SCKey.Table.onCreate, System.currentTimeMillis(), null,
        globalParamMap);
  }

  void onCreate(Fragment fragment) {
    onCreate(fragment, null);
  }

  void onCreate(Fragment fragment, Map<String, String> globalParamMap) {
    if (fragment == null) {
      return;
    }
    if (!isInitialized) {
      init(fragment.getActivity());
    }

    // Same timing key as the Activity overload, but the timer is keyed on the Fragment object.
    durationManager.startContext(fragment, "onCreate");
    recordSaver.save(SCKey.EventType.onCreate, SCKey.Table.onCreate, System.currentTimeMillis(), null,
        globalParamMap);
  }

  void onDestroy(Activity activity) {
    onDestroy(activity, null);
  }

  /**
   * Ends the "onCreate" timer started by onCreate for the same Activity. The returned duration is
   * not passed on, so the destroy record has no duration.
   */
  void onDestroy(Activity activity, Map<String, String> globalParamMap) {
    if (activity == null) {
      return;
    }
    if (!isInitialized) {
      init(activity.getApplicationContext());
    }

    durationManager.endContext(activity, "onCreate");
    recordSaver.save(SCKey.EventType.onDestroy, SCKey.Table.onDestroy, System.currentTimeMillis(), null,
        globalParamMap);
  }

  void onDestroy(Fragment fragment) {
    onDestroy(fragment, null);
  }

  void onDestroy(Fragment fragment, Map<String, String> globalParamMap) {
    if (fragment == null) {
      return;
    }
    if (!isInitialized) {
      init(fragment.getActivity().getApplicationContext());
    }

    durationManager.endContext(fragment, "onCreate");
    recordSaver.save(SCKey.EventType.onDestroy, SCKey.Table.onDestroy, System.currentTimeMillis(), null,
        globalParamMap);
  }

  void onResume(Activity activity) {
    onResume(activity, null);
  }

  /**
   * Starts the "onResume" timer; onPause for the same Activity ends it and records the elapsed
   * time.
   */
  void onResume(Activity activity, Map<String, String> globalParamMap) {
    if (activity == null) {
      return;
    }
    if (!isInitialized) {
      init(activity.getApplicationContext());
    }

    durationManager.startContext(activity, "onResume");
    recordSaver.save(SCKey.EventType.onResume, SCKey.Table.onResume, System.currentTimeMillis(), null,
        globalParamMap);
  }

  void onResume(Fragment fragment) {
    onResume(fragment, null);
  }

  void onResume(Fragment fragment, Map<String, String> globalParamMap) {
    if (fragment == null) {
      return;
    }
    if (!isInitialized) {
      init(fragment.getActivity().getApplicationContext());
    }

    durationManager.startContext(fragment, "onResume");
    recordSaver.save(SCKey.EventType.onResume, SCKey.Table.onResume, System.currentTimeMillis(), null,
        globalParamMap);
  }

  void onPause(Activity activity) {
    onPause(activity, null);
  }

  void onPause(Activity activity, Map<String, String> globalParamMap) {
    if (activity == null) {
      return;
    }
    if (!isInitialized) {
      init(activity.getApplicationContext());
    }

    // For example, a resume at t=1000 and a pause at t=4000 give the time between the two calls as
    // the duration in the onPause record, as measured by the duration manager.
    long duration = durationManager.endContext(activity, "onResume");
    recordSaver.save(SCKey.EventType.onPause, SCKey.Table.onPause, System.currentTimeMillis(), null,
        duration, globalParamMap);
  }

  void onPause(Fragment fragment) {
    onPause(fragment, null);
  }

  void onPause(Fragment fragment, Map<String, String> globalParamMap) {
    if (fragment == null) {
      return;
    }
    // Only in this overload is a missing host Activity checked: with no Activity, nothing is timed
    // or saved.
    if (!isInitialized) {
      FragmentActivity activity = fragment.getActivity();
      if (activity == null) {
        return;
      }
      init(activity.getApplicationContext());
    }

    long duration = durationManager.endContext(fragment, "onResume");
    recordSaver.save(SCKey.EventType.onPause, SCKey.Table.onPause, System.currentTimeMillis(), null,
        duration, globalParamMap);
  }

  /**
   * Unlike the Context-taking methods, the page methods never call init; they use durationManager
   * and recordSaver directly, and those are assigned only by init. The page tag is both the timer
   * key and the record name.
   */
  void onPageStart(String pageTag) {
    showToast("pageStart:" + pageTag);

    durationManager.startPage(pageTag);
    recordSaver.save(SCKey.EventType.onPageStart, pageTag, new Date().getTime());
  }

  /**
   * Ends the page timer that onPageStart started with the same tag. For example,
   * onPageStart("Home") followed by onPageEnd("Home") records the Home duration.
   */
  void onPageEnd(String pageTag) {
    showToast("pageEnd:" + pageTag);

    long duration = durationManager.endPage(pageTag);
    recordSaver.save(SCKey.EventType.onPageEnd, pageTag, System.currentTimeMillis(), null, duration);
  }

  /**
   * Also starts a context timer for ctx. The record is saved under the fixed name "PageEvent", so
   * the tag appears only in the toast and the timer key.
   */
  void onPageEnter(Context ctx, String pageTag) {
    if (ctx == null) {
      return;
    }
    showToast("pageStart:" + pageTag);

    durationManager.startContext(ctx);
    durationManager.startPage(pageTag);
    recordSaver.save(SCKey.EventType.onPageStart, "PageEvent", new Date().getTime());
  }

  /**
   * Pairs with onPageEnter: it ends the page timer by tag and saves the end record under
   * "PageEvent".
   */
  void onPageExit(String pageTag) {
    showToast("pageEnd:" + pageTag);

    long duration = durationManager.endPage(pageTag);
    recordSaver.save(SCKey.EventType.onPageEnd, "PageEvent", System.currentTimeMillis(), null, duration);
  }

  /**
   * Switches the context and page timers without saving any record and without a null check on
   * ctx.
   */
  void onPageChange(Context ctx, String pageTag) {
    showToast("pageChange:" + pageTag);
    durationManager.startContext(ctx);
    durationManager.startPage(pageTag);
  }

  /**
   * Does nothing before init. Empty names fall back to "AppBackground". For example,
   * setController("", "Detail") starts the context "AppBackground" and the page "Detail".
   */
  void setController(String ctx, String page) {
    if (isInitialized) {
      showToast("pageChange:" + page);
      if (SCStringHelper.isEmpty(ctx)) {
        ctx = "AppBackground";
      }
      if (SCStringHelper.isEmpty(page)) {
        page = "AppBackground";
      }
      durationManager.startContext(ctx);
      if (page != null && !"".equals(page)) {
        durationManager.startPage(page);
      }
    }
  }

  /**
   * Saves a plain onEvent record with no label and no strategy lookup, unlike the four-argument
   * overload.
   */
  void onEvent(Context ctx, String event) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    showToast("event:" + event);

    recordSaver.save(SCKey.EventType.onEvent, event, new Date().getTime());
  }

  void onEvent(Context ctx, String event, String label) {
    onEvent(ctx, event, label, null);
  }

  void onEvent(Context ctx, String event, Map<String, String> data2Append) {
    onEvent(ctx, event, null, data2Append);
  }

  void onEvent(Context ctx, String event, String label, Map<String, String> data2Append) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    showToast("event:" + event + "; tag:" + label + "; data:" + SCToString.toMapString(
        data2Append));

    // The configured report strategy may override the default event type
    int eventType =
        SCConfigure.sharedInstance().getReportStrategyMap().containsKey(event) ? SCConfigure
            .sharedInstance().getReportStrategyMap().get(event) : SCKey.EventType.onEvent;
    // The label may be null when called from the map-only overload.
    recordSaver.save(eventType, event, System.currentTimeMillis(), label, data2Append);
  }

  void onLogEvent(Context ctx, String eventID, Map<String, String> data2Append) {
    onLogEvent(ctx, eventID, null, data2Append);
  }

  /**
   * Same flow as onEvent, but the default type is log and eventName is stored in the label slot.
   */
  void onLogEvent(Context ctx, String eventID, String eventName, Map<String, String> data2Append) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    showToast("event:" + eventID + "; tag:" + eventName + "; data:" + SCToString.toMapString(
        data2Append));

    int eventType =
        SCConfigure.sharedInstance().getReportStrategyMap().containsKey(eventID) ? SCConfigure
            .sharedInstance().getReportStrategyMap().get(eventID) : SCKey.EventType.log;
    recordSaver.save(eventType, eventID, System.currentTimeMillis(), eventName, data2Append);
  }

  /**
   * No toast is shown. The error text is used both as the strategy key and as the record name,
   * with an empty label rather than null.
   */
  void onErrorReportEvent(Context ctx, String errorInfo, Map<String, String> data2Append) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    int eventType =
        SCConfigure.sharedInstance().getReportStrategyMap().containsKey(errorInfo) ? SCConfigure
            .sharedInstance().getReportStrategyMap().get(errorInfo) : SCKey.EventType.log;
    recordSaver.save(eventType, errorInfo, System.currentTimeMillis(), "", data2Append);
  }

  /**
   * Starts an unlabeled event timer that only onEventEnd(ctx, event) ends, because both use the
   * single-key form.
   */
  void onEventStart(Context ctx, String event) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    showToast("startEvent:" + event);

    durationManager.startEvent(event);
    recordSaver.save(SCKey.EventType.onEventStart, event, new Date().getTime());
  }

  /**
   * The timer is keyed on both event and label, so it pairs with the three-argument onEventEnd or
   * onKVEventEnd called with the same two values.
   */
  void onEventStart(Context ctx, String event, String label) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    showToast("startEvent:" + event + "; tag:" + label);

    durationManager.startEvent(event, label);
    recordSaver.save(SCKey.EventType.onEventStart, event, System.currentTimeMillis(), label);
  }

  void onEventEnd(Context ctx, String event) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    showToast("endEvent:" + event);

    // The duration comes from the timer started by onEventStart(ctx, event) and is stored in the
    // end record.
    long duration = durationManager.endEvent(event);
    recordSaver.save(SCKey.EventType.onEventEnd, event, System.currentTimeMillis(), null, duration);
  }

  void onEventEnd(Context ctx, String event, String label) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    showToast("endEvent:" + event + "; tag:" + label);

    long duration = durationManager.endEvent(event, label);
    recordSaver.save(SCKey.EventType.onEventEnd, event, System.currentTimeMillis(), label, duration);
  }

  /**
   * The extra map is saved only with the start record. The matching onKVEventEnd takes no map and
   * records the duration instead.
   */
  void onKVEventStart(Context ctx, String event, Map<String, String> data2Append, String label) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }

    showToast("startEvent:" + event + "; tag:" + label + "; data:" + SCToString.toMapString(
        data2Append));
    durationManager.startEvent(event, label);
    recordSaver.save(SCKey.EventType.onEventStart, event, System.currentTimeMillis(), label, data2Append);
  }

  /**
   * Behaves the same as onEventEnd(ctx, event, label). A start from either onEventStart or
   * onKVEventStart with the same event and label can be ended here.
   */
  void onKVEventEnd(Context ctx, String event, String label) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    showToast("endEvent:" + event + "; tag:" + label);

    long duration = durationManager.endEvent(event, label);
    recordSaver.save(SCKey.EventType.onEventEnd, event, System.currentTimeMillis(), label, duration);
  }

  /**
   * Error strings and Throwables go to saveError, skipping the strategy map and the toast.
   */
  void reportError(Context ctx, String errorStr) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    recordSaver.saveError(errorStr, new Date().getTime());
  }

  void reportError(Context ctx, Throwable e) {
    if (ctx == null) {
      return;
    }
    if (!isInitialized) {
      init(ctx);
    }
    recordSaver.saveError(e, new Date().getTime());
  }

  /**
   * Shows a toast only when the configuration asks for one per report. Callers still build the
   * message string when toasts are off.
   */
  private void showToast(String msg) {
    if (SCConfigure.sharedInstance().isToastEachReport()) {
      SCToast.showShort(msg);
    }
  }

  /**
   * Before init this does nothing, and it cannot initialize by itself because it takes no Context.
   */
  void quickUpload() {
    if (isInitialized && recordSaver != null) {
      recordSaver.quickUpload();
    }
  }
}
