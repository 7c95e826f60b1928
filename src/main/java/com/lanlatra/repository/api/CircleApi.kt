/*
 * Retrofit interface for the reading circle: topics, posts, their comments and the replies under
 * comments, with like, delete and report calls. Ids here are Int, and like fields take 1 or 2 as
 * the interface comment says. Nullable parameters such as replyId, page and direction are left out
 * of the request when null. This is how replyComment targets the comment itself, and how
 * getReplyList switches between paging by page and paging around a reply.
 */
package com.lanlatra.repository.api

import cn.a.comic.api.circle.bean.CircleComment
import cn.a.comic.api.circle.bean.CircleCommentReply
import cn.a.comic.api.circle.bean.CircleContentListBean
import cn.a.comic.api.circle.bean.CircleTopicList
import com.lanlatra.basic.bean.BaseListBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The reading circle's requests. like: 1 likes, 2 takes the like back. */
interface CircleApi {
    @GET("api/circle/topics")
    fun getTopicList(@Query("order") order: String): Call<ApiResponse<CircleTopicList>>

    /** type 1: newest first, 2: most liked first. */
    @GET("api/circle/contents")
    fun getContentList(
        @Query("type") type: Int, @Query("topic_id") topicId: Int, @Query("page") page: Int, @Query("size") size: Int
    ): Call<ApiResponse<CircleContentListBean>>

    /**
     * The same like values serve likeContent, likeComment and likeReply, each on its own path.
     */
    @FormUrlEncoded
    @POST("api/circle/content/like")
    fun likeContent(@Field("id") id: Int, @Field("like") like: Int): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("api/circle/content/delete")
    fun deleteContent(@Field("id") id: Int): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("api/circle/content/report")
    fun report(@Field("id") id: Int, @Field("reason_id") reasonId: Int): Call<ApiResponse<Any>>

    /**
     * Returns one post's comments in pages of the given size, wrapped in BaseListBean.
     */
    @GET("api/circle/comments")
    fun getCommentList(
        @Query("content_id") contentId: Int, @Query("page") page: Int, @Query("size") size: Int
    ): Call<ApiResponse<BaseListBean<CircleComment>>>

    @FormUrlEncoded
    @POST("api/circle/comment/publish")
    fun publishComment(
        @Field("content_id") contentId: Int, @Field("type") type: Int, @Field("content") content: String
    ): Call<ApiResponse<Any>>

    /** A reply to the comment, or to its reply [replyId] when given. */
    @FormUrlEncoded
    @POST("api/circle/comment/reply")
    fun replyComment(
        @Field("comment_id") commentId: Int, @Field("reply_id") replyId: Int?, @Field("content") content: String
    ): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("api/circle/comment/like")
    fun likeComment(@Field("id") id: Int, @Field("like") like: Int): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("api/circle/reply/like")
    fun likeReply(@Field("id") id: Int, @Field("like") like: Int): Call<ApiResponse<Any>>

    /**
     * Comments and replies are deleted through separate paths, so the caller picks deleteComment
     * or deleteReply by what the id belongs to.
     */
    @FormUrlEncoded
    @POST("api/circle/comment/delete")
    fun deleteComment(@Field("id") id: Int): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("api/circle/reply/delete")
    fun deleteReply(@Field("id") id: Int): Call<ApiResponse<Any>>

    /** A comment's replies: by [page], or the ones after ("next") or before ("prev") the reply [replyId]. */
    @GET("api/circle/comment/replies")
    fun getReplyList(
        @Query("comment_id") commentId: Int, @Query("page") page: Int?, @Query("reply_id") replyId: Int?,
        @Query("direction") direction: String?, @Query("size") size: Int
    ): Call<ApiResponse<BaseListBean<CircleCommentReply>>>
}
