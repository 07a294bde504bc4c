/*
 * Builds the app's modal dialogs and a dropdown popup from layout resources. Each method inflates
 * a fresh layout, fills its views by id, wires the confirm and cancel cards to the caller's
 * callback, and shows the result before returning. Bottom sheets carry pickers, inputs and lists.
 * Plain Dialogs with explicit window gravity and a full-width layout serve notifications, loading,
 * progress and update prompts. No state is kept between calls; the confirm, notification, loading
 * and progress dialogs are returned so the caller can close them later. Callbacks run only on
 * confirm, each before its dialog is dismissed.
 */
package cn.cyroto.bladepoint.utils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.DeviceDetailsAdapter
import cn.cyroto.bladepoint.adapter.IdiomLookupAdapter
import cn.cyroto.bladepoint.adapter.OptionAdapter
import cn.cyroto.bladepoint.adapter.PopTxtSelectAdapter
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean
import cn.cyroto.bladepoint.databean.OptionsDataBean
import cn.cyroto.bladepoint.databean.PopTxtSelectDataBean

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.itheima.wheelpicker.WheelPicker
import com.loper7.date_time_picker.DateTimePicker
import com.prirelor.gridcolorpicker.GridColorPicker

import java.util.ArrayList

/**
 * Holds no fields, so a new instance per call behaves the same as a shared one.
 */
class DialogUtils {

