/*
 * Looks up waste items whose name contains the typed text in the garbage table of a local SQLite
 * database, and shows each name with its category in a one-column list. The query runs on a
 * background thread behind a loading dialog and fills garbageList. Back on the UI thread, it
 * dismisses the dialog and either notifies the adapter or shows a not-found message. garbageList
 * is the same list the adapter was built with, so it is cleared and refilled in place rather than
 * replaced.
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
import cn.cyroto.bladepoint.adapter.WasteClassificationAdapter
import cn.cyroto.bladepoint.databean.WasteClassificationDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

class WasteClassificationActivity : AppCompatActivity() {

    private val garbageList = ArrayList<WasteClassificationDataBean>()
    private var wasteClassificationAdapter: WasteClassificationAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waste_classification)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_waste_classification_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        wasteClassificationAdapter = WasteClassificationAdapter(this, garbageList)
        findViewById<RecyclerView>(R.id.rv_waste_classification_content).apply {
            layoutManager =
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = wasteClassificationAdapter
        }
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_waste_classification_back)
            .setOnClickListener { finish() }
        findViewById<MaterialCardView>(R.id.cv_waste_classification_inquire)
            .setOnClickListener {
                val str = findViewById<EditText>(R.id.et_waste_classification).text.toString()
                // Empty text shows a toast and runs no query; text made only of spaces is not
                // empty and is searched.
                if (TextUtils.isEmpty(str)) {
                    ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
                } else {
                    // Both result views are hidden first so an earlier result or message does not
                    // stay on screen while the new search runs.
                    findViewById<TextView>(R.id.tv_waste_classification_fail).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_waste_classification_content).visibility =
                        View.GONE
                    searchGarbage(str)
                }
            }
    }

    private fun searchGarbage(str: String) {
        val dialog = DialogUtils().showLoadingDialog(this)
        garbageList.clear()
        val activity = this
        val thread = Thread {
            val cursor = Utils().dbManager(this, "garbage.db")
                .rawQuery("select * from garbage where name LIKE ? COLLATE NOCASE", arrayOf("%$str%"))
            cursor.use {
                while (cursor.moveToNext()) {
                    val name = cursor.getString(cursor.getColumnIndex("name"))
                    val category = cursor.getInt(cursor.getColumnIndex("category"))
                    garbageList.add(
                        WasteClassificationDataBean(
                            name,
                            category
                        )
                    )
                }
            }
            cursor.close()
            // View and adapter updates go back to the UI thread once the cursor has been read.
            runOnUiThread {
                dialog.dismiss()
                // Zero rows leaves the list hidden and shows the inquire_empty text instead.
                if (garbageList.size == 0) {
                    findViewById<TextView>(R.id.tv_waste_classification_fail).apply {
                        text = activity.getString(R.string.inquire_empty)
                        visibility = View.VISIBLE
                    }
                } else {
                    wasteClassificationAdapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_waste_classification_content).visibility =
                        View.VISIBLE
                }
            }
        }
        thread.start()
    }

    override fun finish() {
        super.finish()
        // Same closing transition as VibratorActivity uses.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

}
