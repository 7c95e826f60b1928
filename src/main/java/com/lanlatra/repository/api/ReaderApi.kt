/*
 * Retrofit interface for switching sources in the reader. getSources lists the sites for a book,
 * and getChapters fetches the chapters of the site named by source.
 */
package com.lanlatra.repository.api

import com.lanlatra.novel.sharebean.BookSource
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The comic reader's requests: a book's sources and the chapters of one of them (the book's own are BookApi's). */
interface ReaderApi {
    @GET("api/reader/sources")
    fun getSources(@Query("book_id") bookId: Long): Call<ApiResponse<List<BookSource>>>

    @GET("api/reader/chapters")
    fun getChapters(@Query("book_id") bookId: Long, @Query("source") source: String): Call<ApiResponse<List<BookChapterBean>>>
}
