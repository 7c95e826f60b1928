/*
 * Feeds a banner with a mix of bookstore banners and native ad loaders. getItemViewType picks a
 * layout from the item's type and returns the layout ID, which onCreateHolder inflates directly.
 * onBindView then either shows a banner image with the shared click listener or passes the ad
 * loader and its container to bindNativeAd. The adapter keeps one NativeAd, and each successful
 * bind destroys the previous ad before storing the new one.
 */
package com.lanlatra.novel.modules.index.adpater

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.base.web.appendChannelInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.NativeAd
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.novel.modules.index.bean.BookstoreBanner
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.ChannelInfo
import com.youth.banner.adapter.BannerAdapter
import core.log.LogUtil

class IndexBookStoreBannerAdapter(list: MutableList<Any>) :
    BannerAdapter<Any, CommonViewHolder>(list) {

    private val TAG = "IndexBookStoreBannerAdapter"

    /**
     * Last NativeAd bound by bindNativeAd; it is destroyed when the next ready ad replaces it.
     */
    private var nativeAd: NativeAd? = null

    override fun getItemViewType(position: Int): Int {
        // getRealPosition maps the banner's adapter position back to an index in the data list.
        // Any item that is not a BookstoreBanner gets the ad layout.
        return if (getData(getRealPosition(position)) is BookstoreBanner) {
            R.layout.item_index_book_store_banner
        } else {
            R.layout.item_home_banner_ad_container2
        }
    }

    /**
     * Show config passed to getNativeAd; the scenario and custom-ext values are fixed strings.
     */
    fun createShowConfig(): ATShowConfig {
        return ATShowConfig.Builder()
            .scenarioId("native_ad_show_1")
            .showCustomExt("native_ad_show_custom_ext")
            .build()
    }


    override fun onBindView(holder: CommonViewHolder, data: Any?, position: Int, size: Int) {
        if (data is BookstoreBanner) {
            holder.loadImage(R.id.iv, data.image)
            // The bean is stored as the view tag, so the single BannerClickListener object can
            // tell which banner was tapped.
            holder.setTag(R.id.iv, data)
            holder.setOnClickListener(R.id.iv, BannerClickListener)
        } else {
            //广告
            val adContainer = holder.getView<ATNativeAdView>(R.id.fl_container)
            //绑定广告
            (data as ATNative).apply {
                // Both branches only log, so the ad is bound the same way at every position.
                when (holder.layoutPosition) {
                    0 -> {
                        Log.d(TAG, "2")
                    }

                    else -> {
                        Log.d(TAG, "1")
                    }
                }
                // The qualified this is needed because bindNativeAd belongs to the adapter, and
                // inside apply the receiver is the ATNative.
                this@IndexBookStoreBannerAdapter.bindNativeAd(data, adContainer)
            }
        }
    }


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
         // viewType is already a layout ID from getItemViewType, so it is inflated as is, without
         // attaching to parent.
         val itemView = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return CommonViewHolder(itemView)
    }



    /**
     * Stateless singleton shared by every banner; it expects a BookstoreBanner in the clicked
     * view's tag, as set in onBindView.
     */
    object BannerClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val banner = v.tag as BookstoreBanner
            // A null path, or a type other than "detail" or "http", does nothing.
            banner.path?.let {
                when (it.type) {
                    "detail" -> {
                        // A content that is not a number, for example "abc", is sent as book_id
                        // -1.
                        ARouter.getInstance()
                            .build("/bookstore/book_detail")
                            .withLong("book_id", it.content.toLongOrNull() ?: -1)
                            .navigation(v.context)
                    }

                    "http" -> {
                        // Opens the in-app browser at the content URL after channel information is
                        // appended to it.
                        ARouter.getInstance()
                            .build("/webbrowser/main")
                            .withString(
                                "url", it.content.appendChannelInfo(
                                    ChannelInfo.getInstance()
                                )
                            )
                            .navigation(v.context)
                    }
                }
            }
        }

    }

    /**
     * Shows a ready native ad in the container, either self-rendered or as a template.
     */
    fun bindNativeAd(
        adLoader: ATNative?,
        adContainer: ATNativeAdView,
    ) {
        // Nothing happens unless the loader exists and reports a ready ad; a null ad from
        // getNativeAd also returns early and leaves the current ad in place.
        if (adLoader != null) {
            val adStatus = adLoader.checkAdStatus()
            if (adStatus != null && adStatus.isReady) {
                val loadedAd: NativeAd? = adLoader.getNativeAd(createShowConfig())
                if (loadedAd == null) {
                    return
                } else {
                    // The previous ad is destroyed before the new one is kept, so the adapter
                    // holds only the latest ad.
                    if (this.nativeAd != null) {
                        this.nativeAd?.destory()
                    }
                    this.nativeAd = loadedAd
                }

                // These callbacks only log video progress, clicks and impressions.
                this.nativeAd?.setNativeEventListener(object : ATNativeEventListener {
                    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                        LogUtil.debug(TAG, "native ad onAdVideoProgress:$progress")
                    }

                    override fun onAdVideoStart(view: ATNativeAdView?) {

                        LogUtil.debug(TAG, "native ad onAdVideoStart")
                    }

                    override fun onAdVideoEnd(view: ATNativeAdView?) {

                        LogUtil.debug(TAG, "native ad onAdVideoEnd")
                    }


                    override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {
                        LogUtil.debug(TAG, "native ad onAdClicked:\n$entity")
                    }

                    override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {

                        LogUtil.debug(TAG, "native ad onAdImpressed:\n$entity")
                    }
                })
                //dislike监听
                this.nativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener() {
                    override fun onAdCloseButtonClick(view: ATNativeAdView?, entity: ATAdInfo?) {
                        LogUtil.debug(TAG, "native ad onAdCloseButtonClick")
                        // Closing the ad empties its container, which leaves that banner page
                        // blank.
                        adContainer.removeAllViews()
                    }
                })
                // Clears whatever the container showed before the new ad goes into it.
                adContainer.removeAllViews()

                // Self-rendered ads get no views built here, while template ads render themselves
                // into the container.
                if (!loadedAd.isNativeExpress) {
                    LogUtil.debug(TAG, "自渲染")

                } else {
                    LogUtil.debug(TAG, "模板渲染")
                    this.nativeAd?.renderAdContainer(adContainer, null)

                }

                // Hands the container to the SDK in both render modes, with null as the second
                // argument.
                this.nativeAd?.prepare(adContainer, null)

            }
        }
    }

}