    /**
     * 确认对话框; the cancel button, like back or a tap outside, cancels the returned dialog
     */
    fun showAffirmDialog(context: Context, title: String, content: String, cancelable: Boolean, func: () -> Unit): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val view = View.inflate(context, R.layout.dialog_affirm, null)
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)

        // Every lookup here and below ends in !!, so the inflated layout must contain each id or
        // the call throws NullPointerException.
        dialog.findViewById<TextView>(R.id.tv_dialog_affirm_title)!!.text = title
        dialog.findViewById<TextView>(R.id.tv_dialog_affirm_content)!!.text = content

        // cancel() fires any OnCancelListener the caller adds to the returned dialog, as back and
        // outside taps do when cancelable is true. The affirm path below only dismisses, so such a
        // listener tells the two outcomes apart.
        dialog.findViewById<CardView>(R.id.cv_dialog_affirm_cancel)!!.setOnClickListener {
            dialog.cancel()
        }
        dialog.findViewById<CardView>(R.id.cv_dialog_affirm_affirm)!!.setOnClickListener {
            // func runs before dismiss, so if it throws the sheet stays open.
            func()
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }

    /**
     * 选项对话框
     */
    fun showOptionsDialog(context: Context, list: ArrayList<OptionsDataBean>, title: String = "") {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val view = View.inflate(context, R.layout.dialog_options, null)
        dialog.setContentView(view)

        // An empty title leaves whatever text the layout declares.
        if (title != "") dialog.findViewById<TextView>(R.id.tv_dialog_options_title)!!.text = title

        val rv = dialog.findViewById<RecyclerView>(R.id.rv_dialog_options)!!
        rv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // A one-column vertical staggered grid lays the options out as a plain list; the adapter
        // also receives the dialog.
        rv.adapter = OptionAdapter(list, dialog)

        dialog.show()
    }

    /**
     * 详情对话框
     */
    fun showDetailsDialog(context: Context, list: ArrayList<IdiomLookupDataBean>, title: String = "") {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        // Reuses the options layout and its ids, so only the adapter differs from
        // showOptionsDialog.
        val view = View.inflate(context, R.layout.dialog_options, null)
        dialog.setContentView(view)

        if (title != "") dialog.findViewById<TextView>(R.id.tv_dialog_options_title)!!.text = title

        val rv = dialog.findViewById<RecyclerView>(R.id.rv_dialog_options)!!
        rv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = DeviceDetailsAdapter(list)

        dialog.show()
    }

    /**
     * 输入框对话框
     */
    fun showInputDialog(context: Context, title: String, hint: String, func: (txt: String) -> Unit) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val view = View.inflate(context, R.layout.dialog_input, null)
        // Back and outside taps cannot close this sheet; only the cancel card or a confirm with
        // non-empty text does.
        dialog.setCancelable(false)
        dialog.setContentView(view)

        dialog.findViewById<TextView>(R.id.tv_dialog_input_title)!!.text = title
        dialog.findViewById<EditText>(R.id.et_dialog_input)!!.hint = hint

        dialog.findViewById<CardView>(R.id.cv_dialog_input_cancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.cv_dialog_input_affirm)!!.setOnClickListener {
            val info = dialog.findViewById<EditText>(R.id.et_dialog_input)!!.text.toString()
            // isEmpty checks length only, so a single space passes and reaches func. An empty
            // field shows a toast and keeps the sheet open.
            if (TextUtils.isEmpty(info)) ToastUtils().showShortToast(context, context.getString(R.string.edit_not_empty))
            else {
                func(info)
                dialog.dismiss()
            }

        }

        dialog.show()
    }

    /**
     * 弹出通知对话框
     */
    fun showPopNotificationDialog(context: Context, content: String): Dialog {
        // Pinned to the top of the screen; with setCancelable(true) the back key closes it, and
        // the caller can also dismiss the returned dialog.
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = View.inflate(context, R.layout.dialog_pop_notification, null)
        dialog.setContentView(view)
        dialog.setCancelable(true)

        val window = dialog.window
        window?.setGravity(Gravity.TOP)
        // MATCH_PARENT width with WRAP_CONTENT height requests a window as wide as its parent and
        // only as tall as its content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<TextView>(R.id.tv_dialog_pop_notification_content)!!.text = content

        dialog.show()
        return dialog
    }

    /**
     * 加载对话框
     */
    fun showLoadingDialog(context: Context): Dialog {
        val dialog = Dialog(context, R.style.LoadingDialogTheme)
        val view = View.inflate(context, R.layout.dialog_loading, null)
        dialog.setContentView(view)
        // Not cancelable and has no buttons, so it stays until the caller dismisses the returned
        // dialog.
        dialog.setCancelable(false)

        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        dialog.show()
        return dialog
    }

    /**
     * 过程条对话框
     */
    fun showProcessDialog(context: Context): Dialog {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = View.inflate(context, R.layout.dialog_process, null)
        dialog.setContentView(view)
        // Like the loading dialog, only a dismiss by the caller closes it; it differs in theme and
        // layout.
        dialog.setCancelable(false)

        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        dialog.show()
        return dialog
    }

    /**
     * 日期对话框
     */
    fun showDateDialog(context: Context, title: String, func: (data: String) -> Unit) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val view = View.inflate(context, R.layout.dialog_date, null)
        dialog.setContentView(view)

        // 只显示年、月、日
        dialog.findViewById<DateTimePicker>(R.id.dtp_dialog_date)!!.setDisplayType(intArrayOf(0, 1, 2))
        dialog.findViewById<TextView>(R.id.tv_dialog_date_title)!!.text = title
        dialog.findViewById<CardView>(R.id.cv_dialog_date_cancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.cv_dialog_date_affirm)!!.setOnClickListener {
            // The picker's selected time in milliseconds is formatted as year-month-day: a
            // four-digit year and zero-padded two-digit month and day, joined by hyphens. The time
            // of day is dropped.
            func(DateFormat.format("yyyy-MM-dd", dialog.findViewById<DateTimePicker>(R.id.dtp_dialog_date)!!.millisecond).toString())
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 数字对话框
     */
    fun showNumberDialog(context: Context, title: String, list: List<Int>, func: (result: Int) -> Unit) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val view = View.inflate(context, R.layout.dialog_number, null)
        dialog.setContentView(view)

        // The wheel shows the same list that the callback reads from, so wheel positions line up
        // with list indices.
        dialog.findViewById<WheelPicker>(R.id.wp_dialog_number_content)!!.data = list
        // list must be non-empty, because its first element is read here. Confirming without
        // touching the wheel returns that first element.
        var currentItem = list[0]
        // The listener maps the wheel position back into list; for example, list [5, 10, 15] with
        // position 2 stores 15.
        dialog.findViewById<WheelPicker>(R.id.wp_dialog_number_content)!!.setOnItemSelectedListener { _, _, position -> currentItem = list[position] }
        dialog.findViewById<TextView>(R.id.tv_dialog_number_title)!!.text = title
        dialog.findViewById<CardView>(R.id.cv_dialog_number_cancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.cv_dialog_number_affirm)!!.setOnClickListener {
            func(currentItem)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 成语查询对话框
     */
    fun showIdiomDialog(context: Context, title: String, list: ArrayList<IdiomLookupDataBean>) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val view = View.inflate(context, R.layout.dialog_idiom_solitaire, null)
        dialog.setContentView(view)

        dialog.findViewById<TextView>(R.id.tv_dialog_idiom_solitaire_title)!!.text = title
        val rv = dialog.findViewById<RecyclerView>(R.id.rv_dialog_idiom_solitaire_content)!!
        rv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // The sheet has no buttons, so the user closes it with back or an outside tap.
        rv.adapter = IdiomLookupAdapter(list)

        dialog.show()
    }

    /**
     * 提示对话框
     */
    fun showTipsDialog(context: Context, title: String, content: String) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val view = View.inflate(context, R.layout.dialog_tips, null)
        dialog.setContentView(view)

        dialog.findViewById<TextView>(R.id.tv_dialog_tips_title)!!.text = title
        dialog.findViewById<TextView>(R.id.tv_dialog_tips_content)!!.text = content

        // The only button just dismisses; no callback is involved.
        dialog.findViewById<CardView>(R.id.cv_dialog_tips_affirm)!!.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 颜色选择器对话框
     */
    fun showColorPickerDialog(context: Context, func: (color: String) -> Unit) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val view = View.inflate(context, R.layout.dialog_color_picker, null)
        dialog.setContentView(view)

        // Stays null until the picker reports a change, so confirming straight away closes the
        // dialog without calling the callback.
        var color: String? = null
        dialog.findViewById<GridColorPicker>(R.id.gcp_dialog_color_picker)!!.setOnColorChanged {
            // Each change overwrites the stored value, so only the last reported color reaches
            // func.
            color = it
        }

        dialog.findViewById<CardView>(R.id.cv_dialog_color_picker_cancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<CardView>(R.id.cv_dialog_color_picker_affirm)!!.setOnClickListener {
            // 未选择颜色时不回调
            color?.let(func)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 更新对话框
     */
    fun showUpdateDialog(context: Context, versionName: String, description: String, url: String, canSkip: Boolean) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = View.inflate(context, R.layout.dialog_update, null)
        dialog.setContentView(view)
        // When canSkip is false, back cannot close the dialog and the close card is hidden. That
        // leaves only the update card, which never dismisses.
        dialog.setCancelable(canSkip)

        dialog.findViewById<CardView>(R.id.cv_dialog_update_close)!!.visibility = if (canSkip) View.VISIBLE else View.GONE

        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        dialog.findViewById<TextView>(R.id.tv_dialog_update_description)!!.text = description
        dialog.findViewById<TextView>(R.id.tv_dialog_update_version)!!.text = "1.0.0 -> $versionName"

        dialog.findViewById<CardView>(R.id.cv_dialog_update_now)!!.setOnClickListener {
            // Opens url with ACTION_VIEW and leaves the dialog showing. If no app can handle the
            // URI, startActivity throws ActivityNotFoundException.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }
        dialog.findViewById<CardView>(R.id.cv_dialog_update_close)!!.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 通用弹窗
     */
    fun showTxtPopWindow(context: Context, view: View, list: ArrayList<PopTxtSelectDataBean>) {
        val popView = LayoutInflater.from(context).inflate(R.layout.pop_txt_select, null)
        // The focusable flag lets the popup take touches and the back key; together with
        // isOutsideTouchable, a tap outside closes it.
        val popWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.isOutsideTouchable = true
        val rv = popView.findViewById<RecyclerView>(R.id.rv_pop_txt_select)
        rv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = PopTxtSelectAdapter(popWindow, list)
        // Anchors the popup below the view's bottom-left corner; the popup wraps its content in
        // both directions.
        popWindow.showAsDropDown(view)
    }
}
