/*
 * Waits for the app config before touching the ad SDK, because the ad platform is read from that
 * config. The splash ad is then loaded into the layout's container under the splash_page
 * placement. Leaving for the main screen happens only in onClose, and finish then takes the splash
 * off the back stack.
 */
package com.lanlatra.novel.modules.index.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ads.anythink.AdSdk
import ads.anythink.SplashAdapterBase
import com.lanlatra.basic.app.App
import com.lanlatra.novel.modules_index.R
import com.lanlatra.repository.bean.AppConfig
import core.log.LogUtil

/**
 * The launcher: once the config is in, shows the splash_page ad through the ad SDK's splash source, then opens the main screen when the
 * ad closes or does not fill.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        App.getInstance().onConfigLoaded {
            AdSdk.get(AppConfig.getAppConfig().adPlatform).createBannerSource()
                .loadSplash("splash_page", findViewById(R.id.fl_splash_container), object : SplashAdapterBase.SplashListener {
                    // Showing needs no action; the screen stays until the close callback.
                    override fun onShow() {}

                    override fun onClick() {
                        LogUtil.info("Splash", "splash ad clicked")
                    }

                    override fun onClose() {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                    }
                })
        }
    }
}
