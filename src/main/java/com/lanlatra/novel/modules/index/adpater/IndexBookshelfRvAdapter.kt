/*
 * Binds the bookshelf to a RecyclerView where position 0 always holds a recommendation and
 * native-ad row, and later positions show single books or folders in list (mode 1) or grid (mode
 * 2) layouts. Edit mode puts a checkbox on each book row. The shared itemClickListener reads each
 * row's tag to either toggle that book in selectedBooks or open the book. The adapter is the
 * RvSlideLayout callback, so it tracks the one swiped-open row, and edit-mode or layout changes
 * close that row before redrawing. Native ads come from an ATNative loader given to
 * setNativeAdLoader and are placed into the first row by bindNativeAd, which holds one NativeAd at
 * a time.
 */
package com.lanlatra.novel.modules.index.adpater

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.alibaba.android.arouter.launcher.ARouter
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.NativeAd
import com.lanlatra.advlib.AdvLogo
import com.lanlatra.advlib.AdvTypeTextView
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.basic.widget.RvSlideLayout
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.BookReadRecordV2
import com.lanlatra.novel.sharebean.reader.BookShelfItem
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.app.advert.AdvertItem
import lib.common.record.ReadRecordStore
import com.lanlatra.basic.util.ViewUtils
import lib.common.ext.log.ContextLogger
import app.core.base.util.ContextUtil
import com.lanlatra.basic.app.App
import app.core.base.util.ImageLoadUtils
import com.app.common.util.ListUtils
import com.lanlatra.common.util.TimeUtils
import com.app.novel.module.shelf.helper.AdManager
import com.app.novel.module.shelf.helper.ShelfBookHelper
import java.util.HashSet

/**
 * The two lambdas become closeAdvListener, called with this adapter when an ad's close view is
 * tapped, and editableSelectedListener, called with this adapter and the live selection set after
 * each selection change.
 */
