/*
 * Robolectric tests of the app's skins: which ones start installed and current, and that a chosen
 * skin survives another install. They also check that night mode and each switch recolour the
 * views that watch the skin: a toolbar, a tab indicator, a dialog button with its SkinDrawable,
 * and the status bar's light flag. The first test calls nothing itself, so the skins it checks
 * were installed as the test application started. The last tests check ConfirmDialog's texts and
 * listeners, and when a skin watcher runs.
 */
package skin

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.base.util.ScreenUtil
import base.drawable.SkinDrawable
import base.storage.prefs.PrefsUtils
import base.theme.Theme
import com.lanlatra.basic.widget.SimpleTextView
import com.lanlatra.novel.AppDriver
import com.lanlatra.novel.modules.bookstore.widget.BookDetailTopMarkBgView
import com.lanlatra.simple_skin_lib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import skin.config.SkinInstaller
import skin.dialog.ConfirmDialog
import skin.watch.watchSkin
import skin.widget.ColorTabIndicator
import skin.widget.SkinToolbar
import skinlib.SkinHolder
import skinlib.SkinManager

@RunWith(RobolectricTestRunner::class)
class SkinTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val skins get() = SkinManager.getInstance()
    /**
     * The colour the blue skin puts in place of colorAssist, as the switch test checks on four
     * views.
     */
    private val blue = 0xFF2F80ED.toInt()

    /**
     * Given colorAssist before installSkin, so the colours it then holds are the current skin's
     * replacement for that app colour.
     */
    private fun indicator() = ColorTabIndicator(app).apply {
        setColors(ScreenUtil.getColor(app, R.color.colorAssist))
        installSkin()
    }

    @Test
    fun startInstallsTheSkinsAndSwitchesToPurple() {
        // The five choosable skins in this order; the default skin is kept apart from them.
        assertEquals(listOf(R.id.skin_blue, R.id.skin_purple, R.id.skin_orange, R.id.skin_cyan, R.id.skin_red), skins.skins.map { it.id })
        assertEquals(R.id.skin_default, skins.defaultSkin.id)
        assertEquals(R.id.skin_purple, skins.currentSkin.id)
        // The key is read as spelled; it is set once the first install has moved to purple.
        assertTrue(PrefsUtils.getBoolean("skin_defalut_change_purple"))
    }

    @Test
    fun theNextStartKeepsTheChosenSkin() {
        skins.changeSkin(R.id.skin_blue)
        // Installing again, as the next start does, keeps blue instead of moving to purple.
        SkinInstaller.install(app)
        assertEquals(R.id.skin_blue, SkinManager.getInstance().currentSkin.id)
    }

    @Test
    fun nightModeGivesTheNightSkin() {
        // With night on, the indicator takes the night skin's colour, not purple's.
        Theme.getInstance().isNight = true
        assertEquals(listOf(0xFF9D7BFF.toInt()), indicator().colors)
    }

    @Test
    fun aSwitchReskinsEveryWatchingView() {
        val activity = AppDriver().launch()
        val toolbar = SkinToolbar(activity).apply {
            addView(ImageView(activity).apply { id = R.id.ib_back; setImageDrawable(ColorDrawable(Color.GRAY)) })
            addView(TextView(activity).apply { id = R.id.tv_title })
            initViews()
        }
        val indicator = indicator()
        // Made through the activity's LayoutInflater factory2, the way inflating a layout makes
        // it, not by its constructor.
        val mark = activity.layoutInflater.factory2.onCreateView(null, BookDetailTopMarkBgView::class.java.name, activity,
            Robolectric.buildAttributeSet().build()) as BookDetailTopMarkBgView
        val no = ConfirmDialog(activity).apply { show() }.findViewById<SimpleTextView>(R.id.tv_no)
        val assist = ColorStateList.valueOf(ScreenUtil.getColor(app, R.color.colorAssist))
        val drawable = SkinDrawable().apply { tint = assist; strokeWidth = 2; strokeColor = assist }
        no.background = drawable
        // True while the status bar asks for dark icons on a light background.
        val lightBar = { activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0 }

        // The default skin gives the default text colour and a light status bar; blue gives white
        // text, clears that flag and puts blue wherever colorAssist was.
        skins.changeSkin(R.id.skin_default)
        assertEquals(ScreenUtil.getColor(app, R.color.colorDefaultText), toolbar.mTvTitle!!.currentTextColor)
        assertTrue(lightBar())

        skins.changeSkin(R.id.skin_blue)
        assertEquals(Color.WHITE, toolbar.mTvTitle!!.currentTextColor)
        assertTrue(!lightBar())
        assertEquals(listOf(blue), indicator.colors)
        assertEquals(blue, (mark.background as GradientDrawable).colors!!.last())
        assertEquals(listOf(blue, blue), listOf(drawable.tint!!.defaultColor, drawable.strokeColor!!.defaultColor))
        assertEquals(blue, no.currentTextColor)
    }

    @Test
    fun aSkinDrawableFollowsEachSwitchInARow() {
        val no = ConfirmDialog(AppDriver().launch()).apply { show() }.findViewById<SimpleTextView>(R.id.tv_no)
        val assist = ColorStateList.valueOf(ScreenUtil.getColor(app, R.color.colorAssist))
        val drawable = SkinDrawable().apply { tint = assist; strokeWidth = 2; strokeColor = assist }
        no.background = drawable
        // Two switches in a row end in orange's colour on both tint and stroke, not blue's.
        skins.changeSkin(R.id.skin_blue)
        skins.changeSkin(R.id.skin_orange)
        assertEquals(listOf(0xFFFF8A3D.toInt(), 0xFFFF8A3D.toInt()), listOf(drawable.tint!!.defaultColor, drawable.strokeColor!!.defaultColor))
    }

    @Test
    fun confirmDialogShowsItsTextsAndCallsItsListeners() {
        val answers = mutableListOf<String>()
        val dialog = ConfirmDialog(AppDriver().launch()).setYesText("好").setNoText("不用").setSubTitle("副标题")
            .setYesClickListener { answers += "yes" }.setNoClickListener { answers += "no" }
        dialog.setTitle(R.string.app_name)
        dialog.show()
        val texts = listOf(R.id.tv_title, R.id.tv_sub_title, R.id.tv_yes, R.id.tv_no).map { dialog.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("漫画小说", "副标题", "好", "不用"), texts)
        dialog.findViewById<View>(R.id.tv_yes).performClick()
        dialog.findViewById<View>(R.id.tv_no).performClick()
        assertEquals(listOf("yes", "no"), answers)
    }

    @Test
    fun anEmptyNoTextHidesTheNoButton() {
        val dialog = ConfirmDialog(AppDriver().launch()).setNoText("")
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_no).visibility)
    }

    @Test
    fun watchSkinRunsOnlyForSkinnedViewsCheckingOnce() {
        val seen = mutableListOf<View>()
        val plain = View(app)
        val watcher = plain.watchSkin()
        // A watcher decides once: plain has no skin holder at this first check, so this watcher
        // stays silent even after one is added; a new watchSkin on plain then runs, as does one on
        // the skinned indicator.
        watcher.ifSkinChanged { seen += it }
        skins.addWatcher(SkinHolder.create(plain, null, null, false))
        watcher.ifSkinChanged { seen += it }
        plain.watchSkin().ifSkinChanged { seen += it }
        val indicator = ColorTabIndicator(app)
        indicator.watchSkin().ifSkinChanged { seen += it }
        assertEquals(listOf(plain, indicator), seen)
    }
}
