/*
 * Shows a short, screen-centred toast whose custom inflated layout displays the given string.
 */
package cn.cyroto.bladepoint.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import cn.cyroto.bladepoint.R

class ToastUtils {
    fun showShortToast(context: Context, string: String) {
        // The toast is built on the application context, while the layout is inflated with the
        // passed context.
        val toast = Toast(context.applicationContext)
        // Inflated with no parent, so the layout's root becomes the toast's whole view.
        val view = LayoutInflater.from(context).inflate(R.layout.toast_view, null, false)
        val textView = view.findViewById<TextView>(R.id.tv_toast_view_content)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        textView.text = string
        toast.view = view
        toast.show()
    }
}
