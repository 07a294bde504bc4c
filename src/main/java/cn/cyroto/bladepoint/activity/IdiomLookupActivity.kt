/*
 * Looks up one idiom by exact word in a local SQLite database and shows its pinyin, origin,
 * meaning and example as label/value rows. initView creates the adapter and RecyclerView once
 * around a shared list. Each query clears that list, refills it on a worker thread and then
 * notifies the adapter on the UI thread. The query button hides the earlier result and failure
 * views, checks the input and hides the keyboard before searching.
 */
package cn.cyroto.bladepoint.activity

import android.text.TextUtils
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.IdiomLookupAdapter
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

class IdiomLookupActivity : AppCompatActivity() {

    /**
     * Set in initView, which runs in onCreate before any click can start a query.
     */
    private var idiomLookupAdapter: IdiomLookupAdapter? = null

    /**
     * The adapter holds this same instance, so each query changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val idiomLookupList = ArrayList<IdiomLookupDataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idiom_lookup)

        initView()
        onClick()
    }

    /**
     * 初始化
     */
    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_idiom_lookup_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        idiomLookupAdapter = IdiomLookupAdapter(idiomLookupList)
        val rvIdiomLookup = findViewById<RecyclerView>(R.id.rv_idiom_lookup_content)
        rvIdiomLookup.layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rvIdiomLookup.adapter = idiomLookupAdapter
    }

    /**
     * 设置监听器
     */
    private fun onClick() {
        findViewById<CardView>(R.id.cv_idiom_lookup_back).setOnClickListener {
            finish()
        }

        findViewById<MaterialCardView>(R.id.cv_idiom_lookup_inquire).setOnClickListener {
            // Earlier results are hidden before validation, so an empty input leaves both views
            // hidden and only shows a toast.
            findViewById<TextView>(R.id.tv_idiom_lookup_fail).visibility = View.GONE
            findViewById<CardView>(R.id.cv_idiom_lookup_content).visibility = View.GONE
            val editInquire = findViewById<EditText>(R.id.et_idiom_lookup).text.toString()
            // TextUtils.isEmpty is true only for an empty string; whitespace-only input passes and
            // is queried as typed.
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
    private fun inquireIdiom(word: String) {
        val dialog = DialogUtils().showLoadingDialog(this)
        // Cleared on the UI thread before the worker starts; only the worker adds to it
        // afterwards.
        idiomLookupList.clear()
        Thread {
            // The database is opened and queried on the worker thread, away from the UI.
            val sqLiteDatabase = Utils().dbManager(this, "idiom.db")
            // The ? placeholder binds the typed text, so only an exact match on the word column is
            // found.
            val cursor =
                sqLiteDatabase.rawQuery(
                    "select * from words where word=?",
                    arrayOf(word)
                )
            // Only the first row is read; when no row matches, the list stays empty, which selects
            // the failure branch below.
            if (cursor.moveToFirst()) {
                val pinyin = cursor.getString(cursor.getColumnIndex("pinyin"))
                val derivation = cursor.getString(cursor.getColumnIndex("derivation"))
                val explanation = cursor.getString(cursor.getColumnIndex("explanation"))
                val wordStr = cursor.getString(cursor.getColumnIndex("word"))
                val abbr = cursor.getString(cursor.getColumnIndex("abbreviation"))
                val pinyinR = cursor.getString(cursor.getColumnIndex("pinyin_r"))
                val first = cursor.getString(cursor.getColumnIndex("first"))
                val last = cursor.getString(cursor.getColumnIndex("last"))
                val example = cursor.getString(cursor.getColumnIndex("example"))
                // The "～" placeholder in the example is replaced by the idiom, so "～的人" for word X
                // becomes "X的人".
                val replace = example.replace("～", wordStr)

                // Four rows in a fixed order, each pairing a display label with its column value.
                idiomLookupList.add(IdiomLookupDataBean("拼音：", pinyin))
                idiomLookupList.add(IdiomLookupDataBean("由来：", derivation))
                idiomLookupList.add(IdiomLookupDataBean("释义：", explanation))
                idiomLookupList.add(IdiomLookupDataBean("示例：", replace))
            }
            // The cursor is closed before the UI callback, which reads only the list.
            cursor.close()
            runOnUiThread {
                dialog.dismiss()
                // An empty list means no row matched; the failure text is shown and the content
                // card stays hidden.
                if (idiomLookupList.size == 0) {
                    findViewById<TextView>(R.id.tv_idiom_lookup_fail).text =
                        getString(R.string.inquire_empty)
                    findViewById<TextView>(R.id.tv_idiom_lookup_fail).visibility = View.VISIBLE
                } else {
                    findViewById<CardView>(R.id.cv_idiom_lookup_content).visibility = View.VISIBLE
                    // A full refresh, because the list was cleared and rebuilt rather than changed
                    // item by item.
                    idiomLookupAdapter?.notifyDataSetChanged()
                }
            }
        }.start()
    }

    /**
     * 退出界面动画
     */
    override fun finish() {
        // Applies the same exit transition as the other screens whenever this activity finishes.
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
