/*
 * Renders a parcel-tracking timeline in a RecyclerView, one row per PackageTrackingDataBean with a
 * dot, a connecting line, a time-and-location label and the event text. Each ViewHolder saves its
 * views' original colours, line background and bottom margin when it is built, before any bind
 * changes them. onBindViewHolder then either applies the highlight for position 0 or puts those
 * saved values back, so a holder reused after showing the first or last row does not carry over
 * that row's styling.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.PackageTrackingDataBean

/**
 * 快递查询适配器
 */
class PackageTrackingAdapter(private val context: Context, private val list: ArrayList<PackageTrackingDataBean>) : RecyclerView.Adapter<PackageTrackingAdapter.ViewHolder>() {

    /**
     * ViewHolder
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dot: CardView = view.findViewById(R.id.cv_item_package_tracking_dot)
        val line: View = view.findViewById(R.id.v_item_package_tracking_line)
        val time: TextView = view.findViewById(R.id.tv_item_package_tracking_time)
        val content: TextView = view.findViewById(R.id.tv_item_package_tracking_content)
        /**
         * These fields are read once when the holder is created, so they hold the colours and
         * margin from the inflated layout rather than any bound state.
         */
        val timeColors = time.textColors
        val contentColors = content.textColors
        val dotColor = dot.cardBackgroundColor
        /**
         * The constant state is kept instead of the drawable itself so each restore builds a new
         * drawable through newDrawable; when the layout line has no background this is null and
         * restoring sets the background to null.
         */
        val lineBackground = line.background?.constantState
        /**
         * The cast requires the content view's parent in item_package_tracking to be a
         * LinearLayout; with any other parent it throws a ClassCastException when the holder is
         * created.
         */
        val contentBottomMargin = (content.layoutParams as LinearLayout.LayoutParams).bottomMargin
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_package_tracking, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        // Time and location are joined with a single space, so a time "08:00" and a location
        // "Depot" show as "08:00 Depot".
        holder.time.text = "${data.time} ${data.location}"
        holder.content.text = data.content
        // Only the first row gets theme_but; other rows get the holder's original colours back.
        if (position == 0) {
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.theme_but))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.theme_but))
            holder.dot.setCardBackgroundColor(ContextCompat.getColor(context, R.color.theme_but))
            holder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_but))
        } else {
            holder.time.setTextColor(holder.timeColors)
            holder.content.setTextColor(holder.contentColors)
            holder.dot.setCardBackgroundColor(holder.dotColor)
            holder.line.background = holder.lineBackground?.newDrawable()
        }
        // Setting bottomMargin to 0 keeps the final entry from leaving trailing space; other rows
        // get the holder's original margin back.
        if (position == list.size - 1) {
            val param = holder.content.layoutParams as LinearLayout.LayoutParams
            param.bottomMargin = 0
            holder.content.layoutParams = param
        } else {
            val param = holder.content.layoutParams as LinearLayout.LayoutParams
            param.bottomMargin = holder.contentBottomMargin
            holder.content.layoutParams = param
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
