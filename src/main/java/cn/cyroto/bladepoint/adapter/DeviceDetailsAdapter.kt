/*
 * Read-only list of name and content pairs taken from IdiomLookupDataBean items, one row per item
 * with no click handling; the adapter only reads the list and never changes it.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean

class DeviceDetailsAdapter(private val list:List<IdiomLookupDataBean>):RecyclerView.Adapter<DeviceDetailsAdapter.ViewHolder>() {
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val name:TextView = view.findViewById(R.id.tv_item_device_details_name)
        val content:TextView = view.findViewById(R.id.tv_item_device_details_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_device_details,parent,false)
        return ViewHolder(view)
    }

    /**
     * Each row just copies the bean's name and content into its two text views, so a recycled
     * holder needs nothing reset.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        holder.content.text = item.content
    }

    override fun getItemCount() = list.size
}
