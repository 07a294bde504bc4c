/*
 * Edits a turntable's title and options, either an existing one in mode 0 or a new one in any
 * other mode. In edit mode it loads the stored turntable at the intent's position into the title
 * field and into list, which the adapter displays and the add button grows with blank entries.
 * Saving checks the title and options, then sends a TurntableDataBean to EditTurntableListener as
 * either an edit or a new entry. The delete button is made visible in edit mode and reports the
 * position after the user confirms. Each successful path then closes the screen.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.EditTurntableAdapter
import cn.cyroto.bladepoint.databean.TurntableDataBean
import cn.cyroto.bladepoint.port.EditTurntableListener
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import com.gyf.immersionbar.ImmersionBar

class EditTurntableActivity : AppCompatActivity() {

    private var editTurntableAdapter: EditTurntableAdapter? = null
    /**
     * A value of 0 means editing the entry at position; any other value means creating a new
     * turntable.
     */
    private var mode = 0
    private var position = 0

    /**
     * This list is passed to the adapter and placed in the saved bean, and the add button appends
     * to it before notifying the adapter.
     */
    private val list = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_turntable)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_edit_turntable_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true).init()

        // getIntExtra defaults a missing mode to 0, so a launch without extras opens in edit mode
        // at position 0.
        mode = intent.getIntExtra("mode", 0)
        if (mode == 0) {
            position = intent.getIntExtra("position", 0)
            findViewById<ImageView>(R.id.iv_edit_turntable_delete).visibility = View.VISIBLE
            val turntableList = SPUtils().getTurntable(this)
            // When nothing is stored, the title and options start empty even in edit mode.
            if (turntableList != null) {
                findViewById<EditText>(R.id.et_edit_turntable_input_title).setText(turntableList[position]!!.title)
                list.addAll(turntableList[position]!!.itemList)
            }
        }

        editTurntableAdapter = EditTurntableAdapter(list)
        findViewById<RecyclerView>(R.id.rv_edit_turntable_options).apply {
            // A staggered grid with one span lays the options out in a single vertical column.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = editTurntableAdapter
        }
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_edit_turntable_back).setOnClickListener {
            finish()
        }

        findViewById<CardView>(R.id.cv_edit_turntable_add_options).setOnClickListener {
            // The check runs before adding, so at 9 options a further press only shows the toast.
            if (list.size >= 9) {
                val toastUtils = ToastUtils()
                toastUtils.showShortToast(this, getString(R.string.options_is_not_big))
                return@setOnClickListener
            }
            // New options start blank and must be filled in before a save can pass the checks.
            list.add("")
            editTurntableAdapter?.notifyDataSetChanged()
        }

        findViewById<ImageView>(R.id.iv_edit_turntable_save).setOnClickListener {
            // Check
            var isValid = true
            // The loop stops at the first blank option, so only one toast appears for blank
            // options.
            for (i in list) {
                if (TextUtils.isEmpty(i)) {
                    val toastUtils = ToastUtils()
                    toastUtils.showShortToast(this, getString(R.string.edit_not_empty))
                    isValid = false
                    break
                }
            }

            val title = findViewById<EditText>(R.id.et_edit_turntable_input_title).text.toString()

            if (TextUtils.isEmpty(title)) {
                val toastUtils = ToastUtils()
                toastUtils.showShortToast(this, getString(R.string.title_is_not_empty))
                isValid = false
            }

            // Each failed rule shows its own toast and clears isValid; an empty list also fails
            // the next check, so zero options shows two toasts.
            if (list.size == 0) {
                val toastUtils = ToastUtils()
                toastUtils.showShortToast(this, getString(R.string.options_is_not_empty))
                isValid = false
            }

            // A save therefore needs a non-blank title and 2 to 9 options, none of them blank.
            if (list.size < 2) {
                val toastUtils = ToastUtils()
                toastUtils.showShortToast(this, getString(R.string.options_is_not_small))
                isValid = false
            }

            // Callback
            if (isValid) {
                val callback = TurntableDataBean(title, list, false)
                // If it's edit call this
                if (mode == 0) {
                    EditTurntableListener.setEditTurntable(position, callback)
                } else {
                    EditTurntableListener.setNewTurntable(callback)
                }
                // The screen closes only when every check passes, so the user can correct the
                // input and save again.
                finish()
            }
        }

        findViewById<ImageView>(R.id.iv_edit_turntable_delete).setOnClickListener {
            val dialog = DialogUtils()
            dialog.showAffirmDialog(this, getString(R.string.tips),
                getString(R.string.delete_turntable_hint), true) {
                // The deletion is reported only from the confirmation callback, and the screen
                // closes right after.
                EditTurntableListener.setDeleteTurntable(position)
                finish()
            }
        }

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

}
