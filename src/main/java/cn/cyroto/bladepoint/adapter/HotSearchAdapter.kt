/*
 * Shows ranked hot-search entries, each with a coloured rank prefix, title, heat text and optional
 * icon, and in excerpt mode an optional excerpt. Tapping a row opens its url with an ACTION_VIEW
 * intent. The isExcerpt flag picks between two modes. With it, every entry is shown along with its
 * excerpt. Without it, the list is cut to the first ten entries and the excerpt views are left
 * untouched.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.HotSearchDataBean
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * isExcerpt is fixed at construction, so one instance stays in one mode for its whole life.
 */
class HotSearchAdapter(
    private val context :Context,
    private val list :ArrayList<HotSearchDataBean>,
    private val isExcerpt :Boolean):
    RecyclerView.Adapter<HotSearchAdapter.ViewHolder>() {

    inner class ViewHolder(view :View) :RecyclerView.ViewHolder(view){
        val title :TextView = view.findViewById(R.id.tv_item_hot_search_title)
        val heat :TextView = view.findViewById(R.id.tv_item_hot_search_heat)
        val excerpt :TextView = view.findViewById(R.id.tv_item_hot_search_excerpt)
        val bg :FrameLayout = view.findViewById(R.id.fl_item_hot_search_bg)
        val icon :ImageView = view.findViewById(R.id.iv_item_hot_search_icon)
    }

    override fun onCreateViewHolder(parent :ViewGroup, viewType :Int) :ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hot_search,parent,false)
        val viewHolder = ViewHolder(view)
        // The position is read when tapped, so a recycled holder opens the url of the row it
        // currently shows.
        viewHolder.bg.setOnClickListener {
            val position = viewHolder.adapterPosition
            val data = list[position]
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.url))
            context.startActivity(intent)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder :ViewHolder, position :Int) {
        val data = list[position]
        // The excerpt view is shown for items with an excerpt and hidden otherwise, so a recycled
        // holder does not keep an earlier excerpt.
        if (isExcerpt) {
            if (!TextUtils.isEmpty(data.excerpt))
            {
                holder.excerpt.text = data.excerpt
                holder.excerpt.visibility = View.VISIBLE
            } else {
                holder.excerpt.visibility = View.GONE
            }
        } else {
            // Outside excerpt mode, a row at position 10 or later is left unbound. This matches
            // the cap of ten in getItemCount, so the two limits must change together.
            if (position > 9) return
        }
        val icon  = data.icon
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(context).load(icon).into(holder.icon)
            holder.icon.visibility  = View.VISIBLE
        } else {
            // Items without an icon hide the icon view.
            holder.icon.visibility  = View.GONE
        }
        // The title reads rank, a dot and a space, then the title text; for rank "2" and title
        // "Foo" it becomes "2. Foo".
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("${data.rank}. ")
        spannableStringBuilder.append(data.title)
        // The top three ranks get highlight colours
        val color :Int =
        when(data.rank) {
            "1"-> Color.parseColor("#FE2D46")
            "2"-> Color.parseColor("#FF6600")
            "3"-> Color.parseColor("#FAA90E")
            else -> Color.BLACK
        }
        // The span runs from 0 to the length of the prefix, so only the rank part is coloured. For
        // rank "2" the prefix "2. " has 3 characters, so indices 0 to 3 are coloured. Ranks are
        // compared as strings, so anything other than exactly "1", "2" or "3" stays black.
        spannableStringBuilder.setSpan(ForegroundColorSpan(color),
            0,"${data.rank}. ".length,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.title.text = spannableStringBuilder
        holder.heat.text = data.heat
    }

    /**
     * With eleven entries and no excerpts this returns 10; with four entries it returns 4; in
     * excerpt mode it returns the full size.
     */
    override fun getItemCount(): Int {
        // Without excerpts, at most the first ten entries are shown
        return if (isExcerpt) list.size else if (list.size < 10) list.size else 10
    }
}
