/*
 * Keeps four text fields (hex, RGB, CMYK and HSV) in step, so that an edit to any one of them
 * recomputes and rewrites the other three. Each field has its own TextWatcher. After an edit, the
 * watcher parses the text on a new background thread and converts it to RGB if needed. It then
 * derives the remaining forms from RGB with the private helpers and posts the results back to the
 * UI thread. While writing a field, the watcher first detaches that field's own listener and
 * reattaches it afterwards, so text set by code does not start another round of conversion.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.Utils
import com.gyf.immersionbar.ImmersionBar
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Color Code Conversion Activity
 **/
@Suppress("DEPRECATION", "NAME_SHADOWING", "LocalVariableName")
class ColorCodeConversionActivity : AppCompatActivity() {
    
    /**
     * Hex field watcher. The field holds six hex digits without '#', so '#' is prepended before
     * hexToRgb; shorter or non-hex text yields null and nothing is updated. Example: "ff8000"
     * gives RGB 255,128,0.
     */
    private val hexTextLister: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Parsing and conversion run on a fresh thread for each edit, and every view change
            // goes back through runOnUiThread, because views may only be touched on the UI thread.
            object : Thread() {
                override fun run() {
                    try {
                        if (TextUtils.isEmpty(s)) return
                        val s = s.toString()
                        val rgb = hexToRgb("#$s") ?: return
                        val cmyk = rgbToCmyk(rgb)
                        val hsv = rgbToHsv(rgb)
                        runOnUiThread {
                            val et_color_conversion_rgb = findViewById<EditText>(R.id.et_color_conversion_rgb)
                            // Detaching before setText keeps this write from firing rgbTextLister,
                            // which would convert back and rewrite the other fields, whose
                            // watchers would fire in turn.
                            et_color_conversion_rgb.removeTextChangedListener(rgbTextLister)
                            et_color_conversion_rgb.setText("${rgb.first},${rgb.second},${rgb.third}")
                            et_color_conversion_rgb.addTextChangedListener(rgbTextLister)
                            val et_color_conversion_cmyk = findViewById<EditText>(R.id.et_color_conversion_cmyk)
                            et_color_conversion_cmyk.removeTextChangedListener(cmykTextLister)
                            et_color_conversion_cmyk.setText("${cmyk.c},${cmyk.m},${cmyk.y},${cmyk.k}")
                            et_color_conversion_cmyk.addTextChangedListener(cmykTextLister)
                            val et_color_conversion_hsv = findViewById<EditText>(R.id.et_color_conversion_hsv)
                            et_color_conversion_hsv.removeTextChangedListener(hsvTextLister)
                            et_color_conversion_hsv.setText("${hsv.first},${hsv.second},${hsv.third}")
                            et_color_conversion_hsv.addTextChangedListener(hsvTextLister)
                        }
                    } catch (e: Exception) {
                        // Any parse or conversion exception is only printed, and the other fields
                        // keep their previous text.
                        e.printStackTrace()
                    }
                }
            }.start()
        }
    }

    /**
     * RGB field watcher. It expects "r,g,b" integers and ignores text without a comma. Missing
     * trailing parts default to 0, so "255,0" becomes (255,0,0). An empty part, as in "255,",
     * makes toInt throw, and the catch below swallows it.
     */
    private val rgbTextLister: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            object : Thread() {
                override fun run() {
                    try {
                        if (TextUtils.isEmpty(s)) return
                        val s = s.toString()
                        if (!s.contains(",")) return
                        val rgb_array = s.split(",")
                        val rgb = rgb_array.map {
                            it.toInt()
                        }
                        if (rgb.isEmpty()) return
                        // Parts beyond the third are ignored, so "1,2,3,4" uses (1,2,3).
                        val rgb_array_result = Triple(if (rgb.size >= 1) rgb[0] else 0, if (rgb.size >= 2) rgb[1] else 0, if (rgb.size >= 3) rgb[2] else 0)
                        val hex = rgbToHex(rgb_array_result)
                        val cmyk = rgbToCmyk(rgb_array_result)
                        val hsv = rgbToHsv(rgb_array_result)
                        runOnUiThread {
                            val et_color_conversion_hex = findViewById<EditText>(R.id.et_color_conversion_hex)
                            et_color_conversion_hex.removeTextChangedListener(hexTextLister)
                            et_color_conversion_hex.setText(hex)
                            et_color_conversion_hex.addTextChangedListener(hexTextLister)
                            val et_color_conversion_cmyk = findViewById<EditText>(R.id.et_color_conversion_cmyk)
                            et_color_conversion_cmyk.removeTextChangedListener(cmykTextLister)
                            et_color_conversion_cmyk.setText("${cmyk.c},${cmyk.m},${cmyk.y},${cmyk.k}")
                            et_color_conversion_cmyk.addTextChangedListener(cmykTextLister)
                            val et_color_conversion_hsv = findViewById<EditText>(R.id.et_color_conversion_hsv)
                            et_color_conversion_hsv.removeTextChangedListener(hsvTextLister)
                            et_color_conversion_hsv.setText("${hsv.first},${hsv.second},${hsv.third}")
                            et_color_conversion_hsv.addTextChangedListener(hsvTextLister)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        }
    }

    /**
     * CMYK field watcher. Percentages are parsed as floats and then truncated to Int, so
     * "0,50.9,100,0" becomes Cmyk(0,50,100,0). Missing parts default to 0.
     */
    private val cmykTextLister: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            object : Thread() {
                override fun run() {
                    try {
                        if (TextUtils.isEmpty(s)) return
                        val s = s.toString()
                        if (!s.contains(",")) return
                        val cmyk_array = s.split(",")
                        val cmyk = cmyk_array.map {
                            it.toFloat()
                        }
                        if (cmyk.isEmpty()) return
                        val cmyk_array_result = Cmyk(
                            if (cmyk.size >= 1) cmyk[0].toInt() else 0,
                            if (cmyk.size >= 2) cmyk[1].toInt() else 0,
                            if (cmyk.size >= 3) cmyk[2].toInt() else 0,
                            if (cmyk.size >= 4) cmyk[3].toInt() else 0
                        )
                        // CMYK goes through RGB first because hex and HSV are computed only from
                        // RGB.
                        val rgb = cmykToRgb(cmyk_array_result)
                        val hex = rgbToHex(rgb)
                        val hsv = rgbToHsv(rgb)
                        runOnUiThread {
                            val et_color_conversion_hex = findViewById<EditText>(R.id.et_color_conversion_hex)
                            et_color_conversion_hex.removeTextChangedListener(hexTextLister)
                            et_color_conversion_hex.setText(hex)
                            et_color_conversion_hex.addTextChangedListener(hexTextLister)
                            val et_color_conversion_rgb = findViewById<EditText>(R.id.et_color_conversion_rgb)
                            et_color_conversion_rgb.removeTextChangedListener(rgbTextLister)
                            et_color_conversion_rgb.setText("${rgb.first},${rgb.second},${rgb.third}")
                            et_color_conversion_rgb.addTextChangedListener(rgbTextLister)
                            val et_color_conversion_hsv = findViewById<EditText>(R.id.et_color_conversion_hsv)
                            et_color_conversion_hsv.removeTextChangedListener(hsvTextLister)
                            et_color_conversion_hsv.setText("${hsv.first},${hsv.second},${hsv.third}")
                            et_color_conversion_hsv.addTextChangedListener(hsvTextLister)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        }
    }

    /**
     * HSV field watcher. It expects hue in degrees and saturation and value as fractions from 0 to
     * 1, the same format rgbToHsv writes, for example "30.118,1.0,1.0". Missing parts default to
     * 0.
     */
    private val hsvTextLister: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            object : Thread() {
                override fun run() {
                    try {
                        if (TextUtils.isEmpty(s)) return
                        val s = s.toString()
                        if (!s.contains(",")) return
                        val hsv_array = s.split(",")
                        val hsv = hsv_array.map {
                            it.toFloat()
                        }
                        if (hsv.isEmpty()) return
                        val rgb = hsvToRgb(Triple(if (hsv.size >= 1) hsv[0] else 0F, if (hsv.size >= 2) hsv[1] else 0F, if (hsv.size >= 3) hsv[2] else 0F))
                        val cmyk = rgbToCmyk(rgb)
                        val hex = rgbToHex(rgb)
                        runOnUiThread {
                            val et_color_conversion_hex = findViewById<EditText>(R.id.et_color_conversion_hex)
                            et_color_conversion_hex.removeTextChangedListener(hexTextLister)
                            et_color_conversion_hex.setText(hex)
                            et_color_conversion_hex.addTextChangedListener(hexTextLister)
                            val et_color_conversion_rgb = findViewById<EditText>(R.id.et_color_conversion_rgb)
                            et_color_conversion_rgb.removeTextChangedListener(rgbTextLister)
                            et_color_conversion_rgb.setText("${rgb.first},${rgb.second},${rgb.third}")
                            et_color_conversion_rgb.addTextChangedListener(rgbTextLister)
                            val et_color_conversion_cmyk = findViewById<EditText>(R.id.et_color_conversion_cmyk)
                            et_color_conversion_cmyk.removeTextChangedListener(cmykTextLister)
                            et_color_conversion_cmyk.setText("${cmyk.c},${cmyk.m},${cmyk.y},${cmyk.k}")
                            et_color_conversion_cmyk.addTextChangedListener(cmykTextLister)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        }

    }

    /**
     * setContentView must come before initView and onClick, since both look up views in the
     * inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_code_conversion)
        initView()
        onClick()
    }

    /**
     * Initialize View
     */
    private fun initView() {
        // Set titleBar Immersive Effect
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_color_code_conversion_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // Set Text Watcher
        findViewById<EditText>(R.id.et_color_conversion_hex).addTextChangedListener(hexTextLister)
        // Each field gets its own watcher; the watchers swap these same instances out and back in
        // while writing, so the fields must hold exactly these objects.
        findViewById<EditText>(R.id.et_color_conversion_rgb).addTextChangedListener(rgbTextLister)
        findViewById<EditText>(R.id.et_color_conversion_cmyk).addTextChangedListener(cmykTextLister)
        findViewById<EditText>(R.id.et_color_conversion_hsv).addTextChangedListener(hsvTextLister)
        // Limit Hex Input Length
        findViewById<EditText>(R.id.et_color_conversion_hex).filters = arrayOf(InputFilter.LengthFilter(6))
    }

    /**
     * Click Event
     */
    private fun onClick() {
        // Closing goes through the overridden finish, which applies the slide animation.
        findViewById<CardView>(R.id.cv_color_code_conversion_back).setOnClickListener {
            finish()
        }
        // Copy RGB Value
        findViewById<ImageView>(R.id.iv_color_conversion_rgb_copy).setOnClickListener {
            Utils().copyStr(findViewById<EditText>(R.id.et_color_conversion_rgb).text.toString(), this)
        }
        // Copy Hex Value
        findViewById<ImageView>(R.id.iv_color_conversion_hex_copy).setOnClickListener {
            // The hex field stores digits only, so '#' is added to the copied text. The other copy
            // buttons copy the field text as shown.
            Utils().copyStr("#${findViewById<EditText>(R.id.et_color_conversion_hex).text}", this)
        }
        // Copy CMYK Value
        findViewById<ImageView>(R.id.iv_color_conversion_cmyk_copy).setOnClickListener {
            Utils().copyStr(findViewById<EditText>(R.id.et_color_conversion_cmyk).text.toString(), this)
        }
        // Copy HSV Value
        findViewById<ImageView>(R.id.iv_color_conversion_hsv_copy).setOnClickListener {
            Utils().copyStr(findViewById<EditText>(R.id.et_color_conversion_hsv).text.toString(), this)
        }
    }

    /**
     * Hex -> Rgb:
     * @param hex: String -> #ff0000 or ff0000
     * @return Triple<Int,Int,Int> -> Triple(255, 0, 0)
     */
    private fun hexToRgb(hex: String): Triple<Int, Int, Int>? {
        // The pattern needs exactly three pairs of hex digits with an optional leading '#'.
        // IGNORE_CASE admits "FF8000", and three-digit short forms do not match, so they return
        // null.
        val regex = "^#?([a-f\\d]{2})([a-f\\d]{2})([a-f\\d]{2})$".toRegex(RegexOption.IGNORE_CASE)
        val result = regex.find(hex) ?: return null
        val (r, g, b) = result.destructured
        // Each pair is parsed in base 16, for example "80" becomes 128, so every component falls
        // in 0..255.
        val r_int = Integer.parseInt(r, 16)
        val g_int = Integer.parseInt(g, 16)
        val b_int = Integer.parseInt(b, 16)
        return Triple(r_int, g_int, b_int)
    }

    /**
     * Rgb -> Hex:
     * @param rgb: Triple<Int,Int,Int>
     * @return String: ff0000
     */
    private fun rgbToHex(rgb: Triple<Int, Int, Int>): String {
        // toString(16) gives lowercase digits and padStart keeps two digits per channel, so
        // (255,8,0) becomes "ff0800". There is no '#', which keeps the result within the
        // six-character hex field.
        val red = rgb.first.toString(0x10).padStart(2, '0')
        val green = rgb.second.toString(0x10).padStart(2, '0')
        val blue = rgb.third.toString(0x10).padStart(2, '0')
        return "$red$green$blue"
    }

    /**
     * Get the CMYK color according to the RGB color
     * @param rgb: Triple<Int,Int,Int> → Triple(255, 0, 0)
     * @return Cmyk: Cmyk(0, 100, 100, 0)
     */
    private fun rgbToCmyk(rgb: Triple<Int, Int, Int>): Cmyk {
        // Channels are scaled to 0..1 before taking their inverses.
        val r_ = rgb.first.toFloat() / 255
        val g_ = rgb.second.toFloat() / 255
        val b_ = rgb.third.toFloat() / 255
        val c_ = 1 - r_
        val m_ = 1 - g_
        val y_ = 1 - b_
        // K is the smallest inverse, which is one minus the brightest channel.
        val k = min(c_, min(m_, y_))
        // Pure black gives k = 1, which would divide by zero in 1 - k below, so it is returned
        // directly.
        if (k == 1F){
            return Cmyk(0,0,0,100)
        }
        // Example (128,64,0): r_=0.502, so c_=0.498, m_=0.749, y_=1 and k=0.498. This gives c=0,
        // m=0.251/0.502*100=50, y=100 and k=50 after rounding.
        val c = ((c_ - k) / (1 - k) * 100).roundToInt()
        val m = ((m_ - k) / (1 - k) * 100).roundToInt()
        val y = ((y_ - k) / (1 - k) * 100).roundToInt()
        val k_ = (k * 100).roundToInt()
        return Cmyk(c, m, y, k_)
    }

    /**
     * Get the RGB color according to the CMYK color
     * @param cmyk: CMYK(Int,Int,Int,Int) → c,m,y,k in percent
     * @return Triple<Int,Int,Int> → Triple(255, 0, 0)
     */
    private fun cmykToRgb(cmyk: Cmyk): Triple<Int, Int, Int> {
        // Dividing by 100F makes the division floating point; k_ is the brightness left after
        // black. Example Cmyk(0,50,100,50): k_=0.5, red=127.5 rounds to 128, green=63.75 rounds to
        // 64 and blue=0, which gives back (128,64,0).
        val k_ = 1 - cmyk.k / 100F
        var red = ((1 - cmyk.c / 100F) * k_ * 255F).roundToInt()
        var green = ((1 - cmyk.m / 100F) * k_ * 255F).roundToInt()
        var blue = ((1 - cmyk.y / 100F) * k_ * 255F).roundToInt()
        return Triple(red, green, blue)
    }

    /**
     * Get the HSV color according to the RGB color
     * @param rgb: Triple<Int,Int,Int> → Triple(255, 0, 0)
     * @return Triple<Float,Float,Float> → Triple(0, 1, 1)
     */
    private fun rgbToHsv(rgb: Triple<Int, Int, Int>): Triple<Float, Float, Float> {
        // For greys, hue and saturation stay 0 and only value is set.
        var hsv_h = 0F
        var hsv_s = 0F
        var hsv_v = 0F
        val r_ = rgb.first.toFloat() / 255
        val g_ = rgb.second.toFloat() / 255
        val b_ = rgb.third.toFloat() / 255
        val max = max(r_, max(g_, b_))
        val min = min(r_, min(g_, b_))
        // c is the chroma. When it is 0, all channels are equal and hue and saturation are left at
        // 0.
        val c = max - min
        if (c != 0F) {
            hsv_s = c / max
            // max is exactly one of the three floats, so equality matching works. If red ties for
            // the maximum, it wins because it is checked first.
            hsv_h = when (max) {
                // Adding 6 when green is below blue keeps the sector value from going negative.
                // For (255,0,128): -0.502 + 6 = 5.498, which becomes about 329.9 degrees.
                r_ -> {
                    (g_ - b_) / c + if (g_ < b_) 6F else 0F
                }
                // Green being the maximum places the hue in sectors 1 to 3, centred on 2.
                g_ -> {
                    2F + (b_ - r_) / c
                }
                else -> {
                    // Blue being the maximum places the hue in sectors 3 to 5, centred on 4.
                    4F + (r_ - g_) / c
                }
            }
            // This turns the 0..6 sector value into a fraction of the circle, which the return
            // multiplies by 360.
            hsv_h /= 6F
        }
        hsv_v = max
        // Example (255,128,0): h = 0.502/6*360 ≈ 30.1176, which is formatted as 30.118, while s
        // and v are both 1.
        return Triple(formatDouble((hsv_h * 360).toDouble()), formatDouble(hsv_s.toDouble()), formatDouble(hsv_v.toDouble()))
    }

    /**
     * Gets the RGB color corresponding to the HSV color
     * @param hsv: Triple<Float,Float,Float> → h,s,v
     * @return Triple<Int,Int,Int> → Triple(255, 0, 0)
     */
    private fun hsvToRgb(hsv: Triple<Float, Float, Float>): Triple<Int, Int, Int> {
        // Color.HSVToColor takes hue in degrees and saturation and value from 0 to 1, and packs
        // them into an ARGB int. Color.red, green and blue extract the 0..255 components.
        val rgb = Color.HSVToColor(floatArrayOf(hsv.first, hsv.second, hsv.third))
        val r = Color.red(rgb)
        val g = Color.green(rgb)
        val b = Color.blue(rgb)
        return Triple(r,g,b)
    }

    /**
     * Format number
     * @param num: Double
     * @return number: Float
     */
    private fun formatDouble(num: Double): Float {
        // BigDecimal(Double) holds the exact binary value, so a result like 30.1176… carries a
        // long scale.
        val number = BigDecimal(num)
        // A positive scale with only zeros after the point is returned as its integer part.
        return if (number.scale() > 0 && number.stripTrailingZeros().scale() == 0) {
            number.toBigInteger().toFloat()
        } else {
            // Values with up to three decimals pass through unchanged; longer ones are rounded
            // half-up to three decimals, so 30.11764… becomes 30.118.
            if (number.scale() <= 3) {
                number.toFloat()
            } else {
                number.setScale(3, RoundingMode.HALF_UP).toFloat()
            }
        }

    }

    //Animation
    override fun finish() {
        super.finish()
        // This runs after super.finish so that right_in and right_out replace the default exit
        // transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
