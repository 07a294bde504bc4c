/*
 * Displays files as selectable rows with a check mark. A tap does not toggle anything here; it
 * passes the row position to `activity.selectCheck`, which owns the list and its `isCheck` flags.
 * This adapter only renders the state it finds when a row is bound.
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
import cn.cyroto.bladepoint.activity.LargeFileCleanupActivity
import cn.cyroto.bladepoint.databean.FileDataBean
import java.util.ArrayList

class LargeFileCleanupAdapter(
  private val activity: LargeFileCleanupActivity,
  private val list: ArrayList<FileDataBean>
) : RecyclerView.Adapter<LargeFileCleanupAdapter.ViewHolder>() {

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val check: ImageView = view.findViewById(R.id.iv_item_large_file_cleanup_check)
    val name: TextView = view.findViewById(R.id.tv_item_large_file_name)
    val path: TextView = view.findViewById(R.id.tv_item_large_file_path)
    val size: TextView = view.findViewById(R.id.tv_item_large_file_size)
    val bg: CardView = view.findViewById(R.id.mcv_large_file_cleanup_bg)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val holder = ViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_large_file_cleanup, parent, false)
    )
    // The click handler is attached once per holder and resolves the row through `adapterPosition`
    // at tap time.
    holder.bg.setOnClickListener{
      activity.selectCheck(holder.adapterPosition)
    }
    return holder
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val bean = list[position]
    holder.name.text = bean.name
    holder.path.text = bean.path
    // Size is bound as the string stored on the bean, with no formatting done here.
    holder.size.text = bean.size
    // The icon is set on every bind in both states, so a recycled holder never keeps a previous
    // row's check mark.
    holder.check.setImageResource(if (bean.isCheck) R.drawable.checked else R.drawable.unchecked)
  }

  override fun getItemCount(): Int {
    return list.size
  }

}
