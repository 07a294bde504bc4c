/*
 * Converts typed Chinese to pinyin by running a script inside a WebView that holds a local HTML
 * page. Each convert tap injects a pinyinPro.pinyin call with the input as a quoted literal. The
 * callback's JSON value is unwrapped into the result card, and tapping that card copies a
 * non-empty result. The page must be loaded before the call can reach pinyinPro.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Converts Chinese text to pinyin with tone marks through pinyinPro in the bundled pinyin page,
 * which idiom solitaire loads too.
 */
class ChineseToPinYinActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chinese_to_pin_yin)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_chinese_to_pin_yin_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // JavaScript must be on both for the page's own script and for evaluateJavascript to
        // return a value.
        findViewById<WebView>(R.id.wv_chinese_to_pin_yin).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_chinese_to_pin_yin).loadUrl("file:///android_asset/html/pinyin.html")
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_chinese_to_pin_yin_back).setOnClickListener { finish() }
        // 转换
        findViewById<MaterialCardView>(R.id.cv_chinese_to_pin_yin_convert).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_chinese_to_pin_yin_content).text.toString()
            // Empty input stops here with a toast, before the keyboard is hidden or the page is
            // called.
            if (TextUtils.isEmpty(content)) {
                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            Utils().hideKeyboard(this)
            // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
            // newlines, so 你好 becomes pinyinPro.pinyin("你好"); and odd input stays inside the
            // literal.
            val script = "pinyinPro.pinyin(${JSONObject.quote(content)});"
            // The callback gets the result JSON-encoded: a quoted string, or null on failure.
            findViewById<WebView>(R.id.wv_chinese_to_pin_yin).evaluateJavascript(script) { value ->
                val result = JSONTokener(value).nextValue() as? String ?: ""
                // A value that is not a string, such as JSON null, becomes an empty result, which
                // the copy card then ignores.
                findViewById<TextView>(R.id.tv_chinese_to_pin_yin_result).text = result
            }
        }
        // 点击复制
        findViewById<MaterialCardView>(R.id.cv_chinese_to_pin_yin_result).setOnClickListener {
            val content = findViewById<TextView>(R.id.tv_chinese_to_pin_yin_result).text.toString()
            if (TextUtils.isEmpty(content)) return@setOnClickListener
            Utils().copyStr(content, this)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
