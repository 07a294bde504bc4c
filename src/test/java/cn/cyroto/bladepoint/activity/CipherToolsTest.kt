/*
 * Exercises the RC4 screen and the password generator through their fields, check boxes and
 * buttons. The RC4 tests show that ciphertext is lower-case hex that decrypts back to the original
 * UTF-8 text, and that empty or non-hex input is refused with a toast and an empty result. The
 * password tests check length, the chosen character classes, a difference between runs and
 * copying. They also check that refused requests leave the previous password in place.
 */
package cn.cyroto.bladepoint.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.clipboardText
import cn.cyroto.bladepoint.latestToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CipherToolsTest {

    /**
     * Fills in content and key, presses the given encrypt or decrypt button, and returns whatever
     * the result field then holds. That result is empty when the input is refused.
     */
    private fun RC4CipherActivity.cipher(content: String, key: String, button: Int): String {
        findViewById<EditText>(R.id.et_rc4_cipher_content).setText(content)
        findViewById<EditText>(R.id.et_rc4_cipher_key).setText(key)
        findViewById<View>(button).performClick()
        return findViewById<EditText>(R.id.et_rc4_cipher_result).text.toString()
    }

    @Test
    fun rc4EncryptsToHexAndBack() {
        val activity = Robolectric.setupActivity(RC4CipherActivity::class.java)
        // The nine bytes of "Plaintext" become 18 hex digits, and the copy icon puts exactly that
        // text on the clipboard.
        assertEquals("bbf316e8d940af0ad3", activity.cipher("Plaintext", "Key", R.id.cv_rc4_cipher_encipher))
        activity.findViewById<View>(R.id.iv_rc4_cipher_copy).performClick()
        assertEquals("bbf316e8d940af0ad3", clipboardText())
        assertEquals("Plaintext", activity.cipher("bbf316e8d940af0ad3", "Key", R.id.cv_rc4_cipher_decrypt))
        // UTF-8 text goes round too
        val hex = activity.cipher("你好", "密钥", R.id.cv_rc4_cipher_encipher)
        assertEquals("你好", activity.cipher(hex, "密钥", R.id.cv_rc4_cipher_decrypt))
    }

    @Test
    fun rc4RefusesAnEmptyKeyOrContentAndNonHex() {
        val activity = Robolectric.setupActivity(RC4CipherActivity::class.java)
        // Each refusal leaves the result field empty. An empty key or content gives
        // edit_not_empty, and since z is not a hex digit, zz12 gives rc4_cipher_not_hex.
        assertEquals("", activity.cipher("Plaintext", "", R.id.cv_rc4_cipher_encipher))
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        assertEquals("", activity.cipher("", "Key", R.id.cv_rc4_cipher_decrypt))
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
        assertEquals("", activity.cipher("zz12", "Key", R.id.cv_rc4_cipher_decrypt))
        assertEquals(activity.getString(R.string.rc4_cipher_not_hex), latestToast())
    }

    private fun PasswordGeneratorActivity.generate(length: String, vararg classes: Int): String {
        findViewById<EditText>(R.id.et_password_generator_length).setText(length)
        // Every box is set, and a box is checked only when it is listed in classes, so no checked
        // box carries over from an earlier call.
        listOf(R.id.cb_password_generator_upper, R.id.cb_password_generator_lower,
            R.id.cb_password_generator_digits, R.id.cb_password_generator_symbols)
            .forEach { findViewById<CheckBox>(it).isChecked = it in classes }
        findViewById<View>(R.id.cv_password_generator_generate).performClick()
        return findViewById<TextView>(R.id.tv_password_generator_result).text.toString()
    }

    @Test
    fun passwordOfTheChosenLengthAndClasses() {
        val activity = Robolectric.setupActivity(PasswordGeneratorActivity::class.java)
        val digits = activity.generate("16", R.id.cb_password_generator_digits)
        assertTrue(digits, digits.matches(Regex("[0-9]{16}")))
        // Two 16-digit draws collide with odds of 1 in 10^16, so inequality is a practical check
        // that output varies.
        assertNotEquals(digits, activity.generate("16", R.id.cb_password_generator_digits))
        val mixed = activity.generate("40", R.id.cb_password_generator_upper, R.id.cb_password_generator_symbols)
        assertTrue(mixed, mixed.length == 40 && mixed.none { it.isLowerCase() || it.isDigit() } && mixed.any { it.isUpperCase() })
        activity.findViewById<View>(R.id.iv_password_generator_copy).performClick()
        assertEquals(mixed, clipboardText())
        // nothing chosen, or no length: a toast, the last password stays
        activity.generate("16")
        assertEquals(activity.getString(R.string.password_generator_no_class), latestToast())
        assertEquals(mixed, activity.generate("", R.id.cb_password_generator_lower))
        assertEquals(activity.getString(R.string.edit_not_empty), latestToast())
    }
}
