/*
 * Shows a list of history-today entries as cards with an image, title and description. Tapping a
 * card opens the entry's link with an ACTION_VIEW intent. Rows read straight from the list passed
 * in, so its size and order decide what is shown.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.HistoryTodayDataBean
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * Holds the caller's list by reference. getItemCount, binding and the click handler all read that
 * same list, so changes to it need a matching RecyclerView notify call before the view reflects
 * them.
 */
class HistoryTodayAdapter(
    private val context :Context,
    private val list :ArrayList<HistoryTodayDataBean>):
    RecyclerView.Adapter<HistoryTodayAdapter.ViewHolder>() {

    inner class ViewHolder(view :View) :RecyclerView.ViewHolder(view){
        val bg :CardView = view.findViewById(R.id.cv_item_history_today_bg)
        val img :ImageView = view.findViewById(R.id.iv_item_history_today_img)
        val title :TextView = view.findViewById(R.id.tv_item_history_today_title)
        val content :TextView = view.findViewById(R.id.tv_item_history_today_content)
    }

    override fun onCreateViewHolder(parent :ViewGroup, viewType :Int) :ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history_today,parent,false)
        val viewHolder = ViewHolder(view)
        // The listener is set once per holder. It reads adapterPosition when tapped, so a recycled
        // holder opens the link of the row it now shows rather than the row it was created for.
        viewHolder.bg.setOnClickListener {
            val position = viewHolder.adapterPosition
            val url = list[position].link
            // An entry with no link does nothing when tapped.
            if (url != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder :ViewHolder, position :Int) {
        val data = list[position]
        holder.title.text = data.title
        holder.content.text = data.desc
        // With no image the view is cleared so a recycled holder does not keep what it last
        // loaded.
        if (data.img != null) {
            Glide.with(context).load(data.img).into(holder.img)
        } else {
            Glide.with(context).clear(holder.img)
            holder.img.setImageDrawable(null)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
