/*
 * Shows short toasts through the application context, so a toast keeps no reference to the
 * activity passed in.
 */
package app.core.base.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun toast(context: Context, text: CharSequence) {
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun toastRes(context: Context, textRes: Int) {
        toast(context, context.getString(textRes))
    }
}
