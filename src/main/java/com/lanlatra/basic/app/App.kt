/*
 * Startup order: stores the shared instance, sets up routing, registers services, installs skins
 * and the API client, then asks the server for the config. Either callback of that request ends in
 * onConfigAnswer, which starts the ad SDK and releases every block queued by onConfigLoaded.
 * Blocks queued before that answer wait in configWaiters, and blocks that arrive later run at
 * once. getInstance works only after onCreate has run.
 */
package com.lanlatra.basic.app

import android.app.Application
import ads.anythink.AdSdk
import app.core.service.api.BookDownloadManager
import app.core.service.api.ShareService
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.lanlatra.basic.gson.CommentContentGsonTypeAdapter
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.lanlatra.novel.modules.bookstore.ui.BookDetailTranActivity
import com.lanlatra.novel.modules.reader.ui.ReaderActivity
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.AppApi
import com.lanlatra.repository.api.request
import com.lanlatra.repository.bean.AppConfig
import lib.module.route.service.ServiceRegistry
import login.LoginActivity
import skin.config.SkinInstaller

/**
 * The application: joins the parts of the program at start.
 */
class App : Application() {

    companion object {
        /**
         * Set first thing in onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }

    private var configLoaded = false
    /**
     * Emptied after it is drained, so each queued block runs once.
     */
    private val configWaiters = ArrayList<() -> Unit>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        initRouter()
        ServiceRegistry.getInstance().register(ShareService::class.java, ShareService())
        ServiceRegistry.getInstance().register(BookDownloadManager::class.java, BookDownloadManager())
        SkinInstaller.install(this)
        ApiClient.init(this)
        // Comment texts are read through the word rules of the current config.
        CommentContentGsonTypeAdapter.replaceTextGetter = {
            AppConfig.getAppConfig().wordRules?.toTypedArray<CommentContentGsonTypeAdapter.ReplaceRule>()
        }
        // Both callbacks end in onConfigAnswer. A null config leaves the current AppConfig in
        // place.
        ApiClient.create(AppApi::class.java).getConfig().request({ onConfigAnswer() }) { config ->
            config?.let { AppConfig.setAppConfig(it) }
            onConfigAnswer()
        }
    }

    /** Runs [block] once the server's config has answered (or failed to), which is when the ad SDK is up. */
    fun onConfigLoaded(block: () -> Unit) {
        // Before the answer, the block is queued; after it, the block runs at once on the calling
        // thread.
        if (configLoaded) block() else configWaiters.add(block)
    }

    private fun onConfigAnswer() {
        // The ad SDK starts with the config's app id and key, its placement keys bound to the config's slots.
        AdSdk.get(AppConfig.getAppConfig().adPlatform)
        // The flag is set before the queue is drained, so a waiter that calls onConfigLoaded again
        // runs at once instead of being added to the list being iterated.
        configLoaded = true
        configWaiters.forEach { it() }
        configWaiters.clear()
    }

    /**
     * ARouter without its annotation processor and without dex scanning: its own services group is added
     * before init (init navigates to its interceptor service), then the app's groups, one per first path segment.
     */
    private fun initRouter() {
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        // RouteMeta.build takes type, class, path, group, parameter types, priority and extra. The
        // values -1 and Int.MIN_VALUE match ARouter's defaults for an annotated route.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/user/login"] = RouteMeta.build(RouteType.ACTIVITY, LoginActivity::class.java, "/user/login", "user", null, -1, Int.MIN_VALUE)
        }
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/bookstore/book_detail"] = RouteMeta.build(RouteType.ACTIVITY, BookDetailActivity::class.java, "/bookstore/book_detail", "bookstore", null, -1, Int.MIN_VALUE)
            atlas["/bookstore/book_detail_tran"] = RouteMeta.build(RouteType.ACTIVITY, BookDetailTranActivity::class.java, "/bookstore/book_detail_tran", "bookstore", null, -1, Int.MIN_VALUE)
        }
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/reader/detail"] = RouteMeta.build(RouteType.ACTIVITY, ReaderActivity::class.java, "/reader/detail", "reader", null, -1, Int.MIN_VALUE)
        }
    }
}
