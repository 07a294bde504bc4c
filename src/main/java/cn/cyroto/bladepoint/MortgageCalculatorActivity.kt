/*
 * Runs a home-loan repayment calculator screen with three tabs: commercial, housing fund, and a
 * combination of both. Each tab keeps its own term, total rate, down-payment ratio, amount-or-area
 * flag and first payment year and month in activity fields. Popup choices and text watchers write
 * those fields and refresh the derived labels as the user types, so the start button only reads
 * state that is already current. On start, the active tab's amount is validated, then a worker
 * thread runs calculateSingleLoan or calculateCombinedLoan; both go through calculateMortgage to
 * one of two repayment formulas and through organizeData for calendar labels. The interest of
 * every period is summed, and the rows and the total are shown in a bottom sheet back on the main
 * thread.
 */
package cn.cyroto.bladepoint

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyroto.bladepoint.adapter.MortgageCalculatorAdapter
import cn.cyroto.bladepoint.databean.MortgageResultDataBean
import cn.cyroto.bladepoint.databean.PopTxtSelectDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.loper7.date_time_picker.DateTimePicker
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.pow

class MortgageCalculatorActivity : AppCompatActivity() {

    /**
     * 当前选中的贷款类型
     */
    private var loanType = LoanType.COMMERCIAL

    /**
     * 商业贷款-计算方式
     */
    internal var commercialCalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST

    /**
     * 商业贷款-贷款期限（默认240期）
     */
    internal var commercialTime = 240

    /**
     * 商业贷款-总利率
     */
    private var commercialRate = 3.30

    /**
     * 商业贷款-首付比例
     */
    internal var commercialScale = 0.2

    /**
     * 商业贷款-是否贷款金额计算 true：金额 false：面积
     */
    internal var commercialIsAmount = true

    /**
     * 商业贷款-第一次还款年份
     */
    internal var commercialFirstTimeYear = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * 商业贷款-第一次还款月份
     */
    internal var commercialFirstTimeMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

    /**
     * 商业贷款-按面积-总价
     */
    private var commercialTotalPrice = 0.0

    /**
     * 商业贷款-按面积-贷款
     */
    private var commercialMortgage = 0.0

    /**
     * 公积金贷款-计算方式
     */
    internal var housingFundCalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST

    /**
     * 公积金贷款-贷款期限（默认240期）
     */
    internal var housingFundTime = 240

    /**
     * 公积金贷款-总利率
     */
    private var housingFundRate = 2.85

    /**
     * 公积金贷款-首付比例
     */
    internal var housingFundScale = 0.2

    /**
     * 公积金贷款-是否贷款金额计算 true：金额 false：面积
     */
    internal var housingFundIsAmount = true

    /**
     * 公积金贷款-第一次还款年份
     */
    internal var housingFundFirstTimeYear = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * 公积金贷款-第一次还款月份
     */
    internal var housingFundFirstTimeMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

    /**
     * 公积金贷款-按面积-总价
     */
    private var housingFundTotalPrice = 0.0

    /**
     * 公积金贷款-按面积-贷款
     */
    private var housingFundMortgage = 0.0

    /**
     * 组合贷款-计算方式
     */
    internal var combinedCalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST

    /**
     * 组合贷款-贷款期限（默认240期）
     */
    internal var combinedTime = 240

    /**
     * 组合贷款-商业贷款-总利率
     */
    private var combinedCommercialRate = 3.30

    /**
     * 组合贷款-公积金贷款-总利率
     */
    private var combinedHousingFundRate = 2.85

    /**
     * 组合贷款-首付比例
     */
    internal var combinedScale = 0.2

    /**
     * 组合贷款-是否贷款金额计算 true：金额 false：面积
     */
    internal var combinedIsAmount = true

    /**
     * 组合贷款-第一次还款年份
     */
    internal var combinedFirstTimeYear = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * 组合贷款-第一次还款月份
     */
    internal var combinedFirstTimeMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

    /**
     * 组合贷款-按面积-总价
     */
    private var combinedTotalPrice = 0.0

    /**
     * 组合贷款-按面积-贷款总额
     */
    private var combinedMortgage = 0.0

    /**
     * 组合贷款-商业贷款-按面积-贷款
     */
    private var combinedCommercialMortgage = 0.0

    /**
     * 组合贷款-公积金贷款-按面积-贷款
     */
    private var combinedHousingFundMortgage = 0.0

