/*
 * Runs a two-field currency converter screen. Quotes for currency pairs are downloaded once as
 * JSON. The user picks a currency for each side from one shared option list and types an amount on
 * a keypad into whichever field is active; the equals key then fills the other field with the
 * converted amount. The typed text lives in two StringBuffers that mirror the two input TextViews:
 * keypad handling edits them on the main thread, while each conversion runs on a new thread and
 * posts its result back through runOnUiThread. Pairs involving CNY are converted from a single
 * quote by getInOrCNY, and two non-CNY currencies are combined from one quote each by
 * getOtherMoney.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.CurrencyConverterDataBean
import cn.cyroto.bladepoint.databean.OptionsDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.HttpUtils
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class CurrencyConverterActivity:AppCompatActivity() {
    /**
     * True when the exchange-side field is the active one: keypad edits go to exchangeStringBuffer
     * and a conversion writes into the hold side. False swaps both roles. Only a tap on either
     * input field changes it.
     */
    private var isExchange=true
    /**
     * Records which side the shared currency dialog is serving. The card that opens the dialog
     * sets it, and each option lambda reads it to decide whether exchange or hold, and that side's
     * two labels, are changed.
     */
    private var isExchangeSelect=true
    /**
     * Currency code of the exchange side. It starts as CNY to match the symbol text that initView
     * writes, and it is compared directly with the codes split out of each ccyPair.
     */
    private var exchange="CNY"
    /**
     * Currency code of the hold side, starting as USD. When it equals exchange, a conversion
     * copies the typed amount across without looking up any quote.
     */
    private var hold="USD"
    /**
     * Quotes parsed by getConversion, one bean per record in response order. It is appended to
     * from the network callback thread and never cleared, and it stays empty until a load
     * succeeds.
     */
    private val currencyConverterList=ArrayList<CurrencyConverterDataBean>()
    /**
     * Entries for the currency picker. They are built once in initView, and the same list is
     * handed to the dialog for both sides.
     */
    private  val optionsList=ArrayList<OptionsDataBean>()
    /**
     * Text of the exchange field. Every path that empties it appends 0 again, and the digit keys
     * delete only right before appending, so it is never empty and index 0 can always be read.
     */
    private val exchangeStringBuffer=StringBuffer("0")
    /**
     * Text of the hold field, kept under the same never-empty rule as exchangeStringBuffer.
     */
    private val holdStringBuffer=StringBuffer("0")
    /**
     * The layout is inflated before initView and onClick, because both look up views by id.
     * initView also starts the one-time quote download.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency_converter)
        initView()
        onClick()
    }

    /**
     * Sets up the status bar, the default labels and the picker entries, then requests the quotes.
     * The option lambdas capture the activity, so they read isExchangeSelect at the moment an
     * entry is used rather than when the list is built.
     */
    private fun initView(){
        // The status bar is made transparent with dark icons, and the v_currency_converter_bar
        // view is passed to ImmersionBar as its status bar view.
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_currency_converter_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // These default symbols mirror the initial values of exchange and hold. Changing one
        // without the other would make the label disagree with the code the conversion uses.
        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text="CNY"
        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text="USD"
        // Every entry follows one pattern. Its code and label string go to the exchange side when
        // isExchangeSelect is true and to the hold side otherwise, and initInput then zeroes both
        // fields so that no amount computed for the old currency stays visible. A new currency
        // needs one more entry of this shape, whose code string matches the codes in the quotes'
        // ccyPair text exactly.
        optionsList.addAll(
            listOf(
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.cny)
                ) {
                    // Example: after the hold card opened the dialog, isExchangeSelect is false,
                    // so this entry sets hold to CNY and leaves exchange as it was.
                    if (isExchangeSelect) {
                        exchange = "CNY"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "CNY"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.cny)
                    } else {
                        hold = "CNY"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text = "CNY"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.cny)
                    }
                    // This runs after the labels change, so both buffers read 0 and the clear key
                    // shows AC again.
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.usd)
                ) {
                    if (isExchangeSelect) {
                        exchange = "USD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "USD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.usd)
                    } else {
                        hold = "USD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text = "USD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.usd)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.jpy)
                ) {
                    if (isExchangeSelect) {
                        exchange = "JPY"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "JPY"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.jpy)
                    } else {
                        hold = "JPY"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text = "JPY"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.jpy)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.gbp)
                ) {
                    if (isExchangeSelect) {
                        exchange = "GBP"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "GBP"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.gbp)
                    } else {
                        hold = "GBP"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text = "GBP"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.gbp)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.nzd)
                ) {
                    if (isExchangeSelect) {
                        exchange = "NZD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "NZD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.nzd)
                    } else {
                        hold = "NZD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text = "NZD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.nzd)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.chf)
                ) {
                    if (isExchangeSelect) {
                        exchange = "CHF"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "CHF"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.chf)
                    } else {
                        hold = "CHF"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "CHF"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.chf)

                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.hkd)
                ) {
                    if (isExchangeSelect) {
                        exchange = "HKD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "HKD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.hkd)
                    } else {
                        hold = "HKD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "HKD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.hkd)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.mop)
                ) {
                    if (isExchangeSelect) {
                        exchange = "MOP"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "MOP"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.mop)
                    } else {
                        hold = "MOP"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "MOP"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.mop)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.rub)
                ) {
                    if (isExchangeSelect) {
                        exchange = "RUB"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "RUB"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.rub)
                    } else {
                        hold = "RUB"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "RUB"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.rub)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.krw)
                ) {
                    if (isExchangeSelect) {
                        exchange = "KRW"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "KRW"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.krw)
                    } else {
                        hold = "KRW"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "KRW"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.krw)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.sar)
                ) {
                    if (isExchangeSelect) {
                        exchange = "SAR"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "SAR"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.sar)
                    } else {
                        hold = "SAR"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "SAR"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.sar)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.pln)
                ) {
                    if (isExchangeSelect) {
                        exchange = "PLN"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "PLN"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.pln)
                    } else {
                        hold = "PLN"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "PLN"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.pln)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.sek)
                ) {
                    if (isExchangeSelect) {
                        exchange = "SEK"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "SEK"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.sek)
                    } else {
                        hold = "SEK"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "SEK"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.sek)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.try1)
                ) {
                    // The label resource here is named try1, while the code string is TRY. Only
                    // the code string takes part in pair lookups.
                    if (isExchangeSelect) {
                        exchange = "TRY"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "TRY"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.try1)
                    } else {
                        hold = "TRY"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "TRY"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.try1)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.thb)
                ) {
                    if (isExchangeSelect) {
                        exchange = "THB"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "THB"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.thb)
                    } else {
                        hold = "THB"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "THB"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.thb)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.eur)
                ) {
                    if (isExchangeSelect) {
                        exchange = "EUR"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "EUR"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.eur)
                    } else {
                        hold = "EUR"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "EUR"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.eur)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.aud)
                ) {
                    if (isExchangeSelect) {
                        exchange = "AUD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "AUD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.aud)
                    } else {
                        hold = "AUD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "AUD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.aud)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.sgd)
                ) {
                    if (isExchangeSelect) {
                        exchange = "SGD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "SGD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.sgd)
                    } else {
                        hold = "SGD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "SGD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.sgd)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.cad)
                ) {
                    if (isExchangeSelect) {
                        exchange = "CAD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "CAD"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.cad)
                    } else {
                        hold = "CAD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "CAD"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.cad)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.myr)
                ) {
                    if (isExchangeSelect) {
                        exchange = "MYR"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "MYR"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.myr)
                    } else {
                        hold = "MYR"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "MYR"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.myr)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.zar)
                ) {
                    if (isExchangeSelect) {
                        exchange = "ZAR"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "ZAR"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.zar)
                    } else {
                        hold = "ZAR"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "ZAR"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.zar)
                    }

                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.aed)
                ) {
                    if (isExchangeSelect) {
                        exchange = "AED"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "AED"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.aed)
                    } else {
                        hold = "AED"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "AED"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.aed)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.huf)
                ) {
                    if (isExchangeSelect) {
                        exchange = "HUF"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "HUF"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.huf)
                    } else {
                        hold = "HUF"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "HUF"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.huf)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.dkk)
                ) {
                    if (isExchangeSelect) {
                        exchange = "DKK"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "DKK"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.dkk)
                    } else {
                        hold = "DKK"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "DKK"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.dkk)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.nok)
                ) {
                    if (isExchangeSelect) {
                        exchange = "NOK"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "NOK"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.nok)
                    } else {
                        hold = "NOK"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "NOK"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.nok)
                    }
                    initInput()
                },
                OptionsDataBean(
                    R.drawable.black_dot,
                    getString(R.string.mxn)
                ) {
                    if (isExchangeSelect) {
                        exchange = "MXN"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange_symbol).text =
                            "MXN"
                        findViewById<TextView>(R.id.tv_currency_converter_exchange).text =
                            getString(R.string.mxn)
                    } else {
                        hold = "MXN"
                        findViewById<TextView>(R.id.tv_currency_converter_hold_symbol).text =
                            "MXN"
                        findViewById<TextView>(R.id.tv_currency_converter_hold).text =
                            getString(R.string.mxn)
                    }
                    initInput()
                }
            ))
        // Quotes are requested only here, once per activity creation. No code in this class
        // retries a failed load, so conversions find no pairs until the screen is created again.
        getConversion()
    }

    /**
     * Resets both buffers to 0, hands them to the two input views again and restores the AC label.
     * The buffers are vals, so they are emptied in place with delete and then given their 0.
     */
    private fun initInput(){
        exchangeStringBuffer.delete(0,exchangeStringBuffer.length)
        exchangeStringBuffer.append("0")
        holdStringBuffer.delete(0,holdStringBuffer.length)
        holdStringBuffer.append("0")
        findViewById<TextView>(R.id.tv_currency_converter_exchange_input).text=exchangeStringBuffer
        findViewById<TextView>(R.id.tv_currency_converter_hold_input).text=holdStringBuffer
        findViewById<TextView>(R.id.tv_currency_converter_ac).text="AC"
    }

    /**
     * Wires every control. The two input fields only switch isExchange and the highlight colour.
     * The selection cards record the side before opening the picker. Every keypad card shares
     * onClickNum, which tells the keys apart by view id.
     */
    private fun onClick(){
        // The back card calls finish, which this class overrides to add the exit animation.
        findViewById<CardView>(R.id.cv_currency_converter_back).setOnClickListener {
            finish()
        }
        // Tapping the exchange field makes it the source: later keys edit it, and equals fills the
        // hold field. Theme blue marks the active field and black the other.
        findViewById<TextView>(R.id.tv_currency_converter_exchange_input).setOnClickListener{
            isExchange=true
            findViewById<TextView>(R.id.tv_currency_converter_exchange_input).setTextColor(ContextCompat.getColor(this,R.color.theme_blue))
            findViewById<TextView>(R.id.tv_currency_converter_hold_input).setTextColor(ContextCompat.getColor(this,R.color.black))
        }
        // The mirror of the exchange-field handler: the hold field becomes the source, and equals
        // writes into the exchange field.
        findViewById<TextView>(R.id.tv_currency_converter_hold_input).setOnClickListener{
            isExchange=false
            findViewById<TextView>(R.id.tv_currency_converter_exchange_input).setTextColor(ContextCompat.getColor(this,R.color.black))
            findViewById<TextView>(R.id.tv_currency_converter_hold_input).setTextColor(ContextCompat.getColor(this,R.color.theme_blue))
        }
        // isExchangeSelect must be set before the dialog opens, because the chosen entry's lambda
        // reads it to pick the side.
        findViewById<MaterialCardView>(R.id.cv_currency_converter_exchange).setOnClickListener {
            isExchangeSelect=true
            // A new DialogUtils is created on each tap. Both sides get the same optionsList, so
            // they can hold any currency, including the same one.
            DialogUtils().showOptionsDialog(this,optionsList)
        }
        // Same as the exchange card, but the entry chosen from the list updates hold.
        findViewById<MaterialCardView>(R.id.cv_currency_converter_hold).setOnClickListener {
            isExchangeSelect=false
            DialogUtils().showOptionsDialog(this,optionsList)
        }
        // Each keypad card passes its own view, so onClickNum can branch on the id. The ids wired
        // here must match the when branches there, or the key only resets the other field.
        findViewById<MaterialCardView>(R.id.cv_currency_converter_0).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_1).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_2).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_3).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_4).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_5).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_6).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_7).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_8).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_9).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_point).setOnClickListener {
            onClickNum(it)
        }
        // Backspace, clear and equals share the same handler. That handler resets the inactive
        // field before any key-specific step runs.
        findViewById<MaterialCardView>(R.id.cv_currency_converter_del).setOnClickListener {
            onClickNum(it)
        }
        findViewById<MaterialCardView>(R.id.cv_currency_converter_ac).setOnClickListener {
            onClickNum(it)
        }
        // Equals also goes through onClickNum, so the other field is zeroed before the conversion
        // starts, and it stays 0 if the conversion finds nothing.
        findViewById<MaterialCardView>(R.id.cv_currency_converter_equal).setOnClickListener {
            onClickNum(it)
        }
    }

    /**
     * Downloads the quote table asynchronously. A loading dialog stays up until one of three
     * outcomes dismisses it: a network failure, a rep_code other than 200, or any exception while
     * parsing. Each failure shows the error string in theme red in the update view. Success shows
     * the response's date text in the theme_empty colour.
     */
    private fun getConversion(){
        // The current time goes into the t query parameter, so each request URL differs from the
        // previous one.
        val nowTime=System.currentTimeMillis()
        val loadingDialog=DialogUtils().showLoadingDialog(this)
        HttpUtils.sendOkHttpRequest("https://www.chinamoney.com.cn/r/cms/www/chinamoney/data/fx/rfx-sp-quot.json?t=$nowTime",object :
            Callback {
            // The callback runs off the main thread, so dismissing the dialog and touching views
            // are both posted with runOnUiThread.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    loadingDialog.dismiss()
                    findViewById<TextView>(R.id.tv_currency_converter_update).text=getString(R.string.load_currency_converter_error)
                    findViewById<TextView>(R.id.tv_currency_converter_update).setTextColor(ContextCompat.getColor(this@CurrencyConverterActivity,R.color.theme_red))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body turns into the text null here. JSONObject cannot parse that
                    // as an object, so that case ends in the catch below like any malformed reply.
                    val responseText=response.body?.string().toString()
                    val jsonResponse= JSONObject(responseText)
                    // Only a head.rep_code of exactly 200 counts as success, and records are read
                    // only in that case.
                    val repCode=jsonResponse.getJSONObject("head").getString("rep_code")
                    if(repCode=="200"){
                        val showDateCN = jsonResponse.getJSONObject("data").getString("showDateCN")
                        // records sits at the top level of the reply, next to head and data, not
                        // inside data. If any record lacks ccyPair, bidPrc or askPrc, getString
                        // throws and the catch reports failure. Records added before the throw
                        // stay in the list.
                        val datasArray = jsonResponse.getJSONArray("records")
                        (0 until datasArray.length()).forEach {
                            // get returns an untyped value, so an element that is not an object
                            // makes this cast throw and also ends in the catch.
                            val record = datasArray.get(it) as JSONObject
                            val ccyPair = record.getString("ccyPair")
                            val bidPrc = record.getString("bidPrc")
                            val askPrc = record.getString("askPrc")
                            // Prices stay as strings here and are parsed to Double only when a
                            // conversion needs them.
                            currencyConverterList.add(CurrencyConverterDataBean(ccyPair, bidPrc, askPrc))
                        }
                        // The list is completely filled before this is posted, so by the time the
                        // date appears every record is in place.
                        runOnUiThread {
                            loadingDialog.dismiss()
                            findViewById<TextView>(R.id.tv_currency_converter_update).setTextColor(ContextCompat.getColor(this@CurrencyConverterActivity,R.color.theme_empty))
                            findViewById<TextView>(R.id.tv_currency_converter_update).text = showDateCN
                        }
                    }else{
                        // A reply that parsed but carried another rep_code gets the same red error
                        // text as a network failure.
                        runOnUiThread {
                            loadingDialog.dismiss()
                            findViewById<TextView>(R.id.tv_currency_converter_update).text=getString(R.string.load_currency_converter_error)
                            findViewById<TextView>(R.id.tv_currency_converter_update).setTextColor(ContextCompat.getColor(this@CurrencyConverterActivity,R.color.theme_red))
                        }
                    }
                }catch (e:Exception){
                    // The stack trace is printed, and then the same red error message as in
                    // onFailure is shown after the dialog is closed.
                    e.printStackTrace()
                    runOnUiThread {
                        loadingDialog.dismiss()
                        findViewById<TextView>(R.id.tv_currency_converter_update).text=getString(R.string.load_currency_converter_error)
                        findViewById<TextView>(R.id.tv_currency_converter_update).setTextColor(ContextCompat.getColor(this@CurrencyConverterActivity,R.color.theme_red))
                    }
                }
            }
        })
    }

    /**
     * Handles every keypad key for the active field. First the other field is reset to 0, so an
     * earlier result disappears as soon as any key is pressed. Then the key edits the active
     * buffer. Finally the clear-key label and both views are refreshed.
     */
    private fun onClickNum(view: View){
        // Only the inactive side is cleared here. The active buffer keeps its digits so that
        // typing continues.
        if(isExchange){
            holdStringBuffer.delete(0,holdStringBuffer.length)
            holdStringBuffer.append("0")
        }else{
            exchangeStringBuffer.delete(0,exchangeStringBuffer.length)
            exchangeStringBuffer.append("0")
        }
        when(view.id){
            R.id.cv_currency_converter_0->{
                if(isExchange){
                    // A zero is appended unless the field is a bare number starting with 0, which
                    // blocks leading zeros: 0 stays 0, while 0. becomes 0.0 and 12 becomes 120.
                    if(!(exchangeStringBuffer[0] == '0' && !exchangeStringBuffer.toString().contains("."))){
                        exchangeStringBuffer.append(0)
                    }
                }else{
                    if(!(holdStringBuffer[0] == '0' && !holdStringBuffer.toString().contains("."))){
                        holdStringBuffer.append(0)
                    }
                }
            }
            R.id.cv_currency_converter_1->{
                if(isExchange){
                    // A lone 0 is replaced, not extended: 0 then 7 gives 7. Pressing 7 after 0.
                    // gives 0.7, because the length is then 2.
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("1")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("1")
                }
            }
            // Keys 2 to 9 follow the same replace-a-lone-zero rule as key 1.
            R.id.cv_currency_converter_2->{
                if(isExchange){
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("2")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("2")
                }
            }
            R.id.cv_currency_converter_3->{
                if(isExchange){
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("3")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("3")
                }
            }
            R.id.cv_currency_converter_4->{
                if(isExchange){
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("4")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("4")
                }
            }
            R.id.cv_currency_converter_5->{
                if(isExchange){
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("5")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("5")
                }
            }
            R.id.cv_currency_converter_6->{
                if(isExchange){
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("6")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("6")
                }
            }
            R.id.cv_currency_converter_7->{
                if(isExchange){
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("7")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("7")
                }
            }
            R.id.cv_currency_converter_8->{
                if(isExchange){
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("8")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("8")
                }
            }
            R.id.cv_currency_converter_9->{
                if(isExchange){
                    if(exchangeStringBuffer.length==1&&exchangeStringBuffer[0] == '0'){
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("9")
                }else{
                    if(holdStringBuffer.length==1&&holdStringBuffer[0] == '0'){
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("9")
                }
            }
            R.id.cv_currency_converter_point->{
                if(isExchange){
                    if(!exchangeStringBuffer.contains(".")){
                        exchangeStringBuffer.append(".")
                    }
                }else{
                    if(!holdStringBuffer.contains(".")){
                        holdStringBuffer.append(".")
                    }
                }
            }
            // Backspace removes the last character while two or more remain. From a single
            // character it falls back to 0, for example 12 to 1 to 0, so the buffer never becomes
            // empty.
            R.id.cv_currency_converter_del->{
                if(isExchange){
                    if(exchangeStringBuffer.length>=2){
                        exchangeStringBuffer.deleteCharAt(exchangeStringBuffer.length-1)
                    }else{
                        exchangeStringBuffer.delete(0,exchangeStringBuffer.length)
                        exchangeStringBuffer.append("0")
                    }
                }
                else{
                    if(holdStringBuffer.length>=2){
                        holdStringBuffer.deleteCharAt(holdStringBuffer.length-1)
                    }else{
                        holdStringBuffer.delete(0,holdStringBuffer.length)
                        holdStringBuffer.append("0")
                    }
                }
            }
            // AC clears only the active field; the other field was already reset at the top of
            // this method.
            R.id.cv_currency_converter_ac->{
                if(isExchange){
                    exchangeStringBuffer.delete(0,exchangeStringBuffer.length)
                    exchangeStringBuffer.append("0")
                }else{
                    holdStringBuffer.delete(0,holdStringBuffer.length)
                    holdStringBuffer.append("0")
                }
            }
            // The conversion runs on its own thread. The views set at the end of this method
            // therefore show the other field as 0 until the helper posts the result.
            R.id.cv_currency_converter_equal->{
                currencyConverter()
            }
        }
        // The clear key reads AC when the active field holds just 0, and C otherwise. Only the
        // label changes; the card and its branch stay the same.
        findViewById<TextView>(R.id.tv_currency_converter_ac).text=if(isExchange) {
            if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') { "AC" } else { "C" }
        } else{
            if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') { "AC" } else { "C" }
        }
        // Both views are set again because the top of this method may have cleared the inactive
        // buffer.
        findViewById<TextView>(R.id.tv_currency_converter_exchange_input).text=exchangeStringBuffer
        findViewById<TextView>(R.id.tv_currency_converter_hold_input).text=holdStringBuffer
    }

    /**
     * Chooses a conversion path from the two selected codes and writes the result into the
     * inactive field. The work runs on a new Thread, and the helpers post their view updates with
     * runOnUiThread. Any exception on this thread, including those thrown inside the helpers, is
     * printed and otherwise ignored, which leaves the other field at 0.
     */
    private fun currencyConverter(){
        Thread{
            try {
                // The source amount and currency come from whichever field is active when the
                // thread runs.
                val originMoney = (if (isExchange) exchangeStringBuffer else holdStringBuffer).toString()
                val originCurrency = if (isExchange) exchange else hold
                val originStr: String
                // When the source currency is CNY, originStr becomes the other side's code and
                // isExchangeCNY is true. Otherwise originStr is the source code and isExchangeCNY is
                // false. Either way, originStr is the non-CNY currency to look up.
                val isExchangeCNY = if (originCurrency == "CNY") {
                    if (isExchange) {
                        originStr = hold
                    } else {
                        originStr = exchange
                    }
                    true
                } else {
                    originStr = originCurrency
                    //原币值
                    false
                }

                // With the same currency on both sides no quote is needed: the typed text is
                // copied character by character into the other buffer, so 12.5 becomes 12.5.
                if (exchange == hold) {
                    runOnUiThread {
                        findViewById<TextView>(if (isExchange) R.id.tv_currency_converter_hold_input else R.id.tv_currency_converter_exchange_input).text =
                            if (isExchange) { holdStringBuffer.delete(0, holdStringBuffer.length);for (char in originMoney) { holdStringBuffer.append(char) };holdStringBuffer } else { exchangeStringBuffer.delete(0, exchangeStringBuffer.length);for (char in originMoney) { exchangeStringBuffer.append(char) };exchangeStringBuffer }
                    }
                } else {
                    // When neither code is CNY, two quotes are needed. Otherwise one side is CNY,
                    // and a single pair containing the other code is enough.
                    if (exchange != "CNY" && hold != "CNY") {
                        //两者皆非人民币
                        getOtherMoney(originMoney.toDouble())
                    } else {
                        //两者其中一个为人民币
                        if (originCurrency == "CNY") {
                            // originStr is the non-CNY code, and isExchangeCNY tells getInOrCNY
                            // whether money is in CNY or in that code.
                            getInOrCNY(originStr, isExchangeCNY, originMoney.toDouble())
                        } else {
                            getInOrCNY(originStr, isExchangeCNY, originMoney.toDouble())
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Converts between CNY and query using the first record whose pair contains query on either
     * side, and stops after writing that one result. If no record matches, including while the
     * quote list is still empty, nothing is written and the other field stays 0. A true
     * isExchangeCNY means money is in CNY; false means it is in query.
     */
    private fun getInOrCNY(query: String, isExchangeCNY: Boolean, money: Double){
        currencyConverterList.forEach {
            var isHundred=false
            // Pair text containing 100 is handled as a price for 100 units: the 100 is removed
            // from the text, and below the bid is divided by 100. For example, 100JPY/CNY with bid
            // 4.8 becomes JPY/CNY with bid 0.048.
            val ccyPair = if(it.ccyPair.contains("100")){
                isHundred=true
                it.ccyPair.replace("100","")
            }else{
                it.ccyPair
            }
            // The text is split at the first slash into two codes. A pair with no slash makes
            // indexOf return -1, substring then throws, and the catch in currencyConverter prints
            // it.
            val query1 = ccyPair.substring(0, ccyPair.indexOf('/'))
            val query2 = ccyPair.substring(ccyPair.indexOf('/') + 1)
            if (query1 == query || query2 == query) {
                // True when query is the first code of the pair. The code then treats the bid as
                // the price of one query unit in the second code.
                val isExchangeAndNotMany = query1 == query
                var bidPrc=it.bidPrc
                if(isHundred){
                    bidPrc=(bidPrc.toDouble()/100).toString()
                }
                // Take pair USD/CNY with bid 8. 80 CNY gives 80 × (1/8) = 10 USD, and 10 USD gives
                // 10 × 8 = 80 CNY. With CNY/RUB and bid 12, 2 CNY gives 2 × 12 = 24 RUB. A zero
                // bid makes 1/bid infinite, and formatDouble then throws.
                val change = if (isExchangeCNY) {
                    if (isExchangeAndNotMany) {
                        //用户为兑入币，原币为人民币，用户兑入币为主位货币
                        formatDouble(money * (1 / bidPrc.toDouble()))
                    } else {
                        //用户为兑入币，原币为人民币，用户兑入币为辅位货币
                        formatDouble(money * bidPrc.toDouble())
                    }
                } else {
                    if (isExchangeAndNotMany) {
                        //用户为兑入币，原币为兑入币，兑入币为主位货币
                        formatDouble(money * bidPrc.toDouble())
                    } else {
                        // 否则辅位货币
                        formatDouble(money * (1 / bidPrc.toDouble()))
                    }
                }
                // The result replaces the inactive buffer's contents in place, and that same
                // buffer is set as the view's text.
                runOnUiThread {
                    findViewById<TextView>(if (isExchange) R.id.tv_currency_converter_hold_input else R.id.tv_currency_converter_exchange_input).text =
                        if (isExchange) {
                            holdStringBuffer.delete(0, holdStringBuffer.length); for (char in change) { holdStringBuffer.append(char) };holdStringBuffer
                        } else { exchangeStringBuffer.delete(0, exchangeStringBuffer.length); for (char in change) { exchangeStringBuffer.append(char) };exchangeStringBuffer }
                }
                // This returns from getInOrCNY itself, out of the inline forEach lambda, so later
                // matching records are never used.
                return
            }
        }
    }

    /**
     * Converts between two non-CNY currencies by finding one quote for each and combining them.
     * The scan has no early exit, so when several records mention a code, the last one in the list
     * wins. If either code has no record, nothing is written and the other field stays 0.
     */
    private fun getOtherMoney(money: Double){
        var exchangeCurrencyConverterDataBean:CurrencyConverterDataBean?=null
        var holdCurrencyConverterDataBean:CurrencyConverterDataBean?=null
        currencyConverterList.forEach {
            // Here the 100 text is only removed for matching. The bid is scaled after the scan,
            // and only for the chosen records.
            val ccyPair = if(it.ccyPair.contains("100")){
                it.ccyPair.replace("100","")
            }else{it.ccyPair}
            val query1 =ccyPair.substring(0,ccyPair.indexOf('/'))//主
            val query2 = ccyPair.substring(ccyPair.indexOf('/') + 1)//辅
            // A record that names both exchange and hold becomes the candidate for both sides.
            if (query1 == exchange||query2==exchange) {
                exchangeCurrencyConverterDataBean=it//兑出币
            }
            if (query1 == hold||query2==hold) {
                holdCurrencyConverterDataBean=it //兑入币
            }
        }
        if(exchangeCurrencyConverterDataBean!=null&&holdCurrencyConverterDataBean!=null){
            // isHundred is first computed for the exchange record. It is reset before the hold
            // record is checked, so one side's scaling never carries over to the other.
            var isHundred=false
            val exchangeCcyPair=if(exchangeCurrencyConverterDataBean!!.ccyPair.contains("100")){
                isHundred=true
                exchangeCurrencyConverterDataBean!!.ccyPair.replace("100","")
            }else{
                exchangeCurrencyConverterDataBean!!.ccyPair
            }
            val exchangeBidPrc=if(isHundred){
                (exchangeCurrencyConverterDataBean!!.bidPrc.toDouble()/100).toString()
            }else{
                exchangeCurrencyConverterDataBean!!.bidPrc
            }
            val exchangeQuery1=exchangeCcyPair.substring(0,exchangeCcyPair.indexOf('/'))
            // Reset so that the hold record is scaled only according to its own pair text.
            isHundred=false
            val holdCcyPair=if(holdCurrencyConverterDataBean!!.ccyPair.contains("100")){
                isHundred=true
                holdCurrencyConverterDataBean!!.ccyPair.replace("100","")
            }else{
                holdCurrencyConverterDataBean!!.ccyPair
            }
            val holdBidPrc=if(isHundred){
                (holdCurrencyConverterDataBean!!.bidPrc.toDouble()/100).toString()
            }else{
                holdCurrencyConverterDataBean!!.bidPrc
            }
            val holdQuery1=holdCcyPair.substring(0,holdCcyPair.indexOf('/'))
            //计算
            val exchangeCost=if(exchangeQuery1==exchange){
                // exchangeCost is the value of one exchange unit in the other code of its pair. It
                // is the bid when exchange is the first code and the reciprocal of the bid
                // otherwise, so USD/CNY with bid 7 gives 7 for USD, and CNY/USD with bid 0.125
                // also gives 8.
                exchangeBidPrc.toDouble()
            }else{
                1/exchangeBidPrc.toDouble()
            }
            val holdCost = if(holdQuery1 == hold){
                // holdCost follows the same rule for the hold code: the bid when hold is the first
                // code, and 1/bid when it is the second.
                holdBidPrc.toDouble()
            }else{
                1/holdBidPrc.toDouble()
            }
            // Take exchange USD through USD/CNY with bid 7 and hold EUR through EUR/CNY with bid
            // 8. Typing 8 in the exchange field gives 8 × 7 / 8 = 7. Typing 7 in the hold field
            // gives 7 × 8 / 7 = 8. A zero bid makes a cost infinite or the ratio undefined, and
            // formatDouble then throws.
            val change=formatDouble(money*(if (isExchange) exchangeCost/holdCost else holdCost/exchangeCost))
            // As in getInOrCNY, the inactive buffer is refilled in place and set as its view's
            // text on the main thread.
            runOnUiThread {
                findViewById<TextView>(if (isExchange) R.id.tv_currency_converter_hold_input else R.id.tv_currency_converter_exchange_input).text =
                    if (isExchange) {
                        holdStringBuffer.delete(0, holdStringBuffer.length); for (char in change) { holdStringBuffer.append(char) };holdStringBuffer } else { exchangeStringBuffer.delete(0, exchangeStringBuffer.length); for (char in change) { exchangeStringBuffer.append(char) };exchangeStringBuffer }
            }
        }
    }

    /**
     * Turns a computed amount into the text stored in a buffer. BigDecimal(double) holds the exact
     * binary value, so most fractions carry a long tail of digits: 0.1 becomes a value with dozens
     * of places and prints as 0.1000. Whole numbers such as 10.0 have scale 0 and print as 10, and
     * exact short fractions such as 0.125 keep their 3 places. NaN or infinite input makes the
     * constructor throw NumberFormatException.
     */
    private fun formatDouble(double: Double):String{
        var bigDecimal=BigDecimal(double)
        // A value whose fraction digits are all zeros is printed as a plain integer, without a
        // decimal point.
        return if (bigDecimal.scale() > 0 && bigDecimal.stripTrailingZeros().scale() == 0) {
            bigDecimal.toBigInteger().toString()
        } else {
            // Only scales above 4 are rounded, using HALF_UP. A scale of 4 or less prints
            // unchanged, so a result shows between 0 and 4 decimals.
            if(bigDecimal.scale()>4) { bigDecimal.setScale(4, RoundingMode.HALF_UP).toString() }else{
                bigDecimal.toString()
            }
        }
    }

    /**
     * Every finish, including the one from the back card, plays the right_in and right_out
     * transition after the activity closes.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in,R.anim.right_out)
    }



}
