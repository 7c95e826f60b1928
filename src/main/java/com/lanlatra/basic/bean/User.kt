/*
 * Keeps the signed-in user as Gson JSON under the key "user" in a private preferences file of the
 * same name, and being signed in means that entry exists. Every read parses it again, so each call
 * returns a new User.
 */
package com.lanlatra.basic.bean

import android.content.Context
import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus
import com.lanlatra.basic.app.App

/**
 * The signed-in user (sign-in itself is a service this app hands on to). Kept in SharedPreferences, so it
 * survives a restart; signing in and out posts the bus events "login" and "logout" with the user's key.
 */
class User(val id: Int = 0, val nickname: String? = null, val avatar: String? = null, val key: String? = null) {

    companion object {
        private const val PREFS = "user"

        private fun prefs() = App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        @JvmStatic
        fun getInstance(): User? = prefs().getString(PREFS, null)?.let { Gson().fromJson(it, User::class.java) }

        @JvmStatic
        fun isLogin(): Boolean = getInstance() != null

        /** Whether the signed-in user has a key that requests can carry. */
        @JvmStatic
        fun checkUserKey(): Boolean = !getInstance()?.key.isNullOrEmpty()

        @JvmStatic
        fun login(user: User) {
            prefs().edit().putString(PREFS, Gson().toJson(user)).apply()
            // The write is applied asynchronously, but later reads in this process already see it,
            // so "login" listeners find the new user.
            RxBus.get().post("login", user.key.orEmpty())
        }

        @JvmStatic
        fun logout() {
            // The key is read before the entry is removed, so the "logout" event still carries it.
            val key = getInstance()?.key.orEmpty()
            prefs().edit().remove(PREFS).apply()
            RxBus.get().post("logout", key)
        }
    }
}
