/*
 * Asks the system ConnectivityManager about the active network, using the application context so
 * the check needs no screen.
 */
package app.core.base.network

import android.content.Context
import android.net.ConnectivityManager
import com.lanlatra.basic.app.App

object NetworkUtils {
    /** Whether the device has a connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
