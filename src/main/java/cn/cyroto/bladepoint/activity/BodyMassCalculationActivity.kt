/*
 * Computes body mass index from a stature typed in centimetres and a weight in kilograms, labels
 * it with a coloured category, shows a healthy weight range, and lets the result card be shared as
 * an image. All the work happens in click listeners that onClick sets up after initView styles the
 * status bar. The start button checks the inputs, fills the result views, and writes bmi and the
 * two suggested weights into the activity fields. The share button acts only after that result
 * layout has been made visible.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

import java.math.BigDecimal

import android.widget.EditText

class BodyMassCalculationActivity : AppCompatActivity() {
    /**
     * Last computed index, rounded to two places; it stays 0.0 until a calculation succeeds.
     */
    var bmi = 0.0
    /**
     * Lower and upper ends of the suggested weight range for the last stature, taken at BMI 18.5
     * and 24.
     */
    var suggestWeight1 = 0.0
    var suggestWeight2 = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_body_mass_calculation)

        initView()
        onClick()
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_body_mass_calculation_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 添加监听
     */
    private fun onClick() {
        // Kept so the listener lambdas can pass the activity, rather than the listener, as the
        // context.
        val activity = this

        findViewById<CardView>(R.id.cv_body_mass_calculation_back).setOnClickListener {
            // 返回按钮点击监听
            finish()
        }

        findViewById<MaterialCardView>(R.id.cv_body_mass_calculation_start).setOnClickListener {
            // 开始计算按钮点击监听
            // 隐藏软键盘
            Utils().hideKeyboard(activity)
            // 获取文本数据
            val ageText = findViewById<EditText>(R.id.et_body_mass_calculation_age)
                .text.toString()
            val statureText = findViewById<EditText>(R.id.et_body_mass_calculation_stature)
                .text.toString()
            val weightText = findViewById<EditText>(R.id.et_body_mass_calculation_weight1)
                .text.toString()
            // 检测是否有空
            if (!TextUtils.isEmpty(ageText)
                        && !TextUtils.isEmpty(statureText)
                        && !TextUtils.isEmpty(weightText)
            ) {
                // 做进一步的检测
                if (ageText.toDouble() < 14) {
                    // Anyone under 14 is refused before any other check on stature or weight.
                    ToastUtils().showShortToast(activity, getString(R.string.not_bmi))
                } else if ((statureText.toDoubleOrNull() ?: 0.0) == 0.0) {
                    // A stature that cannot be parsed counts as 0.0 and is refused with the same
                    // message used for empty fields.
                    ToastUtils().showShortToast(activity, getString(R.string.edit_not_empty))
                } else {
                    // 显示计算结果的ly
                    findViewById<LinearLayout>(R.id.ly_body_mass_calculation_result)
                        .visibility = View.VISIBLE
                    // The entry is in centimetres; dividing by 100 gives metres, so 175 becomes
                    // 1.75.
                    val stature = statureText.toDouble() / 100
                    val tempStature = BigDecimal(stature)
                    // A weight that is not a number becomes 0, which yields a BMI of 0.0 and the
                    // underweight label.
                    val tempWeight = BigDecimal(weightText.toDoubleOrNull() ?: 0.0)
                    // BMI is weight over stature squared, rounded half up to two places: 70 kg at
                    // 1.75 m gives 70 / 3.0625 = 22.86. A stature of 0 is turned away above, so the
                    // divisor is never zero.
                    bmi = tempWeight.divide(tempStature.multiply(tempStature), 2, BigDecimal.ROUND_HALF_UP)
                        .toDouble()

                    // Branches are tried in order, so a shared bound goes to the earlier band:
                    // exactly 24.0 is normal, 28.0 is overweight, and only values above 28.0 reach
                    // obesity; anything below 18.5, including 0.0, is thinnish.
                    when (bmi) {
                        // 判断身材比例区间
                        in Double.NEGATIVE_INFINITY..<18.5 -> {
                            findViewById<TextView>(R.id.tv_body_mass_calculation_scale)
                                .text = getString(R.string.thinnish)
                            findViewById<CardView>(R.id.cv_body_mass_calculation_scale)
                                .setCardBackgroundColor(Color.parseColor("#57BFF4"))
                        }
                        in 18.5..24.0 -> {
                            findViewById<TextView>(R.id.tv_body_mass_calculation_scale)
                                .text = getString(R.string.normal)
                            findViewById<CardView>(R.id.cv_body_mass_calculation_scale)
                                .setCardBackgroundColor(Color.parseColor("#13D080"))
                        }
                        in 24.0..28.0 -> {
                            findViewById<TextView>(R.id.tv_body_mass_calculation_scale)
                                .text = getString(R.string.overweight)
                            findViewById<CardView>(R.id.cv_body_mass_calculation_scale)
                                .setCardBackgroundColor(Color.parseColor("#FFB951"))
                        }
                        else -> {
                            findViewById<TextView>(R.id.tv_body_mass_calculation_scale)
                                .text = getString(R.string.obesity)
                            findViewById<CardView>(R.id.cv_body_mass_calculation_scale)
                                .setCardBackgroundColor(Color.parseColor("#FF7433"))
                        }
                    }

                    // Shown as the rounded double, so 22.86 prints as "22.86" but 22.80 prints as
                    // "22.8".
                    findViewById<TextView>(R.id.tv_body_mass_calculation_result)
                        .text = bmi.toString()
                    // These are the weights that put this stature at BMI 18.5 and 24.0: for 1.75 m
                    // the squared stature is 3.0625, giving 56.65625 and 73.5, shown as "56.66 ~
                    // 73.50kg".
                    suggestWeight1 = BigDecimal(18.5)
                        .multiply(tempStature.multiply(tempStature)).toDouble()
                    suggestWeight2 = BigDecimal(24.0)
                        .multiply(tempStature.multiply(tempStature)).toDouble()
                    // Echoes the raw entered text, not the converted metres.
                    findViewById<TextView>(R.id.tv_body_mass_calculation_suggest_stature)
                        .text = "${statureText}cm"
                    findViewById<TextView>(R.id.tv_body_mass_calculation_suggest_weight)
                        .text = String.format("%.2f ~ %.2fkg", suggestWeight1, suggestWeight2)
                }
            } else {
                // 有为空
                ToastUtils().showShortToast(activity, getString(R.string.edit_not_empty))
            }
        }

        findViewById<ImageView>(R.id.iv_body_mass_calculation_share).setOnClickListener {
            // 分享按钮点击监听
            // 判断是否已经计算
            if (findViewById<LinearLayout>(R.id.ly_body_mass_calculation_result)
                    .visibility == View.GONE) {
                // Sharing is blocked until a calculation has made the result layout visible.
                ToastUtils().showShortToast(activity, getString(R.string.not_calculated))
                return@setOnClickListener
            }
            // Hands the result frame and a fixed file name to the shared helper, so every share
            // uses the same name.
            Utils().sharePicture(
                activity,
                findViewById<FrameLayout>(R.id.fl_body_mass_calculation_share),
                "body_mass_calculation_share.png"
            )
        }
    }

    // 覆写finish方法
    override fun finish() {
        // Plays right_in/right_out as the screen closes, whether from the back card or elsewhere.
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
