/*
 * Converts text to and from Morse code by calling an xmorse object defined in a local HTML page,
 * loaded into a WebView with JavaScript enabled. The encode and decode clicks each reject empty
 * input, build a one-call script from the quoted input and run it with evaluateJavascript. Their
 * callback receives the JSON encoding of the script's value, decodes it, and either writes it to
 * the result view or clears that view. Tapping the result copies its text only when it is not
 * empty. Conversion works only once the page has defined xmorse, and the activity keeps no state
 * beyond its views.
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

class MorseCodeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_morse_code)

        initView()
        onClick()
    }

    /**
     * 适配界面
     */
    private fun initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_morse_code_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // 开启 JavaScript 交互
        findViewById<WebView>(R.id.wv_morse_code).settings.javaScriptEnabled = true
        // 加载网页
        findViewById<WebView>(R.id.wv_morse_code).loadUrl("file:///android_asset/html/morse.html")
    }

    /**
     * 处理点击事件
     */
    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_morse_code_back).setOnClickListener { finish() }
        // 加密
        findViewById<MaterialCardView>(R.id.cv_morse_code_encipher).setOnClickListener {
            // 获取输入文本
            val content = findViewById<EditText>(R.id.et_morse_code_content).text.toString()
            // 文本不能为空
            if (TextUtils.isEmpty(content)) {
                // Returning here means no script runs, so the previous result stays on screen.
                ToastUtils().showShortToast(this@MorseCodeActivity, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            // 隐藏软键盘
            Utils().hideKeyboard(this@MorseCodeActivity)
            // 输入文本转义为 JS 字符串字面量
            val script = "xmorse.encode(${JSONObject.quote(content)});"
            // JSONObject.quote wraps the input in quotes and escapes it, so quotes, backslashes or
            // newlines in the input can't break the script. For example, a"b becomes "a\"b". The
            // callback gets a JSON-encoded value, so it is decoded back to the plain string.
            findViewById<WebView>(R.id.wv_morse_code).evaluateJavascript(script) { value ->
                // 获取加密文本
                val result = JSONTokener(value).nextValue() as? String ?: ""
                // 判断结果是否为空
                if (TextUtils.isEmpty(result)) {
                    // A callback value that is not a JSON string, such as null, decodes to an
                    // empty string. That clears the result view instead of leaving the text from
                    // an earlier conversion.
                    findViewById<TextView>(R.id.tv_morse_code_result).text = ""
                    return@evaluateJavascript
                }
                // 展示结果
                findViewById<TextView>(R.id.tv_morse_code_result).text = result
            }
        }
        // 解密
        findViewById<MaterialCardView>(R.id.cv_morse_code_decrypt).setOnClickListener {
            // 获取输入文本
            val content = findViewById<EditText>(R.id.et_morse_code_content).text.toString()
            // 文本不能为空
            if (TextUtils.isEmpty(content)) {
                // Same empty check as encoding; no script runs and the previous result is kept.
                ToastUtils().showShortToast(this@MorseCodeActivity, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            // 输入文本转义为 JS 字符串字面量
            val script = "xmorse.decode(${JSONObject.quote(content)});"
            // Decoding mirrors encoding, with the same quoting and callback decoding, but calls
            // xmorse.decode instead.
            findViewById<WebView>(R.id.wv_morse_code).evaluateJavascript(script){ value ->
                // 获取解密文本
                val result = JSONTokener(value).nextValue() as? String ?: ""
                // 判断结果是否为空
                if (TextUtils.isEmpty(result)) {
                    // A non-string or empty decode result clears the view, exactly as in the
                    // encode callback.
                    findViewById<TextView>(R.id.tv_morse_code_result).text = ""
                    return@evaluateJavascript
                }
                // 展示结果
                findViewById<TextView>(R.id.tv_morse_code_result).text = result
            }
        }
        // 点击复制
        findViewById<MaterialCardView>(R.id.cv_morse_code_result).setOnClickListener {
            // 获取内容
            val content = findViewById<TextView>(R.id.tv_morse_code_result).text.toString()
            // 判断是否为空
            if (TextUtils.isEmpty(content))
                // An empty result view, whether before any conversion or after a cleared one,
                // copies nothing.
                return@setOnClickListener
            // 复制内容
            Utils().copyStr(content, this@MorseCodeActivity)
        }
    }

    /**
     * 重写返回
     */
    override fun finish() {
        super.finish()
        // super.finish runs first, then the right-slide pair replaces the default exit animation
        // for the back card's finish call.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
