/*
 * Callback that passes typed evaluation description text, together with its character count, to a
 * listener.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.interfaces

interface VehicleElevationDescriptionCallBack {
    /**
     *      添加评价描述内容回调
     *      @content            输入内容
     *      @length             字数
     */
    fun submitContentCallback(content: String, length: Int)
}
