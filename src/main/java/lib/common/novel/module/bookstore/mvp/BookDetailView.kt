/*
 * The callback surface of the book presenters. Only the last three methods are abstract, and they
 * are the ones BookDetailPresenterImpl calls. Every other method has an empty default body, so an
 * implementer overrides only what it shows.
 */
package lib.common.novel.module.bookstore.mvp

import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyData
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.FinalCategoryNovel
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.sharebean.reader.CollBookBean

/** What the book presenters hand to a book screen; a screen keeps the default of what it does not show. */
interface BookDetailView {
    /**
     * BookDetailPresenterImpl calls none of the defaulted methods, so each stays a no-op unless a
     * view overrides it.
     */
    fun onNovelDetailLoaded(novelDetail: NovelDetail) {}

    fun onCollBookLoaded(collBookBean: CollBookBean) {}

    fun onNovelsLoaded(list: List<SimpleNovelBean>, isAll: Boolean, finish: Boolean) {}

    fun onNovelListLoaded(list: List<SimpleNovelBean>, again: Boolean) {}

    fun onNovelFeedLoaded(list: List<SimpleNovelBean>, again: Boolean) {}

    fun onNovelPageLoaded(list: List<SimpleNovelBean>, again: Boolean) {}

    fun onClassifyDataLoaded(data: BookStoreClassifyData) {}

    fun onFinalCategoryNovelsLoaded(list: List<FinalCategoryNovel>) {}

    fun onCategoryTagsLoaded(list: List<CategoryTag>) {}

    /** The recommendation request is over, answered or not. */
    fun onRecommendLoadFinished()

    /** The author's books (empty when the request failed). */
    fun onAuthorBooksLoaded(list: List<Any>)

    /** A batch of recommendations (empty when the request failed). */
    fun onRecommendNovelsLoaded(novels: List<SimpleNovelBean>)
}
