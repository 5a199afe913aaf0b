/*
 * Keeps one shared, mutable landing-page record for the whole process, reached through instance.
 */
package com.telnerex.module_base.entity.uniapp

import kotlin.LazyThreadSafetyMode

/**
 * 落地页信息的进程内单例缓存
 */
class LandPageCacheInfo private constructor() {

    var landPage: Int = 0

    var landPageBean: LandPageBean? = null

    companion object {
        /**
         * Concurrent first reads still create only one instance.
         */
        val instance: LandPageCacheInfo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LandPageCacheInfo() }
    }
}
