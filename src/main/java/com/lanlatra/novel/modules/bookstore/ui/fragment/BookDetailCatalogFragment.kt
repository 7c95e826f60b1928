/*
 * Shows a plain vertical list with one title row per chapter. The adapter exists from
 * construction, so a detail handed over early fills it at once. The view only attaches that same
 * adapter when it is built.
 */
package com.lanlatra.novel.modules.bookstore.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.reader.BookChapterBean

/** The catalog tab: the book's chapter titles, from the detail it was given; callable before its view exists. */
class BookDetailCatalogFragment : Fragment() {
    private var novelDetail: NovelDetail? = null

    private val adapter = object : CommonRecyclerViewAdapter<BookChapterBean>() {
        override fun getItemLayoutId(position: Int): Int = R.layout.item_book_catalog

        override fun onBindItem(holder: CommonViewHolder, position: Int, item: BookChapterBean) {
            holder.setText(R.id.tv_chapter_title, item.title)
        }
    }

    /**
     * A bare RecyclerView is the whole view; no layout file is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    fun setNovelDetail(novelDetail: NovelDetail) {
        this.novelDetail = novelDetail
        notifyChaptersChanged()
    }

    /**
     * Re-reads the chapters from the stored detail, so a caller that changed that detail's chapter
     * list can refresh the rows. With no detail yet, null is passed to the list.
     */
    fun notifyChaptersChanged() {
        adapter.setList(novelDetail?.chapters)
    }
}
