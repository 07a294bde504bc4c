/*
 * Turns the text typed into a field into its MD5 digest in lowercase hex, shown in a result view.
 * The generate click rejects empty input with a toast, hides the keyboard and writes md5's output.
 * The copy click passes the result view's current text to copyStr with no emptiness check. md5
 * encodes the input as UTF-8, digests it into 16 bytes and formats each with %02x as two lowercase
 * hex digits, giving 32 characters. A byte of 10 becomes 0a, and a negative byte prints as its
 * unsigned value, so -1 becomes ff.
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
import java.nio.charset.Charset
import java.security.MessageDigest

class Md5HashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_md5_hash)

        initView()
        onClick()
    }

    /**
     * 适配界面
     */
    private fun initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_md5_hash_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
    }

    /**
     * 处理点击事件
     */
    private fun onClick() {
        // 点击返回
        findViewById<CardView>(R.id.cv_md5_hash_back).setOnClickListener { finish() }
        // 点击生成
        findViewById<MaterialCardView>(R.id.cv_md5_hash_generate).setOnClickListener {
            // 获取内容
            val content = findViewById<EditText>(R.id.et_md5_hash_content).text.toString()
            // 输入内容为空
            if (TextUtils.isEmpty(content)) {
                // Returning here means an empty string is never hashed and the previous result
                // stays shown.
                ToastUtils().showShortToast(this@Md5HashActivity, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            // 隐藏软键盘
            Utils().hideKeyboard(this@Md5HashActivity)
            // 生成
            findViewById<TextView>(R.id.tv_md5_hash_result).text = md5(content)
        }
        // 点击复制
        findViewById<MaterialCardView>(R.id.cv_md5_hash_result).setOnClickListener {
            // 复制文本
            Utils().copyStr(
                findViewById<TextView>(R.id.tv_md5_hash_result).text.toString(),
                this@Md5HashActivity
            )
        }
    }

    /**
     * MD5 哈希
     *
     * @param input 输入内容
     */
    private fun md5(input: String): String {
        // 转为 UTF-8 编码
        val utf8 = Charset.forName("UTF-8")
        // 转换为 byte 数组
        val inputBytes = input.toByteArray(utf8)
        // 一顿操作转为16进制字符串
        return MessageDigest.getInstance("MD5").digest(inputBytes)
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * 重写返回
     */
    override fun finish() {
        // The exit animation is overridden only after super.finish, so the back card's finish call
        // closes the screen with the right-slide pair.
        super.finish()
        // 右出
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
