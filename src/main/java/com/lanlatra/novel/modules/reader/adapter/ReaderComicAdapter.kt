/*
 * A comic-reader RecyclerView adapter that shows each BookChapterBean as an image row, with an
 * optional native ad below it, and reports list events as strings through onListEvent. At
 * construction it attaches a scroll listener to the given RecyclerView. That listener updates
 * lastVisiblePosition, whose setter sends "Item-Change". It also sends "End-Scroll" when a fling
 * that began at the bottom comes to rest there.
 */
package com.lanlatra.novel.modules.reader.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.a.lib.widget.recycler.CommonAdapterV2
import com.anythink.nativead.api.ATNativeAdView
import com.lanlatra.advlib.AdData
import com.lanlatra.basic.util.ViewUtils
import com.lanlatra.common.util.ImageLoader
import com.lanlatra.novel.modules_reader.R
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.repository.bean.AppConfig
import lib.base.util.common.ReaderListLogger
import lib.base.util.common.StringUtils

class ReaderComicAdapter(
    private val recyclerView: RecyclerView,
    val onListEvent: (Any) -> Unit,
) : CommonAdapterV2() {
    /**
     * Read at bind time and passed inverted to ImageLoader.load, so a change only affects rows
     * bound afterwards.
     */
    var scaleEnabled = false
    /**
     * The setter sends "Item-Change" on every assignment, even with an unchanged value, which is
     * why onScrolled compares first.
     */
    var lastVisiblePosition = 0
    set(value) {
        field = value
        dispatchItemChange()
    }
    // True when a fling started while the list could no longer scroll down
    private var atBottom = false
    /**
     * Read once at construction, so later config changes do not reach this adapter.
     */
    private val adLoadEnabled = AppConfig.getAppConfig().isAdEnabled

    /**
     * Only type 2 has a binding in adapterBinder, so AdData (9999) and other items (1) get no
     * entry there.
     */
    override fun getItemViewType(item: Any): Int {
        return when (item) {
            is BookChapterBean -> 2
            is AdData -> 9999
            else -> 1
        }
    }

    fun dispatchItemChange() {
        onListEvent.invoke("Item-Change")
    }

    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        // Example: the list is already at the end and a fling starts, so SETTLING sets atBottom to
        // true; on IDLE it still cannot scroll down, so "End-Scroll" fires. A fling from mid-list
        // that reaches the end leaves atBottom false, so no event fires.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!recyclerView.canScrollVertically(1)) {
                    if (atBottom) {
                        onListEvent.invoke("End-Scroll")
                    }
                } else {
                    atBottom = false
                }
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                atBottom = !recyclerView.canScrollVertically(1)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Assumes a LinearLayoutManager; any other manager makes this cast throw.
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val position = linearLayoutManager.findLastVisibleItemPosition()
            if (lastVisiblePosition != position) {
                lastVisiblePosition = position
            }
        }
    }

    /**
     * The image is loaded only when imageInfo is non-null.
     */
    private val comicItemBinding = CommonAdapterV2.ItemBinding<BookChapterBean>(R.layout.item_read_image) { _, vh, data, i ->
        data.imageInfo?.let {
            ImageLoader.load(vh.getView<ImageView>(R.id.iv_content), it, !this@ReaderComicAdapter.scaleEnabled)
        }
        ReaderListLogger.log("itemImage", StringUtils.padStart(' ', 4, i.toString()) + "：" + data.title)
        vh.getView<ATNativeAdView>(R.id.adv_container).also { adv ->
            val adLoader = data.adData
            val adEnable = adLoader is AdData
            // Visibility is set on every bind, so a recycled row hides the ad container when its
            // item has no AdData or ads are disabled.
            ViewUtils.setVisible(adv, adEnable && adLoadEnabled)
            if (adEnable && adLoadEnabled) {
                (adLoader as AdData).showReadPageAd(adv)
                ReaderListLogger.log("itemImage-Load-Ad:", i.toString())
            }
        }
    }

    init {
        recyclerView.addOnScrollListener(mOnScrollListener)
        adapterBinder = mapOf(
            2 to comicItemBinding
        )
    }
}
