/*
 * Collects settings for a scrolling-text screen and launches ScrollTextActivity with them. The
 * settings are the text, text size, rolling speed, vertical mode, text colour and background
 * colour. The two sliders only relabel their own thumbs as they move, and their values are read
 * once, at launch time. The two colour fields are written by colour-picker callbacks and read only
 * when the show button builds the Intent. The layout must be set before initView and onClick,
 * because both look up views by id.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.views.SwitchButton

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.litao.slider.NiftySlider
import com.prirelor.gridcolorpicker.builder.colorPickerDialog

class HandheldBulletScreenActivity : AppCompatActivity() {
    /**
     * Hex colour string sent as the "bgColor" extra. It starts as black and is replaced by each
     * background-picker change.
     */
    private var bgColor: String = "#000000"
    /**
     * Hex colour string sent as the "textColor" extra. It starts as white and is replaced by each
     * text-picker change.
     */
    private var textColor: String = "#FFFFFF"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handheld_bullet_screen)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_handheld_bullet_screen_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // Writes the slider's current integer value onto its thumb. The lambda looks the same
        // slider up again rather than capturing it.
        findViewById<NiftySlider>(R.id.ns_handheld_bullet_screen_text_size)
            .setOnIntValueChangeListener { _, newValue, _ ->
                findViewById<NiftySlider>(R.id.ns_handheld_bullet_screen_text_size)
                    .setThumbText(newValue.toString())
            }
        findViewById<NiftySlider>(R.id.ns_handheld_bullet_screen_rolling_speed)
            .setOnIntValueChangeListener { _, newValue, _ ->
                findViewById<NiftySlider>(R.id.ns_handheld_bullet_screen_rolling_speed)
                    .setThumbText(newValue.toString())
            }
    }

    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_handheld_bullet_screen_back).setOnClickListener {
            finish()
        }
        // 展示新的一页
        findViewById<MaterialCardView>(R.id.mcv_handheld_bullet_screen_show)
            .setOnClickListener {
                val text = findViewById<EditText>(R.id.et_handheld_bullet_screen)
                    .text.toString()
                // Empty input shows a toast and returns without starting the next screen.
                // Whitespace-only text is not empty here, so it passes.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils().showShortToast(
                        this,
                        getString(R.string.edit_not_empty)
                    )
                    return@setOnClickListener
                } else {
                    val intent = Intent(this, ScrollTextActivity::class.java)
                    intent.putExtra("textColor", textColor)
                    intent.putExtra("bgColor", bgColor)
                    // The slider value is converted to Float, so the receiver must read it with a
                    // Float getter.
                    intent.putExtra(
                        "textSize",
                        findViewById<NiftySlider>(
                            R.id.ns_handheld_bullet_screen_text_size
                        ).value.toFloat()
                    )
                    intent.putExtra("text", text)
                    intent.putExtra(
                        "isVertical",
                        findViewById<SwitchButton>(
                            R.id.sb_handheld_bullet_screen_vertical
                        ).isCheck
                    )
                    // Sends 13 minus the slider value as a Long, so the slider runs opposite to
                    // the number sent. For example, slider 3 sends 10 and slider 10 sends 3.
                    intent.putExtra(
                        "rollingSpeed", (13 - findViewById<NiftySlider>(
                            R.id.ns_handheld_bullet_screen_rolling_speed
                        ).value).toLong()
                    )
                    startActivity(intent)
                }
            }
        // 设置文字颜色
        findViewById<CardView>(R.id.cv_handheld_bullet_screen_size_bg)
            .setOnClickListener {
                // Opens a nine-row picker with no alpha bar. Each change stores the colour string
                // in textColor and previews it on the swatch card, so a later launch picks it up.
                colorPickerDialog {
                    setCancelable(true)
                    colorPicker {
                        row = 9
                        showAlphaView = false
                        onColorChanged = { color ->
                            textColor = color
                            findViewById<CardView>(R.id.cv_handheld_bullet_screen_size)
                                .setCardBackgroundColor(Color.parseColor(color))
                        }
                    }
                }.show(this@HandheldBulletScreenActivity)
            }
        // 设置背景颜色
        findViewById<CardView>(R.id.cv_handheld_bullet_screen_color_bg)
            .setOnClickListener {
                // Same picker setup as the text colour, but it writes bgColor and previews on the
                // background swatch.
                colorPickerDialog {
                    setCancelable(true)
                    colorPicker {
                        row = 9
                        showAlphaView = false
                        onColorChanged = { color ->
                            bgColor = color
                            findViewById<CardView>(R.id.cv_handheld_bullet_screen_color)
                                .setCardBackgroundColor(Color.parseColor(color))
                        }
                    }
                }.show(this@HandheldBulletScreenActivity)
            }
    }

    /**
     * The back card and any other finish call both play the right_in/right_out transition. It must
     * run right after super.finish to replace the default exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
