/*
 * Lists image metadata as name and value rows, and lets a tap edit one value. The tap opens an
 * input dialog built from the entry's name and a hint string. The entered text is handed to
 * `activity.setEdit` with the row position, and the activity owns the list and applies the change.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.ImageMetadataEditingActivity
import cn.cyroto.bladepoint.databean.ImageMetadataDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import com.google.android.material.card.MaterialCardView
import java.util.ArrayList

class ImageMetadataEditingAdapter(
  private val activity: ImageMetadataEditingActivity,
  private val list: ArrayList<ImageMetadataDataBean>
) : RecyclerView.Adapter<ImageMetadataEditingAdapter.ViewHolder>() {

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val bg: MaterialCardView = view.findViewById(R.id.mcv_item_image_metadata_editing_bg)
    val name: TextView = view.findViewById(R.id.tv_item_image_metadata_editing_name)
    val info: TextView = view.findViewById(R.id.tv_item_image_metadata_editing_info)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val holder = ViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_image_metadata_editing, parent, false)
    )
    holder.bg.setOnClickListener {
      // The position is captured once and used both to read the entry and inside the dialog
      // callback.
      val position = holder.adapterPosition
      list[position].also {
        DialogUtils().showInputDialog(activity,it.name,activity.getString(
          R.string.input_image_metadata_hint)){str->
          activity.setEdit(position,str)
        }
      }
    }
    return holder
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val bean = list[position]
    // The name gets a full-width colon appended, so "Make" displays as "Make：".
    holder.name.text ="${bean.name}："
    holder.info.text =bean.info
  }

  override fun getItemCount(): Int {
    return list.size
  }

}
