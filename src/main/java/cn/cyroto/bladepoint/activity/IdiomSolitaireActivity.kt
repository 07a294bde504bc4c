/*
 * Finds idioms that can follow the entered one in an idiom chain. The last character of the input
 * is turned into toneless pinyin by script in a WebView loaded from a local asset. Up to 100
 * idioms whose first column equals that pinyin are then read from the local SQLite database on a
 * worker thread. initView must load the page before a query, so the pinyinPro script is defined
 * when it is called. The shared list is cleared, refilled off the UI thread and then shown through
 * notifyDataSetChanged.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.IdiomSolitaireAdapter
import cn.cyroto.bladepoint.databean.IdiomSolitaireDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

class IdiomSolitaireActivity : AppCompatActivity() {

    /**
     * Created in initView around idiomSolitaireList; set before any query can run.
     */
    private var idiomSolitaireAdapter: IdiomSolitaireAdapter? = null

    /**
     * Shared with the adapter; each query clears and refills it in place.
     */
    private val idiomSolitaireList = ArrayList<IdiomSolitaireDataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idiom_solitaire)

        initView()
        onClick()
    }

    /**
     * 初始化
     */
    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_idiom_solitaire_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        idiomSolitaireAdapter = IdiomSolitaireAdapter(this, idiomSolitaireList)
        val rvIdiomSolitaire = findViewById<RecyclerView>(R.id.rv_idiom_solitaire_content)
        rvIdiomSolitaire.layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rvIdiomSolitaire.adapter = idiomSolitaireAdapter
        // JavaScript must be on for the asset page's script to run and for evaluateJavascript to
        // call it.
        findViewById<WebView>(R.id.wv_idiom_solitaire).settings.javaScriptEnabled = true
        // This local page supplies the pinyinPro function that inquireIdiom calls.
        findViewById<WebView>(R.id.wv_idiom_solitaire).loadUrl("file:///android_asset/html/pinyin.html")
    }

    /**
     * 设置监听器
     */
    @SuppressLint("Range")
    private fun onClick() {
        // The back card finishes the activity through the overridden finish, which adds the exit
        // transition.
        findViewById<CardView>(R.id.cv_idiom_solitaire_back).setOnClickListener {
            finish()
        }

        findViewById<MaterialCardView>(R.id.cv_idiom_solitaire_inquire).setOnClickListener {
            // Earlier results are hidden first, so an empty input leaves only the toast visible.
            findViewById<TextView>(R.id.tv_idiom_solitaire_fail).visibility = View.GONE
            findViewById<CardView>(R.id.cv_idiom_solitaire_content).visibility = View.GONE
            val editInquire = findViewById<EditText>(R.id.et_idiom_solitaire).text.toString()
            // The non-empty check guarantees that string.last() in inquireIdiom has a character to
            // read.
            if (TextUtils.isEmpty(editInquire)) {
                ToastUtils().showShortToast(
                    this,
                    getString(R.string.edit_not_empty)
                )
            } else {
                Utils().hideKeyboard(this)
                inquireIdiom(editInquire)
            }
        }
    }

    /**
     * 查询成语信息
     */
    private fun inquireIdiom(string: String) {
        val dialog = DialogUtils().showLoadingDialog(this)
        // Cleared on the UI thread before the script call and the worker thread run.
        idiomSolitaireList.clear()
        // Only the last character is converted, and it is placed inside a JS string literal; for
        // input "一心一意" the call is pinyinPro.pinyin("意",{ toneType: "none" }).
        val js = "pinyinPro.pinyin(\"${string.last()}\",{ toneType: \"none\" });"
        // The callback gets the result as a JSON value, for example "\"yi\"", so the quotes are
        // stripped to "yi" before it is used as the key.
        findViewById<WebView>(R.id.wv_idiom_solitaire).evaluateJavascript(js) { value ->
            val replace = value.replace("\"", "")
            // The database work starts inside the callback, so the query runs only after the
            // pinyin is known.
            Thread {
                val sqLiteDatabase = Utils().dbManager(this, "idiom.db")
                // Matches rows whose first column equals the toneless pinyin; LIMIT 100 caps how
                // many idioms are loaded.
                val cursor =
                    sqLiteDatabase.rawQuery(
                        "select * from words where first=? LIMIT 100",
                        arrayOf(replace)
                    )
                // The do-while reads every returned row; when moveToFirst is false, no row matched
                // and the list stays empty.
                if (cursor.moveToFirst()) {
                    do {
                        val pinyin = cursor.getString(cursor.getColumnIndex("pinyin"))
                        val derivation = cursor.getString(cursor.getColumnIndex("derivation"))
                        val explanation = cursor.getString(cursor.getColumnIndex("explanation"))
                        val wordStr = cursor.getString(cursor.getColumnIndex("word"))
                        val first = cursor.getString(cursor.getColumnIndex("first"))
                        val last = cursor.getString(cursor.getColumnIndex("last"))
                        val example = cursor.getString(cursor.getColumnIndex("example"))

                        // Arguments are passed by position, so this order must match the bean's
                        // constructor; the example is stored as is, with no "～" replacement.
                        idiomSolitaireList.add(
                            IdiomSolitaireDataBean(
                                derivation,
                                example,
                                explanation,
                                pinyin,
                                wordStr,
                                first,
                                last
                            )
                        )
                    } while (cursor.moveToNext())
                }
                // Closed before posting to the UI thread; the UI step reads only the list.
                cursor.close()
                runOnUiThread {
                    dialog.dismiss()
                    // An empty list means no idiom starts with that pinyin; the failure text is
                    // shown instead of the card.
                    if (idiomSolitaireList.size == 0) {
                        findViewById<TextView>(R.id.tv_idiom_solitaire_fail).text =
                            getString(R.string.inquire_empty)
                        findViewById<TextView>(R.id.tv_idiom_solitaire_fail).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<CardView>(R.id.cv_idiom_solitaire_content).visibility =
                            View.VISIBLE
                        // The list was rebuilt in place, so the whole adapter is refreshed.
                        idiomSolitaireAdapter?.notifyDataSetChanged()
                    }
                }
            }.start()
        }
    }

    /**
     * 退出界面动画
     */
    override fun finish() {
        // Adds the right_in/right_out transition to every finish of this screen.
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
