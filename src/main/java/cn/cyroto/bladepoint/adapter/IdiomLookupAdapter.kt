/*
 * Lists idiom lookup results as plain rows of a name and its content. It holds no context and
 * handles no clicks. Each row is filled straight from the list given at construction.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean
import java.util.ArrayList

class IdiomLookupAdapter(
    private val list :ArrayList<IdiomLookupDataBean>):
    RecyclerView.Adapter<IdiomLookupAdapter.ViewHolder>() {

    inner class ViewHolder(view :View) :RecyclerView.ViewHolder(view){
        val name :TextView = view.findViewById(R.id.tv_item_idiom_lookup_name)
        val content :TextView = view.findViewById(R.id.tv_item_idiom_lookup_content)
    }

    override fun onCreateViewHolder(parent :ViewGroup, viewType :Int) :ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_idiom_lookup,parent,false)
        return ViewHolder(view)
    }

    /**
     * Binding sets only the two texts, so a recycled row keeps nothing from its earlier item.
     */
    override fun onBindViewHolder(holder :ViewHolder, position :Int) {
        val data = list[position]
        holder.name.text = data.name
        holder.content.text = data.content
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
