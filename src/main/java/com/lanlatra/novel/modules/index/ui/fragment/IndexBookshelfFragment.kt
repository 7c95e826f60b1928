/*
 * Everything is set up in onLazyLoad: the grid, the adapter, the store listener, the toolbar
 * clicks and the native ad. The read-record store pushes the collected books through
 * shelfListener, which regroups them into shelf items. Edit mode and layout mode live in the
 * adapter; this fragment only mirrors them in its labels and edit bar. The store listener is
 * removed in onDestroy.
 */
package com.lanlatra.novel.modules.index.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.anythink.AdAdapterBase
import ads.anythink.AdSdk
import com.anythink.nativead.api.ATNative
import com.lanlatra.basic.app.App
import com.lanlatra.basic.fragment.BaseFragment
import com.lanlatra.basic.util.bindView
import com.lanlatra.novel.modules.index.adpater.IndexBookshelfRvAdapter
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.reader.BookShelfItem
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.repository.bean.AppConfig
import lib.common.record.ReadRecordStore

/**
 * The bookshelf tab: the shelf's books (books of one folder name make one folder row), after the ad row, as a
 * list or a grid of three; edit mode selects books to delete. The index_bookshelf native ad fills the ad row.
 */
class IndexBookshelfFragment : BaseFragment(R.layout.fragment_index_bookshelf) {

    private val list: RecyclerView by bindView(R.id.rv_bookshelf)
    private val modeView: TextView by bindView(R.id.tv_shelf_mode)
    private val editView: TextView by bindView(R.id.tv_shelf_edit)
    private val editBar: View by bindView(R.id.ll_shelf_edit_bar)
    private val deleteView: TextView by bindView(R.id.tv_shelf_delete)

    /**
     * The first lambda clears the advert of the item it is handed. The second receives the
     * selected books and writes their count into the delete label.
     */
    private val adapter = IndexBookshelfRvAdapter({ it.setCurrentAdvert(null) }) { _, books ->
        deleteView.text = getString(R.string.shelf_delete_selection, books.size)
    }

    /**
     * A book with a dirName is grouped with the others of that name, and a book without one is
     * keyed by itself, so it stays alone. Each group takes its first book's dirName, or empty.
     * Example: A and B in folder x plus C with none give two items: [A, B] named x, and [C] named
     * empty.
     */
    private val shelfListener: (List<CollBookBean>) -> Unit = { books ->
        adapter.setList(books.groupBy<CollBookBean, Any> { it.dirName ?: it }.values.map { BookShelfItem(it, it[0].dirName.orEmpty()) })
    }

    override fun onLazyLoad() {
        list.layoutManager = GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Row 0 always spans all three columns. In mode 2 every other row takes one
                // column, three to a line; in any other mode every row spans three, which makes a
                // list.
                override fun getSpanSize(position: Int): Int = if (position == 0 || adapter.getLayoutMode() != 2) 3 else 1
            }
        }
        adapter.setGoBookstoreCallback { (requireActivity() as MainActivity).selectTab(1) }
        list.adapter = adapter
        // Stays registered until onDestroy removes this same listener object.
        ReadRecordStore.instance.addCollBooksListener(shelfListener, true)
        bindClickById(R.id.tv_shelf_mode) {
            adapter.setLayoutMode(if (adapter.getLayoutMode() == 2) 1 else 2)
            modeView.setText(if (adapter.getLayoutMode() == 2) R.string.shelf_mode_list else R.string.shelf_mode_grid)
        }
        bindClickById(R.id.tv_shelf_edit) { setEditMode(!adapter.isEditMode()) }
        bindClickById(R.id.tv_shelf_select_all) { adapter.selectAll() }
        bindClickById(R.id.tv_shelf_delete) {
            // The selection is copied first, so the loop does not iterate the adapter's own
            // collection while books are removed.
            adapter.getSelectedBooks().toList().forEach { ReadRecordStore.instance.removeFromBookShelf(it.id) }
            setEditMode(false)
        }
        App.getInstance().onConfigLoaded {
            AdSdk.get(AppConfig.getAppConfig().adPlatform).createNativeSource()
                .loadNative("index_bookshelf", 1, context, object : AdAdapterBase.LoadListener {
                    // The loader goes to the adapter; the other callbacks do nothing.
                    override fun onLoaded(loader: ATNative) = adapter.setNativeAdLoader(loader)

                    override fun onRendered(view: View, width: Float?, height: Float?) {}

                    override fun onClose() {}

                    override fun onError(message: String?, code: Int) {}
                })
        }
    }

    /**
     * Keeps the adapter's flag, the edit label and the edit bar in step. Both the edit toggle and
     * a finished delete go through here.
     */
    private fun setEditMode(enabled: Boolean) {
        adapter.setEditMode(enabled)
        editView.setText(if (enabled) R.string.shelf_edit_done else R.string.shelf_edit)
        editBar.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        ReadRecordStore.instance.removeCollBooksListener(shelfListener)
        super.onDestroy()
    }
}
