/*
 * Exercises the app shell under Robolectric: MainActivity's three tab fragments, the home sections
 * with their counts and tiles, and long-press collection into the collect tab. It also covers the
 * search screen with its saved history and the me page's links and update dialog. Helpers find
 * views by resource name and lay out a RecyclerView fully so every item has a view. They also pop
 * each started intent so a click is checked against its own launch. Work that finishes later is
 * awaited through waitUntil, and the search history is read back from SharedPreferences as JSON
 * pairs of sortID and id.
 */
package cn.cyroto.bladepoint.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.MortgageCalculatorActivity
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.fragment.CollectFragment
import cn.cyroto.bladepoint.fragment.HomeFragment
import cn.cyroto.bladepoint.fragment.MeFragment
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration

/** The app shell: tabs, home, long press and collect, search, me. */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    /**
     * Sections in home order; the names build ids such as tv_home_daily_tag_number.
     */
    private val sections = listOf("daily", "query", "calculate", "text", "picture", "equipment", "document", "other")

    /**
     * Looks an id up by its resource name, so section views can be reached from the names above.
     */
    private fun Activity.view(name: String): View =
        findViewById(resources.getIdentifier(name, "id", packageName))

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The items of a list, all laid out. */
    private fun RecyclerView.items(): List<View> {
        // Exact width with unspecified height lets the list grow to fit, so every item gets a
        // child view before layout at that height.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, 1000, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun home(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Home counts as ready once the last section's count badge has text.
        waitUntil { (activity.view("tv_home_other_tag_number") as TextView).text.isNotEmpty() }
        return activity
    }

    /**
     * Each call takes the next started intent from the shadow's queue, so it must directly follow
     * the click it checks.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * In the options dialog, index 0 is collect or uncollect and index 1 adds to the desktop.
     */
    private fun chooseOption(index: Int) {
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_dialog_options)
        options.items()[index].findViewById<View>(R.id.ly_item_option).performClick()
    }

    @Test
    fun tabsSwitchTheFragments() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the app's own fragments (the status-bar library adds one of its own)
        val fragments = (activity as FragmentActivity).supportFragmentManager.fragments.filter { it.javaClass.name.startsWith("cn.") }
        assertEquals(listOf(HomeFragment::class.java, CollectFragment::class.java, MeFragment::class.java), fragments.map { it.javaClass })
        fun visible() = fragments.filter { !it.isHidden }.map { it.javaClass }
        // createdFromResId tells which drawable a tab icon was set from.
        fun icon(id: Int) = shadowOf((activity.findViewById<ImageView>(id)).drawable).createdFromResId
        assertEquals(listOf(HomeFragment::class.java), visible())
        assertEquals(R.drawable.home_select_icon, icon(R.id.iv_main_home))
        assertEquals(R.drawable.collect_unselect_icon, icon(R.id.iv_main_collect))

        activity.findViewById<View>(R.id.fl_main_collect).performClick()
        // Idling the main looper lets the click's fragment transaction run before hidden states
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(CollectFragment::class.java), visible())
        assertEquals(R.drawable.home_unselect_icon, icon(R.id.iv_main_home))
        assertEquals(R.drawable.collect_select_icon, icon(R.id.iv_main_collect))

        activity.findViewById<View>(R.id.fl_main_me).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MeFragment::class.java), visible())
        assertEquals(R.drawable.me_select_icon, icon(R.id.iv_main_me))
    }

    @Test
    fun homeListsEverySectionAndEachTileOpensItsTool() {
        val activity = home()
        // The counts add up to 59, the length of the expected list below, which runs through the
        // sections in order and each section's tiles in turn.
        assertEquals(listOf("12", "7", "10", "8", "8", "7", "3", "4"),
            sections.map { (activity.view("tv_home_${it}_tag_number") as TextView).text.toString() })

        val expected = listOf(
            RulerActivity::class, CanvasActivity::class, ProtractorActivity::class, ScoreboardActivity::class,
            TimerActivity::class, AnniversaryActivity::class, TimeDisplayActivity::class, HandheldBulletScreenActivity::class,
            ColorSchemeAssistantActivity::class, MakeChoiceActivity::class, BingWallpaperActivity::class, HistoryTodayActivity::class,
            PostalCodeLookupActivity::class, PackageTrackingActivity::class, IdiomLookupActivity::class, IdiomSolitaireActivity::class,
            LocationLookupActivity::class, SynonymsAndAntonymsActivity::class, WasteClassificationActivity::class,
            CalculatorActivity::class, CurrencyConverterActivity::class, UnitConverterActivity::class, DateCalculationActivity::class,
            MortgageCalculatorActivity::class, NumberBaseConversionActivity::class, Md5HashActivity::class,
            ColorCodeConversionActivity::class, RelativeCalculationActivity::class, BodyMassCalculationActivity::class,
            MorseCodeActivity::class, WordSplitSelectionActivity::class, NumberToChineseActivity::class, ChineseToPinYinActivity::class,
            NumbersToSuperscriptActivity::class, RC4CipherActivity::class, Base64EncodingActivity::class, PasswordGeneratorActivity::class,
            ColorPickerActivity::class, ImageCompressionActivity::class, ReverseImageSearchActivity::class, QrCodeToolActivity::class,
            PhantomTankImageActivity::class, ImageMetadataEditingActivity::class, GradientImageGenerationActivity::class, ImageToBase64Activity::class,
            MetalDetectorActivity::class, DeviceDetailsActivity::class, AppManagementActivity::class, CompassActivity::class,
            LevelActivity::class, VibratorActivity::class, NoiseMeasurementActivity::class,
            PackageCleanupActivity::class, LargeFileCleanupActivity::class, EmptyFolderCleanupActivity::class,
            WebPageSourceRetrievalActivity::class, HappenedActivity::class, WechatCallActivity::class, ElectronicWoodenFishActivity::class,
        ).map { it.java.name }
        val opened = sections.flatMap { section ->
            (activity.view("rv_home_${section}_tool") as RecyclerView).items().map {
                it.performClick()
                // Each tile is checked against the activity its own click started, in the same
                // order as the expected list.
                started(activity).component!!.className
            }
        }
        assertEquals(expected, opened)
    }

    @Test
    fun aSectionFoldsAndUnfolds() {
        val activity = home()
        val list = activity.view("rv_home_query_tool")
        val badge = activity.view("cv_home_query_tag_number")
        // While a section is open its count badge is fully transparent.
        assertEquals(0f, badge.alpha)
        activity.view("mcv_home_query").performClick()
        // 600 ms of looper time lets the fold finish before visibility and alpha are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.GONE, list.visibility)
        assertEquals(1f, badge.alpha)
        activity.view("mcv_home_query").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(0f, badge.alpha)
    }

    @Test
    fun longPressCollectsIntoTheCollectTabAndUncollects() {
        val activity = home()
        // The tile is looked up anew on each use; Morse code is the first tile of the text
        // section.
        val morse = { (activity.view("rv_home_text_tool") as RecyclerView).items()[0] }
        val collected = activity.findViewById<RecyclerView>(R.id.rv_collect_content)
        waitUntil { collected.adapter != null }
        // The empty-state view shows while nothing is collected.
        assertTrue(activity.shown(R.id.ly_collect_empty))

        morse().performLongClick()
        // The first option collects the tool, since it was not collected yet.
        chooseOption(0)
        activity.findViewById<View>(R.id.fl_main_collect).performClick()
        // After switching to the collect tab the list must come to hold exactly one item.
        waitUntil { collected.adapter!!.itemCount == 1 }
        val card = collected.items().single()
        assertEquals(activity.getString(R.string.morse_code), card.findViewById<TextView>(R.id.tv_item_search_name).text.toString())
        assertFalse(activity.shown(R.id.ly_collect_empty))
        // Tapping the collected card launches the tool just as the home tile does.
        card.performClick()
        assertEquals(MorseCodeActivity::class.java.name, started(activity).component!!.className)
        // a view made anew (the fragment detached and attached again) lists the tool once
        val fragments = (activity as FragmentActivity).supportFragmentManager
        val collect = fragments.fragments.single { it is CollectFragment }
        fragments.beginTransaction().detach(collect).commitNow()
        fragments.beginTransaction().attach(collect).commitNow()
        val again = activity.findViewById<RecyclerView>(R.id.rv_collect_content)
        waitUntil { again.adapter != null }
        assertEquals(1, again.adapter!!.itemCount)

        morse().performLongClick()
        // The tool is now collected, so the same first option uncollects it and the empty view
        // returns.
        chooseOption(0)
        waitUntil { collected.adapter!!.itemCount == 0 && activity.shown(R.id.ly_collect_empty) }
    }

    /** The names in a search screen list, once it holds count items. */
    private fun SearchActivity.names(list: Int, count: Int): List<String> {
        val rv = findViewById<RecyclerView>(list)
        // The names are read only once the adapter holds count items, as results are filled in
        // later.
        waitUntil { rv.adapter?.itemCount == count }
        // Search and history items use one name view and recommendation items another, so either
        // is tried.
        return rv.items().map {
            (it.findViewById<TextView>(R.id.tv_item_search_name) ?: it.findViewById(R.id.tv_item_tools_name)).text.toString()
        }
    }

    private fun SearchActivity.openFirstResultFor(text: String): Intent {
        findViewById<EditText>(R.id.et_search_search).setText("")
        findViewById<EditText>(R.id.et_search_search).setText(text)
        // The result list shows once the search has run; exactly one result is expected.
        waitUntil { shown(R.id.rv_search_content) }
        findViewById<RecyclerView>(R.id.rv_search_content).items().single().performClick()
        return started(this)
    }

    @Test
    fun searchOpensToolsAndKeepsTheHistoryNewestFirst() {
        val first = Robolectric.setupActivity(SearchActivity::class.java)
        // Eight recommendations show while there is no history, and the history card stays hidden.
        assertEquals(8, first.names(R.id.rv_search_recommendations, 8).size)
        assertFalse(first.shown(R.id.cv_search_history))
        val prefs = first.getSharedPreferences("data_1", Context.MODE_PRIVATE)
        // each open is saved on worker threads: the next one waits for it, as a user would
        assertEquals(Md5HashActivity::class.java.name, first.openFirstResultFor("MD5").component!!.className)
        // MD5 is saved as sortID 2, id 7: calculate is the third section counting from 0, and MD5
        // is its seventh tile counting from 1.
        waitUntil { prefs.getString("searchHistory", null) == "[{\"sortID\":2,\"id\":7}]" }
        assertEquals(MorseCodeActivity::class.java.name, first.openFirstResultFor("Morse").component!!.className)
        // Morse (sortID 3, id 1) goes in front of the earlier entry, so the history is newest
        // first.
        waitUntil { prefs.getString("searchHistory", null) == "[{\"sortID\":3,\"id\":1},{\"sortID\":2,\"id\":7}]" }
        first.findViewById<EditText>(R.id.et_search_search).setText("no such tool")
        // Text that matches no tool shows the empty hint instead of the list.
        waitUntil { first.shown(R.id.tv_search_empty) }
        assertFalse(first.shown(R.id.rv_search_content))

        // A new search screen reads the saved history back in the same newest-first order.
        val again = Robolectric.setupActivity(SearchActivity::class.java)
        assertEquals(listOf(first.getString(R.string.morse_code), first.getString(R.string.md5_hash)),
            again.names(R.id.rv_search_history, 2))
        assertTrue(again.shown(R.id.cv_search_history))
        again.findViewById<View>(R.id.iv_search_clear).performClick()
        // Clearing asks for confirmation; the affirm button hides the history card and leaves "[]"
        // saved.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()
        assertFalse(again.shown(R.id.cv_search_history))
        waitUntil { prefs.getString("searchHistory", null) == "[]" }

        // After clearing, a new screen shows the recommendations and no history card.
        val cleared = Robolectric.setupActivity(SearchActivity::class.java)
        cleared.names(R.id.rv_search_recommendations, 8)
        assertFalse(cleared.shown(R.id.cv_search_history))
    }

    @Test
    fun meOpensEachPageAndChecksForUpdates() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.fl_main_me).performClick()
        for ((row, url) in listOf(
            R.id.ly_fragment_me_privacy_policy to "http://tools.example/privcy.html",
            R.id.ly_fragment_me_use_agreement to "http://tools.example/agreement.html",
            R.id.ly_fragment_me_feedback to "http://tools.example/contact.html",
        )) {
            activity.findViewById<View>(row).performClick()
            // Each row opens WebActivity with its page address in the "url" extra.
            val intent = started(activity)
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
        }
        activity.findViewById<View>(R.id.ly_fragment_me_share_app).performClick()
        val share = started(activity)
        assertEquals(Intent.ACTION_SEND, share.action)
        // Sharing the app sends an APK, identified by its MIME type.
        assertEquals("application/vnd.android.package-archive", share.type)

        // StandInServer runs only around the update check and is stopped in finally even when the
        // wait or the assertion fails.
        StandInServer.start()
        try {
            activity.findViewById<View>(R.id.ly_fragment_me_check_updates).performClick()
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The dialog shows the installed versionName and the offered one joined by an arrow.
            assertEquals("1.0.0 -> 1.0.1",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_update_version).text.toString())
        } finally {
            StandInServer.stop()
        }
    }
}
