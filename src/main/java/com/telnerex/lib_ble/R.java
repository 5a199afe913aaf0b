package com.telnerex.lib_ble;

/**
 * string资源R文件
 */
public final class R {
    private R() {
        // 禁止实例化
    }

    /**
     * 字符串资源
     */
    public static final class string {
        public static final int app_name = 0x7f120059;

        private string() {
            // 禁止实例化
        }
    }
}
