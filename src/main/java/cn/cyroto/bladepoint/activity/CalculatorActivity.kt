/*
 * Runs a tap-only calculator: a keypad built in code feeds a text buffer, and "=" hands the buffer
 * text to CalculatorUtils, shows the answer and appends a history row. press() handles every key.
 * It edits the buffer and then always redraws the expression through the blinking view.
 * historyList is handed to the history adapter, and each add to it is paired with
 * notifyItemInserted on the UI thread.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.CalculatorHistoryAdapter
import cn.cyroto.bladepoint.utils.CalculatorUtils
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.BlinkingTextView

import com.gyf.immersionbar.ImmersionBar

/**
 * Keypad calculator: "=" evaluates the expression through CalculatorUtils and adds
 * "expression=result" to the history list.
 */
class CalculatorActivity : AppCompatActivity() {

    /** Key labels in the 4-column keypad, row by row; "*" and "÷" are the tokens CalculatorUtils reads. */
    private val keys = listOf("C", "DEL", "%", "÷", "7", "8", "9", "*", "4", "5", "6", "-", "1", "2", "3", "+", "0", ".", "=")

    /**
     * Holds the text typed so far. It is not cleared by "=", so after a result the next key keeps
     * editing the same expression.
     */
    private val expression = StringBuffer()
    private val historyList = ArrayList<String>()
    private lateinit var historyAdapter: CalculatorHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator)

        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_calculator_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()

        val history = findViewById<RecyclerView>(R.id.rv_calculator_history)
        history.layoutManager = LinearLayoutManager(this)
        historyAdapter = CalculatorHistoryAdapter(historyList, history)
        history.adapter = historyAdapter

        val keypad = findViewById<GridLayout>(R.id.gl_calculator_keys)
        keys.forEach { key ->
            keypad.addView(TextView(this).apply {
                text = key
                gravity = Gravity.CENTER
                textSize = 22f
                setBackgroundResource(R.drawable.bg_round_white)
                setOnClickListener { press(key) }
            }, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, if (key == "=") 2 else 1, 1f)).apply {
                width = 0
                height = Utils().dp2px(60f, this@CalculatorActivity)
                // Margins are raw pixels, while the height is converted from 60dp.
                setMargins(6, 6, 6, 6)
            })
        }
        // Fills the expression view with the empty buffer before any key is pressed.
        showExpression()
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_calculator_back).setOnClickListener {
            finish()
        }
    }

    private fun press(key: String) {
        when (key) {
            "C" -> {
                // "C" resets both the buffer and the shown result, while DEL below leaves the last
                // result on screen.
                expression.setLength(0)
                findViewById<TextView>(R.id.tv_calculator_result).text = ""
            }
            "DEL" -> if (expression.isNotEmpty()) expression.setLength(expression.length - 1)
            "=" -> evaluate()
            else -> expression.append(key)
        }
        // Runs after every key, including "=" and a DEL on an empty buffer that changes nothing.
        showExpression()
    }

    private fun evaluate() {
        // Pressing "=" with nothing typed changes nothing, not even the shown result.
        if (expression.isEmpty()) return
        val expr = expression.toString()
        // A trailing operator, a leading minus, a second "." or a division by zero makes
        // CalculatorUtils throw or answer "NULL": both are shown as an error.
        val result = try {
            CalculatorUtils.calculate(CalculatorUtils.Suffix(StringBuffer(expr)))
        } catch (e: RuntimeException) {
            "NULL"
        }
        val resultView = findViewById<TextView>(R.id.tv_calculator_result)
        // On error the expression stays in the buffer for editing, and no history row is added.
        if (result == "NULL") {
            resultView.text = getString(R.string.calculator_error)
            return
        }
        resultView.text = result
        // The row is the typed text, "=", then the exact string that calculate returned; for
        // example, typing 12+3 gives "12+3=" followed by that string.
        historyList.add("$expr=$result")
        // Rows are only ever appended, so the new one is always at the last index.
        historyAdapter.notifyItemInserted(historyList.size - 1)
    }

    private fun showExpression() {
        findViewById<BlinkingTextView>(R.id.btv_calculator_expression).setTextWithBlinking(expression.toString())
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
