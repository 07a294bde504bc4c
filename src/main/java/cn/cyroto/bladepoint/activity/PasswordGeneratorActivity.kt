/*
 * Builds a random password from the length field and the ticked character-class checkboxes, and
 * can copy the result shown. onCreate sets up the status bar, then onClick wires the back,
 * generate and copy handlers. Generation reads the field and the checkboxes when it is clicked, so
 * each press uses the current settings.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

import java.security.SecureRandom

/**
 * Random password of the chosen length, each character drawn with SecureRandom from the chosen
 * character classes.
 */
class PasswordGeneratorActivity : AppCompatActivity() {

    /**
     * One SecureRandom per screen, reused for every character of every password.
     */
    private val random = SecureRandom()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_generator)

        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_password_generator_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()

        onClick()
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_password_generator_back).setOnClickListener {
            finish()
        }

        findViewById<MaterialCardView>(R.id.cv_password_generator_generate).setOnClickListener {
            // Blank or non-numeric text gives null, which becomes 0. That, like a negative number,
            // is refused with the same toast as an empty field.
            val length = findViewById<EditText>(R.id.et_password_generator_length).text.toString().toIntOrNull() ?: 0
            if (length <= 0) {
                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            // The ticked classes are joined into one pool. For example, digits alone make a
            // 10-character pool and digits plus lowercase make 36, and every character is drawn
            // from the whole pool.
            val chars = listOf(
                R.id.cb_password_generator_upper to "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                R.id.cb_password_generator_lower to "abcdefghijklmnopqrstuvwxyz",
                R.id.cb_password_generator_digits to "0123456789",
                R.id.cb_password_generator_symbols to "!@#$%^&*()-_=+[]{};:,.<>?/~"
            ).filter { findViewById<CheckBox>(it.first).isChecked }.joinToString("") { it.second }
            // With no class ticked the pool is empty, and nextInt(0) would throw, so the handler
            // stops here.
            if (chars.isEmpty()) {
                ToastUtils().showShortToast(this, getString(R.string.password_generator_no_class))
                return@setOnClickListener
            }
            // Each of the length positions independently takes chars[nextInt(pool size)], so a
            // ticked class is not guaranteed to appear.
            findViewById<TextView>(R.id.tv_password_generator_result).text =
                String(CharArray(length) { chars[random.nextInt(chars.length)] })
        }

        findViewById<ImageView>(R.id.iv_password_generator_copy).setOnClickListener {
            val result = findViewById<TextView>(R.id.tv_password_generator_result).text
            // Nothing is copied until a password has been generated.
            if (!TextUtils.isEmpty(result)) {
                Utils().copyStr(result.toString(), this)
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
