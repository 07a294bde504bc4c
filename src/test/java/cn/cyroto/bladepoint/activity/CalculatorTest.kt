/*
 * Types expressions on the calculator's key grid and checks the result line and the history list.
 * Valid expressions are evaluated with operator precedence and appended to history. Malformed ones
 * show the error string and add nothing.
 */
package cn.cyroto.bladepoint.activity

import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    /** Presses each key in turn ("DEL" and "C" as whole keys, anything else one character at a time). */
    private fun CalculatorActivity.type(keys: String) {
        val pad = findViewById<GridLayout>(R.id.gl_calculator_keys)
        // Splitting on spaces lets multi-letter keys be written as words, so "C 19÷4 DEL 2="
        // presses C, 1, 9, ÷, 4, DEL, 2 and =. Each key is the first grid child whose text
        // matches, and every child is cast to TextView.
        keys.split(" ").flatMap { if (it == "DEL" || it == "C") listOf(it) else it.map(Char::toString) }.forEach { k ->
            (0 until pad.childCount).map { pad.getChildAt(it) as TextView }.first { it.text == k }.performClick()
        }
    }

    private val CalculatorActivity.result get() = findViewById<TextView>(R.id.tv_calculator_result).text.toString()

    @Test
    fun keypadEvaluatesAndKeepsHistory() {
        val activity = Robolectric.setupActivity(CalculatorActivity::class.java)
        // Multiplication binds first, so 1+2*3 is 7.
        activity.type("1+2*3=")
        assertEquals("7", activity.result)
        val history = activity.findViewById<RecyclerView>(R.id.rv_calculator_history)
        history.measure(0, 0)
        history.layout(0, 0, 1000, 1000)
        assertEquals("1+2*3=7", (history.getChildAt(0) as TextView).text.toString())
        activity.type("C 10%3=")
        assertEquals("1", activity.result)
        activity.type("C 7.5%2=")
        assertEquals("1.5", activity.result)
        // DEL removes the 4, so 19÷2 gives 9.5. C clears the entry but not the history, which
        // leaves four rows.
        activity.type("C 19÷4 DEL 2=")
        assertEquals("9.5", activity.result)
        assertEquals(4, history.adapter!!.itemCount)
    }

    @Test
    fun badInputShowsAnErrorAndAddsNoHistory() {
        val activity = Robolectric.setupActivity(CalculatorActivity::class.java)
        val error = activity.getString(R.string.calculator_error)
        for (input in listOf("2*3+=", "1÷0=", "5%0=", "1.2.3+1=")) {
            activity.type("C $input")
            // The input is passed as the assertion message, so a failure names the expression.
            assertEquals(input, error, activity.result)
        }
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_calculator_history).adapter!!.itemCount)
    }
}
