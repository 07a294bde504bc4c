/*
 * Converts the text in the input field to or from Base64 and writes the outcome to the result
 * field, which the copy button puts on the clipboard. Encoding uses the text's UTF-8 bytes with
 * NO_WRAP, so the output is one line with no trailing newline. Decoding turns the bytes back into
 * a UTF-8 string.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

class Base64EncodingActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base64_encoding)

        initView()

        onClick()
    }


    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_base64_encoding_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
    }

    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_base64_encoding_back).setOnClickListener {
            finish()
        }

        // 解密
        findViewById<MaterialCardView>(R.id.cv_base64_encoding_decrypt).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_base64_encoding_content).text

            // Empty input shows a toast and leaves the result field unchanged.
            if (TextUtils.isEmpty(content)) {
                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }

            // Input that is not valid Base64 makes decode throw IllegalArgumentException, which is
            // shown as a toast instead of a result.
            val result = try {
                Base64.decode(content.toString(), Base64.NO_WRAP)
            } catch (e: IllegalArgumentException) {
                ToastUtils().showShortToast(this, getString(R.string.convert_error))
                return@setOnClickListener
            }
            // String(ByteArray) decodes as UTF-8, so decoded bytes that are not valid UTF-8 show
            // as replacement characters.
            findViewById<EditText>(R.id.et_base64_encoding_result).setText(String(result))
        }

        // 加密
        findViewById<MaterialCardView>(R.id.cv_base64_encoding_encipher).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_base64_encoding_content).text

            if (TextUtils.isEmpty(content)) {
                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }

            // For example, "hi" gives the bytes 0x68 0x69, which encode to "aGk=".
            val result = Base64.encodeToString(content.toString().toByteArray(), Base64.NO_WRAP)
            findViewById<EditText>(R.id.et_base64_encoding_result).setText(result)
        }

        // 复制
        findViewById<ImageView>(R.id.iv_base64_encoding_copy).setOnClickListener {
            val result = findViewById<EditText>(R.id.et_base64_encoding_result).text

            // An empty result is not copied, and nothing is shown.
            if (!TextUtils.isEmpty(result)) {
                Utils().copyStr(result.toString(), this)
            }
        }
    }

    override fun finish() {
        super.finish()
        // This swaps in the slide-out animation for the closing transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
