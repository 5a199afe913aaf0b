/*
 * Gathers the report module's fixed values in one place: field keys and environment names, then
 * nested groups of event types, event and gesture names, native storage status codes, and report
 * error codes with their messages. Every member is a public static final constant, so these
 * classes hold no state and need no call order.
 */
package com.obnonex.report;

public class SCRConstant {

    public static final String USER_ID = "userid";
    public static final String PLAT_FORM_VALUE = "android";
    public static final String KEY_ID = "id";///< 唯一标示
    public static final String KEY_GESTURE = "gesture";///< 手势
    public static final String KEY_ACTION = "action";
    public static final String KEY_PREVIOUS_PAGE = "previousPage";///< 多个页面可以跳转到当前页面则存在
    public static final String KEY_BUSINESS_NAME = "businessName";///< 业务层（具体业务)
    /**
     * RELEASE and DEBUG name two server environments as plain strings; nothing in this class ties
     * either one to a flag.
     */
    public static final String RELEASE = "release";///< 线上服务器
    public static final String DEBUG = "debug";///< 测试



    /**
     * Event type values are mixed-case identifiers. The API error types join a category and a
     * cause with an underscore, for example ApiResponse_urlError.
     */
    public static class EventType {
        public static final String PAGE_EVENT = "PageEvent";///< 页面事件
        public static final String LOGGER_EVENT = "LoggerEvent";///< 日志事件
        public static final String ROUTE_EVENT = "RouteEvent";///< 路由跳转
        public static final String TOUCH_EVENT = "TouchEvent";///< 触摸事件
        public static final String API_STATISTIC = "ApiStatistic";///< 接口统计
        public static final String API_RESPONSE_PARAM_NULL = "ApiRequest_paramNull";///< 接口参数错误
        public static final String API_RESPONSE_URL_ERROR = "ApiResponse_urlError";///< 接口url错误
        public static final String API_RESPONSE_ENUM_ERROR = "ApiResponse_enumError";///< 接口错误码定义枚举错误
        public static final String ReportErrorEvent = "ReportErrorEvent";///< 日志上报
        public static final String BUSINESS_EVENT = "BusinessEvent";///< 业务事件
        public static final String DID_BECOME_ACTIVE = "DidBecomeActive";
        public static final String WILL_RESIGN_ACTIVE = "WillResignActive";

    }

    /**
     * Holds two sets of values: page lifecycle names (enter, exit, show, hide) and gesture names
     * (click, slide, drag, longClick).
     */
    public static class EventName {
        public static final String PAGE = "page";
        public static final String PAGE_ENTER = "enter";
        public static final String PAGE_EXIT = "exit";
        public static final String PAGE_STATUS = "pageStatus";
        public static final String PAGE_SHOW = "show";
        public static final String PAGE_HIDE = "hide";
        public static final String CONTROLLER = "controller";
        public static final String GESTURE_CLICK = "click";
        public static final String GESTURE_SLIDE = "slide";
        public static final String GESTURE_DRAG = "drag";
        public static final String GESTURE_LONG_CLICK = "longClick";
    }

    /**
     * String labels name each operation. The int codes are grouped by their thousands digit: -1xxx
     * init, -2xxx open, -3xxx read, -4xxx write, -5xxx remove and -6xxx library loading.
     */
    public static class CStatusCode {
        public static final String C_INIT_STATUS = "c_init";
        public static final String C_OPEN_STATUS = "c_open";
        public static final String C_LOAD_SO = "_loadso";
        public static final int C_LOAD_SO_FAIL = -6020;
        public static final String C_READ_STATUS = "c_read";
        public static final String C_WRITE_STATUS = "c_write";
        public static final String C_REMOVE_STATUS = "c_remove";

       /**
        * Within each group, the value ending in 010 is the success code and larger magnitudes are
        * failure causes. For example, -4030 is a write failure, the third code of the -4000 group.
        */
       public static final int C_INIT_SUCCESS = -1010;
        public static final int C_INIT_FAIL = -1020;
        public static final int C_INIT_FAIL_HEADER = -1030;
        public static final int C_INIT_FAIL_JNI = -1040;

        public static final int C_OPEN_SUCCESS = -2010;
        public static final int C_OPEN_FAIL_IO = -2020;
        public static final int C_OPEN_FAIL_ZLIB = -2030;
        public static final int C_OPEN_FAIL_MALLOC = -2040;
        public static final int C_OPEN_FAIL_NOINIT = -2050;
        public static final int C_OPEN_FAIL_HEADER = -2060;
        public static final int C_OPEN_FAIL_JNI = -2070;


        /**
         * The write group is declared before the read group even though write uses -4xxx and read
         * uses -3xxx, so source order carries no meaning here.
         */
        public static final int C_WRITE_SUCCESS = -4010;
        public static final int C_WRITE_FAIL_PARAM = -4020;
        public static final int C_WRITE_FAIL_MAXFILE = -4030;
        public static final int C_WRITE_FAIL_MALLOC = -4040;
        public static final int C_WRITE_FAIL_HEADER = -4050;
        public static final int C_WRITE_FAIL_JNI = -4060;


        public static final int C_READ_SUCCESS = -3010;
        public static final int C_READ_FAIL = -3020;
        public static final int C_READ_FAIL_JNI = -3030;


        public static final int C_REMOVE_SUCCESS = -5010;
        public static final int C_REMOVE_FAIL = -5020;


        /**
         * Held as one comma-separated string covering 200 through 206 rather than as an array, so
         * any lookup has to split or search the text.
         */
        public static final String C_HTTPCODE_SUCCESS = "200,201,202,203,204,205,206";

    }

    /**
     * 错误码定义
     */
    public static class ReportErrorCode {

        /**
         * Each error pairs a MESSAGE text with a TYPE code string. The TYPE codes run from 1001 to
         * 1006 but are not declared in numeric order.
         */
        public static final String MESSAGE_NO_NETWORK = "网络断开";
        public static final String TYPE_NO_NETWORK = "1001";

        public static final String MESSAGE_CONNECT_ERROR = "连接建立异常，";
        public static final String TYPE_CONNECT_ERROR = "1004";

        public static final String MESSAGE_TIME_OUT = "请求超时";
        public static final String TYPE_TIME_OUT = "1002";

        /**
         * Some messages end in a comma, a colon or a label such as the status code or the actual
         * size in bytes, so they read as prefixes for a value placed after them.
         */
        public static final String MESSAGE_SERVER_EXCEPTION = "服务器异常，状态码";
        public static final String TYPE_SERVER_EXCEPTION = "1003";

        public static final String TYPE_FILE_LENGTH_ERROR = "1005";
        public static final String MESSAGE_FILE_LENGTH_ERROR = "文件大小超过限制，实际大小(b)";

        public static final String TYPE_FILE_DELETE_ERROR = "1006";
        public static final String MESSAGE_FILE_DELETE_ERROR = "文件删除失败";

        /**
         * Unlike the other messages, this one has no TYPE partner.
         */
        public static final String MESSAGE_SERVER_RESPONE_EXCEPTION = "服务器返回异常：";

    }






}
