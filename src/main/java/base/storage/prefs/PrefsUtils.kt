/*
 * Reads and writes boolean settings in the private app_prefs file of the application context.
 */
package base.storage.prefs

import android.content.Context
import android.content.SharedPreferences
import com.lanlatra.basic.app.App

/**
 * The app's key-value settings, in one SharedPreferences file.
 */
object PrefsUtils {
    /**
     * A getter, so the SharedPreferences is fetched on every access; Android returns the same
     * cached instance for a given file name.
     */
    private val prefs: SharedPreferences
        get() = App.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** The stored flag, false when never stored. */
    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // apply writes to disk asynchronously, but the in-memory value changes at once, so a read
        // straight after sees the new value.
        prefs.edit().putBoolean(key, value).apply()
    }
}
