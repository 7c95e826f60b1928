/*
 * Wires up the skin library and picks the starting skin. SkinInstaller supplies the skin resources
 * and the default skin, and `install` sets up everything else: a night-aware default-skin
 * provider, an applicator that re-tints `SkinDrawable`s, and applicators for two custom views.
 * Only then does it initialize `SkinManager`. After that it switches once to the purple skin and
 * records this in a preference flag.
 */
package skin.config

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.util.Predicate
import com.lanlatra.basic.widget.SimpleTextView
import com.lanlatra.basic.widget.SwitchButton
import com.lanlatra.simple_skin_lib.R
import skinlib.SkinHolder
import skinlib.ViewApplicatorRegistry
import skinlib.ApplicatorRegistry
import skinlib.Skin
import skinlib.SkinApplicator
import skinlib.SkinManager
import base.drawable.SkinDrawable
import base.storage.prefs.PrefsUtils
import base.theme.Theme
import cn.fxlcy.skin2.ColorStateListUtils

/**
 * 换肤 装配
 */
internal class SkinInstaller private constructor(private val context: Context) : SkinManager.Configurator {

  override fun registerSkins(skinSet: SkinManager.SkinSet) {
    skinSet.addSkins(R.xml.skin_blue, R.xml.skin_purple, R.xml.skin_orange, R.xml.skin_cyan, R.xml.skin_red)
  }

  override fun getDefaultSkin(): Skin {
    return Skin.inflate(context, R.xml.skin_default)
  }

  companion object Setup {

    private object ThemeSkinSupplier : SkinManager.DefaultSkinProvider {

      override fun getSkin(): Skin? {
        val theme = Theme.getInstance()
        // Gives the night skin while the theme is in night mode and null otherwise.
        return if (theme.isNight) Skin.night() else null
      }
    }

    private object SimpleTextViewSkinProvider : ViewApplicatorRegistry.Provider {
      override fun getApplicators(): Array<SkinApplicator<*>?>? {
        return arrayOf(
            SimpleTextViewApplicator()
        )
      }

    }

    private object SwitchButtonSkinProvider : ViewApplicatorRegistry.Provider {
      override fun getApplicators(): Array<SkinApplicator<*>?>? {
        return arrayOf(
            SwitchButtonApplicator()
        )
      }

    }

    fun install(context: Context) {
      val builder = SkinManager.Builder(SkinInstaller(context))
      builder.setPackages(arrayOf(
          "com.lanlatra.novel.skin.skin2.",
          "com.lanlatra.novel.skin.skin2.SkinApplicators$"
      ))
      builder.setDefaultSkinProvider(ThemeSkinSupplier)
      ApplicatorRegistry.getInstance().register(SkinDrawable::class.java, DrawableApplicator())
      val providers = ViewApplicatorRegistry.of()
      providers.add(SimpleTextView::class.java, SimpleTextViewSkinProvider)
      providers.add(SwitchButton::class.java, SwitchButtonSkinProvider)

      // Runs after the builder and both registries are filled, and before `getInstance()` below,
      // which needs the initialized manager.
      SkinManager.initialize(context, builder)

      // One-time switch to the purple skin
      val changePurple = PrefsUtils.getBoolean("skin_defalut_change_purple")
      if (!changePurple) {
        // The flag is written only when a skin with the purple id is present, so if none matches,
        // the check runs again on the next install.
        SkinManager.getInstance().skins.forEach {
          if (it.id == R.id.skin_purple) {
            SkinManager.getInstance().changeSkin(it.id)
            PrefsUtils.putBoolean("skin_defalut_change_purple", true)
          }
        }
      }
    }
  }

  class DrawableApplicator : ApplicatorRegistry.Applicator<SkinDrawable>() {
    override fun apply(source: SkinHolder?, drawable: SkinDrawable, skin: Skin, predicate: Predicate<Drawable>?): Boolean {
      // Tint is re-skinned unconditionally; the stroke is re-skinned only if it has positive width
      // and a non-null color.
      drawable.tint = ColorStateListUtils.applySkin(drawable.tint, skin)

      if (drawable.strokeWidth > 0 && drawable.strokeColor != null) {
        drawable.strokeColor = ColorStateListUtils.applySkin(drawable.strokeColor, skin)
      }
      return true
    }
  }
}
