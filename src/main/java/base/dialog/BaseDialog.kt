package base.dialog

import android.app.Dialog
import android.content.Context
import base.theme.Theme
import com.lanlatra.simple_skin_lib.R

/**
 * The app's dialog: the day or night dialog theme, as the theme's night flag says.
 */
open class BaseDialog(context: Context) :
    Dialog(context, if (Theme.getInstance().isNight) R.style.AppTheme_Dialog_Night else R.style.AppTheme_Dialog)
