/*
 * Turns the number typed into the edit field into eight Chinese renderings by running scripts in a
 * WebView against a bundled HTML page, and shows each returned string in its own result card.
 * initView sets up the status bar, enables JavaScript, loads the asset page and attaches a text
 * watcher. Every edit either hides the result card when the field is empty or hands the text to
 * operation. operation builds one script per rendering and fills the matching TextView from that
 * script's asynchronous callback. onClick wires the back card to finish and each result card to
 * copy its TextView's current text.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import org.json.JSONObject

/*

* @Method:  把数字转换成中文

*/
class NumberToChineseActivity : AppCompatActivity() {
    /**
     * The layout must be set before initView and onClick run, because both look up every view by
     * id in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_to_chinese)
        initView()
        onClick()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_number_to_chinese_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // JavaScript must be on before the page loads, since every conversion in operation is a
        // script call into that page's Nzh object.
        findViewById<WebView>(R.id.wv_number_to_chinese).settings.javaScriptEnabled = true
        // The page is loaded only once here, and every later conversion in operation runs against
        // this same page rather than reloading it.
        findViewById<WebView>(R.id.wv_number_to_chinese).loadUrl("file:///android_asset/html/nzh.html")
        // The watcher fires after every change to the field, so the eight results are recomputed
        // on each keystroke, paste or deletion.
        findViewById<EditText>(R.id.et_number_to_chinese).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the field hides the whole result card and skips the scripts. Any other
            // text, even a single character, goes to operation, which makes the card visible
            // again.
            override fun afterTextChanged(editable: Editable) {
                val content = editable.toString()
                if(TextUtils.isEmpty(content)){
                    findViewById<CardView>(R.id.cv_number_to_chinese_result).visibility = View.GONE
                    return
                }
                operation(content)
            }

        })
    }

    /**
     * 设置点击事件
     */
    private fun onClick() {
        val activity = this
        findViewById<CardView>(R.id.cv_number_to_chinese_back).setOnClickListener {
            activity.finish()
        }
        // Each of the eight result cards passes Utils().copyStr the text its own TextView shows at
        // tap time, which is the value from the last script callback that finished. No empty check
        // is made first.
        findViewById<MaterialCardView>(R.id.cv_number_to_chinese_result_simplified_lowercase).setOnClickListener {
            Utils().copyStr(activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_simplified_lowercase).text.toString(), activity)
        }
        findViewById<MaterialCardView>(R.id.cv_number_to_chinese_result_simplified_capital).setOnClickListener {
            Utils().copyStr(activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_simplified_capital).text.toString(), activity)
        }
        findViewById<MaterialCardView>(R.id.cv_number_to_chinese_result_simplified_amount).setOnClickListener {
            Utils().copyStr(activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_simplified_amount).text.toString(), activity)
        }
        findViewById<MaterialCardView>(R.id.cv_number_to_chinese_result_simplified_complete_amount).setOnClickListener {
            Utils().copyStr(activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_simplified_complete_amount).text.toString(), activity)
        }
        findViewById<MaterialCardView>(R.id.cv_number_to_chinese_result_traditional_lowercase).setOnClickListener {
            Utils().copyStr(activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_traditional_lowercase).text.toString(), activity)
        }
        findViewById<MaterialCardView>(R.id.cv_number_to_chinese_result_traditional_capital).setOnClickListener {
            Utils().copyStr(activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_traditional_capital).text.toString(), activity)
        }
        findViewById<MaterialCardView>(R.id.cv_number_to_chinese_result_traditional_amount).setOnClickListener {
            Utils().copyStr(activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_traditional_amount).text.toString(), activity)
        }
        findViewById<MaterialCardView>(R.id.cv_number_to_chinese_result_traditional_complete_amount).setOnClickListener {
            Utils().copyStr(activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_traditional_complete_amount).text.toString(), activity)
        }
    }

    /**
     * 计算结果
     * @param content 待计算的数字
     */
    private fun operation(content: String){
        // The card is shown before the scripts run, so it is already visible while the eight
        // callbacks are still pending.
        findViewById<CardView>(R.id.cv_number_to_chinese_result).visibility = View.VISIBLE
        // The text goes to the script as a quoted string, so "012" stays 012 (not the octal 10) and
        // long numbers keep their digits. For example, "12.5" becomes nzhcn.encodeS("12.5").
        val content = JSONObject.quote(content)
        // Each snippet re-declares nzhcn with var, which JavaScript allows, so the eight scripts
        // stay independent. Nzh.cn drives the four simplified results and Nzh.hk the four
        // traditional ones. The four variants are encodeS, encodeB, toMoney, and toMoney with
        // complete:true.
        val simplifiedLowercase = "var nzhcn = Nzh.cn;nzhcn.encodeS($content);"
        val simplifiedCapital = "var nzhcn = Nzh.cn;nzhcn.encodeB($content);"
        val simplifiedAmount = "var nzhcn = Nzh.cn;nzhcn.toMoney($content);"
        val simplifiedCompleteAmount = "var nzhcn = Nzh.cn;nzhcn.toMoney($content,{complete:true});"
        val traditionalLowercase = "var nzhcn = Nzh.hk;nzhcn.encodeS($content);"
        val traditionalCapital = "var nzhcn = Nzh.hk;nzhcn.encodeB($content);"
        val traditionalAmount = "var nzhcn = Nzh.hk;nzhcn.toMoney($content);"
        val traditionalCompleteAmount = "var nzhcn = Nzh.hk;nzhcn.toMoney($content,{complete:true});"

        val activity = this
        // evaluateJavascript gives the callback the script's last value encoded as JSON, so a
        // string result arrives wrapped in double quotes. Removing every double quote turns a
        // value such as "abc" into abc. Callbacks run later on the UI thread, so the TextViews
        // fill in after this method has returned.
        findViewById<WebView>(R.id.wv_number_to_chinese).evaluateJavascript(simplifiedLowercase){
            activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_simplified_lowercase).text = it.replace("\"", "")
        }
        findViewById<WebView>(R.id.wv_number_to_chinese).evaluateJavascript(simplifiedCapital){
            activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_simplified_capital).text = it.replace("\"", "")
        }
        findViewById<WebView>(R.id.wv_number_to_chinese).evaluateJavascript(simplifiedAmount){
            activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_simplified_amount).text = it.replace("\"", "")
        }
        findViewById<WebView>(R.id.wv_number_to_chinese).evaluateJavascript(simplifiedCompleteAmount){
            activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_simplified_complete_amount).text = it.replace("\"", "")
        }
        findViewById<WebView>(R.id.wv_number_to_chinese).evaluateJavascript(traditionalLowercase){
            activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_traditional_lowercase).text = it.replace("\"", "")
        }
        findViewById<WebView>(R.id.wv_number_to_chinese).evaluateJavascript(traditionalCapital){
            activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_traditional_capital).text = it.replace("\"", "")
        }
        findViewById<WebView>(R.id.wv_number_to_chinese).evaluateJavascript(traditionalAmount){
            // Only the two traditional amount results also have every dollar sign removed. The two
            // simplified amount results keep their text apart from the quotes.
            activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_traditional_amount).text = it.replace("\"", "").replace("\$", "")
        }
        findViewById<WebView>(R.id.wv_number_to_chinese).evaluateJavascript(traditionalCompleteAmount){
            activity.findViewById<TextView>(R.id.tv_number_to_chinese_result_traditional_complete_amount).text = it.replace("\"", "").replace("\$", "")
        }
    }

    /**
     * Overridden so that every exit through finish, including the back card, plays the right_in
     * and right_out transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

}
