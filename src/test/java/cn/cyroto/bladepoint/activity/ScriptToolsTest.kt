/*
 * Drives each script-backed tool screen under Robolectric the way a user would: it types into an
 * EditText, clicks a card, runs the main looper, and then reads result views, the clipboard or the
 * latest toast. Screens that answer within the click are checked right after idling the looper
 * once. The idiom screens answer later, so their tests poll with waitUntil until a content card or
 * a failure text turns visible. Small Activity and RecyclerView extension helpers are shared by
 * every test, and the tests share no other state.
 */
package cn.cyroto.bladepoint.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.clipboardText
import cn.cyroto.bladepoint.latestToast
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The screens that compute in a page's scripts (assets/html) through their hidden WebView. */
@RunWith(RobolectricTestRunner::class)
class ScriptToolsTest {

    /**
     * Idling the main looper runs whatever the click posted, so results written back through a
     * handler are on screen before the next assertion; without it, a read right after the click
     * could still see the old text.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A RecyclerView in a test gets no layout pass from a parent, so it has no child views until
     * it is measured and laid out here.
     */
    private fun RecyclerView.texts(id: Int): List<String> {
        measure(0, 0)
        // The 1000 by 5000 box is tall enough for every row these tests expect to be bound at
        // once: five idioms, or four lookup rows.
        layout(0, 0, 1000, 5000)
        // Only bound children are read, in layout order, so index 0 is the top row on screen.
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun morseEncodesDecodesAndCopies() {
        // setupActivity takes the screen through create, start and resume and makes it visible, so
        // its click listeners are in place before the first click.
        val activity = Robolectric.setupActivity(MorseCodeActivity::class.java)
        val content = activity.findViewById<EditText>(R.id.et_morse_code_content)
        // With the input still empty, encipher is expected to answer only with the edit_not_empty
        // toast.
        activity.click(R.id.cv_morse_code_encipher)
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        content.setText("SOS")
        activity.click(R.id.cv_morse_code_encipher)
        assertEquals(".../---/...", activity.text(R.id.tv_morse_code_result))
        // Clicking the result card copies the shown text to the clipboard.
        activity.click(R.id.cv_morse_code_result)
        assertEquals(".../---/...", clipboardText())
        content.setText(".../---/...")
        activity.click(R.id.cv_morse_code_decrypt)
        assertEquals("SOS", activity.text(R.id.tv_morse_code_result))
        // the script's answer is JSON: quotes come back as quotes, not escaped
        content.setText("\"OK\"")
        activity.click(R.id.cv_morse_code_encipher)
        // The encoded output of the previous click becomes the new input, so this checks encode
        // followed by decode as a round trip.
        content.setText(activity.text(R.id.tv_morse_code_result))
        activity.click(R.id.cv_morse_code_decrypt)
        assertEquals("\"OK\"", activity.text(R.id.tv_morse_code_result))
    }

    @Test
    fun numberToChineseReadsTheInputAsAString() {
        val activity = Robolectric.setupActivity(NumberToChineseActivity::class.java)
        val input = activity.findViewById<EditText>(R.id.et_number_to_chinese)
        // There is no click here: the screen recomputes as the text changes, so idling the looper
        // after setText is enough for the results to appear.
        input.setText("12.5")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("十二点五", activity.text(R.id.tv_number_to_chinese_result_simplified_lowercase))
        // One input fills several result views at once; the complete amount also spells out the
        // empty cents place, while the traditional amount stops after 伍角.
        assertEquals("人民币壹拾贰元伍角零分", activity.text(R.id.tv_number_to_chinese_result_simplified_complete_amount))
        assertEquals("壹拾貳圓伍角", activity.text(R.id.tv_number_to_chinese_result_traditional_amount))
        // a leading zero is no octal literal, and 17 digits keep their last digit
        input.setText("012")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("十二", activity.text(R.id.tv_number_to_chinese_result_simplified_lowercase))
        // Seventeen digits are more than a double holds exactly (2^53 is about 9.0e15), so a wrong
        // last digit would show the input was parsed as a number rather than read as text.
        input.setText("12345678901234567")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("一万万二千三百四十五万六千七百八十九亿零一百二十三万四千五百六十七",
            activity.text(R.id.tv_number_to_chinese_result_simplified_lowercase))
        activity.click(R.id.cv_number_to_chinese_result_simplified_capital)
        assertEquals(activity.text(R.id.tv_number_to_chinese_result_simplified_capital), clipboardText())
        // Clearing the input is expected to hide the whole result card, with no looper idle in
        // between.
        input.setText("")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cv_number_to_chinese_result).visibility)
    }

    @Test
    fun chineseBecomesPinyinWithTones() {
        val activity = Robolectric.setupActivity(ChineseToPinYinActivity::class.java)
        activity.click(R.id.cv_chinese_to_pin_yin_convert)
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        activity.findViewById<EditText>(R.id.et_chinese_to_pin_yin_content).setText("汉字")
        activity.click(R.id.cv_chinese_to_pin_yin_convert)
        // Tone marks are kept, and syllables are separated by one space.
        assertEquals("hàn zì", activity.text(R.id.tv_chinese_to_pin_yin_result))
        activity.click(R.id.cv_chinese_to_pin_yin_result)
        assertEquals("hàn zì", clipboardText())
    }

    @Test
    fun kinshipChainGivesTheTitle() {
        val activity = Robolectric.setupActivity(RelativeCalculationActivity::class.java)
        // Each relation click appends to the chain shown from Me, and the title is recomputed for
        // the whole chain.
        activity.click(R.id.cv_relative_calculation_father)
        activity.click(R.id.cv_relative_calculation_mother)
        assertEquals("Me › Father › Mother", activity.text(R.id.tv_relative_calculation_chain))
        assertEquals("奶奶", activity.text(R.id.tv_relative_calculation_result))
        // Clear empties the chain, so the next clicks start again from Me.
        activity.click(R.id.cv_relative_calculation_clear)
        assertEquals("", activity.text(R.id.tv_relative_calculation_result))
        // The same two relations in the reverse order give a different title, so the order of
        // clicks matters.
        activity.click(R.id.cv_relative_calculation_mother)
        activity.click(R.id.cv_relative_calculation_father)
        assertEquals("外公", activity.text(R.id.tv_relative_calculation_result))
        // Delete drops only the last relation, and the title is recomputed for what is left.
        activity.click(R.id.cv_relative_calculation_delete)
        assertEquals("Me › Mother", activity.text(R.id.tv_relative_calculation_chain))
        assertEquals("妈妈", activity.text(R.id.tv_relative_calculation_result))
    }

    @Test
    fun idiomSolitaireListsTheIdiomsThatChain() {
        val activity = Robolectric.setupActivity(IdiomSolitaireActivity::class.java)
        val input = activity.findViewById<EditText>(R.id.et_idiom_solitaire)
        val list = activity.findViewById<RecyclerView>(R.id.rv_idiom_solitaire_content)
        input.setText("心旷神怡")
        activity.click(R.id.cv_idiom_solitaire_inquire)
        // The idiom query answers later, so the test polls until the content card shows instead of
        // idling once.
        waitUntil { activity.findViewById<View>(R.id.cv_idiom_solitaire_content).visibility == View.VISIBLE }
        // The first characters are 一, 意 and 怡, all different from the input's last character 怡, so
        // chaining matches by sound rather than by the character itself.
        assertEquals(listOf("一马当先", "一举两得", "一心一意", "意气风发", "怡然自得"), list.texts(R.id.tv_item_idiom_solitaire))
        // Tapping a row's background opens a dialog titled with that row's idiom;
        // ShadowDialog.getLatestDialog picks it up.
        list.getChildAt(4).findViewById<View>(R.id.ly_item_idiom_solitaire_bg).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("怡然自得", sheet.findViewById<TextView>(R.id.tv_dialog_idiom_solitaire_title).text.toString())
        sheet.dismiss()
        // nothing starts with bi
        input.setText("失之交臂")
        activity.click(R.id.cv_idiom_solitaire_inquire)
        // A query with no match shows the fail text and hides the content card in its place.
        waitUntil { activity.findViewById<View>(R.id.tv_idiom_solitaire_fail).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.inquire_empty), activity.text(R.id.tv_idiom_solitaire_fail))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cv_idiom_solitaire_content).visibility)
    }

    @Test
    fun idiomLookupShowsFourRowsOrNothingFound() {
        val activity = Robolectric.setupActivity(IdiomLookupActivity::class.java)
        val input = activity.findViewById<EditText>(R.id.et_idiom_lookup)
        activity.click(R.id.cv_idiom_lookup_inquire)
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        input.setText("守株待兔")
        activity.click(R.id.cv_idiom_lookup_inquire)
        waitUntil { activity.findViewById<View>(R.id.cv_idiom_lookup_content).visibility == View.VISIBLE }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_idiom_lookup_content)
        // A found idiom is shown as four fixed rows with these labels in this order, so the
        // contents line up by index: contents[0] is the pinyin and contents[3] the example.
        assertEquals(listOf("拼音：", "由来：", "释义：", "示例："), rows.texts(R.id.tv_item_idiom_lookup_name))
        val contents = rows.texts(R.id.tv_item_idiom_lookup_content)
        assertEquals("shǒu zhū dài tù", contents[0])
        assertEquals("机会要靠自己争取，不能守株待兔。", contents[3])
        // One character off gives no entry, and the same fail state as an idiom chain with no
        // matches.
        input.setText("守株待鸟")
        activity.click(R.id.cv_idiom_lookup_inquire)
        waitUntil { activity.findViewById<View>(R.id.tv_idiom_lookup_fail).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.inquire_empty), activity.text(R.id.tv_idiom_lookup_fail))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cv_idiom_lookup_content).visibility)
    }
}
