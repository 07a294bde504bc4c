/*
 * Lists text choices in a PopupWindow, each a PopTxtSelectDataBean with a name and a func
 * callback. Binding only sets the label. A tap on a row runs its callback and then closes the
 * popup, the reverse of OptionAdapter, which closes its sheet before running the callback.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.PopTxtSelectDataBean

/**
 * 文本选择弹窗的适配器
 **/
class PopTxtSelectAdapter(
    private val pop: PopupWindow,
    private val list: ArrayList<PopTxtSelectDataBean>
) : RecyclerView.Adapter<PopTxtSelectAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bg = view.findViewById<LinearLayout>(R.id.fl_item_pop_txt_select_bg)
        val content = view.findViewById<TextView>(R.id.tv_item_pop_txt_select_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pop_txt_select, parent, false)
        val holder = ViewHolder(view)
        holder.bg.setOnClickListener {
            // The item is resolved through adapterPosition at tap time, so the callback matches
            // the row the reused holder currently shows.
            list[holder.adapterPosition].apply {
                func()
                pop.dismiss()
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.content.text = data.name
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
