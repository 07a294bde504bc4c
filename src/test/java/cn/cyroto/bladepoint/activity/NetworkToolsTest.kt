/*
 * Drives each web-backed tool screen under Robolectric against StandInServer, which serves the
 * files under stubs/server/data, so most expectations are read from those same files. Each test
 * builds an activity, works its views through the small Activity extensions, then polls with
 * waitUntil, because the screens fetch on worker threads and post results back to the main thread.
 * The server is started before every test and stopped then started again after it. A test that
 * stops the server or points it at another folder therefore hands the next test a server on the
 * default data. Tests that stop the server first check each screen's failure text.
 */
package cn.cyroto.bladepoint.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.clipboardText
import cn.cyroto.bladepoint.latestToast
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.waitUntil
import com.itheima.wheelpicker.WheelPicker
import java.io.File
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The tools that ask web servers, against the stand-in server of stubs/server. */
@RunWith(RobolectricTestRunner::class)
class NetworkToolsTest {

    /**
     * Runs before every test, so each test begins with the server up unless it stops it itself.
     */
    @Before
    fun startServer() = StandInServer.start()

    @After
    fun restartServer() {
        // Stopping first also drops a server that a test restarted on another data folder, as
        // updateCheckNewerAndSameVersion does.
        StandInServer.stop()
        StandInServer.start()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The rows of a list, laid out, as the texts of [ids] joined by "|". */
    private fun Activity.rows(rv: Int, vararg ids: Int): List<String> {
        // Rows come from laid-out children rather than the adapter, because the item texts exist
        // only after binding.
        val list = findViewById<RecyclerView>(rv)
        // A spec of 0 is UNSPECIFIED with size 0; the layout call that follows sets the real
        // bounds.
        list.measure(0, 0)
        // A 20000-pixel-tall frame makes the list bind every row that fits, not just one screen's
        // worth; without layout childCount stays 0.
        list.layout(0, 0, 1000, 20000)
        // Each child becomes the texts of the given ids joined by "|". For example, title id then
        // content id gives "title|content".
        return (0 until list.childCount).map { i ->
            ids.joinToString("|") { list.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
    }

    /**
     * Reads 0 while no adapter is attached, so a waitUntil on a count keeps polling instead of
     * throwing before the screen sets its adapter.
     */
    private fun itemCount(activity: Activity, rv: Int) = activity.findViewById<RecyclerView>(rv).adapter?.itemCount ?: 0

    @Test
    fun currencyConverterAtServedRates() {
        val activity = Robolectric.setupActivity(CurrencyConverterActivity::class.java)
        // The update label stays empty until the rates fetch finishes, either way.
        waitUntil { activity.text(R.id.tv_currency_converter_update).isNotEmpty() }
        assertEquals("2025-01-06 09:30", activity.text(R.id.tv_currency_converter_update))
        // Taps the exchange-side amount first, so the keypad presses that follow go to that side.
        activity.click(R.id.tv_currency_converter_exchange_input)
        // Keys 1, 0, 0 and equals, entering 100. The hold side then shows the converted value at
        // the served rates.
        listOf(R.id.cv_currency_converter_1, R.id.cv_currency_converter_0, R.id.cv_currency_converter_0,
            R.id.cv_currency_converter_equal).forEach { activity.click(it) }
        waitUntil { activity.text(R.id.tv_currency_converter_hold_input) == "14.0845" }
        // USD on the exchange side, EUR on the hold side: a cross rate through CNY
        fun choose(card: Int, position: Int) {
            activity.click(card)
            val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_dialog_options)
            options.measure(0, 0); options.layout(0, 0, 1000, 20000)
            options.getChildAt(position).findViewById<View>(R.id.ly_item_option).performClick()
        }
        choose(R.id.cv_currency_converter_exchange, 1)
        // Position 15 exists as a child only because the list was laid out 20000 pixels tall.
        choose(R.id.cv_currency_converter_hold, 15)
        assertEquals("USD", activity.text(R.id.tv_currency_converter_exchange_symbol))
        assertEquals(activity.getString(R.string.eur), activity.text(R.id.tv_currency_converter_hold))
        // Enters 10 on the now-USD side; the EUR result goes through both served rates.
        listOf(R.id.cv_currency_converter_1, R.id.cv_currency_converter_0, R.id.cv_currency_converter_equal).forEach { activity.click(it) }
        waitUntil { activity.text(R.id.tv_currency_converter_hold_input) == "9.2208" }
    }

    @Test
    fun currencyConverterWithoutServer() {
        // Stopped before the activity is built, so its first fetch already fails.
        StandInServer.stop()
        val activity = Robolectric.setupActivity(CurrencyConverterActivity::class.java)
        waitUntil { activity.text(R.id.tv_currency_converter_update).isNotEmpty() }
        // The failure message replaces the time in the same update label.
        assertEquals(activity.getString(R.string.load_currency_converter_error), activity.text(R.id.tv_currency_converter_update))
    }

    @Test
    fun historyTodayListsTodaysEventsNewestFirst() {
        val calendar = Calendar.getInstance()
        // Builds today as MMDD with zero padding; for example, month 3 day 9 gives "0309",
        // matching the first "|"-separated field of history.txt.
        val today = "%02d%02d".format(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        val events = File("stubs/server/data/history.txt").readLines().filter { it.startsWith("$today|") }
        val activity = Robolectric.setupActivity(HistoryTodayActivity::class.java)
        // Without lines for today, the row comparison below would compare two empty lists and
        // prove nothing.
        assertTrue(events.isNotEmpty())
        // Waits for either outcome: the date header when events arrive, or the empty image when
        // none do.
        waitUntil { activity.shown(R.id.tv_history_today_date) || activity.shown(R.id.iv_history_today_empty) }
        // Splits "0309" into "03月09日"; the leading zeros stay.
        assertEquals("${today.take(2)}月${today.drop(2)}日", activity.text(R.id.tv_history_today_date))
        val rows = activity.rows(R.id.rv_history_today_content, R.id.tv_item_history_today_title, R.id.tv_item_history_today_content)
        // The screen lists the file's lines for today in reverse order, each row as field 2 and
        // field 3 of its line.
        assertEquals(events.reversed().map { it.split("|").let { f -> f[2] + "|" + f[3] } }, rows)
        val list = activity.findViewById<RecyclerView>(R.id.rv_history_today_content)
        list.getChildAt(0).findViewById<View>(R.id.cv_item_history_today_bg).performClick()
        // Tapping the newest row starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun bingWallpaperListsBothPages() {
        val activity = Robolectric.setupActivity(BingWallpaperActivity::class.java)
        // page two repeats page one's last day, which the app skips: every served day once, newest first
        val days = File("stubs/server/data/wallpapers.txt").readLines().filter { !it.startsWith("#") }
            .map { it.split("|").let { f -> f[2] + "|" + f[0].take(4) + "." + f[0].substring(4, 6) + "." + f[0].takeLast(2) } }
        // Each non-comment line of wallpapers.txt becomes field 2 plus its eight-digit field 0
        // split into year.month.day; for example, "12345678" would read "1234.56.78". The wait
        // ends once the adapter holds exactly that many items.
        waitUntil { itemCount(activity, R.id.rv_bing_wallpaper_content) == days.size }
        assertEquals(days, activity.rows(R.id.rv_bing_wallpaper_content, R.id.tv_item_wallpaper_title, R.id.tv_item_wallpaper_date))
        // Once items are loaded, the empty-state image is hidden.
        assertTrue(!activity.shown(R.id.iv_bing_wallpaper_empty))
    }

    @Test
    fun locationLookupRowsEmptyAndNothing() {
        val activity = Robolectric.setupActivity(LocationLookupActivity::class.java)
        activity.click(R.id.cv_location_lookup_inquire)
        // An empty number is refused with a toast before any request.
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        activity.type(R.id.et_location_lookup, "13800138000")
        activity.click(R.id.cv_location_lookup_inquire)
        waitUntil { activity.shown(R.id.cv_location_lookup_content) }
        // The result shows five label/value rows, drawn with the idiom lookup item layout.
        assertEquals(listOf("号码|13800138000", "归属地|北京 北京", "运营商|中国移动", "区号|010", "邮编|100000"),
            activity.rows(R.id.rv_location_lookup_content, R.id.tv_item_idiom_lookup_name, R.id.tv_item_idiom_lookup_content))
        activity.type(R.id.et_location_lookup, "19900000000")
        activity.click(R.id.cv_location_lookup_inquire)
        // A number the server has no entry for shows inquire_empty. This is distinct from
        // inquire_fail, which is shown when the server cannot be reached.
        waitUntil { activity.shown(R.id.tv_location_lookup_fail) }
        assertEquals(activity.getString(R.string.inquire_empty), activity.text(R.id.tv_location_lookup_fail))
    }

    @Test
    fun synonymsAntonymsAndUnknownWord() {
        val activity = Robolectric.setupActivity(SynonymsAndAntonymsActivity::class.java)
        activity.type(R.id.et_synonyms_and_antonyms, "美丽")
        activity.click(R.id.cv_synonyms_and_antonyms_synonyms)
        waitUntil { activity.shown(R.id.cv_synonyms_and_antonyms_content) }
        // The headline shows the word, a full-width colon, then its meaning.
        assertEquals("美丽：好看，使人看了产生快感的。", activity.text(R.id.tv_synonyms_and_antonyms_content))
        assertEquals(listOf("漂亮|好看，美观。", "秀丽|清秀美丽。", "俊俏|相貌好看。"),
            activity.rows(R.id.rv_synonyms_and_antonyms_content, R.id.tv_item_idiom_lookup_name, R.id.tv_item_idiom_lookup_content))
        // The antonym button refills the same content card.
        activity.click(R.id.cv_synonyms_and_antonyms_antonyms)
        waitUntil { activity.shown(R.id.cv_synonyms_and_antonyms_content) }
        // Antonym rows are read by name only, so each row is a single text.
        assertEquals(listOf("丑陋", "难看"), activity.rows(R.id.rv_synonyms_and_antonyms_content, R.id.tv_item_idiom_lookup_name))
        activity.type(R.id.et_synonyms_and_antonyms, "不存在")
        activity.click(R.id.cv_synonyms_and_antonyms_synonyms)
        // An unknown word shows the fail view instead of the card.
        waitUntil { activity.shown(R.id.tv_synonyms_and_antonyms_fail) }
    }

    /** Taps the wheel [rows] rows below its middle and lets it settle. */
    private fun WheelPicker.tapBelow(rows: Int) {
        // the lists fill on worker threads, then the wheels get them on the main thread: let that land first
        Thread.sleep(100)
        // Runs the main-thread work posted by the loaders, so the wheel holds its data before the
        // tap.
        shadowOf(Looper.getMainLooper()).idle()
        // Assumes a row is a fifth of the wheel's height. For example, height 500 and rows 1 gives
        // 250 + 100 = 350.
        val y = height / 2f + height / 5f * rows
        val time = SystemClock.uptimeMillis()
        // Down and up share one time and one point, so the wheel sees a tap rather than a drag or
        // fling.
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, y, 0))
        // Twenty 50 ms steps give the scroll a second; computeScroll advances the scroller after
        // each step so the wheel settles on its row.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); computeScroll() }
    }

    @Test
    fun postalCodeByAreaAndByPostcode() {
        val activity = Robolectric.setupActivity(PostalCodeLookupActivity::class.java)
        // Looks the wheel up again on every call, so each wait sees its current data.
        fun wheel(id: Int) = activity.findViewById<WheelPicker>(id)
        Thread.sleep(200) // the four files load on their own threads
        // on opening, the first province's cities are offered
        waitUntil { wheel(R.id.wp_postal_code_lookup_city).data == listOf("请选择", "北京市") }
        // 北京市 → 北京市 → 东城区 → "请选择" asks for a street first
        wheel(R.id.wp_postal_code_lookup_city).tapBelow(1)
        // Picking the city refills the area wheel; the wait ends when it holds three entries.
        waitUntil { wheel(R.id.wp_postal_code_lookup_area).data.size == 3 }
        wheel(R.id.wp_postal_code_lookup_area).tapBelow(1)
        waitUntil { wheel(R.id.wp_postal_code_lookup_street).data.size == 3 }
        // With the street still on "请选择", asking by area only toasts a hint and sends nothing.
        activity.click(R.id.cv_postcode_lookup_inquire_area)
        assertEquals(activity.getString(R.string.postal_code_empty_hint), latestToast())
        wheel(R.id.wp_postal_code_lookup_street).tapBelow(2) // 景山街道
        activity.click(R.id.cv_postcode_lookup_inquire_area)
        // Two postcodes match the chosen street.
        waitUntil { itemCount(activity, R.id.rv_postal_code_lookup_content) == 2 }
        val row = R.id.rv_postal_code_lookup_content
        assertEquals(listOf("100009|北京市东城区景山街道|景山东街社区", "100010|北京市东城区景山街道|黄化门社区"), activity.rows(row,
            R.id.tv_item_postal_code_postcode, R.id.tv_item_postal_code_address, R.id.tv_item_postal_code_village))
        // by postcode: every address of that postcode
        activity.click(R.id.fl_postal_code_lookup_by_postcode)
        // The postcode tab is opened first, so this field and its inquire button are the ones in
        // use.
        activity.type(R.id.et_postal_code_lookup_by_postcode, "100010")
        activity.click(R.id.cv_postcode_lookup_inquire)
        waitUntil { itemCount(activity, row) == 2 }
        // Only the address column is read; the same postcode covers two streets.
        assertEquals(listOf("北京市东城区东华门街道", "北京市东城区景山街道"), activity.rows(row, R.id.tv_item_postal_code_address))
        activity.type(R.id.et_postal_code_lookup_by_postcode, "999999")
        activity.click(R.id.cv_postcode_lookup_inquire)
        // A postcode with no match shows inquire_empty in the fail view.
        waitUntil { activity.shown(R.id.tv_postal_code_lookup_fail) }
        assertEquals(activity.getString(R.string.inquire_empty), activity.text(R.id.tv_postal_code_lookup_fail))
    }

    @Test
    fun packageTrackingTimelineNewestFirst() {
        val activity = Robolectric.setupActivity(PackageTrackingActivity::class.java)
        // An empty tracking number is refused with a toast.
        activity.click(R.id.cv_package_tracking_inquire)
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        activity.type(R.id.et_package_tracking, "SF1234567890")
        activity.click(R.id.cv_package_tracking_inquire)
        waitUntil { activity.shown(R.id.cv_package_tracking_content) }
        val rows = activity.rows(R.id.rv_package_tracking_content, R.id.tv_item_package_tracking_time, R.id.tv_item_package_tracking_content)
        // All five events are shown, newest in row 0 and oldest in row 4.
        assertEquals(5, rows.size)
        assertEquals("2025-01-05 11:02:58 北京|快件已签收，签收人：本人", rows[0])
        assertEquals("2025-01-03 09:12:05 深圳|快件已揽收", rows[4])
        // An unknown number shows inquire_empty.
        activity.type(R.id.et_package_tracking, "XX0000")
        activity.click(R.id.cv_package_tracking_inquire)
        waitUntil { activity.shown(R.id.tv_package_tracking_fail) }
        assertEquals(activity.getString(R.string.inquire_empty), activity.text(R.id.tv_package_tracking_fail))
    }

    @Test
    fun packageTrackingWithoutServer() {
        StandInServer.stop()
        val activity = Robolectric.setupActivity(PackageTrackingActivity::class.java)
        activity.type(R.id.et_package_tracking, "SF1234567890")
        activity.click(R.id.cv_package_tracking_inquire)
        waitUntil { activity.shown(R.id.tv_package_tracking_fail) }
        // With no server the text is inquire_fail, not inquire_empty.
        assertEquals(activity.getString(R.string.inquire_fail), activity.text(R.id.tv_package_tracking_fail))
    }

    @Test
    fun webPageSourceShownCopiedAndRefused() {
        val activity = Robolectric.setupActivity(WebPageSourceRetrievalActivity::class.java)
        // The address has no scheme and is still accepted.
        activity.type(R.id.et_web_page_source_retrieval, "tools.example/agreement.html")
        activity.click(R.id.cv_web_page_source_retrieval_get)
        waitUntil { activity.text(R.id.tv_web_page_source_retrieval_content).isNotEmpty() }
        val source = File("stubs/server/data/tools.example/agreement.html").readText()
        // The shown text must equal the served file exactly.
        assertEquals(source, activity.text(R.id.tv_web_page_source_retrieval_content))
        activity.click(R.id.cv_web_page_source_retrieval_copy)
        assertEquals(source, clipboardText())
        activity.type(R.id.et_web_page_source_retrieval, "not a url")
        activity.click(R.id.cv_web_page_source_retrieval_get)
        // The invalid input is checked right after the click with no wait, so it is refused before
        // any request.
        assertEquals(activity.getString(R.string.url_invalid), latestToast())
        activity.type(R.id.et_web_page_source_retrieval, "http://tools.example/missing.html")
        activity.click(R.id.cv_web_page_source_retrieval_get)
        // A served 404-style miss is reported by toast after the request returns, hence the wait.
        waitUntil { latestToast() == activity.getString(R.string.get_source_fail) }
    }

    @Test
    fun webActivityLoadsTheUrlAndCopiesIt() {
        val url = "http://tools.example/agreement.html"
        // The address reaches WebActivity as the "url" extra.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", url)
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.wv_web_browser)
        // The WebView is loaded with exactly the given address.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        activity.click(R.id.iv_web_more)
        // The more dialog's copy entry puts the loaded address on the clipboard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ly_dialog_web_more_copy_link).performClick()
        assertEquals(url, clipboardText())
        // A copy of the same intent with isHiddenMore set to true hides the more button.
        val hidden = Robolectric.buildActivity(WebActivity::class.java, Intent(intent).putExtra("isHiddenMore", true)).setup().get()
        assertTrue(!hidden.shown(R.id.iv_web_more))
    }

    @Test
    fun updateCheckNewerAndSameVersion() {
        // Any created activity serves as the context for the update check.
        val activity = Robolectric.setupActivity(Md5HashActivity::class.java)
        Utils().checkUpdate(activity, true)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog shows the installed version, an arrow, then the served version.
        assertEquals("1.0.0 -> 1.0.1",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_update_version).text.toString())
        // a server whose update file names this very version
        val data = File(System.getProperty("java.io.tmpdir"), "standin-same-version").apply { deleteRecursively() }
        // The whole data tree is copied, so every other served file stays the same.
        File("stubs/server/data").copyRecursively(data)
        // Only update.json changes; it now names version 1.0.0, the installed version shown in the
        // dialog above.
        File(data, "tools.example/update.json").writeText("{\"versionCode\":100,\"versionName\":\"1.0.0\"}")
        StandInServer.stop()
        // The server is restarted on the copied folder; @After brings back the default data.
        StandInServer.start(data)
        Utils().checkUpdate(activity, true)
        // With an equal version, the check ends in the latest_version toast instead of a dialog.
        waitUntil { latestToast() == activity.getString(R.string.latest_version) }
    }
}
