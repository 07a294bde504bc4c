/*
 * Shows FolderDataBean entries with their name, path and a checked or unchecked icon chosen from
 * isCheck. Tapping a row does not change the bean itself. It passes the row's current position to
 * the owning EmptyFolderCleanupActivity through selectCheck, so the selection is handled there and
 * the adapter only reflects isCheck at bind time.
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
import cn.cyroto.bladepoint.activity.EmptyFolderCleanupActivity
import cn.cyroto.bladepoint.databean.FolderDataBean

class EmptyFolderAdapter(private val activity:EmptyFolderCleanupActivity,private val list:ArrayList<FolderDataBean>):RecyclerView.Adapter<EmptyFolderAdapter.ViewHolder>() {
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val bg:CardView = view.findViewById(R.id.cv_item_empty_folder_bg)
        val name:TextView = view.findViewById(R.id.tv_item_empty_folder_name)
        val path:TextView = view.findViewById(R.id.tv_item_empty_folder_path)
        val check:ImageView = view.findViewById(R.id.iv_item_empty_folder_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_folder,parent,false)
        val holder = ViewHolder(view)
        holder.bg.setOnClickListener {
            // adapterPosition is read at tap time so it matches the row's index in list even after
            // the holder has been reused for another row.
            activity.selectCheck(holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        holder.path.text = item.path
        holder.check.setImageResource(if (item.isCheck) R.drawable.checked else R.drawable.unchecked)
    }

    override fun getItemCount() = list.size
}
