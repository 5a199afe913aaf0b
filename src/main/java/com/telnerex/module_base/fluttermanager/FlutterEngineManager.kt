/*
 * Creates a Flutter engine, sets its initial route before starting the default Dart entry point,
 * and stores the engine in FlutterEngineCache under engineId. A Flutter view can later attach to
 * the already running engine by that id.
 */
package com.telnerex.module_base.fluttermanager

import android.content.Context

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

object FlutterEngineManager {

    /**
     * flutter manager 初始化
     * params context：上下文
     * params route：路由
     * params engineId：引擎缓存id
     */
    fun initFlutterManager(context: Context, route: String, engineId:String) {
        val flutterEngine = FlutterEngine(context)
        flutterEngine.navigationChannel.setInitialRoute(route)
        flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        FlutterEngineCache.getInstance().put(engineId, flutterEngine)
    }

}
