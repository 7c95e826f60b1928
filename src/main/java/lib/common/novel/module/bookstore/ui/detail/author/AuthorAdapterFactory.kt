/*
 * Each call builds a new BookDetailRecommendRvAdapter, so two lists never share one adapter
 * instance.
 */
package lib.common.novel.module.bookstore.ui.detail.author

import android.content.Context
import com.lanlatra.novel.modules.bookstore.adapter.BookDetailRecommendRvAdapter

/** The list of an author's other books: the same book cells as the recommendations. */
object AuthorAdapterFactory {
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context): BookDetailRecommendRvAdapter = BookDetailRecommendRvAdapter()
}
