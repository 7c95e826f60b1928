/*
 * Passes the bus's sign-in and sign-out events on to a UserChangeListener, and
 * registerWithLifecycle unregisters them with the owner's lifecycle.
 */
package com.lanlatra.basic.global

import androidx.lifecycle.LifecycleOwner
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.util.registerWithLifecycle
import framework.common.core.global.listener.UserChangeListener

/**
 * Tells [listener] of each sign-in and sign-out (User's bus events "login" and "logout") from now until this
 * owner is destroyed.
 */
fun <T> LifecycleOwner.observeGlobal(type: Class<T>, listener: UserChangeListener<T>) {
    // [type] must be User or a supertype, or cast throws. After sign-out no user is stored, so a
    // default User with id 0 is passed.
    RxBus.get().registerWithLifecycle(this, UserObserver { isLogin ->
        listener.onChanged(type.cast(User.getInstance() ?: User()), isLogin)
    })
}

private class UserObserver(private val onChanged: (isLogin: Boolean) -> Unit) {
    @Subscribe(tags = [Tag("login")])
    fun onLogin(key: String) = onChanged(true)

    @Subscribe(tags = [Tag("logout")])
    fun onLogout(key: String) = onChanged(false)
}
