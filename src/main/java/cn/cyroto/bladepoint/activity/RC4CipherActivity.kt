/*
 * Encrypts or decrypts the content field with the key field through RC4Util and writes the output
 * to the result field. Both buttons go through run, which reads and checks the two fields and
 * writes the result only when the cipher lambda returns non-null. A decrypt whose input is not hex
 * shows a toast and returns null, so the previous result stays in place.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.RC4Util
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

/**
 * RC4 with a text key: encrypt gives lowercase hex, decrypt reads hex back to UTF-8 text.
 */
class RC4CipherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rc4_cipher)

        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_rc4_cipher_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()

        onClick()
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_rc4_cipher_back).setOnClickListener {
            finish()
        }

        findViewById<MaterialCardView>(R.id.cv_rc4_cipher_encipher).setOnClickListener {
            // The encrypt path hands RC4Util's output straight to run, using UTF-8 as the charset.
            run { content, key -> RC4Util().encryptRC4String(content, key, "UTF-8") }
        }

        findViewById<MaterialCardView>(R.id.cv_rc4_cipher_decrypt).setOnClickListener {
            run { content, key ->
                try {
                    RC4Util().decryRC4(content, key, "UTF-8")
                } catch (e: NumberFormatException) {
                    // The cipher text is not hex.
                    ToastUtils().showShortToast(this, getString(R.string.rc4_cipher_not_hex))
                    // Returning null tells run to leave the result field unchanged.
                    null
                }
            }
        }

        findViewById<ImageView>(R.id.iv_rc4_cipher_copy).setOnClickListener {
            val result = findViewById<EditText>(R.id.et_rc4_cipher_result).text
            // Copies only when the result field holds text.
            if (!TextUtils.isEmpty(result)) {
                Utils().copyStr(result.toString(), this)
            }
        }
    }

    /** Reads content and key; an empty one is refused (RC4Util cannot work with an empty key). */
    private fun run(cipher: (content: String, key: String) -> String?) {
        val content = findViewById<EditText>(R.id.et_rc4_cipher_content).text.toString()
        val key = findViewById<EditText>(R.id.et_rc4_cipher_key).text.toString()
        // Neither field is trimmed, so a key made only of spaces is accepted exactly as typed.
        if (content.isEmpty() || key.isEmpty()) {
            ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
            return
        }
        // A null result skips setText, so a failed decrypt does not blank the earlier output.
        cipher(content, key)?.let { findViewById<EditText>(R.id.et_rc4_cipher_result).setText(it) }
    }

    /**
     * Leaving the screen plays the right-slide transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
