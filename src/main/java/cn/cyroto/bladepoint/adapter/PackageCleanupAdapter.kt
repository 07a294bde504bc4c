/*
 * Lists packages in a RecyclerView for selection in a cleanup screen, each row showing icon, name,
 * path, size and a check mark. The adapter never changes a PackageDataBean itself: a tap only
 * passes the row position to the activity's selectCheck. Onscreen state follows the isCheck flag
 * only when onBindViewHolder runs again for that row.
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
import cn.cyroto.bladepoint.activity.PackageCleanupActivity
import cn.cyroto.bladepoint.databean.PackageDataBean

class PackageCleanupAdapter(private val activity: PackageCleanupActivity, private val list: ArrayList<PackageDataBean>) : RecyclerView.Adapter<PackageCleanupAdapter.ViewHolder>() {

    /**
     * ViewHolder
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_item_package_icon)
        val name: TextView = view.findViewById(R.id.tv_item_package_name)
        val path: TextView = view.findViewById(R.id.tv_item_package_path)
        val size: TextView = view.findViewById(R.id.tv_item_package_size)
        val bg: CardView = view.findViewById(R.id.cv_item_package_bg)
        val check: ImageView = view.findViewById(R.id.iv_item_package_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_package, parent, false)
        val holder = ViewHolder(view)
        holder.bg.setOnClickListener {
            // The position comes from adapterPosition at tap time, so a recycled holder reports
            // the row it currently shows.
            activity.selectCheck(holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.name.text = data.name
        holder.path.text = data.path
        // A null icon falls back to the generic file drawable, and the else branch is kept so a
        // recycled holder does not show the previous row's icon.
        if (data.icon != null) {
            holder.icon.setImageDrawable(data.icon)
        } else {
            holder.icon.setImageResource(R.drawable.file)
        }
        // Size is shown as the string stored in the bean, with no formatting done here.
        holder.size.text = data.size
        holder.check.setImageResource(if (data.isCheck) R.drawable.checked else R.drawable.unchecked)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
