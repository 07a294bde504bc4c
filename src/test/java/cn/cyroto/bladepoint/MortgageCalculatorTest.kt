/*
 * Drives MortgageCalculatorActivity under Robolectric only through its views. type puts text into
 * fields, and choose opens a card's pop-up list and taps an option by its label. start taps the
 * calculate button and reads the schedule dialog that follows. Each test builds a fresh activity,
 * so choices made in one never reach another. The asserted figures fit simple arithmetic: 240
 * periods for the default term and interest of 0.275% a month on the commercial part.
 */
package cn.cyroto.bladepoint

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MortgageCalculatorTest {

    /**
     * text works on any TextView subclass, including the EditText fields.
     */
    private fun MortgageCalculatorActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MortgageCalculatorActivity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)

    /** Opens the text pop-up of [card] and taps the option [option]. */
    private fun MortgageCalculatorActivity.choose(card: Int, option: String) {
        findViewById<View>(card).performClick()
        // The option list is taken from the latest PopupWindow the shadow application recorded, so
        // choose must run straight after the card's click.
        val rv = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RecyclerView>(R.id.rv_pop_txt_select)
        // Unspecified measure specs and a 1000 by 5000 px layout give every option room, so the
        // wanted label has a child view to click.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 5000)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_item_pop_txt_select_content).text == option }
            .findViewById<View>(R.id.fl_item_pop_txt_select_bg).performClick()
    }

    /** Taps start, waits for the schedule sheet; returns (rows, total interest, row texts by index). */
    private fun MortgageCalculatorActivity.start(): Triple<Int, String, (Int) -> List<String>> {
        // Keeping the previous dialog lets the wait tell a new schedule sheet from one an earlier
        // start left behind.
        val before = ShadowDialog.getLatestDialog()
        findViewById<View>(R.id.cv_mortgage_calculator_start_calculation).performClick()
        waitUntil { ShadowDialog.getLatestDialog().let { it != before && it?.findViewById<View>(R.id.rv_dialog_mortgage_calculator_content) != null } }
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        val rv = sheet.findViewById<RecyclerView>(R.id.rv_dialog_mortgage_calculator_content)
        val exactly = View.MeasureSpec.EXACTLY
        // The sheet list gets a fixed 1000×400 box, so only the first rows are bound; row(i) reads
        // child i and is used only for rows 0 and 1.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, exactly), View.MeasureSpec.makeMeasureSpec(400, exactly))
        rv.layout(0, 0, 1000, 400)
        // Each row comes back as period, capital, interest and monthly payment, in that order.
        val row = { i: Int ->
            val v = rv.getChildAt(i)
            listOf(R.id.tv_item_mortgage_calculator_period, R.id.tv_item_mortgage_calculator_capital,
                R.id.tv_item_mortgage_calculator_interest, R.id.tv_item_mortgage_calculator_monthly_pay)
                .map { v.findViewById<TextView>(it).text.toString() }
        }
        // The row count comes from the adapter, not the children, so it covers every period though
        // few are laid out.
        return Triple(rv.adapter!!.itemCount,
            sheet.findViewById<TextView>(R.id.tv_dialog_mortgage_calculator_interest).text.toString(), row)
    }

    @Test
    fun commercialLoanByAmountGivesTheSchedule() {
        val activity = Robolectric.setupActivity(MortgageCalculatorActivity::class.java)
        activity.type(R.id.et_mortgage_calculator_commercial_loan_mode_amount, "100")
        val (rows, total, row) = activity.start()
        // 240 rows is the default 20-year term at 12 periods a year.
        assertEquals(240, rows)
        assertEquals("367,364.7", total)
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the + 1; the first period falls in the current
        // month.
        assertEquals(listOf("${now.get(Calendar.YEAR)}年${now.get(Calendar.MONTH) + 1}月 第1期",
            "本金 2,947.4", "利息 2,750.0", "5,697.4"), row(0))
        // equal principal: the same capital each month, the payment falls
        activity.choose(R.id.cv_mortgage_calculator_commercial_loan_way, "等额本金")
        val (_, total2, row2) = activity.start()
        assertEquals("331,376.0", total2)
        // 4,166.7 × 240 is 1,000,000, so the typed 100 stands for 1,000,000, and the 2,750.0
        // interest of row 0 in the first schedule is 0.275% of it.
        assertEquals(listOf("本金 4,166.7", "6,916.7"), row2(0).let { listOf(it[1], it[3]) })
        // Row 1 charges interest on the balance after one repayment: 995,833.3 × 0.275% ≈ 2,738.5,
        // plus 4,166.7 gives 6,905.2.
        assertEquals(listOf("本金 4,166.7", "6,905.2"), row2(1).let { listOf(it[1], it[3]) })
    }

    @Test
    fun byAreaAndEmptyAmount() {
        val activity = Robolectric.setupActivity(MortgageCalculatorActivity::class.java)
        activity.findViewById<View>(R.id.cv_mortgage_calculator_start_calculation).performClick()
        assertEquals("贷款金额不能为空或0", latestToast())
        // a lone decimal point, as the number keyboard lets through, counts as 0
        activity.type(R.id.et_mortgage_calculator_commercial_loan_mode_amount, ".")
        activity.type(R.id.et_mortgage_calculator_commercial_loan_mode_rate, ".")
        // The total rate reads 0.00%, so the lone point was taken as zero.
        assertEquals("0.00%", activity.text(R.id.tv_mortgage_calculator_commercial_loan_mode_all_rate))
        // Resetting the toasts makes the next check see the second warning, not the first.
        ShadowToast.reset()
        activity.findViewById<View>(R.id.cv_mortgage_calculator_start_calculation).performClick()
        assertEquals("贷款金额不能为空或0", latestToast())
        // With the rate cleared, row 0's interest of 3,850.0 below is 1,400,000 × 0.275%, the same
        // monthly rate as the first test.
        activity.type(R.id.et_mortgage_calculator_commercial_loan_mode_rate, "")
        activity.choose(R.id.cv_mortgage_calculator_commercial_loan_mode, "住房面积")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_container).visibility)
        activity.findViewById<View>(R.id.cv_mortgage_calculator_start_calculation).performClick()
        // In area mode the warning differs, since the loan is derived from area and price, which
        // are still empty.
        assertEquals("贷款金额不能为0", latestToast())
        activity.type(R.id.et_mortgage_calculator_commercial_loan_mode_area, "100")
        activity.type(R.id.et_mortgage_calculator_commercial_loan_mode_area_unit_price, "20000")
        activity.choose(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale, "3成(30%)")
        // 100 × 20,000 gives 2,000,000; 30% of it is 600,000 down, leaving 1,400,000 to borrow.
        assertEquals("2000000.00", activity.text(R.id.tv_mortgage_calculator_commercial_loan_mode_area_total_price))
        assertEquals("600000.00", activity.text(R.id.tv_mortgage_calculator_commercial_loan_mode_area_down_payment))
        assertEquals("1400000.00", activity.text(R.id.tv_mortgage_calculator_commercial_loan_mode_area_loan))
        val (_, _, row) = activity.start()
        assertEquals(listOf("利息 3,850.0", "7,976.3"), row(0).let { listOf(it[2], it[3]) })
    }

    @Test
    fun fundAndCombinedTabsKeepTheirOwnLabels() {
        val activity = Robolectric.setupActivity(MortgageCalculatorActivity::class.java)
        activity.findViewById<View>(R.id.fl_mortgage_calculator_portfolio_loan).performClick()
        val now = Calendar.getInstance()
        assertEquals("${now.get(Calendar.YEAR)}年${now.get(Calendar.MONTH) + 1}月",
            activity.text(R.id.tv_mortgage_calculator_portfolio_loan_first))
        activity.type(R.id.et_mortgage_calculator_portfolio_loan_mode_amount, "100")
        activity.findViewById<View>(R.id.cv_mortgage_calculator_start_calculation).performClick()
        // The combined tab checks its provident-fund part on its own and names it in the warning.
        assertEquals("公积金贷款金额不能为空或0", latestToast())
        activity.type(R.id.et_mortgage_calculator_portfolio_loan_fund_mode_amount, "50")
        activity.choose(R.id.cv_mortgage_calculator_portfolio_loan_way, "等额本金")
        activity.findViewById<View>(R.id.fl_mortgage_calculator_provident_fund_loan).performClick()
        activity.choose(R.id.cv_mortgage_calculator_provident_fund_loan_way, "等额本金")
        // Each tab keeps its own way label: the two tabs switched to 等额本金 show 固定, while the
        // untouched commercial tab still shows 等额本息 and 递减.
        assertEquals("固定", activity.text(R.id.tv_mortgage_calculator_portfolio_loan_way1))
        assertEquals("固定", activity.text(R.id.tv_mortgage_calculator_provident_fund_loan_way1))
        assertEquals("递减", activity.text(R.id.tv_mortgage_calculator_commercial_loan_way1))
        assertEquals("等额本息", activity.text(R.id.tv_mortgage_calculator_commercial_loan_way))
        activity.type(R.id.et_mortgage_calculator_provident_fund_loan_mode_amount, "50")
        // The fund part alone at equal principal: row 0 interest of 1,187.5 on 500,000 is 0.2375%
        // a month, and 1,187.5 × 241 / 2 ≈ 143,094.
        assertEquals("143,094.0", activity.start().second)
        activity.findViewById<View>(R.id.fl_mortgage_calculator_portfolio_loan).performClick()
        val (_, total, row) = activity.start()
        // The combined total is the sum of both parts at equal principal: 331,376.0 + 143,094.0 =
        // 474,470.0.
        assertEquals("474,470.0", total)
        // Capital is 1,500,000 / 240 = 6,250.0 and interest 2,750.0 + 1,187.5 = 3,937.5.
        assertEquals(listOf("本金 6,250.0", "利息 3,937.5", "10,187.5"), row(0).drop(1))
    }

    @Test
    fun combinedByAreaFollowsANewRatio() {
        val activity = Robolectric.setupActivity(MortgageCalculatorActivity::class.java)
        activity.findViewById<View>(R.id.fl_mortgage_calculator_portfolio_loan).performClick()
        activity.choose(R.id.cv_mortgage_calculator_portfolio_loan_mode, "住房面积")
        activity.type(R.id.et_mortgage_calculator_portfolio_loan_mode_area, "100")
        activity.type(R.id.et_mortgage_calculator_portfolio_loan_mode_area_unit_price, "20000")
        activity.type(R.id.et_mortgage_calculator_portfolio_loan_commercial_amount, "1000000")
        // Before a scale is chosen, 600,000 is the derived loan minus the typed commercial
        // 1,000,000, so the default scale leaves 1,600,000 to borrow.
        assertEquals("600000.00", activity.text(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount))
        activity.choose(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale, "3成(30%)")
        assertEquals("600000.00", activity.text(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_down_payment))
        assertEquals("1400000.00", activity.text(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_loan))
        // At 30% down the loan falls to 1,400,000 and the fund part follows to 1,400,000 −
        // 1,000,000 = 400,000.
        assertEquals("400000.00", activity.text(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount))
    }

    @Test
    fun resetBringsBackTheStartingFields() {
        val activity = Robolectric.setupActivity(MortgageCalculatorActivity::class.java)
        activity.type(R.id.et_mortgage_calculator_commercial_loan_mode_amount, "100")
        activity.choose(R.id.cv_mortgage_calculator_commercial_loan_life, "30年(360期)")
        activity.findViewById<View>(R.id.tv_mortgage_calculator_reset).performClick()
        // Reset finishes the activity and starts a new one, which is built below from that started
        // intent.
        assertTrue(activity.isFinishing)
        val fresh = Robolectric.buildActivity(MortgageCalculatorActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("", fresh.text(R.id.et_mortgage_calculator_commercial_loan_mode_amount))
        assertEquals("20年", fresh.text(R.id.tv_mortgage_calculator_commercial_loan_life))
        fresh.type(R.id.et_mortgage_calculator_commercial_loan_mode_amount, "100")
        // The fresh activity's default term gives 240 rows again, not the 360 chosen before reset.
        assertEquals(240, fresh.start().first)
    }
}
