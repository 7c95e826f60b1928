/*
 * Each call fetches the named preferences file again from the App instance. getEditor returns a
 * new editor, and its changes take effect only after apply or commit.
 */
package lib.core.common

import android.content.Context
import android.content.SharedPreferences
import com.lanlatra.basic.app.App

/** The app-wide key-value store, over the application's SharedPreferences. */
object AppKeyValueStore {
    @JvmStatic
    fun getInstance(): AppKeyValueStore = this

    fun getPreferences(): SharedPreferences = App.getInstance().getSharedPreferences("app_key_value", Context.MODE_PRIVATE)

    fun getEditor(): SharedPreferences.Editor = getPreferences().edit()
}
