/*
 * Looks up a parcel by tracking number and lists its events in a single column. The inquire button
 * hides the previous failure text and result card, checks the trimmed number, hides the keyboard
 * and calls inquire. inquire shows a loading dialog and sends the request through HttpUtils. The
 * OkHttp callback parses the reply, then makes every view change inside runOnUiThread: it
 * dismisses the dialog and either shows a failure message or refills packageTrackingList behind a
 * new adapter.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.PackageTrackingAdapter
import cn.cyroto.bladepoint.databean.PackageTrackingDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.HttpUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Package tracking: a tracking number → the parcel's events as a timeline, newest first, from the
 * same lookup service as the postcodes.
 */
class PackageTrackingActivity : AppCompatActivity() {
    /**
     * Backing list for PackageTrackingAdapter. Each successful lookup clears and refills it, so
     * the list holds only the latest parcel's events.
     */
    private val packageTrackingList = ArrayList<PackageTrackingDataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_tracking)
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_package_tracking_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // A staggered grid with one vertical span lays the rows out as a single plain column.
        findViewById<RecyclerView>(R.id.rv_package_tracking_content).layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<CardView>(R.id.cv_package_tracking_back).setOnClickListener { finish() }
        findViewById<MaterialCardView>(R.id.cv_package_tracking_inquire).setOnClickListener {
            // Old output is cleared first, so a rejected or failed lookup never leaves the
            // previous parcel's events on screen.
            findViewById<TextView>(R.id.tv_package_tracking_fail).visibility = View.GONE
            findViewById<CardView>(R.id.cv_package_tracking_content).visibility = View.GONE
            val number = findViewById<EditText>(R.id.et_package_tracking).text.toString().trim()
            // Because the input is trimmed, a number made only of spaces counts as empty: the
            // toast shows and no request is sent.
            if (TextUtils.isEmpty(number)) {
                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            Utils().hideKeyboard(this)
            inquire(number)
        }
    }

    private fun inquire(number: String) {
        val dialog = DialogUtils().showLoadingDialog(this)
        // The number is URL-encoded, so spaces or symbols in it cannot break the query string.
        HttpUtils.sendOkHttpRequest(
            "http://lookup.example/api/bladePoint/express?number=" + URLEncoder.encode(number, "UTF-8"),
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // The dialog is dismissed on this path as well; otherwise it would stay up
                    // after a network failure.
                    runOnUiThread { dialog.dismiss(); showFail(R.string.inquire_fail) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // events is null for any failure (a code other than 200, a missing field or
                    // bad JSON), an empty list when data has no entries, and the parsed events
                    // otherwise.
                    val events = try {
                        // A missing body turns into the text "null" through toString. JSONObject
                        // rejects that text, so the case ends in the catch below.
                        val json = JSONObject(response.body?.string().toString())
                        if (json.getInt("code") != 200) null else {
                            val data = json.getJSONArray("data")
                            (0 until data.length()).map {
                                val item = data.getJSONObject(it)
                                PackageTrackingDataBean(item.getString("time"), item.getString("content"), item.getString("location"))
                            }.sortedByDescending { it.time } // "yyyy-MM-dd HH:mm:ss" sorts as text
                        }
                    } catch (e: Exception) {
                        // Any parse error counts as a failed lookup instead of escaping from the
                        // callback.
                        null
                    }
                    runOnUiThread {
                        dialog.dismiss()
                        when {
                            events == null -> showFail(R.string.inquire_fail)
                            events.isEmpty() -> showFail(R.string.inquire_empty)
                            else -> {
                                packageTrackingList.clear()
                                packageTrackingList.addAll(events)
                                // A fresh adapter is attached over the same list each time, so no
                                // change notification is needed.
                                findViewById<RecyclerView>(R.id.rv_package_tracking_content).adapter =
                                    PackageTrackingAdapter(this@PackageTrackingActivity, packageTrackingList)
                                findViewById<CardView>(R.id.cv_package_tracking_content).visibility = View.VISIBLE
                            }
                        }
                    }
                }
            })
    }

    /**
     * Used by both failure branches. text is a string resource id, not literal text.
     */
    private fun showFail(text: Int) {
        findViewById<TextView>(R.id.tv_package_tracking_fail).text = getString(text)
        findViewById<TextView>(R.id.tv_package_tracking_fail).visibility = View.VISIBLE
    }

    /**
     * Every exit, including the back card, plays the right-slide transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
