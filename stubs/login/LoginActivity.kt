/*
 * Stand-in for the sign-in service, which is not rebuilt here: a plain screen at the route /user/login that signs
 * a nickname in against the app's server (the stand-in server accepts any non-empty name) and hands the user to
 * com.lanlatra.basic.bean.User, which posts the bus's "login" event; signed in, it offers signing out instead.
 */
package login

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.core.base.util.ToastUtils
import com.lanlatra.basic.bean.User
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.AppApi
import com.lanlatra.repository.api.request

class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val user = User.getInstance()
        if (user != null) {
            layout.addView(TextView(this).apply { text = "已登录：${user.nickname}" })
            layout.addView(Button(this).apply {
                text = "退出登录"
                setOnClickListener {
                    User.logout()
                    finish()
                }
            })
        } else {
            val name = EditText(this).apply { hint = "昵称" }
            layout.addView(name)
            layout.addView(Button(this).apply {
                text = "登录"
                setOnClickListener {
                    ApiClient.create(AppApi::class.java).login(name.text.toString())
                        .request({ ToastUtils.toast(this@LoginActivity, it.message ?: "登录失败") }) {
                            User.login(it!!)
                            finish()
                        }
                }
            })
        }
        setContentView(layout)
    }
}
