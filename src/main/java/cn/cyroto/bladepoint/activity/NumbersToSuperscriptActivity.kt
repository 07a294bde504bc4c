/*
 * Rewrites a string of decimal digits as Unicode superscript or subscript characters, depending on
 * which of two cards the user taps, and shows the result in a card that copies it when tapped.
 * Both conversion handlers read the same edit field and write the same result TextView, so the
 * result holds whichever conversion ran last. Empty input shows a short toast and leaves the
 * previous result in place.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

/*

* @Method: 数字转为上标/下标

*/

class NumbersToSuperscriptActivity : AppCompatActivity() {
    /**
     * Index n holds the superscript form of digit n, so a digit's numeric value is its lookup key.
     * The subscript list below follows the same layout of ten entries.
     */
    private val superscriptList = arrayListOf("⁰","¹","²","³","⁴","⁵","⁶","⁷","⁸","⁹")
    private val subscriptList = arrayListOf("₀","₁","₂","₃","₄","₅","₆","₇","₈","₉")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_numbers_to_superscript)
        initView()
        onClick()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_numbers_to_superscript_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 设置点击事件
     */
    private fun onClick(){
        val activity = this

        findViewById<CardView>(R.id.cv_numbers_to_superscript_back).setOnClickListener {
            activity.finish()
        }
        // The result is copied only when it is non-empty, so tapping before the first conversion
        // copies nothing.
        findViewById<MaterialCardView>(R.id.cv_numbers_to_superscript_result).setOnClickListener {
            val content = activity.findViewById<TextView>(R.id.tv_numbers_to_superscript_result).text.toString()
            if(TextUtils.isEmpty(content)) return@setOnClickListener
            Utils().copyStr(content, activity)
        }
        findViewById<MaterialCardView>(R.id.cv_morse_code_superscript).setOnClickListener {
            val content = activity.findViewById<EditText>(R.id.et_numbers_to_superscript_content).text.toString()
            if(TextUtils.isEmpty(content)){
                ToastUtils().showShortToast(activity, activity.getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            var result = ""
            // Each character is parsed on its own with toInt, so the input must hold only the
            // digits 0 to 9. For "307", the indices 3, 0 and 7 build ³⁰⁷.
            for(i in content.indices){
                result += superscriptList[content[i].toString().toInt()]
            }
            activity.findViewById<TextView>(R.id.tv_numbers_to_superscript_result).text = result
        }
        findViewById<MaterialCardView>(R.id.cv_morse_code_subscript).setOnClickListener {
            val content = activity.findViewById<EditText>(R.id.et_numbers_to_superscript_content).text.toString()
            if(TextUtils.isEmpty(content)){
                ToastUtils().showShortToast(activity, activity.getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            var result = ""
            // This is the same per-character lookup against the subscript list, so "42" yields ₄₂.
            for(i in content.indices){
                result += subscriptList[content[i].toString().toInt()]
            }
            activity.findViewById<TextView>(R.id.tv_numbers_to_superscript_result).text = result
        }
    }

    /**
     * Overridden so that leaving through finish, including the back card, plays the right_in and
     * right_out transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
