/*
 * Lists ColorSchemeDataBean entries as cards showing each color's hex code, name and pinYin text.
 * The card background comes from colorHEX, and all three texts use highlightColor. Both are parsed
 * with Color.parseColor, so each bean must carry valid color strings. Tapping a card hands the
 * item's colorHEX to Utils().copyStr.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.ColorSchemeDataBean
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.DongTextView
import com.google.android.material.card.MaterialCardView

class ColorSchemeAssistantAdapter(private val context: Context,private val list:ArrayList<ColorSchemeDataBean>):RecyclerView.Adapter<ColorSchemeAssistantAdapter.ViewHolder>() {
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val bg: MaterialCardView = view.findViewById(R.id.cv_item_color_scheme_assistant_bg)
        val hex: TextView = view.findViewById(R.id.tv_item_color_scheme_assistant_hex)
        val name: DongTextView = view.findViewById(R.id.tv_item_color_scheme_assistant_name)
        val pinYin:TextView = view.findViewById(R.id.tv_item_color_scheme_assistant_pin_yin)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_color_scheme_assistant,parent,false)
        val holder = ViewHolder(view)
        // Reads adapterPosition when tapped rather than when the holder is built, since one holder
        // is reused for many rows.
        holder.bg.setOnClickListener {
            Utils().copyStr(list[holder.adapterPosition].colorHEX,context)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val itemColor = item.highlightColor
        holder.bg.setCardBackgroundColor(Color.parseColor(item.colorHEX))
        holder.hex.text = item.colorHEX
        holder.name.text = item.name
        holder.pinYin.text = item.pinYin

        // The hex, name and pinYin views all get the same highlightColor; Color.parseColor throws
        // IllegalArgumentException for strings it does not recognize as colors, such as anything
        // outside forms like '#RRGGBB'.
        holder.hex.setTextColor(Color.parseColor(itemColor))
        holder.name.setTextColor(Color.parseColor(itemColor))
        holder.pinYin.setTextColor(Color.parseColor(itemColor))
    }

    override fun getItemCount() = list.size
}
