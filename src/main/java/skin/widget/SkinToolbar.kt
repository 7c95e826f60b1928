/*
 * A toolbar whose background is skinned by an applicator built from its XML attributes. When a
 * skin is applied, the back icon and title are tinted by the skin's darkness. On API 23+ the light
 * status bar flag is also toggled on the activity's decor view. `initViews` finds the children and
 * registers the skin holder. It runs after inflation unless a subclass overrides
 * `onFinishInflateInstallSkin` to false, in which case the subclass must call it.
 */
package skin.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanlatra.novel.skin.skin2.SkinApplicators.ToolbarBgSkinApplicator
import com.lanlatra.simple_skin_lib.R
import skinlib.SkinHolder
import skinlib.DrawableUtils
import skinlib.Skin
import skinlib.SkinApplicator
import skinlib.SkinManager
import skinlib.SkinView
import app.core.base.util.ContextUtil
import app.core.base.util.ScreenUtil

open class SkinToolbar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), SkinView {

    private var skinApplicator: SkinApplicator<View>
    private val skinHolder: SkinHolder
    private var decorView: View? = null

    fun initViews() {
        // Looks up each child only while its field is still null, so views assigned earlier are
        // kept.
        if (mIbBack == null) {
            mIbBack = findViewById(R.id.ib_back)
        }
        if (mTvTitle == null) {
            mTvTitle = findViewById(R.id.tv_title)
        }
        // Skips watcher registration in the layout editor preview.
        if (!isInEditMode) {
            SkinManager.getInstance().addWatcher(skinHolder)
        }
    }

    var mIbBack: ImageView? = null
    var mTvTitle: TextView? = null

    override fun applySkin(skin: Skin) {
        skinApplicator.apply(skinHolder, this, skin)
        // Icon, title and status bar handling only runs when at least one of the two children was
        // found.
        if (mIbBack != null || mTvTitle != null) {
            val newIconColor: Int
            if (skin.isDark) {
                newIconColor = ScreenUtil.getColor(context, R.color.colorDefaultText)
            } else {
                newIconColor = ScreenUtil.getColor(context, R.color.colorWhite)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (decorView == null) {
                    // Resolved once and cached; `!!` throws if the context does not lead to an
                    // Activity.
                    val activity = ContextUtil.getActivity(context, android.app.Activity::class.java)!!
                    decorView = activity.window.decorView
                }
                // Infix `and` binds tighter than `!=`, so this reads as (visibility and flag) !=
                // 0.
                val decorViewIsWhite = decorView!!.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
                // A dark skin sets the light status bar flag; a light skin clears it.
                if (skin.isDark) {
                    if (!decorViewIsWhite) {
                        decorView!!.systemUiVisibility = decorView!!.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                } else {
                    if (decorViewIsWhite) {
                        // Reached only when the flag is set, so xor clears it.
                        decorView!!.systemUiVisibility = decorView!!.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
            mIbBack?.drawable?.let {
                DrawableUtils.setTint(it, newIconColor)
            }
            mTvTitle?.setTextColor(newIconColor)

        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        if (onFinishInflateInstallSkin) {
            initViews()
        }
    }

    /**
     * Open so a subclass can turn off the automatic `initViews` call after inflation.
     */
    open val onFinishInflateInstallSkin: Boolean = true

    init {
        skinApplicator = ToolbarBgSkinApplicator(context, attributeSet)
        skinHolder = SkinHolder.create(this, null, null, true)
    }

}