    /**
     * 初始化Activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before initView and onClick, because both look up every view by
        // id in this layout and set text or listeners on the result straight away.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mortgage_calculator)
        initView()
        onClick()
    }

    /**
     * 初始化界面以及数据
     */
    private fun initView() {
        // ImmersionBar sizes the placeholder bar view to the status bar and draws a transparent
        // bar with dark icons, so the page content starts below the bar instead of under it.
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_mortgage_calculator_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // 商业贷款相关数据
        findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_first).text =
            "$commercialFirstTimeYear" + "年" + commercialFirstTimeMonth + "月"
        // 公积金贷款相关数据
        findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_first).text =
            "$housingFundFirstTimeYear" + "年" + housingFundFirstTimeMonth + "月"
        // Like the two labels above, this shows the first-payment year and month from the fields
        // without zero padding, e.g. month 3 as 3月. Once a date is picked, the selection callback
        // puts the picker's two-digit form, such as 03月, in its place.
        findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_first).text =
            "$combinedFirstTimeYear" + "年" + combinedFirstTimeMonth + "月"
    }

    /**
     * 点击监听器
     */
    private fun onClick() {
        // 返回按钮
        findViewById<CardView>(R.id.cv_mortgage_calculator_back).setOnClickListener {
            // Goes through the overridden finish at the end of the class, so leaving by the back
            // card also plays the right-side slide animation.
            finish()
        }
        // 商业贷款按钮
        findViewById<FrameLayout>(R.id.fl_mortgage_calculator_commercial_loan).setOnClickListener {
            // loanType is the only value the start button switches on. Each of the three tab
            // handlers sets it, colours its own tab with theme_but, clears the other two to trans
            // and shows just its own ScrollView, so a change to one handler has to be mirrored in
            // the other two.
            loanType = LoanType.COMMERCIAL
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_commercial_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.theme_but)
            )
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_provident_fund_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.trans)
            )
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_portfolio_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.trans)
            )
            // Hidden tabs are only set to GONE, never cleared, so their typed boxes and their
            // fields survive a tab switch and come back unchanged.
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_commercial_loan).visibility =
                View.VISIBLE
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_provident_fund_loan).visibility =
                View.GONE
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_portfolio_loan).visibility =
                View.GONE
        }
        // 公积金贷款按钮
        findViewById<FrameLayout>(R.id.fl_mortgage_calculator_provident_fund_loan).setOnClickListener {
            // Same pattern as the commercial tab; it selects the housing-fund page and the
            // HOUSING_FUND branch of the start button.
            loanType = LoanType.HOUSING_FUND
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_commercial_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.trans)
            )
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_provident_fund_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.theme_but)
            )
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_portfolio_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.trans)
            )
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_commercial_loan).visibility =
                View.GONE
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_provident_fund_loan).visibility =
                View.VISIBLE
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_portfolio_loan).visibility =
                View.GONE
        }
        // 组合贷款按钮
        findViewById<FrameLayout>(R.id.fl_mortgage_calculator_portfolio_loan).setOnClickListener {
            // Selects the combined page; the start button's COMBINED branch then reads two amounts
            // and two rates instead of one.
            loanType = LoanType.COMBINED
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_commercial_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.trans)
            )
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_provident_fund_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.trans)
            )
            findViewById<FrameLayout>(R.id.fl_mortgage_calculator_portfolio_loan).setBackgroundColor(
                ContextCompat.getColor(this, R.color.theme_but)
            )
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_commercial_loan).visibility =
                View.GONE
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_provident_fund_loan).visibility =
                View.GONE
            findViewById<ScrollView>(R.id.sv_mortgage_calculator_portfolio_loan).visibility =
                View.VISIBLE
        }
        // 商业贷款-贷款方式
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode).setOnClickListener {
            // Each factory such as commercialLoanModeByAmount() runs right now and only builds a
            // lambda; no field changes until DialogUtils invokes the lambda paired with a label. A
            // new DialogUtils is created on every tap and is given this activity and the tapped
            // card.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("贷款金额", commercialLoanModeByAmount()),
                    PopTxtSelectDataBean("住房面积", commercialLoanModeByArea())
                )
            )
        }
        // 商业贷款-还款方式
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_way).setOnClickListener {
            // The chosen lambda stores commercialCalculateType, which calculateMortgage later uses
            // to pick calculateEqualPrincipalInterest or calculateEqualPrincipal for this tab.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("等额本息", commercialEqualPrincipalInterest()),
                    PopTxtSelectDataBean("等额本金", commercialEqualPrincipal()),
                )
            )
        }
        // 商业贷款-贷款年限
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life).setOnClickListener {
            // Twenty-two choices: each year from 1 to 20, then 25 and 30. The period count in each
            // label is years × 12 and equals the value the paired lambda stores in commercialTime,
            // which becomes the number of schedule rows.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("1年(12期)", commercialTerm1()),
                    PopTxtSelectDataBean("2年(24期)", commercialTerm2()),
                    PopTxtSelectDataBean("3年(36期)", commercialTerm3()),
                    PopTxtSelectDataBean("4年(48期)", commercialTerm4()),
                    PopTxtSelectDataBean("5年(60期)", commercialTerm5()),
                    PopTxtSelectDataBean("6年(72期)", commercialTerm6()),
                    PopTxtSelectDataBean("7年(84期)", commercialTerm7()),
                    PopTxtSelectDataBean("8年(96期)", commercialTerm8()),
                    PopTxtSelectDataBean("9年(108期)", commercialTerm9()),
                    PopTxtSelectDataBean("10年(120期)", commercialTerm10()),
                    PopTxtSelectDataBean("11年(132期)", commercialTerm11()),
                    PopTxtSelectDataBean("12年(144期)", commercialTerm12()),
                    PopTxtSelectDataBean("13年(156期)", commercialTerm13()),
                    PopTxtSelectDataBean("14年(168期)", commercialTerm14()),
                    PopTxtSelectDataBean("15年(180期)", commercialTerm15()),
                    PopTxtSelectDataBean("16年(192期)", commercialTerm16()),
                    PopTxtSelectDataBean("17年(204期)", commercialTerm17()),
                    PopTxtSelectDataBean("18年(216期)", commercialTerm18()),
                    PopTxtSelectDataBean("19年(228期)", commercialTerm19()),
                    PopTxtSelectDataBean("20年(240期)", commercialTerm20()),
                    PopTxtSelectDataBean("25年(300期)", commercialTerm25()),
                    PopTxtSelectDataBean("30年(360期)", commercialTerm30()),
                )
            )
        }
        // 商业贷款-首付比例
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale).setOnClickListener {
            // Nine ratios from 0.1 to 0.9. Each paired lambda stores its ratio in commercialScale
            // and calls calculatePayment, so the area-mode down payment and loan labels follow at
            // once.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("1成(10%)", commercialAreaScale1()),
                    PopTxtSelectDataBean("2成(20%)", commercialAreaScale2()),
                    PopTxtSelectDataBean("3成(30%)", commercialAreaScale3()),
                    PopTxtSelectDataBean("4成(40%)", commercialAreaScale4()),
                    PopTxtSelectDataBean("5成(50%)", commercialAreaScale5()),
                    PopTxtSelectDataBean("6成(60%)", commercialAreaScale6()),
                    PopTxtSelectDataBean("7成(70%)", commercialAreaScale7()),
                    PopTxtSelectDataBean("8成(80%)", commercialAreaScale8()),
                    PopTxtSelectDataBean("9成(90%)", commercialAreaScale9()),
                )
            )
        }
        // 商业贷款-首次还款时间
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_first).setOnClickListener {
            // commercialFirstDateSelected is a lambda property that is passed here, not called;
            // the dialog invokes it only on confirm. Property initialisers run at construction, so
            // it is already set when onCreate registers this listener.
            showFirstDateDialog(commercialFirstDateSelected)
        }
        // 商业贷款-利率变化
        findViewById<EditText>(R.id.et_mortgage_calculator_commercial_loan_mode_rate).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // The total rate is this box times the multiple box, e.g. 4.2 × 1.1 = 4.62, shown
                // as 4.62%. When either box is empty, the field returns to the default it was
                // declared with, so the start button always has some rate to pass on.
                override fun afterTextChanged(editable: Editable?) {
                    // 商业贷款利率
                    commercialRate = if (editable != null) {
                        if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_mortgage_calculator_commercial_loan_mode_multiple).text
                            )
                        ) {
                            3.30
                        } else {
                            editable.toString()
                                .toDoubleOrZero() * findViewById<EditText>(R.id.et_mortgage_calculator_commercial_loan_mode_multiple).text.toString()
                                .toDoubleOrZero()
                        }
                    } else {
                        3.30
                    }
                    // Only the label is rounded to two places; commercialRate keeps the full
                    // product for calculateMortgage, which divides it by 100 and by 12.
                    findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_all_rate).text =
                        "${String.format("%.2f", commercialRate)}%"
                }
            },
        )
        // 商业贷款-倍数变化
        findViewById<EditText>(R.id.et_mortgage_calculator_commercial_loan_mode_multiple).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Mirror of the rate watcher with the two boxes swapped. A change to either box
                // must recompute the same product, and because multiplication is commutative both
                // watchers leave the same value.
                override fun afterTextChanged(editable: Editable?) {
                    // 商业贷款利率
                    commercialRate = if (editable != null) {
                        if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_mortgage_calculator_commercial_loan_mode_rate).text
                            )
                        ) {
                            3.30
                        } else {
                            editable.toString()
                                .toDoubleOrZero() * findViewById<EditText>(R.id.et_mortgage_calculator_commercial_loan_mode_rate).text.toString()
                                .toDoubleOrZero()
                        }
                    } else {
                        3.30
                    }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_all_rate).text =
                        "${String.format("%.2f", commercialRate)}%"
                }
            },
        )
        // 商业贷款-按面积-面积输入框变化
        findViewById<EditText>(R.id.et_mortgage_calculator_commercial_loan_mode_area).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Area mode: total = area × unit price, down payment = total × commercialScale,
                // loan = total − down payment. Example: 100 × 20000 = 2,000,000; at ratio 0.2 the
                // down payment is 400,000 and commercialMortgage is 1,600,000. The start button
                // uses that loan as is, without the × 10000 applied in amount mode.
                override fun afterTextChanged(editable: Editable?) {
                    commercialTotalPrice =
                        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                            // With the unit-price box empty, the total, down payment and loan all
                            // go to 0. The start button refuses commercialMortgage ≤ 0, so it
                            // cannot run on a loan left over from earlier input.
                            if (TextUtils.isEmpty(
                                    findViewById<EditText>(
                                        R.id.et_mortgage_calculator_commercial_loan_mode_area_unit_price
                                    ).text
                                )
                            ) {
                                findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_down_payment).text =
                                    "0.00"
                                findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_loan).text =
                                    "0.00"
                                // The loan field is reset together with its label; the trailing
                                // 0.0 is this branch's value and becomes commercialTotalPrice.
                                commercialMortgage = 0.0
                                0.0
                            } else {
                                val price =
                                    editable.toString().toDoubleOrZero() * findViewById<EditText>(
                                        R.id.et_mortgage_calculator_commercial_loan_mode_area_unit_price
                                    ).text.toString().toDoubleOrZero()
                                // commercialScale is read at typing time; a later ratio choice
                                // recomputes through calculatePayment rather than through this
                                // watcher.
                                val downPayMent = price * commercialScale
                                commercialMortgage = price - downPayMent
                                findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_down_payment).text =
                                    String.format("%.2f", downPayMent)
                                findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_loan).text =
                                    String.format("%.2f", commercialMortgage)
                                // The last expression of the branch becomes commercialTotalPrice,
                                // which calculatePayment reuses when the ratio changes.
                                price
                            }
                        } else {
                            // An empty or null area box zeroes the same three values as an empty
                            // unit-price box.
                            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_down_payment).text =
                                "0.00"
                            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_loan).text =
                                "0.00"
                            commercialMortgage = 0.0
                            0.0
                        }
                    // Written after whichever branch ran, so the total label always matches
                    // commercialTotalPrice.
                    findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_total_price).text =
                        String.format("%.2f", commercialTotalPrice)
                }
            },
        )
        // 商业贷款-按面积单价输入框变化
        findViewById<EditText>(R.id.et_mortgage_calculator_commercial_loan_mode_area_unit_price).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Same computation, started from the unit-price side. With both boxes filled the
                // product is the same whichever box changed, so both watchers leave the same
                // total, down payment and loan.
                override fun afterTextChanged(editable: Editable?) {
                    commercialTotalPrice =
                        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                            // Here the area box is the other input; if it is empty, everything
                            // drops to 0 as in the area watcher.
                            if (TextUtils.isEmpty(
                                    findViewById<EditText>(
                                        R.id.et_mortgage_calculator_commercial_loan_mode_area
                                    ).text
                                )
                            ) {
                                findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_down_payment).text =
                                    "0.00"
                                findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_loan).text =
                                    "0.00"
                                commercialMortgage = 0.0
                                0.0
                            } else {
                                val price =
                                    editable.toString().toDoubleOrZero() * findViewById<EditText>(
                                        R.id.et_mortgage_calculator_commercial_loan_mode_area
                                    ).text.toString().toDoubleOrZero()
                                val downPayMent = price * commercialScale
                                // Same loan formula as the area watcher, e.g. 25000 × 80 =
                                // 2,000,000, which at 0.2 leaves a loan of 1,600,000.
                                commercialMortgage = price - downPayMent
                                findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_down_payment).text =
                                    String.format("%.2f", downPayMent)
                                findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_loan).text =
                                    String.format("%.2f", commercialMortgage)
                                price
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_down_payment).text =
                                "0.00"
                            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_loan).text =
                                "0.00"
                            commercialMortgage = 0.0
                            0.0
                        }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_total_price).text =
                        String.format("%.2f", commercialTotalPrice)
                }
            },
        )
        // 公积金贷款-贷款方式
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode).setOnClickListener {
            // Same pattern as the commercial mode popup; these lambdas switch only
            // housingFundIsAmount and the housing-fund containers.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("贷款金额", providentFundLoanModeByAmount()),
                    PopTxtSelectDataBean("住房面积", providentFundLoanModeByArea()),
                )
            )
        }
        // 公积金贷款-还款方式
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_way).setOnClickListener {
            // Drives housingFundCalculateType, which the housing-fund branch of the start button
            // passes to calculateSingleLoan.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("等额本息", providentFundEqualPrincipalInterest()),
                    PopTxtSelectDataBean("等额本金", providentFundEqualPrincipal()),
                )
            )
        }
        // 公积金贷款-贷款年限
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life).setOnClickListener {
            // The same twenty-two term choices as the commercial tab, writing housingFundTime
            // instead.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("1年(12期)", providentFundTerm1()),
                    PopTxtSelectDataBean("2年(24期)", providentFundTerm2()),
                    PopTxtSelectDataBean("3年(36期)", providentFundTerm3()),
                    PopTxtSelectDataBean("4年(48期)", providentFundTerm4()),
                    PopTxtSelectDataBean("5年(60期)", providentFundTerm5()),
                    PopTxtSelectDataBean("6年(72期)", providentFundTerm6()),
                    PopTxtSelectDataBean("7年(84期)", providentFundTerm7()),
                    PopTxtSelectDataBean("8年(96期)", providentFundTerm8()),
                    PopTxtSelectDataBean("9年(108期)", providentFundTerm9()),
                    PopTxtSelectDataBean("10年(120期)", providentFundTerm10()),
                    PopTxtSelectDataBean("11年(132期)", providentFundTerm11()),
                    PopTxtSelectDataBean("12年(144期)", providentFundTerm12()),
                    PopTxtSelectDataBean("13年(156期)", providentFundTerm13()),
                    PopTxtSelectDataBean("14年(168期)", providentFundTerm14()),
                    PopTxtSelectDataBean("15年(180期)", providentFundTerm15()),
                    PopTxtSelectDataBean("16年(192期)", providentFundTerm16()),
                    PopTxtSelectDataBean("17年(204期)", providentFundTerm17()),
                    PopTxtSelectDataBean("18年(216期)", providentFundTerm18()),
                    PopTxtSelectDataBean("19年(228期)", providentFundTerm19()),
                    PopTxtSelectDataBean("20年(240期)", providentFundTerm20()),
                    PopTxtSelectDataBean("25年(300期)", providentFundTerm25()),
                    PopTxtSelectDataBean("30年(360期)", providentFundTerm30()),
                )
            )
        }
        // 公积金贷款-首付比例
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale).setOnClickListener {
            // The same nine ratios, writing housingFundScale and then recomputing through
            // housingFundPayment.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("1成(10%)", providentFundAreaScale1()),
                    PopTxtSelectDataBean("2成(20%)", providentFundAreaScale2()),
                    PopTxtSelectDataBean("3成(30%)", providentFundAreaScale3()),
                    PopTxtSelectDataBean("4成(40%)", providentFundAreaScale4()),
                    PopTxtSelectDataBean("5成(50%)", providentFundAreaScale5()),
                    PopTxtSelectDataBean("6成(60%)", providentFundAreaScale6()),
                    PopTxtSelectDataBean("7成(70%)", providentFundAreaScale7()),
                    PopTxtSelectDataBean("8成(80%)", providentFundAreaScale8()),
                    PopTxtSelectDataBean("9成(90%)", providentFundAreaScale9()),
                )
            )
        }
        // 公积金贷款-首次还款时间
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_first).setOnClickListener {
            // providentFundFirstDateSelected writes housingFundFirstTimeYear,
            // housingFundFirstTimeMonth and the housing-fund first-payment label.
            showFirstDateDialog(providentFundFirstDateSelected)
        }
        // 公积金贷款-利率变化
        findViewById<EditText>(R.id.et_mortgage_calculator_provident_fund_loan_mode_rate).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Same product-with-default rule as the commercial rate, feeding housingFundRate.
                // The fallback here is this field's own declared default, which differs from the
                // commercial one.
                override fun afterTextChanged(editable: Editable?) {
                    // 公积金贷款利率
                    housingFundRate = if (editable != null) {
                        if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_mortgage_calculator_provident_fund_loan_mode_multiple).text
                            )
                        ) {
                            2.85
                        } else {
                            editable.toString()
                                .toDoubleOrZero() * findViewById<EditText>(R.id.et_mortgage_calculator_provident_fund_loan_mode_multiple).text.toString()
                                .toDoubleOrZero()
                        }
                    } else {
                        2.85
                    }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_all_rate).text =
                        "${String.format("%.2f", housingFundRate)}%"
                }
            },
        )
        // 公积金贷款-倍数变化
        findViewById<EditText>(R.id.et_mortgage_calculator_provident_fund_loan_mode_multiple).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Mirror of the fund rate watcher; editing either box gives the same product, e.g.
                // 3.1 × 1.0 shows 3.10%.
                override fun afterTextChanged(editable: Editable?) {
                    // 公积金贷款利率
                    housingFundRate = if (editable != null) {
                        if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_mortgage_calculator_provident_fund_loan_mode_rate).text
                            )
                        ) {
                            2.85
                        } else {
                            editable.toString()
                                .toDoubleOrZero() * findViewById<EditText>(R.id.et_mortgage_calculator_provident_fund_loan_mode_rate).text.toString()
                                .toDoubleOrZero()
                        }
                    } else {
                        2.85
                    }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_all_rate).text =
                        "${String.format("%.2f", housingFundRate)}%"
                }
            },
        )
        // 公积金贷款-按面积-面积输入框变化
        findViewById<EditText>(R.id.et_mortgage_calculator_provident_fund_loan_mode_area).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Housing-fund area mode uses the same arithmetic as the commercial tab. Example:
                // 90 × 15000 = 1,350,000; at 0.3 the down payment is 405,000 and
                // housingFundMortgage is 945,000.
                override fun afterTextChanged(editable: Editable?) {
                    housingFundTotalPrice =
                        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                            // With no unit price typed, the total, down payment and loan are all
                            // set to 0, which the start button's ≤ 0 check then refuses.
                            if (TextUtils.isEmpty(
                                    findViewById<EditText>(
                                        R.id.et_mortgage_calculator_provident_fund_loan_mode_area_unit_price
                                    ).text
                                )
                            ) {
                                findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_down_payment).text =
                                    "0.00"
                                findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_loan).text =
                                    "0.00"
                                housingFundMortgage = 0.0
                                0.0
                            } else {
                                val price =
                                    editable.toString().toDoubleOrZero() * findViewById<EditText>(
                                        R.id.et_mortgage_calculator_provident_fund_loan_mode_area_unit_price
                                    ).text.toString().toDoubleOrZero()
                                val downPayMent = price * housingFundScale
                                housingFundMortgage = price - downPayMent
                                findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_down_payment).text =
                                    String.format("%.2f", downPayMent)
                                findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_loan).text =
                                    String.format("%.2f", housingFundMortgage)
                                price
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_down_payment).text =
                                "0.00"
                            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_loan).text =
                                "0.00"
                            housingFundMortgage = 0.0
                            0.0
                        }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_total_price).text =
                        String.format("%.2f", housingFundTotalPrice)
                }
            },
        )
        // 公积金贷款-按面积单价输入框变化
        findViewById<EditText>(R.id.et_mortgage_calculator_provident_fund_loan_mode_area_unit_price).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Unit-price side of the same calculation; once both boxes hold numbers, either
                // watcher yields the same values.
                override fun afterTextChanged(editable: Editable?) {
                    housingFundTotalPrice =
                        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                            if (TextUtils.isEmpty(
                                    findViewById<EditText>(
                                        R.id.et_mortgage_calculator_provident_fund_loan_mode_area
                                    ).text
                                )
                            ) {
                                findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_down_payment).text =
                                    "0.00"
                                findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_loan).text =
                                    "0.00"
                                housingFundMortgage = 0.0
                                0.0
                            } else {
                                val price =
                                    editable.toString().toDoubleOrZero() * findViewById<EditText>(
                                        R.id.et_mortgage_calculator_provident_fund_loan_mode_area
                                    ).text.toString().toDoubleOrZero()
                                val downPayMent = price * housingFundScale
                                housingFundMortgage = price - downPayMent
                                findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_down_payment).text =
                                    String.format("%.2f", downPayMent)
                                findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_loan).text =
                                    String.format("%.2f", housingFundMortgage)
                                price
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_down_payment).text =
                                "0.00"
                            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_loan).text =
                                "0.00"
                            housingFundMortgage = 0.0
                            0.0
                        }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_total_price).text =
                        String.format("%.2f", housingFundTotalPrice)
                }
            },
        )
        // 组合贷款-贷款方式
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode).setOnClickListener {
            // Combined-mode popup. Its lambdas set combinedIsAmount, which decides where the start
            // button reads the commercial part and whether the fund part comes from a box or from
            // the derived share.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("贷款金额", portfolioLoanModeByAmount()),
                    PopTxtSelectDataBean("住房面积", portfolioLoanModeByArea()),
                )
            )
        }
        // 组合贷款-还款方式
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_way).setOnClickListener {
            // Sets combinedCalculateType, which is used for both the commercial and the fund
            // schedule, so the two parts always share one repayment method.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("等额本息", portfolioEqualPrincipalInterest()),
                    PopTxtSelectDataBean("等额本金", portfolioEqualPrincipal()),
                )
            )
        }
        // 组合贷款-贷款年限
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life).setOnClickListener {
            // Term choices for the combined loan. combinedTime is used for both parts, so their
            // schedules have the same length and merge row by row.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("1年(12期)", portfolioTerm1()),
                    PopTxtSelectDataBean("2年(24期)", portfolioTerm2()),
                    PopTxtSelectDataBean("3年(36期)", portfolioTerm3()),
                    PopTxtSelectDataBean("4年(48期)", portfolioTerm4()),
                    PopTxtSelectDataBean("5年(60期)", portfolioTerm5()),
                    PopTxtSelectDataBean("6年(72期)", portfolioTerm6()),
                    PopTxtSelectDataBean("7年(84期)", portfolioTerm7()),
                    PopTxtSelectDataBean("8年(96期)", portfolioTerm8()),
                    PopTxtSelectDataBean("9年(108期)", portfolioTerm9()),
                    PopTxtSelectDataBean("10年(120期)", portfolioTerm10()),
                    PopTxtSelectDataBean("11年(132期)", portfolioTerm11()),
                    PopTxtSelectDataBean("12年(144期)", portfolioTerm12()),
                    PopTxtSelectDataBean("13年(156期)", portfolioTerm13()),
                    PopTxtSelectDataBean("14年(168期)", portfolioTerm14()),
                    PopTxtSelectDataBean("15年(180期)", portfolioTerm15()),
                    PopTxtSelectDataBean("16年(192期)", portfolioTerm16()),
                    PopTxtSelectDataBean("17年(204期)", portfolioTerm17()),
                    PopTxtSelectDataBean("18年(216期)", portfolioTerm18()),
                    PopTxtSelectDataBean("19年(228期)", portfolioTerm19()),
                    PopTxtSelectDataBean("20年(240期)", portfolioTerm20()),
                    PopTxtSelectDataBean("25年(300期)", portfolioTerm25()),
                    PopTxtSelectDataBean("30年(360期)", portfolioTerm30()),
                )
            )
        }
        // 组合贷款-首付比例
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale).setOnClickListener {
            // Nine ratios writing combinedScale; each then calls combinedPayment, which also
            // recomputes the fund share from the commercial box.
            DialogUtils().showTxtPopWindow(
                this, it, arrayListOf(
                    PopTxtSelectDataBean("1成(10%)", portfolioAreaScale1()),
                    PopTxtSelectDataBean("2成(20%)", portfolioAreaScale2()),
                    PopTxtSelectDataBean("3成(30%)", portfolioAreaScale3()),
                    PopTxtSelectDataBean("4成(40%)", portfolioAreaScale4()),
                    PopTxtSelectDataBean("5成(50%)", portfolioAreaScale5()),
                    PopTxtSelectDataBean("6成(60%)", portfolioAreaScale6()),
                    PopTxtSelectDataBean("7成(70%)", portfolioAreaScale7()),
                    PopTxtSelectDataBean("8成(80%)", portfolioAreaScale8()),
                    PopTxtSelectDataBean("9成(90%)", portfolioAreaScale9()),
                )
            )
        }
        // 组合贷款-首次还款时间
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_first).setOnClickListener {
            // portfolioFirstDateSelected sets one first-payment year and month for both parts of
            // the combined loan.
            showFirstDateDialog(portfolioFirstDateSelected)
        }
        // 组合贷款-商业贷款-利率变化
        findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_mode_rate).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Total rate of the commercial part of the combined loan. It is kept apart from
                // commercialRate so the tabs never change each other's rates, and it follows the
                // same default and product rule as the commercial tab.
                override fun afterTextChanged(editable: Editable?) {
                    // 组合贷款-商业贷款-利率
                    combinedCommercialRate = if (editable != null) {
                        if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_mode_multiple).text
                            )
                        ) {
                            3.30
                        } else {
                            editable.toString()
                                .toDoubleOrZero() * findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_mode_multiple).text.toString()
                                .toDoubleOrZero()
                        }
                    } else {
                        3.30
                    }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_all_rate).text =
                        "${String.format("%.2f", combinedCommercialRate)}%"
                }
            },
        )
        // 组合贷款-商业贷款-倍数变化
        findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_mode_multiple).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Mirror of the watcher above, for the multiple box of the combined commercial
                // part.
                override fun afterTextChanged(editable: Editable?) {
                    // 组合贷款-商业贷款-利率
                    combinedCommercialRate = if (editable != null) {
                        if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_mode_rate).text
                            )
                        ) {
                            3.30
                        } else {
                            editable.toString()
                                .toDoubleOrZero() * findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_mode_rate).text.toString()
                                .toDoubleOrZero()
                        }
                    } else {
                        3.30
                    }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_all_rate).text =
                        "${String.format("%.2f", combinedCommercialRate)}%"
                }
            },
        )
        // 组合贷款-公积金贷款-利率变化
        findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_fund_loan_mode_rate).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Total rate of the fund part of the combined loan: the fund rate box times its
                // multiple box, falling back to this field's declared default when either box is
                // empty.
                override fun afterTextChanged(editable: Editable?) {
                    // 组合贷款-公积金贷款-利率
                    combinedHousingFundRate = if (editable != null) {
                        if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_fund_loan_mode_multiple).text
                            )
                        ) {
                            2.85
                        } else {
                            editable.toString()
                                .toDoubleOrZero() * findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_fund_loan_mode_multiple).text.toString()
                                .toDoubleOrZero()
                        }
                    } else {
                        2.85
                    }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_fund_loan_mode_all_rate).text =
                        "${String.format("%.2f", combinedHousingFundRate)}%"
                }
            },
        )
        // 组合贷款-公积金贷款-倍数变化
        findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_fund_loan_mode_multiple).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Mirror for the fund multiple box; both watchers write combinedHousingFundRate
                // and the same label.
                override fun afterTextChanged(editable: Editable?) {
                    // 组合贷款-公积金贷款-利率
                    combinedHousingFundRate = if (editable != null) {
                        if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_fund_loan_mode_rate).text
                            )
                        ) {
                            2.85
                        } else {
                            editable.toString()
                                .toDoubleOrZero() * findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_fund_loan_mode_rate).text.toString()
                                .toDoubleOrZero()
                        }
                    } else {
                        2.85
                    }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_fund_loan_mode_all_rate).text =
                        "${String.format("%.2f", combinedHousingFundRate)}%"
                }
            },
        )
        // 组合贷款-按面积-面积输入框变化
        findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_mode_area).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Combined area mode adds a split: the commercial part is typed by hand and the
                // fund part is whatever remains of combinedMortgage. Example: 2,000,000 at 0.2
                // gives combinedMortgage 1,600,000, and a commercial entry of 1,000,000 leaves
                // combinedHousingFundMortgage at 600,000.
                override fun afterTextChanged(editable: Editable?) {
                    combinedTotalPrice =
                        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                            if (TextUtils.isEmpty(
                                    findViewById<EditText>(
                                        R.id.et_mortgage_calculator_portfolio_loan_mode_area_unit_price
                                    ).text
                                )
                            ) {
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_down_payment).text =
                                    "0.00"
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_loan).text =
                                    "0.00"
                                // The fund share is cleared together with the loan, so the start
                                // button's check on combinedHousingFundMortgage ≤ 0 refuses to run
                                // until the area inputs are complete.
                                combinedHousingFundMortgage = 0.0
                                combinedMortgage = 0.0
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount).text =
                                    String.format("%.2f", combinedHousingFundMortgage)
                                0.0
                            } else {
                                val price =
                                    editable.toString().toDoubleOrZero() * findViewById<EditText>(
                                        R.id.et_mortgage_calculator_portfolio_loan_mode_area_unit_price
                                    ).text.toString().toDoubleOrZero()
                                val downPayMent = price * combinedScale
                                combinedMortgage = price - downPayMent
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_down_payment).text =
                                    String.format("%.2f", downPayMent)
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_loan).text =
                                    String.format("%.2f", combinedMortgage)
                                // With the commercial box empty, the fund share and its label keep
                                // their previous values; they are refreshed when that box's own
                                // watcher runs.
                                if (!TextUtils.isEmpty(
                                        findViewById<EditText>(
                                            R.id.et_mortgage_calculator_portfolio_loan_commercial_amount
                                        ).text
                                    )
                                ) {
                                    // The difference is used as is, so a commercial entry above
                                    // the loan gives a negative fund share, which the start button
                                    // rejects with its ≤ 0 check.
                                    combinedHousingFundMortgage = combinedMortgage - findViewById<EditText>(
                                        R.id.et_mortgage_calculator_portfolio_loan_commercial_amount
                                    ).text.toString().toDoubleOrZero()
                                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount).text =
                                        String.format("%.2f", combinedHousingFundMortgage)
                                }
                                price
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_down_payment).text =
                                "0.00"
                            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_loan).text =
                                "0.00"
                            combinedMortgage = 0.0
                            combinedHousingFundMortgage = 0.0
                            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount).text =
                                String.format("%.2f", combinedHousingFundMortgage)
                            0.0
                        }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_total_price).text =
                        String.format("%.2f", combinedTotalPrice)
                }
            },
        )
        // 组合贷款-按面积单价输入框变化
        findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_mode_area_unit_price).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Unit-price side of the combined area calculation. It repeats the split so that
                // editing either box also updates the fund share.
                override fun afterTextChanged(editable: Editable?) {
                    combinedTotalPrice =
                        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                            if (TextUtils.isEmpty(
                                    findViewById<EditText>(
                                        R.id.et_mortgage_calculator_portfolio_loan_mode_area
                                    ).text
                                )
                            ) {
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_down_payment).text =
                                    "0.00"
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_loan).text =
                                    "0.00"
                                combinedMortgage = 0.0
                                combinedHousingFundMortgage = 0.0
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount).text =
                                    String.format("%.2f", combinedHousingFundMortgage)
                                0.0
                            } else {
                                val price =
                                    editable.toString().toDoubleOrZero() * findViewById<EditText>(
                                        R.id.et_mortgage_calculator_portfolio_loan_mode_area
                                    ).text.toString().toDoubleOrZero()
                                val downPayMent = price * combinedScale
                                combinedMortgage = price - downPayMent
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_down_payment).text =
                                    String.format("%.2f", downPayMent)
                                findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_loan).text =
                                    String.format("%.2f", combinedMortgage)
                                if (!TextUtils.isEmpty(
                                        findViewById<EditText>(
                                            R.id.et_mortgage_calculator_portfolio_loan_commercial_amount
                                        ).text
                                    )
                                ) {
                                    combinedHousingFundMortgage = combinedMortgage - findViewById<EditText>(
                                        R.id.et_mortgage_calculator_portfolio_loan_commercial_amount
                                    ).text.toString().toDoubleOrZero()
                                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount).text =
                                        String.format("%.2f", combinedHousingFundMortgage)
                                }
                                price
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_down_payment).text =
                                "0.00"
                            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_loan).text =
                                "0.00"
                            combinedMortgage = 0.0
                            combinedHousingFundMortgage = 0.0
                            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount).text =
                                String.format("%.2f", combinedHousingFundMortgage)
                            0.0
                        }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_total_price).text =
                        String.format("%.2f", combinedTotalPrice)
                }
            },
        )
        // 组合贷款-按面积-商业贷款输入框变化
        findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_commercial_amount).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Runs when the commercial part changes. With no loan total yet (combinedMortgage
                // is 0) or an empty box, the fund share is 0, so in area mode the start button
                // waits until the area, the unit price and this box are all filled.
                override fun afterTextChanged(editable: Editable?) {
                    combinedHousingFundMortgage =
                        if (combinedMortgage != 0.0 && editable != null && !TextUtils.isEmpty(
                                editable.toString()
                            )
                        ) {
                            // For example 1,600,000 − 1,000,000 = 600,000. The entry is read in
                            // the same units as the total price, without × 10000.
                            combinedMortgage - editable.toString().toDoubleOrZero()
                        } else {
                            0.0
                        }
                    findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount).text =
                        String.format("%.2f", combinedHousingFundMortgage)
                }
            },
        )
        // 开始计算
        findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_start_calculation).setOnClickListener {
            // Each branch first works out its amount. Any failed check shows a toast and returns
            // from the listener before the progress dialog opens, so no worker thread starts.
            when (loanType) {
                LoanType.COMMERCIAL -> {
                    // Amount mode multiplies the typed figure by 10000, e.g. 100 becomes
                    // 1,000,000. Area mode uses commercialMortgage as the area watchers or
                    // calculatePayment last stored it.
                    val amount = if (commercialIsAmount) {
                        if (TextUtils.isEmpty(
                                findViewById<EditText>(
                                    R.id.et_mortgage_calculator_commercial_loan_mode_amount
                                ).text
                            ) || findViewById<EditText>(
                                R.id.et_mortgage_calculator_commercial_loan_mode_amount
                            ).text.toString().toDoubleOrZero() <= 0.0
                        ) {
                            // A lone "." passes the isEmpty test but reads as 0, so the ≤ 0 check
                            // catches it as well.
                            ToastUtils().showShortToast(this, "贷款金额不能为空或0")
                            return@setOnClickListener
                        } else {
                            findViewById<EditText>(
                                R.id.et_mortgage_calculator_commercial_loan_mode_amount
                            ).text.toString().toDoubleOrZero() * 10000
                        }
                    } else {
                        if (commercialMortgage <= 0.0) {
                            ToastUtils().showShortToast(this, "贷款金额不能为0")
                            return@setOnClickListener
                        }
                        commercialMortgage
                    }
                    // The progress dialog is shown on the main thread before the worker starts and
                    // is dismissed only inside runOnUiThread, after the result sheet is up.
                    val dialog = DialogUtils().showProcessDialog(this)
                    // 在子线程中执行耗时操作
                    Thread {
                        // The rate, term, first year and month, and method are read from the
                        // fields when the worker runs; only amount was fixed before the thread
                        // started.
                        val result = calculateSingleLoan(
                            amount,
                            commercialRate,
                            commercialTime,
                            commercialFirstTimeYear,
                            commercialFirstTimeMonth,
                            commercialCalculateType
                        )
                        // Each row's interest is a DecimalFormat string such as "1,234.6".
                        // Removing the commas lets toBigDecimalOrNull parse it, and a row that
                        // still fails to parse is left out of the sum.
                        val interestList = mutableListOf<BigDecimal>()
                        for (data in result) {
                            val cleanStr = data.interest.replace(",", "")
                            cleanStr.toBigDecimalOrNull()?.let { interestList.add(it) }
                        }
                        // 计算总和
                        var totalInterest: BigDecimal = BigDecimal.ZERO
                        // The total adds the already rounded row values, so its last digit can
                        // differ from the sum of the unrounded interest.
                        for (interest in interestList) {
                            totalInterest = totalInterest.add(interest)
                        }
                        // "#,###.0" groups thousands and keeps one decimal with half-even
                        // rounding, e.g. 123456.78 prints as 123,456.8. With no required integer
                        // digit, a value below 1 prints as .5.
                        val df = java.text.DecimalFormat("#,###.0")
                        val interest = df.format(totalInterest)
                        // 在主线程更新 UI
                        runOnUiThread {
                            // Showing the result first and dismissing the progress dialog second
                            // keeps one of the two on screen the whole time; both run on the main
                            // thread.
                            showMortgageCalculatorDialog(result, interest)
                            dialog.dismiss()
                        }
                    }.start()
                }

                // Both parts are validated one after the other, commercial first. In amount mode
                // both typed figures get × 10000; in area mode the commercial part is the raw
                // typed entry and the fund part is combinedHousingFundMortgage, derived from it.
                LoanType.COMBINED -> {
                    val commercialAmount = if (combinedIsAmount) {
                        if (TextUtils.isEmpty(
                                findViewById<EditText>(
                                    R.id.et_mortgage_calculator_portfolio_loan_mode_amount
                                ).text
                            ) || findViewById<EditText>(
                                R.id.et_mortgage_calculator_portfolio_loan_mode_amount
                            ).text.toString().toDoubleOrZero() <= 0.0
                        ) {
                            ToastUtils().showShortToast(this, "商业贷款金额不能为空或0")
                            return@setOnClickListener
                        } else {
                            findViewById<EditText>(
                                R.id.et_mortgage_calculator_portfolio_loan_mode_amount
                            ).text.toString().toDoubleOrZero() * 10000
                        }
                    } else {
                        // Area mode reads the commercial part straight from its box with no ×
                        // 10000, in the same units as area × unit price.
                        if (TextUtils.isEmpty(
                                findViewById<EditText>(
                                    R.id.et_mortgage_calculator_portfolio_loan_commercial_amount
                                ).text
                            ) || findViewById<EditText>(
                                R.id.et_mortgage_calculator_portfolio_loan_commercial_amount
                            ).text.toString().toDoubleOrZero() <= 0.0
                        ) {
                            ToastUtils().showShortToast(this, "商业贷款金额不能为空或0")
                            return@setOnClickListener
                        } else {
                            findViewById<EditText>(
                                R.id.et_mortgage_calculator_portfolio_loan_commercial_amount
                            ).text.toString().toDoubleOrZero()
                        }
                    }
                    // Reached only after the commercial amount has passed, so the user sees the
                    // commercial toast before the fund one.
                    val fundAmount = if (combinedIsAmount) {
                        if (TextUtils.isEmpty(
                                findViewById<EditText>(
                                    R.id.et_mortgage_calculator_portfolio_loan_fund_mode_amount
                                ).text
                            ) || findViewById<EditText>(
                                R.id.et_mortgage_calculator_portfolio_loan_fund_mode_amount
                            ).text.toString().toDoubleOrZero() <= 0.0
                        ) {
                            ToastUtils().showShortToast(this, "公积金贷款金额不能为空或0")
                            return@setOnClickListener
                        } else {
                            findViewById<EditText>(
                                R.id.et_mortgage_calculator_portfolio_loan_fund_mode_amount
                            ).text.toString().toDoubleOrZero() * 10000
                        }
                    } else {
                        // In area mode there is no fund box to read; the share derived by the
                        // watchers must be above 0, e.g. 600,000 in the earlier example.
                        if (combinedHousingFundMortgage <= 0.0) {
                            ToastUtils().showShortToast(this, "公积金贷款金额不能为0")
                            return@setOnClickListener
                        }
                        combinedHousingFundMortgage
                    }
                    val dialog = DialogUtils().showProcessDialog(this)
                    // 在子线程中执行耗时操作
                    Thread {
                        // calculateCombinedLoan builds two schedules with the same term, start and
                        // method but separate rates, then adds them period by period.
                        val result = calculateCombinedLoan(
                            commercialAmount,
                            fundAmount,
                            combinedCommercialRate,
                            combinedHousingFundRate,
                            combinedTime,
                            combinedFirstTimeYear,
                            combinedFirstTimeMonth,
                            combinedCalculateType
                        )
                        // Summed the same way as in the single-loan branch; each merged row's
                        // interest is already the rounded sum of both parts.
                        val interestList = mutableListOf<BigDecimal>()
                        for (data in result) {
                            val cleanStr = data.interest.replace(",", "")
                            cleanStr.toBigDecimalOrNull()?.let { interestList.add(it) }
                        }
                        // 计算总和
                        var totalInterest: BigDecimal = BigDecimal.ZERO
                        for (interest in interestList) {
                            totalInterest = totalInterest.add(interest)
                        }
                        val df = java.text.DecimalFormat("#,###.0")
                        val interest = df.format(totalInterest)
                        // 在主线程更新 UI
                        runOnUiThread {
                            showMortgageCalculatorDialog(result, interest)
                            dialog.dismiss()
                        }
                    }.start()
                }

                // Same flow as the commercial branch, reading the housing-fund boxes and fields.
                LoanType.HOUSING_FUND -> {
                    val amount = if (housingFundIsAmount) {
                        if (TextUtils.isEmpty(
                                findViewById<EditText>(
                                    R.id.et_mortgage_calculator_provident_fund_loan_mode_amount
                                ).text
                            ) || findViewById<EditText>(
                                R.id.et_mortgage_calculator_provident_fund_loan_mode_amount
                            ).text.toString().toDoubleOrZero() <= 0.0
                        ) {
                            ToastUtils().showShortToast(this, "贷款金额不能为空或0")
                            return@setOnClickListener
                        } else {
                            findViewById<EditText>(
                                R.id.et_mortgage_calculator_provident_fund_loan_mode_amount
                            ).text.toString().toDoubleOrZero() * 10000
                        }
                    } else {
                        // housingFundMortgage stays 0 until both fund area boxes are filled, so
                        // area mode shows this toast until then.
                        if (housingFundMortgage <= 0.0) {
                            ToastUtils().showShortToast(this, "贷款金额不能为0")
                            return@setOnClickListener
                        }
                        housingFundMortgage
                    }
                    val dialog = DialogUtils().showProcessDialog(this)
                    // 在子线程中执行耗时操作
                    Thread {
                        // Uses housingFundRate, which holds the fund rate box times its multiple
                        // box, or the declared default.
                        val result = calculateSingleLoan(
                            amount,
                            housingFundRate,
                            housingFundTime,
                            housingFundFirstTimeYear,
                            housingFundFirstTimeMonth,
                            housingFundCalculateType
                        )
                        val interestList = mutableListOf<BigDecimal>()
                        for (data in result) {
                            val cleanStr = data.interest.replace(",", "")
                            cleanStr.toBigDecimalOrNull()?.let { interestList.add(it) }
                        }
                        // 计算总和
                        var totalInterest: BigDecimal = BigDecimal.ZERO
                        for (interest in interestList) {
                            totalInterest = totalInterest.add(interest)
                        }
                        val df = java.text.DecimalFormat("#,###.0")
                        val interest = df.format(totalInterest)
                        // 在主线程更新 UI
                        runOnUiThread {
                            showMortgageCalculatorDialog(result, interest)
                            dialog.dismiss()
                        }
                    }.start()
                }
            }
        }
        findViewById<TextView>(R.id.tv_mortgage_calculator_reset).setOnClickListener {
            // A fresh start of this screen puts every field back to its starting value.
            startActivity(intent)
            // finish follows startActivity so the old instance leaves the stack instead of staying
            // under the new one; it also plays the overridden slide animation.
            finish()
        }
    }

    /**
     * 显示Dialog
     */
    private fun showMortgageCalculatorDialog(result: MutableList<MortgageResultDataBean>, total:String) {
        // A new bottom sheet is built on every call. Its content is inflated without a parent and
        // its views are then looked up through the dialog, hence the !! on each lookup.
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        dialog.setContentView(View.inflate(this, R.layout.dialog_mortgage_calculator, null))
        val content = dialog.findViewById<RecyclerView>(R.id.rv_dialog_mortgage_calculator_content)
        // One vertical column, so the rows list top to bottom, one per period.
        content!!.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // The adapter gets the result list itself; each row already carries its calendar label and
        // the formatted principal, interest and payment.
        content.adapter = MortgageCalculatorAdapter(
            result
        )
        val interest = dialog.findViewById<TextView>(R.id.tv_dialog_mortgage_calculator_interest)
        // total is the formatted interest sum from the start button, shown as given.
        interest!!.text = total
        val close = dialog.findViewById<ImageView>(R.id.iv_dialog_mortgage_calculator_close)
        close!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 计算商业贷款首付和贷款
     */
    internal fun calculatePayment() {
        // Called after a ratio choice. It uses commercialTotalPrice as the area watchers last
        // stored it, so before any area input the labels show 0.00. Example: 1,000,000 at 0.3
        // gives 300,000 down and commercialMortgage 700,000. Unlike the watchers, it leaves the
        // total label alone.
        val downPayment = commercialTotalPrice * commercialScale
        commercialMortgage = commercialTotalPrice - downPayment
        findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_down_payment).text =
            String.format("%.2f", downPayment)
        findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_loan).text =
            String.format("%.2f", commercialMortgage)
    }

    /**
     * 计算公积金贷款首付和贷款
     */
    internal fun housingFundPayment() {
        // Housing-fund twin of calculatePayment: 800,000 at 0.3 gives 240,000 down and
        // housingFundMortgage 560,000.
        val downPayment = housingFundTotalPrice * housingFundScale
        housingFundMortgage = housingFundTotalPrice - downPayment
        findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_down_payment).text =
            String.format("%.2f", downPayment)
        findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_loan).text =
            String.format("%.2f", housingFundMortgage)
    }

    /**
     * 计算组合贷款首付和贷款
     */
    private fun combinedPayment() {
        // The combined counterpart of calculatePayment. After combinedScale changes, the down
        // payment, the loan total and the fund share (loan total less the commercial part, as the
        // commercial-amount watcher reckons it) follow the new ratio.
        val downPayment = combinedTotalPrice * combinedScale
        // Example: 2,000,000 at 0.3 gives combinedMortgage 1,400,000; with 1,000,000 in the
        // commercial box, the fund share becomes 400,000.
        combinedMortgage = combinedTotalPrice - downPayment
        findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_down_payment).text =
            String.format("%.2f", downPayment)
        findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_loan).text =
            String.format("%.2f", combinedMortgage)
        // Read from the box on every call, so the split uses what is typed now, in total-price
        // units.
        val commercialAmount = findViewById<EditText>(R.id.et_mortgage_calculator_portfolio_loan_commercial_amount).text
        combinedHousingFundMortgage = if (combinedMortgage != 0.0 && !TextUtils.isEmpty(commercialAmount)) {
            combinedMortgage - commercialAmount.toString().toDoubleOrZero()
        } else {
            0.0
        }
        findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_fund_amount).text =
            String.format("%.2f", combinedHousingFundMortgage)
    }

    /** Reads a typed figure; a lone decimal point, which the number keyboard lets through, counts as 0. */
    private fun String.toDoubleOrZero() = toDoubleOrNull() ?: 0.0

    /**
     * 日期选择弹窗，确认后回调所选年月
     */
    private fun showFirstDateDialog(func: (String) -> Unit) {
        // Each call builds a fresh sheet. Cancel dismisses without calling func, so the stored
        // year and month stay unchanged.
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        dialog.setContentView(View.inflate(this, R.layout.dialog_date, null))
        val picker = dialog.findViewById<DateTimePicker>(R.id.dtp_dialog_date)
        // 仅显示年、月
        picker!!.setDisplayType(intArrayOf(0, 1))
        val txt = dialog.findViewById<TextView>(R.id.tv_dialog_date_title)
        // title is this activity's own title property, not a parameter, so the sheet heading shows
        // whatever title the activity carries.
        txt!!.text = title
        val cancel = dialog.findViewById<CardView>(R.id.cv_dialog_date_cancel)
        cancel!!.setOnClickListener {
            dialog.dismiss()
        }
        val affirm = dialog.findViewById<CardView>(R.id.cv_dialog_date_affirm)
        affirm!!.setOnClickListener {
            // The pattern gives a four-digit year and a two-digit month, e.g. 03 for the third
            // month. The selection callbacks get both numbers back by replacing 年 with 月 and
            // splitting on 月, which leaves the year at index 0 and the month at index 1;
            // "03".toInt() is 3.
            func(
                DateFormat.format("yyyy年MM月", picker.millisecond).toString()
            )
            // Dismissed after func, so the label and fields are already updated when the sheet
            // closes.
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 计算月供数据
     * @param totalPrincipal 总本金
     * @param annualRate 年利率
     * @param totalMonths 总期数
     * @param aheadMonths 实际计算期数，为0时使用总期数
     * @param startYear 首次还款年份
     * @param startMonth 首次还款月份
     * @param calculateType 计算方式
     */
    private fun calculateMortgage(
        totalPrincipal: Double,
        annualRate: Double,
        totalMonths: Int,
        aheadMonths: Int,
        startYear: Int,
        startMonth: Int,
        calculateType: CalculateType
    ): MutableList<MortgageResultDataBean> {
        // aheadMonths 0 means the whole term. calculateSingleLoan, the only caller here, always
        // passes 0, so the schedule length equals totalMonths.
        var aheadMonths = aheadMonths
        if (aheadMonths == 0) {
            aheadMonths = totalMonths
        }
        // Converts an annual percentage to a monthly fraction, e.g. 3.30 / 100 / 12 = 0.00275.
        val monthlyRate = annualRate / 100 / 12
        // One formatter serves every row, so all money strings have thousands separators and one
        // decimal. The start button and combineResults strip the commas again before doing
        // arithmetic.
        val df = java.text.DecimalFormat("#,###.0")
        // The when has no else branch, so these two constants are all of CalculateType.
        val calculateData = when (calculateType) {
            CalculateType.EQUAL_PRINCIPAL_INTEREST -> calculateEqualPrincipalInterest(
                totalPrincipal,
                monthlyRate,
                aheadMonths,
                df
            )

            CalculateType.EQUAL_PRINCIPAL -> calculateEqualPrincipal(
                totalPrincipal,
                monthlyRate,
                aheadMonths,
                df
            )
        }
        // organizeData gets totalMonths rather than aheadMonths for its layout; its getOrNull
        // checks stop at the rows that exist.
        return organizeData(calculateData, startYear, startMonth, totalMonths)
    }

    /**
     * 等额本息
     */
    private fun calculateEqualPrincipalInterest(
        totalPrincipal: Double,
        monthlyRate: Double,
        totalMonths: Int,
        df: DecimalFormat
    ): MutableList<MortgageResultDataBean> {
        // 单月供=单月还款本金+单月应还利息
        // 单月应还本金=贷款本金x月利率x(1+月利率)^（还款月序号-1）÷【(1+月利率)^还款月总期数-1】
        // 单月利息=贷款本金x月利率*((1+月利率)^还款月总期数-(1+月利率)^（还款月序号-1）)÷【(1+月利率)^还款月总期数-1】
        val calculateData: MutableList<MortgageResultDataBean> = ArrayList()
        // With r the monthly rate and n the term, the principal in period i grows as (1+r)^(i-1)
        // while the interest shrinks by the same amount, so each payment is P·r·(1+r)^n / ((1+r)^n
        // − 1). Example: P 1000, r 0.01, n 2 gives 497.51 + 10.00 in period 1 and 502.49 + 5.02 in
        // period 2, both totalling 507.51.
        for (i in 1..totalMonths) {
            val capital = totalPrincipal * monthlyRate *
                    (1 + monthlyRate).pow(i - 1) / ((1 + monthlyRate).pow(totalMonths) - 1)
            val interest = totalPrincipal * monthlyRate *
                    ((1 + monthlyRate).pow(totalMonths) - (1 + monthlyRate).pow(i - 1)) /
                    ((1 + monthlyRate).pow(totalMonths) - 1)
            // Added before formatting, so the rounded principal and interest strings need not add
            // up exactly to the rounded payment string.
            val monthlyPay = capital + interest
            // The period is stored as the bare index, "1", "2" and so on; organizeData later wraps
            // it in the calendar label.
            calculateData.add(
                MortgageResultDataBean(
                    i.toString(), df.format(capital), df.format(interest), df.format(monthlyPay)
                )
            )
            if (i == totalMonths) {
                break
            }
        }
        return calculateData
    }

    /**
     * 等额本金
     */
    private fun calculateEqualPrincipal(
        totalPrincipal: Double,
        monthlyRate: Double,
        totalMonths: Int,
        df: DecimalFormat
    ): MutableList<MortgageResultDataBean> {
        // 单月供=每月应还本金+每月应还利息
        // 月还款=本金/总月份+剩余本金*月利率
        // 月递减=本金/总月份*月利率
        val calculateData: MutableList<MortgageResultDataBean> = ArrayList()
        // The principal is the same every period, e.g. 120,000 over 12 periods gives 10,000 each.
        val monthlyCapital = totalPrincipal / totalMonths
        var last = totalPrincipal
        for (i in 1..totalMonths) {
            // Interest is charged on the balance before this period's principal. With r 0.01,
            // period 1 pays 1,200 on 120,000 (11,200 in all), period 2 pays 1,100 on 110,000
            // (11,100), so each payment falls by monthlyCapital × r.
            val interest = last * monthlyRate
            val monthlyPay = monthlyCapital + interest
            calculateData.add(
                MortgageResultDataBean(
                    i.toString(), df.format(monthlyCapital), df.format(interest), df.format(monthlyPay)
                )
            )
            // Reduced after the row is recorded. After the last row the balance is about 0, give
            // or take floating-point error, and is not used again.
            last -= monthlyCapital
            if (i == totalMonths) {
                break
            }
        }
        return calculateData
    }

    /**
     * 组织返回数据
     */
    private fun organizeData(
        calculateData: MutableList<MortgageResultDataBean>,
        startYear: Int,
        startMonth: Int,
        totalMonths: Int
    ): MutableList<MortgageResultDataBean> {
        // Three passes label the rows with calendar months: the rest of the first year from
        // startMonth, then whole years, then the leftover months. Each pass takes the next row by
        // resultIndex and stops at the first absent row.
        val result: MutableList<MortgageResultDataBean> = ArrayList()
        val totalMonthsPerYear = 12 // 每年月数，固定为12
        var resultIndex = 0
        var baseYear = startYear

        // 处理首年剩余月份
        if (startMonth > 1) {
            // Example: startMonth 3 with 24 rows labels months 3 to 12 of the start year, 10 rows,
            // and then moves baseYear on by one.
            val currentYear = baseYear
            for (m in startMonth..totalMonthsPerYear) {
                val data = calculateData.getOrNull(resultIndex) ?: break
                result.add(
                    data.copy(
                        period = "${currentYear}年${m}月 第${data.period}期"
                    )
                )
                resultIndex++
            }
            // baseYear moves on only when a partial first year was labelled; with startMonth 1 the
            // whole-year loop starts in the start year itself.
            baseYear++
        }

        // 处理完整年份，基于baseYear递增
        val remainingAfterFirstYear = totalMonths - (totalMonthsPerYear - startMonth + 1)
        // Continuing the example: 24 − (12 − 3 + 1) = 14 rows remain after the first year, and 14
        // / 12 = 1 whole year, labelled months 1 to 12 of baseYear. With startMonth 1, 12 rows are
        // still subtracted here, so the start year falls to this loop or the last pass.
        val completeYears = remainingAfterFirstYear / totalMonthsPerYear

        for (y in 0 until completeYears) {
            val currentYear = baseYear + y  // 年份递增
            for (m in 1..totalMonthsPerYear) {
                val data = calculateData.getOrNull(resultIndex) ?: break
                result.add(
                    data.copy(
                        period = "${currentYear}年${m}月 第${data.period}期"
                    )
                )
                resultIndex++
            }
        }

        // 处理最后剩余月份
        val remainingMonths = totalMonths - (result.size - 1)
        // remainingMonths is totalMonths − (rows so far − 1). In the example that is 24 − 21 = 3
        // while 2 rows are left, so the getOrNull check ends the pass after months 1 and 2, two
        // years after the start. With startMonth 1 and 24 rows the count is 13, and the loop still
        // stops once the rows run out.
        if (remainingMonths > 0) {
            val finalYear = baseYear + completeYears  // 最终年份递增
            for (m in 1..remainingMonths) {
                val data = calculateData.getOrNull(resultIndex) ?: break
                result.add(
                    data.copy(
                        period = "${finalYear}年${m}月 第${data.period}期"
                    )
                )
                resultIndex++
            }
        }

        // Each label reads "<year>年<month>月 第<n>期", where n is the row's period index; copy keeps
        // the principal, interest and payment strings unchanged.
        return result
    }

    /**
     * 携带入参的计算
     */
    private fun calculateSingleLoan(

        mortgage: Double,// 总贷款
        totalRate: Double,// 总利率
        time: Int,// 贷款期限（默认240期）
        startYear: Int,// 首次还款年份
        startMonth: Int,// 首次还款月份
        calculateType: CalculateType // 计算方式

    ): MutableList<MortgageResultDataBean> {
        // A thin wrapper that fixes aheadMonths at 0, so the schedule spans the whole time. It is
        // used directly for the single-type tabs and twice by calculateCombinedLoan.
        return calculateMortgage(
            mortgage,
            totalRate,
            time,
            0,
            startYear,
            startMonth,
            calculateType
        )
    }

    /**
     * Both parts get the same time, first month and method, so the two lists have equal length and
     * each merged row pairs the same period of both loans.
     */
    private fun calculateCombinedLoan(
        commercialAmount: Double,// 商业贷款额度
        housingFundAmount: Double,// 公积金贷款额度
        commercialRate: Double,// 商业贷款利率
        housingFundRate: Double,// 公积金贷款利率
        time: Int, // 贷款期限（默认240期）
        combinedFirstTimeYear: Int,// 首次还款年份
        combinedFirstTimeMonth: Int,// 首次还款月份
        combinedCalculateType: CalculateType // 计算方式

    ): MutableList<MortgageResultDataBean> {
        val commercialData = calculateSingleLoan(
            commercialAmount,
            commercialRate,
            time,
            combinedFirstTimeYear,
            combinedFirstTimeMonth,
            combinedCalculateType
        )
        val housingFund = calculateSingleLoan(
            housingFundAmount,
            housingFundRate,
            time,
            combinedFirstTimeYear,
            combinedFirstTimeMonth,
            combinedCalculateType
        )
        // Each part is already a full labelled schedule; only the money columns are added in the
        // merge.
        return combineResults(commercialData, housingFund)
    }

    /**
     * 核心合并函数（处理数据对齐和金额格式）
     */
    private fun combineResults(
        commercialData: MutableList<MortgageResultDataBean>,
        housingFundData: MutableList<MortgageResultDataBean>
    ): MutableList<MortgageResultDataBean> {
        // maxSize covers lists of unequal length. An absent side counts as a zero row with an
        // empty period, so the merged row takes the other side's values and label.
        val maxSize = maxOf(commercialData.size, housingFundData.size)
        // 10 is only the starting capacity; the list grows to maxSize rows.
        val result: MutableList<MortgageResultDataBean> = ArrayList(10)
        // 合并所有数据项，确保索引不越界
        for (i in 0 until maxSize) {
            val commercialItem =
                commercialData.getOrNull(i) ?: MortgageResultDataBean(
                    period = "",
                    capital = "0.0",
                    interest = "0.0",
                    monthlyPay = "0.0"
                )
            val fundItem =
                housingFundData.getOrNull(i) ?: MortgageResultDataBean(
                    period = "",
                    capital = "0.0",
                    interest = "0.0",
                    monthlyPay = "0.0"
                )
            // 确定最终期数（优先使用数据中的期数信息）
            val finalPeriod = when {
                // The commercial label is used whenever it is present; the fund label is used only
                // for rows past the end of the commercial list.
                commercialItem.period.isNotEmpty() -> commercialItem.period
                else -> fundItem.period
            }
            // 合并金额（保留一位小数）
            val combinedItem = MortgageResultDataBean(
                period = finalPeriod,
                capital = formatCurrency(
                    commercialItem.capital.replace(",", "").toDouble() +
                            fundItem.capital.replace(",", "").toDouble()
                ),
                interest = formatCurrency(
                    commercialItem.interest.replace(",", "").toDouble() +
                            fundItem.interest.replace(",", "").toDouble()
                ),
                monthlyPay = formatCurrency(
                    commercialItem.monthlyPay.replace(",", "").toDouble() +
                            fundItem.monthlyPay.replace(",", "").toDouble()
                )
            )
            result.add(combinedItem)
        }
        return result
    }

    /**
     * 金额格式化（保留一位小数）
     */
    private fun formatCurrency(amount: Double): String {
        // Same pattern as the schedule formatter, so merged rows look like single-loan rows, e.g.
        // 1234.56 becomes 1,234.6.
        val df = DecimalFormat("#,###.0")
        return df.format(amount)
    }

    /**
     * 商业贷款首次还款时间回调
     */
    private var commercialFirstDateSelected: (String) -> Unit = {
        findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_first).text = it
        commercialFirstTimeYear = it.replace("年", "月").split("月")[0].toInt()
        commercialFirstTimeMonth = it.replace("年", "月").split("月")[1].toInt()
    }

    /**
     * 公积金贷款首次还款时间回调
     */
    private var providentFundFirstDateSelected: (String) -> Unit = {
        findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_first).text = it
        housingFundFirstTimeYear = it.replace("年", "月").split("月")[0].toInt()
        housingFundFirstTimeMonth = it.replace("年", "月").split("月")[1].toInt()
    }

    /**
     * 组合贷款首次还款时间回调
     */
    private var portfolioFirstDateSelected: (String) -> Unit = {
        findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_first).text = it
        combinedFirstTimeYear = it.replace("年", "月").split("月")[0].toInt()
        combinedFirstTimeMonth = it.replace("年", "月").split("月")[1].toInt()
    }

    /**
     * 按金额计算
     */
    private fun commercialLoanModeByAmount(): () -> Unit {
        // Only the visible container, the flag and the label change. Amounts already typed in
        // either container stay, and the start button picks its source by commercialIsAmount, not
        // by which container is visible.
        return {
            findViewById<CardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_amount_container).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_container).visibility = View.GONE
            commercialIsAmount = true
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode).text = "贷款金额"
        }
    }

    /**
     * 按面积计算
     */
    private fun commercialLoanModeByArea(): () -> Unit {
        return {
            findViewById<CardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_amount_container).visibility = View.GONE
            findViewById<CardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_container).visibility = View.VISIBLE
            // Switching to area mode does not recompute anything; commercialMortgage keeps what
            // the area watchers last stored, which is 0 until both area boxes are filled.
            commercialIsAmount = false
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode).text = "住房面积"
        }
    }

    /**
     * 等额本息
     */
    private fun commercialEqualPrincipalInterest(): () -> Unit {
        // The four hint labels around the method name are rewritten as a set. The equal-principal
        // choice fills the same four, so each lambda sets all of them to keep the texts from
        // mixing.
        return {
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_way0).text = "每月还"
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_way1).text = "递减"
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_use).text = ""
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_use1).text = ""
            commercialCalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_way).text = "等额本息"
        }
    }

    /**
     * 等额本金
     */
    private fun commercialEqualPrincipal(): () -> Unit {
        return {
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_way0).text = ""
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_way1).text = "固定"
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_use).text = ","
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_use1).text = "月递减"
            // With EQUAL_PRINCIPAL, calculateMortgage uses a fixed principal per period and
            // interest on the falling balance, so payments shrink.
            commercialCalculateType = CalculateType.EQUAL_PRINCIPAL
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_way).text = "等额本金"
        }
    }

    /**
     * 1年
     */
    private fun commercialTerm1(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // With 12 periods, an equal-principal loan of 1,200,000 repays 100,000 of principal
            // per row; the start button hands commercialTime to calculateSingleLoan as the row
            // count.
            commercialTime = 12
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "1年"
        }
    }

    /**
     * 2年
     */
    private fun commercialTerm2(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 24 periods: 1,200,000 splits into 50,000 of principal per row under equal principal.
            commercialTime = 24
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "2年"
        }
    }

    /**
     * 3年
     */
    private fun commercialTerm3(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 36 periods: 1,200,000 / 36 prints as 33,333.3 per row with the one-decimal format.
            commercialTime = 36
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "3年"
        }
    }

    /**
     * 4年
     */
    private fun commercialTerm4(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 48 periods: 25,000 of principal per row on 1,200,000.
            commercialTime = 48
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "4年"
        }
    }

    /**
     * 5年
     */
    private fun commercialTerm5(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 60 periods: 20,000 of principal per row on 1,200,000.
            commercialTime = 60
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "5年"
        }
    }

    /**
     * 6年
     */
    private fun commercialTerm6(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 72 periods: 1,200,000 / 72 ≈ 16,666.67, shown as 16,666.7.
            commercialTime = 72
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "6年"
        }
    }

    /**
     * 7年
     */
    private fun commercialTerm7(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 84 periods: about 14,285.7 of principal per row on 1,200,000.
            commercialTime = 84
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "7年"
        }
    }

    /**
     * 8年
     */
    private fun commercialTerm8(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 96 periods: 12,500 of principal per row on 1,200,000.
            commercialTime = 96
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "8年"
        }
    }

    /**
     * 9年
     */
    private fun commercialTerm9(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 108 periods: about 11,111.1 of principal per row on 1,200,000.
            commercialTime = 108
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "9年"
        }
    }

    /**
     * 10年
     */
    private fun commercialTerm10(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 120 periods: 10,000 of principal per row on 1,200,000.
            commercialTime = 120
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "10年"
        }
    }

    /**
     * 11年
     */
    private fun commercialTerm11(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 132 periods: about 9,090.9 of principal per row on 1,200,000.
            commercialTime = 132
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "11年"
        }
    }

    /**
     * 12年
     */
    private fun commercialTerm12(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 144 periods: about 8,333.3 of principal per row on 1,200,000.
            commercialTime = 144
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "12年"
        }
    }

    /**
     * 13年
     */
    private fun commercialTerm13(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 156 periods: about 7,692.3 of principal per row on 1,200,000.
            commercialTime = 156
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "13年"
        }
    }

    /**
     * 14年
     */
    private fun commercialTerm14(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 168 periods: about 7,142.9 of principal per row on 1,200,000.
            commercialTime = 168
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "14年"
        }
    }

    /**
     * 15年
     */
    private fun commercialTerm15(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 180 periods: about 6,666.7 of principal per row on 1,200,000.
            commercialTime = 180
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "15年"
        }
    }

    /**
     * 16年
     */
    private fun commercialTerm16(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 192 periods: 6,250 of principal per row on 1,200,000.
            commercialTime = 192
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "16年"
        }
    }

    /**
     * 17年
     */
    private fun commercialTerm17(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 204 periods: about 5,882.4 of principal per row on 1,200,000.
            commercialTime = 204
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "17年"
        }
    }

    /**
     * 18年
     */
    private fun commercialTerm18(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 216 periods: about 5,555.6 of principal per row on 1,200,000.
            commercialTime = 216
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "18年"
        }
    }

    /**
     * 19年
     */
    private fun commercialTerm19(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 228 periods: about 5,263.2 of principal per row on 1,200,000.
            commercialTime = 228
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "19年"
        }
    }

    /**
     * 20年
     */
    private fun commercialTerm20(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            // 240 periods: 5,000 of principal per row on 1,200,000; this is also the value
            // commercialTime is declared with.
            commercialTime = 240
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "20年"
        }
    }

    /**
     * 25年
     */
    private fun commercialTerm25(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            // tip0 is shown only for the 25-year choice and tip1 only for the 30-year one; every
            // term choice hides the plain tip card. With 300 periods, 1,200,000 gives 4,000 of
            // principal per row.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.VISIBLE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.GONE
            commercialTime = 300
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "25年"
        }
    }

    /**
     * 30年
     */
    private fun commercialTerm30(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip0).visibility = View.GONE
            // The reverse of the 25-year choice: tip1 shows and tip0 hides. 360 periods give about
            // 3,333.3 of principal per row on 1,200,000.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_life_tip1).visibility = View.VISIBLE
            commercialTime = 360
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_life).text = "30年"
        }
    }

    /**
     * 1成
     */
    private fun commercialAreaScale1(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.GONE
            // With a total of 1,000,000, ratio 0.1 gives 100,000 down and a 900,000 loan once
            // calculatePayment runs. Choices 1成 to 4成 hide the scale tip card; 5成 and up show it.
            commercialScale = 0.1
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "1成"
            calculatePayment()
        }
    }

    /**
     * 2成
     */
    private fun commercialAreaScale2(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.2 is also the declared default; 1,000,000 gives 200,000 down and an 800,000 loan.
            commercialScale = 0.2
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "2成"
            calculatePayment()
        }
    }

    /**
     * 3成
     */
    private fun commercialAreaScale3(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.3 on 1,000,000: 300,000 down, 700,000 loan.
            commercialScale = 0.3
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "3成"
            calculatePayment()
        }
    }

    /**
     * 4成
     */
    private fun commercialAreaScale4(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.4 on 1,000,000: 400,000 down, 600,000 loan.
            commercialScale = 0.4
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "4成"
            calculatePayment()
        }
    }

    /**
     * 5成
     */
    private fun commercialAreaScale5(): () -> Unit {
        return {
            // From this ratio up the scale tip card becomes visible; 0.5 splits 1,000,000 evenly,
            // 500,000 each.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.VISIBLE
            commercialScale = 0.5
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "5成"
            calculatePayment()
        }
    }

    /**
     * 6成
     */
    private fun commercialAreaScale6(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.6 on 1,000,000: 600,000 down, 400,000 loan.
            commercialScale = 0.6
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "6成"
            calculatePayment()
        }
    }

    /**
     * 7成
     */
    private fun commercialAreaScale7(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.7 on 1,000,000: 700,000 down, 300,000 loan.
            commercialScale = 0.7
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "7成"
            calculatePayment()
        }
    }

    /**
     * 8成
     */
    private fun commercialAreaScale8(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.8 on 1,000,000: 800,000 down, 200,000 loan.
            commercialScale = 0.8
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "8成"
            calculatePayment()
        }
    }

    /**
     * 9成
     */
    private fun commercialAreaScale9(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_commercial_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.9 on 1,000,000: 900,000 down leaves a 100,000 loan.
            commercialScale = 0.9
            findViewById<TextView>(R.id.tv_mortgage_calculator_commercial_loan_mode_area_scale).text = "9成"
            calculatePayment()
        }
    }

    /**
     * 公积金贷款-按金额计算
     */
    private fun providentFundLoanModeByAmount(): () -> Unit {
        return {
            findViewById<CardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_amount_container).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_container).visibility = View.GONE
            // The flag, not the visible container, decides whether the housing-fund branch reads
            // the typed amount × 10000 or housingFundMortgage.
            housingFundIsAmount = true
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode).text = "贷款金额"
        }
    }

    /**
     * 住房面积计算
     */
    private fun providentFundLoanModeByArea(): () -> Unit {
        return {
            findViewById<CardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_amount_container).visibility = View.GONE
            findViewById<CardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_container).visibility = View.VISIBLE
            // housingFundMortgage is not recomputed here; it stays at whatever the fund area
            // watchers last stored.
            housingFundIsAmount = false
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode).text = "住房面积"
        }
    }

    /**
     * 等额本息
     */
    private fun providentFundEqualPrincipalInterest(): () -> Unit {
        return {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_way0).text = "每月还"
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_way1).text = "递减"
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_use).text = ""
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_use1).text = ""
            // Same four hint labels as the commercial tab, rewritten together for the housing-fund
            // page.
            housingFundCalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_way).text = "等额本息"
        }
    }

    /**
     * 等额本金
     */
    private fun providentFundEqualPrincipal(): () -> Unit {
        return {
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_way0).text = ""
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_way1).text = "固定"
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_use).text = ","
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_use1).text = "月递减"
            // Housing-fund schedules then use a fixed principal per period with falling payments.
            housingFundCalculateType = CalculateType.EQUAL_PRINCIPAL
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_way).text = "等额本金"
        }
    }

    /**
     * 1年
     */
    private fun providentFundTerm1(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // Starting from month 7, organizeData labels these 12 rows through month 6 of the
            // following year; housingFundTime is the row count of the housing-fund schedule.
            housingFundTime = 12
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "1年"
        }
    }

    /**
     * 2年
     */
    private fun providentFundTerm2(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 24 rows: from month 7, the last label falls in month 6 two calendar years on.
            housingFundTime = 24
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "2年"
        }
    }

    /**
     * 3年
     */
    private fun providentFundTerm3(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 36 rows: from month 7, the last label is month 6 three years on.
            housingFundTime = 36
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "3年"
        }
    }

    /**
     * 4年
     */
    private fun providentFundTerm4(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 48 rows: from month 7, the last label is month 6 four years on.
            housingFundTime = 48
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "4年"
        }
    }

    /**
     * 5年
     */
    private fun providentFundTerm5(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 60 rows: from month 7, the last label is month 6 five years on.
            housingFundTime = 60
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "5年"
        }
    }

    /**
     * 6年
     */
    private fun providentFundTerm6(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 72 rows: from month 7, the last label is month 6 six years on.
            housingFundTime = 72
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "6年"
        }
    }

    /**
     * 7年
     */
    private fun providentFundTerm7(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 84 rows: from month 7, the last label is month 6 seven years on.
            housingFundTime = 84
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "7年"
        }
    }

    /**
     * 8年
     */
    private fun providentFundTerm8(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 96 rows: from month 7, the last label is month 6 eight years on.
            housingFundTime = 96
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "8年"
        }
    }

    /**
     * 9年
     */
    private fun providentFundTerm9(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 108 rows: from month 7, the last label is month 6 nine years on.
            housingFundTime = 108
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "9年"
        }
    }

    /**
     * 10年
     */
    private fun providentFundTerm10(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 120 rows: from month 7, the last label is month 6 ten years on.
            housingFundTime = 120
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "10年"
        }
    }

    /**
     * 11年
     */
    private fun providentFundTerm11(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 132 rows: from month 7, the last label is month 6 eleven years on.
            housingFundTime = 132
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "11年"
        }
    }

    /**
     * 12年
     */
    private fun providentFundTerm12(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 144 rows: from month 7, the last label is month 6 twelve years on.
            housingFundTime = 144
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "12年"
        }
    }

    /**
     * 13年
     */
    private fun providentFundTerm13(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 156 rows: from month 7, the last label is month 6 thirteen years on.
            housingFundTime = 156
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "13年"
        }
    }

    /**
     * 14年
     */
    private fun providentFundTerm14(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 168 rows: from month 7, the last label is month 6 fourteen years on.
            housingFundTime = 168
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "14年"
        }
    }

    /**
     * 15年
     */
    private fun providentFundTerm15(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 180 rows: from month 7, the last label is month 6 fifteen years on.
            housingFundTime = 180
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "15年"
        }
    }

    /**
     * 16年
     */
    private fun providentFundTerm16(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 192 rows: from month 7, the last label is month 6 sixteen years on.
            housingFundTime = 192
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "16年"
        }
    }

    /**
     * 17年
     */
    private fun providentFundTerm17(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 204 rows: from month 7, the last label is month 6 seventeen years on.
            housingFundTime = 204
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "17年"
        }
    }

    /**
     * 18年
     */
    private fun providentFundTerm18(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 216 rows: from month 7, the last label is month 6 eighteen years on.
            housingFundTime = 216
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "18年"
        }
    }

    /**
     * 19年
     */
    private fun providentFundTerm19(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 228 rows: from month 7, the last label is month 6 nineteen years on.
            housingFundTime = 228
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "19年"
        }
    }

    /**
     * 20年
     */
    private fun providentFundTerm20(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            // 240 rows, the declared default: from month 7, the last label is month 6 twenty years
            // on.
            housingFundTime = 240
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "20年"
        }
    }

    /**
     * 25年
     */
    private fun providentFundTerm25(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            // Only this term shows tip0. 300 rows: from month 7, 6 rows fill the first year and 24
            // whole years follow, so the last label is month 6 twenty-five years on.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.VISIBLE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.GONE
            housingFundTime = 300
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "25年"
        }
    }

    /**
     * 30年
     */
    private fun providentFundTerm30(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip0).visibility = View.GONE
            // Only this term shows tip1. 360 rows: from month 7, the last label is month 6 thirty
            // years on.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_life_tip1).visibility = View.VISIBLE
            housingFundTime = 360
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_life).text = "30年"
        }
    }

    /**
     * 1成
     */
    private fun providentFundAreaScale1(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.GONE
            // Ratio 0.1 on a total of 800,000 gives 80,000 down and a 720,000 loan through
            // housingFundPayment.
            housingFundScale = 0.1
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "1成"
            housingFundPayment()
        }
    }

    /**
     * 2成
     */
    private fun providentFundAreaScale2(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.2, the declared default, on 800,000: 160,000 down, 640,000 loan.
            housingFundScale = 0.2
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "2成"
            housingFundPayment()
        }
    }

    /**
     * 3成
     */
    private fun providentFundAreaScale3(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.3 on 800,000: 240,000 down, 560,000 loan.
            housingFundScale = 0.3
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "3成"
            housingFundPayment()
        }
    }

    /**
     * 4成
     */
    private fun providentFundAreaScale4(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.4 on 800,000: 320,000 down, 480,000 loan.
            housingFundScale = 0.4
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "4成"
            housingFundPayment()
        }
    }

    /**
     * 5成
     */
    private fun providentFundAreaScale5(): () -> Unit {
        return {
            // The scale tip card is shown from this ratio up; 0.5 splits 800,000 into 400,000 and
            // 400,000.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.VISIBLE
            housingFundScale = 0.5
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "5成"
            housingFundPayment()
        }
    }

    /**
     * 6成
     */
    private fun providentFundAreaScale6(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.6 on 800,000: 480,000 down, 320,000 loan.
            housingFundScale = 0.6
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "6成"
            housingFundPayment()
        }
    }

    /**
     * 7成
     */
    private fun providentFundAreaScale7(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.7 on 800,000: 560,000 down, 240,000 loan.
            housingFundScale = 0.7
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "7成"
            housingFundPayment()
        }
    }

    /**
     * 8成
     */
    private fun providentFundAreaScale8(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.8 on 800,000: 640,000 down, 160,000 loan.
            housingFundScale = 0.8
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "8成"
            housingFundPayment()
        }
    }

    /**
     * 9成
     */
    private fun providentFundAreaScale9(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_provident_fund_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.9 on 800,000: 720,000 down, 80,000 loan.
            housingFundScale = 0.9
            findViewById<TextView>(R.id.tv_mortgage_calculator_provident_fund_loan_mode_area_scale).text = "9成"
            housingFundPayment()
        }
    }

    /**
     * 组合贷款-按金额计算
     */
    private fun portfolioLoanModeByAmount(): () -> Unit {
        return {
            findViewById<CardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_amount_container).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_container).visibility = View.GONE
            // In amount mode the start button reads both typed parts and multiplies each by 10000.
            combinedIsAmount = true
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode).text = "贷款金额"
        }
    }

    /**
     * 住房面积计算
     */
    private fun portfolioLoanModeByArea(): () -> Unit {
        return {
            findViewById<CardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_amount_container).visibility = View.GONE
            findViewById<CardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_container).visibility = View.VISIBLE
            // In area mode the commercial part comes from its own box and the fund part from
            // combinedHousingFundMortgage; neither is recomputed by this switch.
            combinedIsAmount = false
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode).text = "住房面积"
        }
    }

    /**
     * 等额本息
     */
    private fun portfolioEqualPrincipalInterest(): () -> Unit {
        return {
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_way0).text = "每月还"
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_way1).text = "递减"
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_use).text = ""
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_use1).text = ""
            // One method for both parts of the combined loan; the hint labels are rewritten as a
            // set.
            combinedCalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_way).text = "等额本息"
        }
    }

    /**
     * 等额本金
     */
    private fun portfolioEqualPrincipal(): () -> Unit {
        return {
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_way0).text = ""
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_way1).text = "固定"
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_use).text = ","
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_use1).text = "月递减"
            // Both the commercial and the fund schedule switch to fixed principal per period.
            combinedCalculateType = CalculateType.EQUAL_PRINCIPAL
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_way).text = "等额本金"
        }
    }

    /**
     * 1年
     */
    private fun portfolioTerm1(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // Both parts get 12 rows. An equal-principal fund part of 600,000 repays 50,000 per
            // row, and combineResults adds it to the commercial row of the same index.
            combinedTime = 12
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "1年"
        }
    }

    /**
     * 2年
     */
    private fun portfolioTerm2(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 24 rows per part: a 600,000 fund part repays 25,000 of principal per row.
            combinedTime = 24
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "2年"
        }
    }

    /**
     * 3年
     */
    private fun portfolioTerm3(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 36 rows per part: about 16,666.7 per row on 600,000.
            combinedTime = 36
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "3年"
        }
    }

    /**
     * 4年
     */
    private fun portfolioTerm4(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 48 rows per part: 12,500 per row on 600,000.
            combinedTime = 48
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "4年"
        }
    }

    /**
     * 5年
     */
    private fun portfolioTerm5(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 60 rows per part: 10,000 per row on 600,000.
            combinedTime = 60
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "5年"
        }
    }

    /**
     * 6年
     */
    private fun portfolioTerm6(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 72 rows per part: about 8,333.3 per row on 600,000.
            combinedTime = 72
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "6年"
        }
    }

    /**
     * 7年
     */
    private fun portfolioTerm7(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 84 rows per part: about 7,142.9 per row on 600,000.
            combinedTime = 84
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "7年"
        }
    }

    /**
     * 8年
     */
    private fun portfolioTerm8(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 96 rows per part: 6,250 per row on 600,000.
            combinedTime = 96
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "8年"
        }
    }

    /**
     * 9年
     */
    private fun portfolioTerm9(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 108 rows per part: about 5,555.6 per row on 600,000.
            combinedTime = 108
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "9年"
        }
    }

    /**
     * 10年
     */
    private fun portfolioTerm10(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 120 rows per part: 5,000 per row on 600,000.
            combinedTime = 120
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "10年"
        }
    }

    /**
     * 11年
     */
    private fun portfolioTerm11(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 132 rows per part: about 4,545.5 per row on 600,000.
            combinedTime = 132
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "11年"
        }
    }

    /**
     * 12年
     */
    private fun portfolioTerm12(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 144 rows per part: about 4,166.7 per row on 600,000.
            combinedTime = 144
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "12年"
        }
    }

    /**
     * 13年
     */
    private fun portfolioTerm13(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 156 rows per part: about 3,846.2 per row on 600,000.
            combinedTime = 156
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "13年"
        }
    }

    /**
     * 14年
     */
    private fun portfolioTerm14(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 168 rows per part: about 3,571.4 per row on 600,000.
            combinedTime = 168
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "14年"
        }
    }

    /**
     * 15年
     */
    private fun portfolioTerm15(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 180 rows per part: about 3,333.3 per row on 600,000.
            combinedTime = 180
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "15年"
        }
    }

    /**
     * 16年
     */
    private fun portfolioTerm16(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 192 rows per part: 3,125 per row on 600,000.
            combinedTime = 192
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "16年"
        }
    }

    /**
     * 17年
     */
    private fun portfolioTerm17(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 204 rows per part: about 2,941.2 per row on 600,000.
            combinedTime = 204
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "17年"
        }
    }

    /**
     * 18年
     */
    private fun portfolioTerm18(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 216 rows per part: about 2,777.8 per row on 600,000.
            combinedTime = 216
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "18年"
        }
    }

    /**
     * 19年
     */
    private fun portfolioTerm19(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 228 rows per part: about 2,631.6 per row on 600,000.
            combinedTime = 228
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "19年"
        }
    }

    /**
     * 20年
     */
    private fun portfolioTerm20(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            // 240 rows per part, the declared default: 2,500 per row on 600,000.
            combinedTime = 240
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "20年"
        }
    }

    /**
     * 25年
     */
    private fun portfolioTerm25(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            // Only this term shows tip0. 300 rows per part: 2,000 per row on 600,000.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.VISIBLE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.GONE
            combinedTime = 300
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "25年"
        }
    }

    /**
     * 30年
     */
    private fun portfolioTerm30(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip0).visibility = View.GONE
            // Only this term shows tip1. 360 rows per part: about 1,666.7 per row on 600,000.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_life_tip1).visibility = View.VISIBLE
            combinedTime = 360
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_life).text = "30年"
        }
    }

    /**
     * 1成
     */
    private fun portfolioAreaScale1(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.GONE
            // On a total of 2,000,000 with 1,000,000 in the commercial box, ratio 0.1 gives a
            // combined loan of 1,800,000 and a fund share of 800,000.
            combinedScale = 0.1
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "1成"
            // Recompute straight away so that the shown down payment, loan and fund share follow
            // the new ratio without retyping the area or price.
            combinedPayment()
        }
    }

    /**
     * 2成
     */
    private fun portfolioAreaScale2(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.2, the declared default: loan 1,600,000, fund share 600,000 in the same example.
            combinedScale = 0.2
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "2成"
            combinedPayment()
        }
    }

    /**
     * 3成
     */
    private fun portfolioAreaScale3(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.3: loan 1,400,000, fund share 400,000.
            combinedScale = 0.3
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "3成"
            combinedPayment()
        }
    }

    /**
     * 4成
     */
    private fun portfolioAreaScale4(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.GONE
            // 0.4: loan 1,200,000, fund share 200,000.
            combinedScale = 0.4
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "4成"
            combinedPayment()
        }
    }

    /**
     * 5成
     */
    private fun portfolioAreaScale5(): () -> Unit {
        return {
            // From this ratio up the scale tip card shows. At 0.5 the loan is 1,000,000 and the
            // fund share 0, so with this commercial entry the start button refuses to run.
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.VISIBLE
            combinedScale = 0.5
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "5成"
            combinedPayment()
        }
    }

    /**
     * 6成
     */
    private fun portfolioAreaScale6(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.6: loan 800,000 and fund share −200,000, which the start button rejects until the
            // commercial entry is lowered.
            combinedScale = 0.6
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "6成"
            combinedPayment()
        }
    }

    /**
     * 7成
     */
    private fun portfolioAreaScale7(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.7: loan 600,000 and fund share −400,000 with the same commercial entry.
            combinedScale = 0.7
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "7成"
            combinedPayment()
        }
    }

    /**
     * 8成
     */
    private fun portfolioAreaScale8(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.8: loan 400,000 and fund share −600,000 with the same commercial entry.
            combinedScale = 0.8
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "8成"
            combinedPayment()
        }
    }

    /**
     * 9成
     */
    private fun portfolioAreaScale9(): () -> Unit {
        return {
            findViewById<MaterialCardView>(R.id.cv_mortgage_calculator_portfolio_loan_mode_area_scale_tip).visibility = View.VISIBLE
            // 0.9: loan 200,000 and fund share −800,000 with the same commercial entry.
            combinedScale = 0.9
            findViewById<TextView>(R.id.tv_mortgage_calculator_portfolio_loan_mode_area_scale).text = "9成"
            combinedPayment()
        }
    }

    /**
     * 关闭页面
     */
    override fun finish() {
        // super.finish runs first and the transition is set right after it, so right_in and
        // right_out apply to this exit. Every finish in this class, including the back card and
        // reset, passes through here.
        super.finish()
        // 退出时使用右侧滑出动画
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
