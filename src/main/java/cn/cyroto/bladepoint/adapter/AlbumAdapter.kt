/*
 * Shows album pictures in a RecyclerView, one card per AlbumDataBean. Glide loads each image from
 * the bean's path, and the check icon comes from its isCheck flag. Tapping a card passes that
 * row's position to AlbumActivity.select. The adapter changes no data and calls no notify methods,
 * so any refresh after a tap must come from the activity, which shares this list by reference.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.AlbumActivity
import cn.cyroto.bladepoint.databean.AlbumDataBean

import com.bumptech.glide.Glide

import java.util.ArrayList

class AlbumAdapter (private val list: ArrayList<AlbumDataBean>, private val albumActivity: AlbumActivity) : RecyclerView.Adapter<AlbumAdapter.ViewHolder>() {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val bg: CardView = view.findViewById(R.id.cv_item_album_select_picture_ba)
        val iv:ImageView = view.findViewById(R.id.iv_item_album_select_picture)
        val ivCheck:ImageView = view.findViewById(R.id.iv_item_album_select_picture_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_album,parent,false)
        val viewHolder = ViewHolder(view)
        viewHolder.bg.setOnClickListener {
            // The position is read when the click happens rather than when the holder is created,
            // because recycled holders move between rows. It is passed to select unchanged.
            val position = viewHolder.adapterPosition
            albumActivity.select(position)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        Glide.with(holder.iv).load(item.path).into(holder.iv)
        // Both branches set an image, so a recycled holder never keeps the previous row's check
        // mark.
        holder.ivCheck.setImageResource(if(item.isCheck) R.drawable.checked else R.drawable.unchecked)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
