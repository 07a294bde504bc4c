/*
 * Fetches a page from an address the user enters and shows the response body as text, with a
 * button to copy it. The get handler turns the input into an HttpUrl and checks it. It then clears
 * the old text, shows a loading dialog and sends the request through HttpUtils. The OkHttp
 * callback reads the body, then returns to the UI thread to dismiss the dialog and show either the
 * source or a failure toast.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.HttpUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Response

/**
 * Web page source retrieval: a URL (http:// is added when no scheme is given) → the page's HTML
 * source, shown as text; tapping it copies it.
 */
class WebPageSourceRetrievalActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page_source_retrieval)
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_web_page_source_retrieval_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // Found once and shared by the copy button and the network callback.
        val content = findViewById<TextView>(R.id.tv_web_page_source_retrieval_content)
        findViewById<CardView>(R.id.cv_web_page_source_retrieval_back).setOnClickListener { finish() }
        findViewById<MaterialCardView>(R.id.cv_web_page_source_retrieval_copy).setOnClickListener {
            // Copies only after some source has been shown.
            if (content.text.isNotEmpty()) Utils().copyStr(content.text.toString(), this)
        }
        findViewById<MaterialCardView>(R.id.cv_web_page_source_retrieval_get).setOnClickListener {
            val input = findViewById<EditText>(R.id.et_web_page_source_retrieval).text.toString().trim()
            val url = (if (input.contains("://")) input else "http://$input").toHttpUrlOrNull()
            if (input.isEmpty() || url == null || !Utils().getIsUrlStr(input)) {
                ToastUtils().showShortToast(this, getString(R.string.url_invalid))
                return@setOnClickListener
            }
            Utils().hideKeyboard(this)
            // Clearing first keeps a failed fetch from leaving the previous page's source on
            // screen.
            content.text = ""
            val dialog = DialogUtils().showLoadingDialog(this)
            HttpUtils.sendOkHttpRequest(url.toString(), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    runOnUiThread {
                        dialog.dismiss()
                        ToastUtils().showShortToast(this@WebPageSourceRetrievalActivity, getString(R.string.get_source_fail))
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val source = try {
                        // use closes the response. A status outside 2xx gives null, and so does a
                        // missing body.
                        response.use { if (it.isSuccessful) it.body?.string() else null }
                    } catch (e: IOException) {
                        // An error while reading the body is handled like any other failure.
                        null
                    }
                    runOnUiThread {
                        dialog.dismiss()
                        // null covers HTTP errors and read errors, and both show the same toast as
                        // a network failure.
                        if (source == null) {
                            ToastUtils().showShortToast(this@WebPageSourceRetrievalActivity, getString(R.string.get_source_fail))
                        } else {
                            content.text = source
                        }
                    }
                }
            })
        }
    }

    /**
     * Leaving the screen plays the right-slide transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
