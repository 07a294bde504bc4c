/*
 * Shows a list of images queued for compression as cards, and switches each card to the compressed
 * output once that file exists. The list is shared with the activity, and this adapter only reads
 * it. Deletion goes through a confirm dialog and then `activity.removeItem`. `onBindViewHolder`
 * decides every visual state from whether `newFile` is null.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.ImageCompressionActivity
import cn.cyroto.bladepoint.databean.ImageCompressionDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

class ImageCompressionAdapter(
  private val activity: ImageCompressionActivity,
  private val list: ArrayList<ImageCompressionDataBean>
) : RecyclerView.Adapter<ImageCompressionAdapter.ViewHolder>() {

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val bg: MaterialCardView = view.findViewById(R.id.mcv_item_image_compression_bg)
    val icon: ImageView = view.findViewById(R.id.iv_item_image_compression_icon)
    val name: TextView = view.findViewById(R.id.tv_item_image_compression_name)
    val path: TextView = view.findViewById(R.id.tv_item_image_compression_path)
    val bgState: CardView = view.findViewById(R.id.cv_item_image_compression_state)
    val state: TextView = view.findViewById(R.id.tv_item_image_compression_state)
    val size: TextView = view.findViewById(R.id.tv_item_image_compression_size)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val holder = ViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_image_compression, parent, false)
    )
    // The listener is attached once per holder rather than per bind, so the row is looked up
    // through `adapterPosition` when the click happens.
    holder.bg.setOnClickListener {
      list[holder.adapterPosition].newFile
    }
    // Returning true marks the long press as consumed, so the card does not also deliver a normal
    // click.
    holder.bg.setOnLongClickListener {
      DialogUtils().showAffirmDialog(
        activity,
        activity.getString(R.string.tips),
        activity.getString(R.string.delete_hint),
        true
      ) {
        // The position is read when the dialog is confirmed, not when the long press started.
        activity.removeItem(holder.adapterPosition)
      }
      true
    }
    return holder
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val bean = list[position]
    // Glide shows the compressed file when it exists and the original otherwise. For example, a
    // bean whose `newFile` is null shows `oldFile`, a yellow state card, the to-be-compressed
    // label and no size.
    Glide.with(activity).load(if (bean.newFile == null) bean.oldFile else bean.newFile).into(holder.icon)
    holder.name.text = if (bean.newFile == null) bean.oldFile.name else bean.newFile!!.name
    holder.path.text = if (bean.newFile == null) bean.oldFile.path else bean.newFile!!.path
    holder.bgState.setCardBackgroundColor(
      ContextCompat.getColor(
        activity, if (bean.newFile == null) {
          R.color.theme_yellow
        } else {
          R.color.theme
        }
      )
    )
    holder.state.text =
      activity.getString(if (bean.newFile == null) R.string.to_be_compressed else R.string.saved)
    // Visibility is set in both branches because a recycled holder may still carry GONE from an
    // earlier row.
    if (bean.newFile == null) {
      holder.size.visibility = View.GONE
    } else {
      holder.size.visibility = View.VISIBLE
      holder.size.text = bean.newFileSize
    }
  }

  override fun getItemCount(): Int {
    return list.size
  }

}
