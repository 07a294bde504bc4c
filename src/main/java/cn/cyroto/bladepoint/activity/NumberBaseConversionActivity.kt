/*
 * Converts a number typed on a keypad in binary, octal, decimal or hexadecimal into all four bases
 * at once. The chosen base is held in baseType and the typed digits in baseStringBuffer. Tab
 * listeners switch the base, reset the input and rebuild the keypad adapter, while adjustBase
 * edits the digits one key at a time. Every change ends in conversionBase, which parses the buffer
 * with BigInteger in the current base and writes the four result TextViews, so the value is not
 * bounded by Int or Long. Tapping a result card hands its text to Utils().copyStr.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.NumberBaseConversionAdapter
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

import java.math.BigInteger

class NumberBaseConversionActivity : AppCompatActivity() {

    /**
     * 进制类型
     */
    private var baseType = 2

    /**
     * 当前输入,其中内容可能为 十进制、二进制、八进制、十六进制
     */
    private val baseStringBuffer = StringBuffer("0")

    /**
     * Keypad labels in display order; five columns give rows 1 2 3 A B, 4 5 6 C D, 7 8 9 E F and 0
     * CLR DEL. CLR and DEL are the only labels adjustBase treats as commands; any other string is
     * appended as a digit.
     */
    private val list = arrayListOf("1", "2", "3", "A", "B", "4", "5", "6", "C", "D", "7", "8", "9", "E", "F", "0", "CLR", "DEL")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_base_conversion)

        initView()
        onClick()
        // Runs the binary tab listener registered in onClick, so it must come after onClick; this
        // sets the starting state of base 2, input "0" and the first filled outputs.
        findViewById<TextView>(R.id.tv_number_base_conversion_binary).callOnClick()

    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_number_base_conversion_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // 配置RecycleView
        val recyclerView = findViewById<RecyclerView>(R.id.rv_number_base_conversion)
        recyclerView.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        // Initial keypad for base 2; each tab listener replaces it when the base changes.
        recyclerView.adapter = NumberBaseConversionAdapter(list, baseType, this@NumberBaseConversionActivity)

    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_number_base_conversion_back).setOnClickListener {
            finish()
        }

        // All four tab listeners follow the same steps: highlight their own tab, set baseType,
        // reset the input to "0", convert, and install a fresh keypad adapter for the new base.
        findViewById<TextView>(R.id.tv_number_base_conversion_binary).setOnClickListener {
            findViewById<TextView>(R.id.tv_number_base_conversion_binary).setTextColor(ContextCompat.getColor(this, R.color.theme_blue))
            findViewById<TextView>(R.id.tv_number_base_conversion_octal).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal).setTextColor(Color.BLACK)

            baseType = 2

            // Resetting is needed because digits valid in the old base may not parse in the new
            // one; for example, "F" kept while in binary would make BigInteger throw
            // NumberFormatException.
            baseStringBuffer.delete(0, baseStringBuffer.length)
            baseStringBuffer.append('0')

            conversionBase()

            // 配置RecycleView
            val recyclerView = findViewById<RecyclerView>(R.id.rv_number_base_conversion)
            recyclerView.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
            // A new adapter is built because the base is passed to it as a value at construction;
            // changing baseType alone does not reach an existing adapter.
            recyclerView.adapter = NumberBaseConversionAdapter(list, baseType, this@NumberBaseConversionActivity)
        }

        findViewById<TextView>(R.id.tv_number_base_conversion_octal).setOnClickListener {
            findViewById<TextView>(R.id.tv_number_base_conversion_binary).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_octal).setTextColor(ContextCompat.getColor(this, R.color.theme_blue))
            findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal).setTextColor(Color.BLACK)

            baseType = 8

            baseStringBuffer.delete(0, baseStringBuffer.length)
            baseStringBuffer.append('0')

            conversionBase()

            // 配置RecycleView
            val recyclerView = findViewById<RecyclerView>(R.id.rv_number_base_conversion)
            recyclerView.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.adapter = NumberBaseConversionAdapter(list, baseType, this@NumberBaseConversionActivity)
        }

        findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system).setOnClickListener {
            findViewById<TextView>(R.id.tv_number_base_conversion_binary).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_octal).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system).setTextColor(ContextCompat.getColor(this, R.color.theme_blue))
            findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal).setTextColor(Color.BLACK)

            baseType = 10

            baseStringBuffer.delete(0, baseStringBuffer.length)
            baseStringBuffer.append('0')

            conversionBase()

            // 配置RecycleView
            val recyclerView = findViewById<RecyclerView>(R.id.rv_number_base_conversion)
            recyclerView.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.adapter = NumberBaseConversionAdapter(list, baseType, this@NumberBaseConversionActivity)
        }

        findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal).setOnClickListener {
            findViewById<TextView>(R.id.tv_number_base_conversion_binary).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_octal).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal).setTextColor(ContextCompat.getColor(this, R.color.theme_blue))

            baseType = 16

            baseStringBuffer.delete(0, baseStringBuffer.length)
            baseStringBuffer.append('0')

            conversionBase()

            // 配置RecycleView
            val recyclerView = findViewById<RecyclerView>(R.id.rv_number_base_conversion)
            recyclerView.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.adapter = NumberBaseConversionAdapter(list, baseType, this@NumberBaseConversionActivity)
        }

        findViewById<MaterialCardView>(R.id.cv_number_base_conversion_binary_input).setOnClickListener {
            // Sends the current text of this result field to Utils().copyStr; the other three
            // cards do the same for their own base.
            Utils().copyStr(findViewById<TextView>(R.id.tv_number_base_conversion_binary_input).text.toString(), this@NumberBaseConversionActivity)
        }

        findViewById<MaterialCardView>(R.id.cv_number_base_conversion_octal_input).setOnClickListener {
            Utils().copyStr(findViewById<TextView>(R.id.tv_number_base_conversion_octal_input).text.toString(), this@NumberBaseConversionActivity)
        }

        findViewById<MaterialCardView>(R.id.cv_number_base_conversion_decimal_system_input).setOnClickListener {
            Utils().copyStr(findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system_input).text.toString(), this@NumberBaseConversionActivity)
        }

        findViewById<MaterialCardView>(R.id.cv_number_base_conversion_hexadecimal_input).setOnClickListener {
            Utils().copyStr(findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal_input).text.toString(), this@NumberBaseConversionActivity)
        }
    }

    /**
     * 调整关键值
     */
    fun adjustBase(mBaseStr: String) {
        // 做好数据管理与调整
        if (mBaseStr == "CLR") {
            // CLR sets the input back to "0", the same state each tab switch starts from.
            baseStringBuffer.delete(0, baseStringBuffer.length)
            baseStringBuffer.append('0')
        } else if (mBaseStr == "DEL") {
            // DEL on a single character: "7" becomes "0", while "0" stays unchanged. On longer
            // input only the last character goes, so "101" becomes "10".
            if (baseStringBuffer.length == 1) {
                if (baseStringBuffer[0] != '0') {
                    baseStringBuffer.deleteCharAt(0)
                    baseStringBuffer.append('0')
                }
            } else {
                baseStringBuffer.deleteCharAt(baseStringBuffer.length - 1)
            }
        } else {
            // A lone "0" is dropped before appending so no leading zero remains: "0" then "7"
            // gives "7", "7" then "0" gives "70", and "0" then "0" gives "0" again. The key is
            // appended as given, so it must be a digit valid in baseType for conversionBase to
            // parse it.
            if (baseStringBuffer.length == 1 && baseStringBuffer[0] == '0') {
                baseStringBuffer.deleteCharAt(0)
            }
            baseStringBuffer.append(mBaseStr)
        }

        // Every edit, including a DEL that changes nothing, refreshes all four outputs.
        conversionBase()
    }

    /**
     * 转换进制
     */
    private fun conversionBase() {
        // 根据前期所选择的进制转换来计算其他的进制
        when (baseType) {
            // Each branch parses the buffer in its own base and fills the other three fields from
            // that one BigInteger. Example in base 16 with "FF": decimal 255, octal 377, binary
            // 11111111. A baseType other than 2, 8, 10 or 16 matches no branch and leaves the
            // fields unchanged.
            2 -> {
                // 二进制转换
                val binaryStr = baseStringBuffer.toString()

                val decimal = binaryToDecimal(binaryStr)

                // The active base's field shows the buffer itself rather than a reconverted value,
                // so it mirrors exactly what was typed.
                findViewById<TextView>(R.id.tv_number_base_conversion_binary_input).text = baseStringBuffer.toString()
                findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system_input).text = decimal.toString()
                findViewById<TextView>(R.id.tv_number_base_conversion_octal_input).text = decimalToOctal(decimal)
                findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal_input).text = decimalToHex(decimal)
            }

            8 -> {
                // 八进制转换
                val octalStr = baseStringBuffer.toString()

                val decimal = octalToDecimal(octalStr)

                findViewById<TextView>(R.id.tv_number_base_conversion_binary_input).text = decimalToBinary(decimal)
                findViewById<TextView>(R.id.tv_number_base_conversion_octal_input).text = baseStringBuffer.toString()
                findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system_input).text = decimal.toString()
                findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal_input).text = decimalToHex(decimal)
            }

            // Decimal input parses directly; for example "10" gives binary 1010, octal 12 and hex
            // A.
            10 -> {
                // 十进制转换
                val decimal = BigInteger(baseStringBuffer.toString())

                findViewById<TextView>(R.id.tv_number_base_conversion_binary_input).text = decimalToBinary(decimal)
                findViewById<TextView>(R.id.tv_number_base_conversion_octal_input).text = decimalToOctal(decimal)
                findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system_input).text = baseStringBuffer.toString()
                findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal_input).text = decimalToHex(decimal)
            }

            16 -> {
                // 十六进制转换
                val hexStr = baseStringBuffer.toString()

                val decimal = hexToDecimal(hexStr)

                findViewById<TextView>(R.id.tv_number_base_conversion_binary_input).text = decimalToBinary(decimal)
                findViewById<TextView>(R.id.tv_number_base_conversion_decimal_system_input).text = decimal.toString()
                findViewById<TextView>(R.id.tv_number_base_conversion_octal_input).text = decimalToOctal(decimal)
                findViewById<TextView>(R.id.tv_number_base_conversion_hexadecimal_input).text = baseStringBuffer.toString()
            }
        }
    }

    /**
     * 二进制转为十进制
     */
    private fun binaryToDecimal(binary: String): BigInteger {
        // Throws NumberFormatException if the string is empty or holds a character other than 0 or
        // 1; the octal and hex parsers below have the same rule for their digits.
        return BigInteger(binary, 2)
    }

    /**
     * 八进制转为十进制
     */
    private fun octalToDecimal(octal: String): BigInteger {
        return BigInteger(octal, 8)
    }

    /**
     * 十六进制转为十进制
     */
    private fun hexToDecimal(hex: String): BigInteger {
        return BigInteger(hex, 16)
    }

    /**
     * 十进制转为二进制
     */
    private fun decimalToBinary(decimal: BigInteger): String {
        return decimal.toString(2)
    }

    /**
     * 十进制转为八进制
     */
    private fun decimalToOctal(decimal: BigInteger): String {
        return decimal.toString(8)
    }

    /**
     * 十进制转为十六进制
     */
    private fun decimalToHex(decimal: BigInteger): String {
        // BigInteger writes hex letters in lower case, so they are uppercased to match the keypad
        // labels: 255 gives "ff", shown as "FF".
        return decimal.toString(16).uppercase()
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so closing this screen uses the right_in and right_out
        // animations.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
