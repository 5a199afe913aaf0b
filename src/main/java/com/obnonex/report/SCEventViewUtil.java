/*
 * Turns a stream of touch events into click reports. Each event feeds a small tap detector kept in
 * static fields, and when a finger lifts without having moved far, the view tree is searched for
 * the view under the raw touch point. That view's description, taken from its content description
 * or its text, goes to SCReportAgent as a click or a long click. The Activity variant reports the
 * view's path when there is no description. Because the tap state is static and shared, every
 * event of a gesture, not just the last one, must be passed in order from one stream.
 */
package com.obnonex.report;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 获取界面上view的坐标信息
 */
public class SCEventViewUtil {

    private static final String TAG = "SCEventViewUtil";

    /**
     * Milliseconds from the last down to the last up, set on every up whether or not the gesture
     * counted as a click.
     */
    static long touchDuration;
    static StringBuilder viewPos = new StringBuilder();

    //判断发生click事件的坐标
    static long startTime = 0;
    static float startX = 0;// 定义手指开始触摸的坐标
    static float startY = 0;
    /**
     * Total movement along each axis since the last down, summed from the absolute step between
     * consecutive move events.
     */
    static float moveX = 0;//全局变量，移动距离(x轴)
    static float moveY = 0;//全局变量，移动距离(y轴)


    private SCEventViewUtil() {
    }

    /**
     * An empty description is only logged here; unlike the Activity overload, this method reports
     * no path.
     */
    public static void report(View layout, MotionEvent event) {
        if (isClickEvent(event) && layout != null) {

            View clickView = searchClickView(layout, event);
            clear();
            if (clickView != null) {
                String desc = "";
                desc = getDesc(clickView, desc);

                if ("".equals(desc)) {
                    if (getViewType(clickView))
                        Log.e(TAG, "current view doesn't have a content description.  " + clickView.toString());
                } else {
                    reportClick(clickView, desc);
                }
            }
        }
    }

    /**
     * The content description wins over TextView text when both exist; desc comes back unchanged
     * when neither does.
     */
    private static String getDesc(View clickView, String desc) {
        if (clickView instanceof TextView) {
            TextView textView = (TextView) clickView;

            if (textView.getText() != null) {
                desc = textView.getText().toString();
            }
        }

        if (clickView.getContentDescription() != null) {
            desc = clickView.getContentDescription().toString();
        }
        return desc;
    }

    private static void reportClick(View clickView, String desc) {
        // A view that is clickable or has a touch listener counts as a click. A view that is only
        // long-clickable counts as a long click, and any other view is not reported.
        if (clickView.isClickable() || hasOnTouchListener(clickView)) {
            SCReportAgent.onClick(desc);
        } else if (clickView.isLongClickable()) {
            SCReportAgent.onLongClick(desc);
        }
    }

    /**
     * 判断是否是点击事件
     */
    private static boolean isClickEvent(MotionEvent event) {

        // Returns true only for an up event after small movement. Down and move update the state
        // and return false, as does any other action.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下屏幕
                startX = event.getX();// 获取手指触摸的坐标
                startY = event.getY();
                moveX = 0;
                moveY = 0;
                //按下时记录此时的时间
                startTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:// 手指在屏幕上移动
                // Each step adds its distance and then moves the reference point, so jitter adds
                // up: a down at x 100, a move to 130 and a move back to 100 sum to 60, which is
                // over 50, so the up is not a click.
                moveX += Math.abs(event.getX() - startX);
                moveY += Math.abs(event.getY() - startY);

                startX = event.getX();
                startY = event.getY();
                break;

            case MotionEvent.ACTION_UP:

                touchDuration = System.currentTimeMillis() - startTime;
                if (moveX > 50 || moveY > 50) {
                    return false;
                } else {
                    return true;
                }

        }

