/*
 * Retrofit interface for the bookstore tab: banners, then the theme and update comic lists, each
 * requested by page number.
 */
package com.lanlatra.repository.api

import com.lanlatra.novel.modules.index.bean.BookstoreBanner
import com.lanlatra.novel.sharebean.SimpleNovelBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The bookstore tab: its banner and its comic lists, 30 a page. */
interface BookstoreApi {
    @GET("api/bookstore/banner")
    fun banners(): Call<ApiResponse<List<BookstoreBanner>>>

    /**
     * Both list calls return a plain list, with no total or paging wrapper.
     */
    @GET("api/comic/theme")
    fun themeComics(@Query("position") position: Int, @Query("page") page: Int): Call<ApiResponse<List<SimpleNovelBean>>>

    @GET("api/comic/update")
    fun updateComics(@Query("gender") gender: Int, @Query("page") page: Int): Call<ApiResponse<List<SimpleNovelBean>>>
}
