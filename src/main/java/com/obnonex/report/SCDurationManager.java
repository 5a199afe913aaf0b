/*
 * Times open intervals for contexts, pages and named events by storing a start timestamp in one
 * map under a prefixed key, and turns a matching end call into elapsed milliseconds. A start and
 * its end must build the same key, so the tag passed at end has to equal the tag passed at start.
 * endAll writes every still-open interval to a saver, decoding kind, name and tag back out of the
 * key, and then empties the map.
 */
package com.obnonex.report;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SCDurationManager {
  /**
   * The substring offsets in endAll (11, 8 and 9) equal the lengths of these prefixes, so changing
   * a prefix means changing those numbers too.
   */
  private static final String KEY_CONTEXT_PREFIX = "__gcontext:";
  private static final String KEY_PAGE_PREFIX = "__gpage:";
  private static final String KEY_EVENT_PREFIX = "__gevent:";
  private static final String KEY_EVENT_TAG_PREFIX = "__gtag:";//__gevent:buttonClicked__gtag:login

  private static SCDurationManager instance;
  private static final Object lock = new Object();
  /**
   * Maps each key to its start time in ms. endAll follows insertion order, and restarting a key
   * overwrites the time but keeps the key's original position.
   */
  private Map<String, Long> map = new LinkedHashMap<>();
  private String currentController;
  private String currentPage;

  static SCDurationManager getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new SCDurationManager();
        }
      }
    }

    return instance;
  }

  private String getCtxKey(Object context) {
    return getCtxKey(context, null);
  }

  /**
   * A String context is used as-is and any other object by its class name, so startContext("Home")
   * and endContext("Home") build the same key. The tag is appended raw: the no-tag overloads pass
   * null, which concatenation turns into the text null, and endAll then saves that text as part of
   * the name.
   */
  private String getCtxKey(Object context, String tag) {
    return KEY_CONTEXT_PREFIX
        + (context instanceof String ? (String) context : context.getClass().getName()) + tag;
  }

  private String getPageKey(String context) {
    return KEY_PAGE_PREFIX + context;
  }

  private String getEventKey(String name) {
    return KEY_EVENT_PREFIX + name;
  }

  private String getEventKey(String name, String tag) {
    return KEY_EVENT_PREFIX + name + KEY_EVENT_TAG_PREFIX + tag;
  }

  void startContext(Object context) {
    startContext(context, null);
  }

  void startContext(String context) {
    startContext(context, null);
  }

  void startContext(Object context, String tag) {
    SCRLog.d("SCReport", "startContext[" + context + "][" + tag + "]");
    // Getters report the last context and page started; end calls do not clear them.
    currentController = context.getClass().getName();
    start(getCtxKey(context, tag));
  }

  void startContext(String context, String tag) {
    SCRLog.d("SCReport", "startContext[" + context + "][" + tag + "]");
    currentController = context;
    start(getCtxKey(context, tag));
  }

  long endContext(Object context) {
    return endContext(context, null);
  }

  long endContext(Object context, String tag) {
    SCRLog.d("SCReport", "endContext[" + context + "][" + tag + "]");
    return endAndRemove(getCtxKey(context, tag));
  }

  void startPage(String page) {
    SCRLog.d("SCReport", "startPage[" + page + "]");
    currentPage = page;
    start(getPageKey(page));
  }

  long endPage(String page) {
    SCRLog.d("SCReport", "endPage[" + page + "]");
    return endAndRemove(getPageKey(page));
  }

  void startEvent(String eventName) {
    SCRLog.d("SCReport", "startEvent: eventName[" + eventName + "]");
    start(getEventKey(eventName));
  }

  void startEvent(String eventName, String tag) {
    SCRLog.d("SCReport", "startEvent: eventName[" + eventName + "] tag[" + tag + "]");
    start(getEventKey(eventName, tag));
  }

  long endEvent(String eventName) {
    SCRLog.d("SCReport", "endEvent: eventName[" + eventName + "]");
    return endAndRemove(getEventKey(eventName));
  }

  long endEvent(String eventName, String tag) {
    SCRLog.d("SCReport", "endEvent: eventName[" + eventName + "] tag[" + tag + "]");
    return endAndRemove(getEventKey(eventName, tag));
  }

  private synchronized void start(String key) {
    //put will always override the old one.
    map.put(key, System.currentTimeMillis());
  }

  /**
   * Returns end minus start, e.g. a start at 1000 and an end at 1450 give 450. It returns -1 when
   * there was no start, and also when the clock now reads earlier than the stored start, in which
   * case the entry stays in the map.
   */
  private synchronized long endAndRemove(String key) {
    if (!map.containsKey(key)) {
      SCRLog.e("SCReport", String.format("end[%s] is call without start[%s]", key, key));
      return -1;
    }

    long start = map.get(key);
    long end = System.currentTimeMillis();//毫秒时间戳

    if (start > end) {
      SCRLog.e("SCReport", String.format("end[%s] is called before start[%s]", key, key));
      return -1;
    }

    map.remove(key);
    return end - start;
  }

  /**
   * Does the same checks as endAndRemove but leaves the entry in place, so endAll can read
   * durations while it is still iterating the map.
   */
  private long getDruation(String key) {
    if (!map.containsKey(key)) {
      SCRLog.e("SCReport", String.format("end[%s] is call without start[%s]", key, key));
      return -1;
    }

    long start = map.get(key);
    long end = System.currentTimeMillis();//毫秒时间戳

    if (start > end) {
      SCRLog.e("SCReport", String.format("end[%s] is called before start[%s]", key, key));
      return -1;
    }

    //不清
    return end - start;
  }

  /**
   * Saves each open interval with the time elapsed so far and the current time. Keys without a
   * known prefix are removed without being saved.
   */
  synchronized void endAll(SCRecordSaver savable) {
    List<String> keyList = new ArrayList<>();

    for (Map.Entry<String, Long> entry : map.entrySet()) {
      String key = entry.getKey();
      keyList.add(key);
      long druation = getDruation(key);
      long timestamp = System.currentTimeMillis();

      if (key.startsWith(KEY_CONTEXT_PREFIX)) {
        savable.save(SCKey.EventType.onPause, SCKey.Table.onPause,
            timestamp,
            key.substring(11),//全类名
            druation);
      } else if (key.startsWith(KEY_PAGE_PREFIX)) {
        savable.save(SCKey.EventType.onPageEnd, key.substring(8),
            timestamp,
            null,
            druation);
      } else if (key.startsWith(KEY_EVENT_PREFIX)) {
        if (!key.contains(KEY_EVENT_TAG_PREFIX)) {
          savable.save(SCKey.EventType.onEventEnd, key.substring(9),//eventName
              timestamp,
              null,
              druation);
        } else {
          // Tagged keys are split at the tag marker, so __gevent:buttonClicked__gtag:login gives
          // the event name buttonClicked and the tag login.
          savable.save(SCKey.EventType.onEventEnd, key.substring(9, key.indexOf(KEY_EVENT_TAG_PREFIX)),//eventName
              timestamp,
              key.substring(key.indexOf(KEY_EVENT_TAG_PREFIX) + KEY_EVENT_TAG_PREFIX.length()),//tag
              druation);
        }
      }
    }

    // Keys are removed after the loop because removing them while iterating the entry set would
    // throw ConcurrentModificationException.
    for (String key : keyList) {
      map.remove(key);
    }
  }

  String getCurrentController() {
    return currentController;
  }

  String getCurrentPage() {
    return currentPage;
  }
}
