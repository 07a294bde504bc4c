/*
 * Plain list adapter with no click handling: each row inflates item_idiom_lookup and shows an
 * IdiomLookupDataBean's name above its content. The list is held by reference, so changes the
 * owner makes to it appear only after a RecyclerView notify call.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean

/**
 * Synonyms or antonyms: each word with its short explanation.
 */
class SynonymsAndAntonymsAdapter(private val list: ArrayList<IdiomLookupDataBean>) :
    RecyclerView.Adapter<SynonymsAndAntonymsAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_item_idiom_lookup_name)
        val content: TextView = view.findViewById(R.id.tv_item_idiom_lookup_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_idiom_lookup, parent, false))
    }

    /**
     * Both fields come from the same entry, so each row always pairs a word with its own
     * explanation.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].name
        holder.content.text = list[position].content
    }

    override fun getItemCount(): Int = list.size
}
