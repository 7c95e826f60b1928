/*
 * Retrofit interface for fetching the startup config and for a login that sends only a name and
 * answers with the User.
 */
package com.lanlatra.repository.api

import com.lanlatra.basic.bean.User
import com.lanlatra.repository.bean.AppConfig
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface AppApi {
    @GET("api/app/config")
    fun getConfig(): Call<ApiResponse<AppConfig>>

    @FormUrlEncoded
    @POST("api/user/login")
    fun login(@Field("name") name: String): Call<ApiResponse<User>>
}
