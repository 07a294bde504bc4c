/*
 * Shows a list of color strings as tappable cards, each filled with its own color and labelled
 * with the string. The label's text color comes from Utils().getDarkColor applied to the parsed
 * value. Tapping a card passes that card's string to Utils().copyStr.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.Utils

class ColorPickerAdapter(private val context: Context, private val list: ArrayList<String>):RecyclerView.Adapter<ColorPickerAdapter.ViewHolder>() {
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val bg:CardView = view.findViewById(R.id.cv_item_color_picker_bg)
        val content:TextView = view.findViewById(R.id.tv_item_color_picker_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_color_picker,parent,false)
        val holder = ViewHolder(view)
        // The listener is set once per holder and reads adapterPosition at tap time, so a recycled
        // holder copies the string it currently shows.
        holder.bg.setOnClickListener {
            Utils().copyStr(list[holder.adapterPosition],context)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bg.setCardBackgroundColor(Color.parseColor(item))
        holder.content.text = item
        // Drops the leading '#' and parses the rest as hex, e.g. '#FF8800' gives 0xFF8800
        // (16746496), which is then passed to getDarkColor.
        holder.content.setTextColor(Utils().getDarkColor(Integer.valueOf(item.substring(1), 16)))
    }

    override fun getItemCount() = list.size
}