class IndexBookshelfRvAdapter(
    closeAdvClicklistener: (IndexBookshelfRvAdapter) -> Unit,
    onEditableSelectedListener: (IndexBookshelfRvAdapter,HashSet<CollBookBean>) -> Unit) :
    CommonRecyclerViewAdapter<BookShelfItem>(), RvSlideLayout.Callback {
    /**
     * The swiped-open row, kept through setOpenedLayout and getOpenedLayout so that only one row
     * stays open. It is null when no row is open.
     */
    private var openSlideLayout: RvSlideLayout? = null

    /**
     * 强制重新绑定广告
     */
    private var forceAdRebind = false

    /**
     * 是否为编辑模式
     */
    private var editMode = false
    /**
     * Closes any open row with animation. setEditMode and setLayoutMode call this before redrawing
     * so that no row is left open across the change.
     */
    fun resetSlideLayout() {
        closeSlideLayout(true)
    }



    /**
     * Does nothing on the row when none is open, since the call is null-checked. The field is then
     * cleared, so getOpenedLayout returns null afterwards.
     */
    fun closeSlideLayout(animate: Boolean) {
        openSlideLayout?.close(animate)
        openSlideLayout = null
    }



    /**
     * This advert is changed only through setCurrentAdvert, which releases the previous advert
     * first.
     */
    private var currentAdvert: AdvertItem? = null
    /**
     * Taken from the AdManager singleton on first use. The first row's recommendation container is
     * bound to it on each bind.
     */
    val adManager: AdManager by lazy { AdManager.getInstance() }


    /**
     * Delegates to the AdManager and does not redraw the list itself.
     */
    fun refreshAds() {
        adManager.refresh()
    }

    /**
     * 广告的绑定显示的配置
     * */
    fun buildAdShowConfig(): ATShowConfig {
        // The scenario id and custom ext are fixed strings, so every call builds an equal config.
        // bindNativeAd passes it to getNativeAd.
        val builder = ATShowConfig.Builder()
        builder.scenarioId("native_ad_show_1")//场景id
        builder.showCustomExt("native_ad_show_custom_ext")
        return builder.build()

    }
    fun getCurrentAdvert(): AdvertItem? {
        return currentAdvert
    }
    /**
     * 头布局
     */
    private var headerView: View? = null

    /**
     * 广告的数据加载
     */
    private var nativeAdLoader: ATNative? = null
    /**
     * The ad now prepared into the first row's container. It is destroyed before a newly fetched
     * ad replaces it, and it is destroyed and cleared when the first row is bound with no loader.
     */
    private var nativeAd:NativeAd? = null

    /**
     * Returns the field itself, so callers see later changes, and any change they make alters the
     * adapter's selection.
     */
    fun getSelectedBooks(): HashSet<CollBookBean> {
        return selectedBooks
    }

    /**
     * 全选状态
     */
    fun selectAll() {
        // The book of every row that is not a folder is added. The set ignores repeats, so calling
        // this twice adds nothing new.
        selectedBooks.addAll(getList().filterNot { it.isDir() }.map { it.book[0] })
        // The listener gets the same set instance before the rows are redrawn with their
        // checkboxes ticked.
        editableSelectedListener.invoke(this, selectedBooks)
        notifyDataChanged()
    }

    /**
     * 通知状态更改
     */
    fun notifySelectionChanged() {
        // Only the listener is told. Rows are not rebound, so checkboxes keep their current state.
        editableSelectedListener.invoke(this, selectedBooks)
    }

    /**
     * 选中的书籍
     */
    private val selectedBooks = HashSet<CollBookBean>()

    /**
     * 编辑选中回调
     */
    private val editableSelectedListener = onEditableSelectedListener

    /**
     * The != check means setting the same advert again neither releases nor redraws. Passing null
     * releases the current advert.
     */
    fun setCurrentAdvert(advert: AdvertItem?) {
        if (currentAdvert != advert) {
            currentAdvert?.release()
            currentAdvert = advert
            notifyDataChanged()
        }
    }

    /**
     * A non-null header also drops the advert through setCurrentAdvert(null), which may redraw
     * once before the redraw below.
     */
    fun setHeaderView(view: View?) {
        if (headerView != view) {
            headerView = view
            if (view != null) { // 如果不为空，将广告隐藏
                setCurrentAdvert(null)
            }
            notifyDataChanged()
        }
    }

    /**
     * Entering edit mode clears the selection, which redraws and reports an empty set. Leaving
     * only redraws, so the set keeps its books until the next entry. Any open row is closed first.
     */
    fun setEditMode(enabled: Boolean) {
        if (enabled != editMode) {
            resetSlideLayout()
            editMode = enabled
            if (editMode) {
                clearSelection()
            } else {
                notifyDataChanged()
            }
        }
    }

    fun isEditMode(): Boolean = editMode


    /**
     * A non-null loader also drops the advert. On the redraw the first row calls bindNativeAd.
     * With a null loader, that row clears its container and destroys the held NativeAd instead.
     */
    fun setNativeAdLoader(loader: ATNative?) {
        if (nativeAdLoader != loader) {
            nativeAdLoader = loader
            if (nativeAdLoader != null) { // 如果不为空，将广告隐藏
                setCurrentAdvert(null)
            }
            notifyDataChanged()
        }
    }

    /**
     * 列表模式（1：列表，2：网格）
     */
    private var layoutMode = 1

    /**
     * forceAdRebind makes the next ad-row bind refill its views even when the container tag still
     * holds the same advert.
     */
    fun setLayoutMode(mode: Int) {
        if (layoutMode != mode) {
            resetSlideLayout()
            layoutMode = mode
            forceAdRebind = true
            notifyDataChanged()
        }
    }

    fun getLayoutMode(): Int = layoutMode

    /**
     * Position 0 always gets the recommendation/ad layout. Other positions use grid layouts when
     * layoutMode is 2 and list layouts for any other value, and folder items get the dir variant.
     */
    override fun getItemViewType(position: Int): Int {
        if (position==0){
            //新的广告显示
            return R.layout.item_index_bookshelf_adv_new
        }
        if (layoutMode == 2) {
            return when {
                currentAdvert != null && position == 0 -> R.layout.item_index_bookshelf_grid_adv
                getItem(position).isDir() -> R.layout.item_index_bookshelf_dir_grid
                else -> R.layout.item_index_bookshelf_grid
            }
        } else {
            return when {
                currentAdvert != null && position == 0 -> R.layout.item_index_bookshelf_list_adv
                getItem(position).isDir() -> R.layout.item_index_bookshelf_dir_list
                else -> R.layout.item_index_bookshelf_list
            }
        }
    }

    /**
     * This is one more than the shelf items, counting the fixed first row. An empty shelf gives 1,
     * which the first row uses to show its refresh control.
     */
    override fun getDataCount(): Int {
        return super.getDataCount()+1
    }
    override fun notifyDataChanged() {
       super.notifyDataChanged()
    }

    /**
     * The view type picked in getItemViewType selects the branch. Book rows depend on the tags set
     * here, because itemClickListener casts them according to editMode.
     */
    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        if (holder.itemViewType == R.layout.item_index_bookshelf_grid) {
            // Each non-folder item must hold at least one book, or this throws. Only that first
            // book is shown.
            val book = getItem(position).book[0]
            holder.setText(R.id.tv_title, book.getTitle())
            holder.loadImage(R.id.iv_cover, book.getCover()) { ImageLoadUtils.withPlaceholder(this, context) }

            // In edit mode the item tag is the checkbox, whose own tag is the book. Otherwise the
            // tag is the book itself. This must match the casts in itemClickListener.
            val checkBox: CheckBox = holder.getView(R.id.checkbox)
            if (editMode) {
                checkBox.visibility = View.VISIBLE
                checkBox.tag = book
                checkBox.isChecked = selectedBooks.contains(book)

                holder.setItemTag(checkBox)
            } else {
                checkBox.visibility = View.GONE
                holder.setItemTag(book)
            }

            // The last chapter index is shown plus one, so an index of 0 reads as chapter 1 of
            // getChaptersCount(). With no index, the row reads as unread.
            if (ShelfBookHelper.getLastChapterIndex(book) != null) {
                holder.setText(
                    R.id.tv_chapter_progress, context.getString(R.string.index_chapter_progress,
                        (ShelfBookHelper.getLastChapterIndex(book) ?: 0) + 1, book.getChaptersCount())
                )
            } else {
                holder.setTextRes(R.id.tv_chapter_progress, R.string.unread)
            }

            holder.setVisibility(R.id.iv_update, if (book.hasUpdate()) View.VISIBLE else View.GONE)
            holder.setItemClickListener(itemClickListener)
        } else if (holder.itemViewType == R.layout.item_index_bookshelf_dir_grid) {
            // A folder row shows its title, a count such as 共3本 for three books, and up to four
            // covers.
            val item = getItem(position)

            holder.setText(R.id.tv_title, item.dirTitle)
            holder.setText(R.id.tv_chapter_progress, "共" + item.book.size + "本")

            // index runs from 0 to 3 alongside the four cover views. getOrNull yields null past
            // the folder's size, so in a two-book folder the third and fourth covers load null.
            var index = 0
            // ic_cover
            for (id in arrayListOf(R.id.ic_cover1, R.id.ic_cover2, R.id.ic_cover3, R.id.ic_cover4)) {
                holder.loadImage(id, ListUtils.getOrNull(item.book, index++)?.getCover())
            }

            // 点击
            holder.setItemClickListener {
                // The folder page is opened by the folder's title, passed as dirname.
                ARouter.getInstance().build("/index/book_division")
                        .withString("dirname", item.dirTitle)
                        .navigation(it.context)
            }
        }  else if (holder.itemViewType == R.layout.item_index_bookshelf_dir_list) {
            // This is the same binding as the grid folder branch, using the list layout's ids.
            val item = getItem(position)

            holder.setText(R.id.tv_title, item.dirTitle)
            holder.setText(R.id.tv_chapter_progress, "共" + item.book.size + "本")

            var index = 0
            // ic_cover
            for (id in arrayListOf(R.id.ic_cover1, R.id.ic_cover2, R.id.ic_cover3, R.id.ic_cover4)) {
                holder.loadImage(id, ListUtils.getOrNull(item.book, index++)?.getCover())
            }

            // 点击
            holder.setItemClickListener {
                ARouter.getInstance().build("/index/book_division")
                        .withString("dirname", item.dirTitle)
                        .navigation(it.context)
            }
        } else if (holder.itemViewType == R.layout.item_index_bookshelf_list) {
            // Only the first book of the item is shown. The item must hold at least one book, or
            // indexing throws.
            val book = getItem(position).book[0]
            holder.setText(R.id.tv_title, book.getTitle())
            // One listener serves both swipe actions and branches on the tapped view's id. Each
            // action then closes the open row without animation.
            val clickListener = View.OnClickListener {
                if (it.id == R.id.tv_delete) {
                    ReadRecordStore.instance.removeFromBookShelf(book.getId())
                    closeSlideLayout(false)
                } else if (it.id == R.id.tv_top) {
                    // The top flag is flipped on the book object and then saved through
                    // ReadRecordStore.
                    if (book.isTop()) book.cancelTop() else book.markTop()
                    ReadRecordStore.instance.saveBook(book, false, true, true)
                    closeSlideLayout(false)
                }
            }

            holder.setTextRes(R.id.tv_top, if (book.isTop()) R.string.book_cancel_top else R.string.book_top)
            holder.setOnClickListener(R.id.tv_delete, clickListener)
            holder.setOnClickListener(R.id.tv_top, clickListener)


            // The adapter is this layout's callback, so it can track which row is open. The book
            // id is the row's key.
            val slideLayout = holder.getView<RvSlideLayout>(R.id.RvSlideLayout)
            slideLayout.setCallback(this)
            slideLayout.setKeyProvider(object : RvSlideLayout.KeyProvider {
                override fun getKey(): String = book.getId()
            })
            // A pinned book marks the content view as selected.
            slideLayout.contentView.isSelected = book.isTop()

            holder.loadImage(R.id.iv_cover, book.getCover()) {
                ImageLoadUtils.withPlaceholder(this, context)
            }

            // In edit mode the last-read label turns INVISIBLE, keeping its space, and the update
            // icon is GONE. The content view's tag becomes the checkbox so taps toggle it.
            val checkBox: CheckBox = holder.getView(R.id.checkbox)
            if (editMode) {
                checkBox.visibility = View.VISIBLE
                checkBox.isChecked = selectedBooks.contains(book)
                holder.setVisibility(R.id.tv_last_read, View.INVISIBLE)
                holder.setVisibility(R.id.iv_update, View.GONE)
                checkBox.tag = book
                slideLayout.contentView.tag = checkBox
            } else {
                checkBox.visibility = View.GONE
                // An update time of zero or below hides the label. Otherwise the value is
                // multiplied by 1000 before TimeUtils.format, so 1700 is passed as 1700000.
                if (book.getUpdateTime() <= 0) holder.setVisibility(R.id.tv_last_read, View.INVISIBLE) else {
                    holder.setVisibility(R.id.tv_last_read, View.VISIBLE)
                    holder.setText(R.id.tv_last_read, TimeUtils.format(book.getUpdateTime() * 1000) + "更新")
                }
                holder.setVisibility(R.id.iv_update, if (book.hasUpdate()) View.VISIBLE else View.GONE)
                slideLayout.contentView.tag = book
            }

            if (ShelfBookHelper.getLastChapterIndex(book) != null) {
                holder.setText(
                    R.id.tv_chapter_progress,
                    context.getString(
                        R.string.index_chapter_progress,
                        (ShelfBookHelper.getLastChapterIndex(book) ?: 0) + 1, book.getChaptersCount()
                    )
                )
            } else {
                holder.setTextRes(R.id.tv_chapter_progress, R.string.unread)
            }

            // A blank or null last-chapter name hides the serialize line.
            if (book.getLastChapter().isNullOrBlank()) {
                holder.setVisibility(R.id.tv_update, View.GONE)
            } else {
                holder.setVisibility(R.id.tv_update, View.VISIBLE)
                holder.setText(R.id.tv_update, context.getString(R.string.serialize_to, book.getLastChapter()))
            }

            // Only the content view goes to itemClickListener. The revealed delete and top buttons
            // keep their own listener.
            slideLayout.contentView.setOnClickListener(itemClickListener)
        } else if (holder.itemViewType == R.layout.item_index_bookshelf_adv_new){//普通的广告布局
            // Each bind of this row re-binds the AdManager to its recommendation container.
            adManager.bindContainer(holder.getView(R.id.ll_empty_recommend))
            // The two recommend views show only in list mode.
            val show = layoutMode == 1
            ViewUtils.setVisible(holder.getView(R.id.v_empty_recommend_view1), show)
            ViewUtils.setVisible(holder.getView(R.id.v_empty_recommend_view2), show)
            // getDataCount counts this row, so a value below 2 means the shelf is empty and the
            // refresh control shows.
            ViewUtils.setVisible(holder.getView(R.id.id_empty_shelf_refresh), getDataCount()<2)
            holder.getView<View>(R.id.tv_shelf_go_bookstore).setOnClickListener {
                // A null callback makes the tap do nothing.
                this@IndexBookshelfRvAdapter.getGoBookstoreCallback()?.invoke()
            }

           // With a loader, the held ad is replaced only if a ready ad comes back. Without one,
           // the container is emptied and the held ad is destroyed.
           if ( nativeAdLoader !=null){//显示原生广告
               bindNativeAd(nativeAdLoader, holder.getView(R.id.cl_container))
            } else {
                holder.getView<ATNativeAdView>(R.id.cl_container).removeAllViews()
                nativeAd?.destory()
                nativeAd = null

            }
        } else if (holder.itemViewType == R.layout.item_index_bookshelf_grid_adv
                || holder.itemViewType == R.layout.item_index_bookshelf_list_adv
        ) {
            // 广告数据
            val advert = currentAdvert!!

            // The container's tag records which advert its views were last filled from.
            val container = holder.getView<ViewGroup>(R.id.cl_container)
            // Views are refilled only when forced or when the tag names another advert. The flag
            // is reset on the first such bind, so only one bind uses it.
            if (forceAdRebind || container.tag != advert) {
                forceAdRebind = false
                container.tag = advert
                holder.setText(R.id.tv_title, advert.getTitle())
                holder.setText(R.id.tv_intro, advert.getIntro())
                holder.getView<AdvLogo>(R.id.iv_logo).setType(advert.getType())

                if (holder.itemViewType == R.layout.item_index_bookshelf_list_adv) {
                    holder.getView<AdvTypeTextView>(R.id.view_close).setType(advert.getType())
                }

                // For type 3 adverts the container's click listener is removed.
                if (advert.getType() == 3) {
                    container.setOnClickListener(null)
                }

                holder.loadImage(R.id.iv_cover, advert.getCover()) { ImageLoadUtils.withPlaceholder(this, context) }
                // The close view hands this adapter to the constructor's close callback.
                holder.setOnClickListener(R.id.view_close, View.OnClickListener { closeAdvListener(this) })
            }
        }
    }
    /**
     * 立即前往书城
     * */
    private var goBookstoreCallback: (() -> Unit)? = null

    fun getGoBookstoreCallback(): (() -> Unit)? {
        return goBookstoreCallback
    }

    /**
     * The callback is read when the first row's go-to-bookstore button is tapped, not when it is
     * bound.
     */
    fun setGoBookstoreCallback(callback: (() -> Unit)?) {
        this.goBookstoreCallback = callback
    }
    /**
     * 点击关闭广告
     */
    private val closeAdvListener: (IndexBookshelfRvAdapter) -> Unit = closeAdvClicklistener

    /**
     * Returns with nothing changed when the loader is null, its status is null, no ad is ready, or
     * getNativeAd returns null. The old ad is destroyed only after a new one is obtained, so a
     * failed fetch keeps the current one.
     */
    fun bindNativeAd(adLoader: ATNative?,container:ATNativeAdView) {
        adLoader?:return
        val info = adLoader.checkAdStatus() ?: return

        if (info.isReady) {
            val loadedAd = adLoader.getNativeAd(buildAdShowConfig()) ?: return
            nativeAd?.destory()
            nativeAd = loadedAd
            // These callbacks only log each event through ContextLogger.
            nativeAd?.setNativeEventListener(object : ATNativeEventListener {
                override fun onAdImpressed(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
                    ContextLogger.log(App.getInstance(),"native ad onAdImpressed:\n"+atAdInfo)
                }

                override fun onAdClicked(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
                    ContextLogger.log(App.getInstance(),"native ad onAdClicked:\n"+atAdInfo)
                }

                /**
                 * Callback when the video end.
                 */
                override fun onAdVideoEnd(view: ATNativeAdView?) {
                    ContextLogger.log(App.getInstance(),"native ad onAdVideoEnd")
                }

                /**
                 * Callback when the video playback progress.
                 * @param progress current video playback progress.
                 */
                override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                    ContextLogger.log(App.getInstance(),"native ad onAdVideoProgress:"+progress)
                }

                /**
                 * Callback when the video start.
                 */
                override fun onAdVideoStart(view: ATNativeAdView?) {
                    ContextLogger.log(App.getInstance(),"native ad onAdVideoStart")
                }
            })
            nativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener() {
                // Closing empties the container but keeps nativeAd referenced. It is destroyed on
                // the next replacement or on a bind with no loader.
                override fun onAdCloseButtonClick(atNativeAdView: ATNativeAdView?, atAdInfo: ATAdInfo?) {
                    ContextLogger.log(App.getInstance(),"native ad onAdCloseButtonClick")
                    container.removeAllViews()
                }
            })
            // The container is emptied before the new ad goes in. Express ads are rendered into it
            // before prepare, while self-rendered ads are only prepared.
            container.removeAllViews()
            //判断NativeAd界面渲染方式是否是自渲染的方式
            if (!loadedAd.isNativeExpress) {
                ContextLogger.log(App.getInstance(),"自渲染")
            } else {
                ContextLogger.log(App.getInstance(),"模板渲染")
                nativeAd?.renderAdContainer(container, null)
            }
            nativeAd?.prepare(container, null)
        }



    }








    /**
     * No setup work is needed; all state lives in fields set through the public methods.
     */
    override fun setup() {
        // nothing
    }

    /**
     * One header, matching the extra first row counted in getDataCount.
     */
    override fun getHeaderCount(): Int {
        return 1
    }

    override fun getOpenedLayout(): RvSlideLayout? {
        return openSlideLayout
    }

    /**
     * Swiping is blocked in edit mode, where taps toggle checkboxes instead.
     */
    override fun canSlide(): Boolean {
        return !editMode
    }

    override fun setOpenedLayout(slideLayout: RvSlideLayout?) {
        this.openSlideLayout = slideLayout
    }

    /**
     * This reports the empty set before redrawing, so listeners and rows agree.
     */
    private fun clearSelection() {
        selectedBooks.clear()
        editableSelectedListener(this, selectedBooks)
        notifyDataChanged()
    }

    /**
     * The tag's type depends on editMode at bind time. Rows must be redrawn after editMode
     * changes, as setEditMode does, or the casts here fail.
     */
    private val itemClickListener = View.OnClickListener {
        if (isEditMode()) {
            val checkBox = it.tag as CheckBox
            checkBox.toggle()
            // toggle() runs first, so the new checked state decides whether the book is added to
            // or removed from the set.
            if (checkBox.isChecked) {
                selectedBooks.add(checkBox.tag as CollBookBean)
            } else {
                selectedBooks.remove(checkBox.tag as CollBookBean)
            }
            editableSelectedListener(this, selectedBooks)
        } else {
            val book = it.tag as CollBookBean
            // Navigation runs inside checkBookAndRun's block for this book id. A book with a read
            // record opens the reader detail page with the book passed along. Otherwise the book
            // detail page opens with no transition. Both start from the activity found through the
            // context, with request code 100.
            ShelfBookHelper.checkBookAndRun(this, book.getId()){
                if (BookReadRecordV2.hasRecord(book.getId())) {
                    ARouter.getInstance().build("/reader/detail")
                            .withLong("book_id", book.getBookId())
                            .withSerializable("coll_book", book)
                            .navigation(
                                    ContextUtil.getActivity(context, Activity::class.java), 100
                            )
                } else {
                    ARouter.getInstance().build("/bookstore/book_detail_tran")
                            .withLong("book_id", book.getBookId())
                            .withTransition(0, 0)
                            .navigation(ContextUtil.getActivity(context, Activity::class.java), 100)
                }
            }

        }
    }

}
