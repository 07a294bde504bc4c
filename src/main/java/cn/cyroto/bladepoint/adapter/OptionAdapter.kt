/*
 * Lists bottom-sheet options, each an OptionsDataBean with an icon resource, a name and a func
 * callback. onBindViewHolder only draws the icon and name, while the click listener set once per
 * holder looks up the row's current item, closes the owning BottomSheetDialog and then runs that
 * item's func.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.OptionsDataBean
import com.google.android.material.bottomsheet.BottomSheetDialog

class OptionAdapter(private val list: ArrayList<OptionsDataBean>, private val dialog: BottomSheetDialog) : RecyclerView.Adapter<OptionAdapter.ViewHolder>() {

    /**
     * ViewHolder
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_item_option_icon)
        val name: TextView = view.findViewById(R.id.tv_item_option_name)
        val bg: LinearLayout = view.findViewById(R.id.ly_item_option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)
        val holder = ViewHolder(view)
        holder.bg.setOnClickListener {
            // The item is looked up through adapterPosition when the click happens, so a reused
            // holder runs the callback of the row it currently shows.
            val data = list[holder.adapterPosition]
            // The dialog is dismissed before func runs, the reverse of the order
            // PopTxtSelectAdapter uses.
            dialog.dismiss()
            data.func()
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.icon.setImageResource(data.icon)
        holder.name.text = data.name
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
