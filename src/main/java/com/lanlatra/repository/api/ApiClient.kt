/*
 * Builds the app's single Retrofit instance and wraps every server answer in ApiResponse. init
 * must run before create, because retrofit is lateinit and reading it while unset throws. request
 * then unwraps the envelope: HTTP errors, non-zero codes and connection failures go to onError,
 * and the data goes to onSuccess.
 */
package com.lanlatra.repository.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lanlatra.basic.bean.User
import com.lanlatra.novel.R
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The envelope of every answer of the app's server: code 0 is success. */
class ApiResponse<T>(val code: Int = 0, val msg: String? = null, val data: T? = null)

/** A refused request: the envelope's code and message, or the HTTP status. */
class ApiException(val code: Int, message: String?) : RuntimeException(message)

/**
 * The app's server, through Retrofit with Gson. The address is the setting api_base_url; the JVM property
 * api.base.url takes its place where a run brings its own server (tests). Signed-in requests carry the user's key
 * in the header "token". Answers reach their callers on the main thread.
 */
object ApiClient {
    private lateinit var retrofit: Retrofit

    fun init(context: Context) {
        val main = Handler(Looper.getMainLooper())
        // The interceptor reads the user's key each time a request is sent, so signing in or out
        // takes effect without rebuilding the client. With no key, the request goes out unchanged.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val key = User.getInstance()?.key
            val request = chain.request()
            chain.proceed(if (key.isNullOrEmpty()) request else request.newBuilder().header("token", key).build())
        }.build()
        // The JVM property wins over the resource when it is set. Callbacks are posted to the main
        // looper, so request's handlers run on the main thread.
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url") ?: context.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { main.post(it) }
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}

/** Sends the request; a refusal or a failed connection reaches [onError], the answer's data [onSuccess]. */
fun <T> Call<ApiResponse<T>>.request(onError: (Throwable) -> Unit = {}, onSuccess: (T?) -> Unit) {
    enqueue(object : Callback<ApiResponse<T>> {
        override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
            val body = response.body()
            when {
                // Retrofit gives no body for a non-2xx status. An HTTP 500, for example, reaches
                // onError as ApiException(500, status message).
                body == null -> onError(ApiException(response.code(), response.message()))
                body.code != 0 -> onError(ApiException(body.code, body.msg))
                else -> onSuccess(body.data)
            }
        }

        override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
            onError(t)
        }
    })
}
