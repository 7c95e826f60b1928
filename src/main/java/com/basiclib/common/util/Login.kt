/*
 * Navigates by route to sign-in whenever an action needs a signed-in user.
 */
package com.basiclib.common.util

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** Opens the sign-in screen. */
fun Context.toLogin() {
    ARouter.getInstance().build("/user/login").navigation(this)
}
