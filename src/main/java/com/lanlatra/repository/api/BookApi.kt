/*
 * Retrofit interface whose calls are built by ApiClient.create and sent with request. Book ids go
 * as Long, except for chapter content and recommendations, which take them as text.
 */
package com.lanlatra.repository.api

import com.google.gson.JsonObject
import com.lanlatra.basic.bean.BaseListBean
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The book detail screen's requests: a book, its chapters and their content, related books, its comments. */
interface BookApi {
    /**
     * Retrofit leaves a null source out of the query, so detail then asks for the book without
     * naming a source.
     */
    @GET("api/book/detail")
    fun detail(@Query("book_id") bookId: Long, @Query("source") source: String?): Call<ApiResponse<NovelDetail>>

    /**
     * Returns the book's own chapter list; ReaderApi.getChapters returns those of a chosen source.
     */
    @GET("api/book/chapters")
    fun chapters(@Query("book_id") bookId: Long): Call<ApiResponse<List<BookChapterBean>>>

    /** A chapter's pictures: {"images": [url, ...]}. */
    @GET("api/book/chapter/content")
    fun chapterContent(@Query("book_id") bookId: String, @Query("chapter_id") chapterId: String): Call<ApiResponse<JsonObject>>

    @GET("api/book/author_books")
    fun authorBooks(@Query("author") author: String): Call<ApiResponse<List<SimpleNovelBean>>>

    /** The next batch of recommendations for the book. */
    @GET("api/book/recommend")
    fun recommend(@Query("book_id") bookId: String, @Query("last_id") lastId: Long): Call<ApiResponse<BaseListBean<SimpleNovelBean>>>

    /**
     * Pages through a book's comments. page, size and sort go as given, and the list comes wrapped
     * in BaseListBean.
     */
    @GET("api/comment/list")
    fun comments(
        @Query("book_id") bookId: Long, @Query("page") page: Int, @Query("size") size: Int, @Query("sort") sort: String
    ): Call<ApiResponse<BaseListBean<BookComment>>>

    /** [type] 1 likes, 0 takes the like back. */
    @FormUrlEncoded
    @POST("api/comment/like")
    fun like(@Field("comment_id") commentId: Long, @Field("type") type: Int): Call<ApiResponse<Any>>

    /**
     * Sends both the book id and the comment id, the comment id being BookComment.id.
     */
    @FormUrlEncoded
    @POST("api/comment/delete")
    fun deleteComment(@Field("book_id") bookId: Long, @Field("comment_id") commentId: Long): Call<ApiResponse<Any>>

    /**
     * content is a non-null String, so every report carries a text field.
     */
    @FormUrlEncoded
    @POST("api/comment/report")
    fun report(@Field("comment_id") commentId: Long, @Field("type") type: Int, @Field("content") content: String): Call<ApiResponse<Any>>

    /** A review: a rating (0-10) with an optional text. */
    @FormUrlEncoded
    @POST("api/comment/publish")
    fun publish(@Field("book_id") bookId: Long, @Field("rank") rank: Float, @Field("content") content: String): Call<ApiResponse<BookComment>>
}
