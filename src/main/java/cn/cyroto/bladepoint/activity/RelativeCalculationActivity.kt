/*
 * Builds a chain of relatives from button taps and asks JavaScript in a bundled page what to call
 * the person at the end. Each relation button appends its index to chain; delete removes the last
 * index and clear empties the chain. Every change calls showChain, which redraws the trail of
 * labels and, when the chain is not empty, joins the relation words and evaluates relationship()
 * in the WebView. The answer arrives later in the evaluateJavascript callback and fills the result
 * view, which can be tapped to copy it.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.Utils
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Kinship titles: the user builds a chain of relations (father, mother, …) and the screen shows
 * what to call that person, through relationship.js in the bundled relationship page.
 */
class RelativeCalculationActivity : AppCompatActivity() {

    /** Button, its label, and the word relationship.js reads for it. */
    private val relations = listOf(
        Triple(R.id.cv_relative_calculation_father, R.string.relative_father, "爸爸"),
        Triple(R.id.cv_relative_calculation_mother, R.string.relative_mother, "妈妈"),
        Triple(R.id.cv_relative_calculation_husband, R.string.relative_husband, "老公"),
        Triple(R.id.cv_relative_calculation_wife, R.string.relative_wife, "老婆"),
        Triple(R.id.cv_relative_calculation_elder_brother, R.string.relative_elder_brother, "哥哥"),
        Triple(R.id.cv_relative_calculation_younger_brother, R.string.relative_younger_brother, "弟弟"),
        Triple(R.id.cv_relative_calculation_elder_sister, R.string.relative_elder_sister, "姐姐"),
        Triple(R.id.cv_relative_calculation_younger_sister, R.string.relative_younger_sister, "妹妹"),
        Triple(R.id.cv_relative_calculation_son, R.string.relative_son, "儿子"),
        Triple(R.id.cv_relative_calculation_daughter, R.string.relative_daughter, "女儿"),
    )

    /** The chain built so far, as indexes into [relations]. */
    private val chain = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relative_calculation)
        initView()
        onClick()
        // Called once at start, so the trail shows only the "me" label and the result is blank.
        showChain()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_relative_calculation_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // JavaScript must be enabled, or the page's relationship() function never runs.
        findViewById<WebView>(R.id.wv_relative_calculation).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_relative_calculation).loadUrl("file:///android_asset/html/relationship.html")
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_relative_calculation_back).setOnClickListener { finish() }
        // The position in relations is what chain stores, so reordering that list changes what the
        // stored indexes mean.
        relations.forEachIndexed { index, relation ->
            findViewById<MaterialCardView>(relation.first).setOnClickListener {
                chain.add(index)
                showChain()
            }
        }
        // 删除最后一个
        findViewById<MaterialCardView>(R.id.cv_relative_calculation_delete).setOnClickListener {
            // The check makes delete on an empty chain do nothing except redraw.
            if (chain.isNotEmpty()) chain.removeAt(chain.size - 1)
            showChain()
        }
        // 清空
        findViewById<MaterialCardView>(R.id.cv_relative_calculation_clear).setOnClickListener {
            chain.clear()
            showChain()
        }
        // 点击复制称呼
        findViewById<CardView>(R.id.cv_relative_calculation_result).setOnClickListener {
            val content = findViewById<TextView>(R.id.tv_relative_calculation_result).text.toString()
            // Copying works only while a chain exists and some title has been shown.
            if (chain.isNotEmpty() && content.isNotEmpty()) Utils().copyStr(content, this)
        }
    }

    /** Shows the chain ("Me › Father › Mother") and asks the page what to call that person. */
    private fun showChain() {
        // For chain [0, 1] this produces the "me" label followed by the father and mother labels.
        val labels = listOf(getString(R.string.relative_me)) + chain.map { getString(relations[it].second) }
        findViewById<TextView>(R.id.tv_relative_calculation_chain).text = labels.joinToString(" › ")
        val result = findViewById<TextView>(R.id.tv_relative_calculation_result)
        if (chain.isEmpty()) {
            result.text = ""
            return
        }
        // The words are joined with 的, so [0, 1] gives 爸爸的妈妈.
        val text = chain.joinToString("的") { relations[it].third }
        // JSONObject.quote turns the text into a quoted, escaped string literal, so the joined
        // words cannot break the script.
        val script = "relationship({text:${JSONObject.quote(text)}});"
        findViewById<WebView>(R.id.wv_relative_calculation).evaluateJavascript(script) { value ->
            // The titles come back as a JSON array (several when the chain allows more than one).
            val titles = if (value.startsWith("[")) JSONArray(value) else JSONArray()
            // Several titles are joined with " / ", so a two-entry array shows as "first /
            // second".
            result.text = if (titles.length() == 0) getString(R.string.inquire_empty)
            else (0 until titles.length()).joinToString(" / ") { titles.getString(it) }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
