/*
 * Fills item_wallpaper rows from WallpaperDataBean entries. The three text fields are set
 * directly. The picture from data.img is loaded asynchronously by Glide, whose request is tied to
 * the context passed to the constructor rather than to the parent view's context.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.WallpaperDataBean
import com.bumptech.glide.Glide

/**
 * Wallpaper list: the picture (Glide), its title, copyright line and date.
 */
class WallpaperAdapter(private val context: Context, private val list: ArrayList<WallpaperDataBean>) :
    RecyclerView.Adapter<WallpaperAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.iv_item_wallpaper_img)
        val title: TextView = view.findViewById(R.id.tv_item_wallpaper_title)
        val copyright: TextView = view.findViewById(R.id.tv_item_wallpaper_copyright)
        val date: TextView = view.findViewById(R.id.tv_item_wallpaper_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // One lookup serves all four fields of the row.
        val data = list[position]
        holder.title.text = data.title
        holder.copyright.text = data.copyright
        holder.date.text = data.date
        // Glide replaces any earlier request on this ImageView, so a recycled row does not keep
        // the picture of the row it showed before.
        Glide.with(context).load(data.img).into(holder.img)
    }

    override fun getItemCount(): Int = list.size
}
