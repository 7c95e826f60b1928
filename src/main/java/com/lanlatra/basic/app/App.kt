package com.lanlatra.basic.app

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import skin.config.SkinInstaller

/**
 * The application: joins the parts of the program at start.
 */
class App : Application() {

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        initRouter()
        SkinInstaller.install(this)
    }

    /**
     * ARouter without its annotation processor and without dex scanning: its own services group is added
     * before init (init navigates to its interceptor service), then the app's groups, one per first path segment.
     */
    private fun initRouter() {
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
    }
}