        return false;

    }

    public static void report(Activity layout, MotionEvent event) {
        if (isClickEvent(event) && layout != null) {
            Log.d(TAG, "view click report");
            // The search starts at the android.R.id.content container, the frame that holds the
            // activity's own layout.
            View clickView = searchClickView(layout.findViewById(android.R.id.content), event);
            clear();
            if (clickView != null) {

                String desc = "";
                desc = getDesc(clickView, desc);

                if ("".equals(desc)) {
                    if (getViewType(clickView)) {
                        Log.e(TAG, "current view doesn't have a content description.  " + clickView.toString());
                        SCReportAgent.onClick(getPath(clickView));
                    }
                } else {
                    reportClick(clickView, desc);
                }
            }
        }
    }

    /**
     * Children are scanned from the last index down, in reverse draw order, so a child drawn on
     * top is checked first; the first child subtree that yields a clickable view wins. If none
     * does, the view itself is returned when it is visible and contains the point, clickable or
     * not; otherwise the result is null.
     */
    public static View searchClickView(View clickView, MotionEvent event) {
        if (clickView == null) {
            return null;
        }

        View myview = null;
        //判断坐标点
        if (isInClickView(clickView, event) && clickView.getVisibility() == View.VISIBLE) {
            if (clickView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) clickView;
                myview = viewCanClick(clickView);
                for (int i = (viewGroup.getChildCount() - 1); i >= 0; i--) {

                    View orginView = searchClickView(viewGroup.getChildAt(i), event);
                    // viewCanClick drops results that are not clickable, so hitting a plain child
                    // does not stop the scan of its siblings.
                    View tempView = viewCanClick(orginView);

                    if (tempView != null) {
                        return tempView;
                    }
                }
            }
        } else {
            clickView = null;
        }

        if (clickView == null) {
            return myview;
        }
        return clickView;
    }

    /**
     * Returns the id's resource name, in the form package:type/entry. A view with no id, or with
     * an id whose lookup throws, gives no-id.
     */
    public static String getId(View clickView) {
        String id = "no-id";
        try {
            if (clickView != null && clickView.getId() != View.NO_ID) {
                Resources resources = clickView.getResources();
                id = resources.getResourceName(clickView.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Walks up from the view through each parent that is a View, appending the simple class name,
     * the index in the parent, the id when there is one, and a dash. The path reads from the view
     * outward, e.g. Button[2][app:id/ok]-LinearLayout[0]-. The topmost view, whose parent is not a
     * View, ends the walk and is not added.
     */
    public static String getPath(View view) {
        StringBuilder path = new StringBuilder();
        boolean has = true;
        View current = view;
        while (has) {
            if (getViewType(current) && getViewParentType(current)) {
                String viewClassName = current.getClass().getSimpleName(); // View名称
                int index = ((ViewGroup) current.getParent()).indexOfChild(current); // View的位置
                String viewId = getId(current);
                if (viewId == null || "no-id".equals(viewId)) {
                    path.append(viewClassName + "[" + index + "]" + "-");
                } else {
                    path.append(viewClassName + "[" + index + "]" + "[" + viewId + "]" + "-");
                }
            }
            if (getViewParentType(current)) {
                current = (View) current.getParent();
            } else {
                has = false;
            }
        }
        return path.toString();
    }

    private static boolean getViewParentType(View currentView) {
        return currentView != null && (currentView.getParent() instanceof View || currentView.getParent() instanceof ViewGroup);
    }

    private static boolean getViewType(View currentView) {
        return currentView != null && (currentView instanceof View || currentView instanceof ViewGroup);
    }

    public static void clear() {
        if (viewPos != null) {
            viewPos.delete(0, viewPos.length());
        }
    }


    //判断view是否可以点击
    private static View viewCanClick(View view) {
        if (view == null) {
            return null;
        }

        if (view.isClickable() || view.isLongClickable() || hasOnTouchListener(view)) {
            return view;
        }

        return null;
    }

    //点击的坐标是否在传入的view坐标内
    public static boolean isInClickView(View clickView, MotionEvent event) {
        if (clickView != null) {
            float x = event.getRawX();
            float y = event.getRawY();

            int[] location = new int[2];
            clickView.getLocationOnScreen(location);

            int minX = location[0];
            int minY = location[1];
            int w = clickView.getWidth();
            int h = clickView.getHeight();
            int maxX = minX + w;
            int maxY = minY + h;
            if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads View's internal listener holder, and the touch-listener field inside it, by
     * reflection. A view that never had a listener set has no holder and gives false; any
     * reflection failure is printed and also gives false.
     */
    public static boolean hasOnTouchListener(View view) {

        if (view == null) {
            return false;
        }

        try {
            Class viewCls = Class.forName("android.view.View");
            Field listenerInfoField = viewCls.getDeclaredField("mListenerInfo");

            if (listenerInfoField != null) {
                listenerInfoField.setAccessible(true);
            } else {
                return false;
            }

            Object listenerInfo = listenerInfoField.get(view);

            Class listenerInfoCls = Class.forName("android.view.View$ListenerInfo");
            Field onTouchListener = listenerInfoCls.getDeclaredField("mOnTouchListener");

            if (onTouchListener != null && listenerInfo != null) {
                onTouchListener.setAccessible(true);
            } else {
                return false;
            }

            View.OnTouchListener onTouchListenerObj = (View.OnTouchListener) onTouchListener.get(listenerInfo);
            if (onTouchListenerObj != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
