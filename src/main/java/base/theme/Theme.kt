/*
 * Exposes the night flag as a property backed directly by preferences, so every read goes to
 * storage and every write is persisted; one eagerly created instance is shared.
 */
package base.theme

import base.storage.prefs.PrefsUtils

/**
 * The app's theme: the night flag, kept across starts. In night mode the skins give way to the night skin.
 */
class Theme private constructor() {

    var isNight: Boolean
        get() = PrefsUtils.getBoolean(KEY_NIGHT)
        set(value) = PrefsUtils.putBoolean(KEY_NIGHT, value)

    companion object {
        private const val KEY_NIGHT = "theme_night"
        private val instance = Theme()

        @JvmStatic
        fun getInstance(): Theme = instance
    }
}
