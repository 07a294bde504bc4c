/*
 * Shows ToolDataBean items as cards with an icon and a name. Tap and long-press listeners are
 * attached once per holder in onCreateViewHolder. When a listener fires, it looks up the item at
 * the holder's current position, so binding only sets the icon and the name. The optional
 * SearchActivity is this adapter's only link to the search history.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.SearchActivity
import cn.cyroto.bladepoint.databean.ToolDataBean

/**
 * Tool cards (search results, collected tools): a tap adds the tool to the search history when
 * shown by the search screen, then opens it; a long press runs its long-press action.
 */
class SearchAdapter(private val list: ArrayList<ToolDataBean>, private val activity: SearchActivity?) :
    RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bg: CardView = view.findViewById(R.id.cv_item_search)
        val icon: ImageView = view.findViewById(R.id.iv_item_search_icon)
        val name: TextView = view.findViewById(R.id.tv_item_search_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false))
        holder.bg.setOnClickListener {
            // The position is read when the tap happens, not captured when the holder is made,
            // because the same holder is reused for other rows as the list scrolls.
            val data = list[holder.adapterPosition]
            // With a null activity, no history is recorded. Otherwise the entry is added to the
            // history before func() runs.
            activity?.addHistory(data)
            data.func()
        }
        holder.bg.setOnLongClickListener {
            list[holder.adapterPosition].widgetFunc()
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
