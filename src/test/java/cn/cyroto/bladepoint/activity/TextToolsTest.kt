/*
 * Checks the plain text tools (Base64, MD5 and digit superscripts) by typing into an input,
 * clicking an action card or icon, and reading the result view, the clipboard or the latest toast.
 * Every assertion follows its click with no looper idling or polling, so these screens must
 * produce their output within the click itself.
 */
package cn.cyroto.bladepoint.activity

import android.widget.EditText
import android.widget.TextView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.clipboardText
import cn.cyroto.bladepoint.latestToast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextToolsTest {

    @Test
    fun base64EncodesAndDecodesTheInput() {
        val activity = Robolectric.setupActivity(Base64EncodingActivity::class.java)
        val content = activity.findViewById<EditText>(R.id.et_base64_encoding_content)
        val result = activity.findViewById<EditText>(R.id.et_base64_encoding_result)
        content.setText("hi")
        activity.findViewById<android.view.View>(R.id.cv_base64_encoding_encipher).performClick()
        // The result field is an EditText, and the encoded output keeps its trailing padding.
        assertEquals("aGk=", result.text.toString())
        content.setText("5L2g5aW9")
        activity.findViewById<android.view.View>(R.id.cv_base64_encoding_decrypt).performClick()
        assertEquals("你好", result.text.toString())
        // The copy icon copies the result field's current text.
        activity.findViewById<android.view.View>(R.id.iv_base64_encoding_copy).performClick()
        assertEquals("你好", clipboardText())
    }

    @Test
    fun emptyOrInvalidInputIsRefused() {
        val activity = Robolectric.setupActivity(Base64EncodingActivity::class.java)
        activity.findViewById<android.view.View>(R.id.cv_base64_encoding_encipher).performClick()
        // Empty input shows edit_not_empty and leaves the result empty.
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        assertEquals("", activity.findViewById<EditText>(R.id.et_base64_encoding_result).text.toString())
        // text that is not Base64 can't be decoded
        activity.findViewById<EditText>(R.id.et_base64_encoding_content).setText("hello")
        activity.findViewById<android.view.View>(R.id.cv_base64_encoding_decrypt).performClick()
        // The failed decode ends in the convert_error toast rather than an exception, and the
        // result field stays empty.
        assertEquals(activity.getString(R.string.convert_error), latestToast())
        assertEquals("", activity.findViewById<EditText>(R.id.et_base64_encoding_result).text.toString())
    }

    @Test
    fun md5HashesUtf8Text() {
        val activity = Robolectric.setupActivity(Md5HashActivity::class.java)
        activity.findViewById<EditText>(R.id.et_md5_hash_content).setText("abc")
        activity.findViewById<android.view.View>(R.id.cv_md5_hash_generate).performClick()
        val result = activity.findViewById<TextView>(R.id.tv_md5_hash_result)
        // The hash is written as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", result.text.toString())
        activity.findViewById<android.view.View>(R.id.cv_md5_hash_result).performClick()
        assertEquals("900150983cd24fb0d6963f7d28e17f72", clipboardText())
    }

    @Test
    fun digitsBecomeSuperscriptOrSubscript() {
        val activity = Robolectric.setupActivity(NumbersToSuperscriptActivity::class.java)
        activity.findViewById<EditText>(R.id.et_numbers_to_superscript_content).setText("25")
        val result = activity.findViewById<TextView>(R.id.tv_numbers_to_superscript_result)
        // Each card converts the same input again and overwrites the one result view, so the
        // second click replaces the first output instead of adding to it.
        activity.findViewById<android.view.View>(R.id.cv_morse_code_superscript).performClick()
        assertEquals("²⁵", result.text.toString())
        activity.findViewById<android.view.View>(R.id.cv_morse_code_subscript).performClick()
        assertEquals("₂₅", result.text.toString())
    }
}
