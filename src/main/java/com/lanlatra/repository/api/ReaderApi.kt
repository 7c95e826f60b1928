package com.lanlatra.repository.api

import com.lanlatra.novel.sharebean.BookSource
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The comic reader's requests: a book's chapters (from a source, or the book's own), a chapter's pictures, the book's sources. */
interface ReaderApi {
    @GET("api/reader/chapters")
    fun getChapters(@Query("book_id") bookId: Long, @Query("source") source: String?): Call<ApiResponse<List<BookChapterBean>>>

    @GET("api/reader/pictures")
    fun getPictures(
        @Query("book_id") bookId: Long,
        @Query("chapter_id") chapterId: String,
        @Query("source") source: String?
    ): Call<ApiResponse<List<String>>>

    @GET("api/reader/sources")
    fun getSources(@Query("book_id") bookId: Long): Call<ApiResponse<List<BookSource>>>
}
