/*
 * Follows the same pattern as the search cards, without the history step: holders inflate
 * item_tools and wire their tap and long-press listeners once, and binding only sets the icon and
 * the name. Each entry carries its own func and widgetFunc, so this adapter needs no knowledge of
 * which screen a tool opens.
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
import cn.cyroto.bladepoint.databean.ToolDataBean

/**
 * Tool chips (home sections, search history and recommendations): a tap opens the tool, a long
 * press runs its long-press action.
 */
class ToolsAdapter(private val list: ArrayList<ToolDataBean>) : RecyclerView.Adapter<ToolsAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bg: LinearLayout = view.findViewById(R.id.ly_item_tools)
        val icon: ImageView = view.findViewById(R.id.iv_item_tools_icon)
        val name: TextView = view.findViewById(R.id.tv_item_tools_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tools, parent, false))
        // The item is looked up at tap time through the holder's current adapter position, since
        // recycled holders show other rows.
        holder.bg.setOnClickListener { list[holder.adapterPosition].func() }
        holder.bg.setOnLongClickListener {
            list[holder.adapterPosition].widgetFunc()
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.icon.setImageResource(list[position].icon)
        holder.name.text = list[position].name
    }

    override fun getItemCount(): Int = list.size
}
