/*
 * Shows a chain of idiom words, one per row. On a tap it gathers the tapped idiom's pinyin,
 * derivation, explanation and example into label/value pairs for DialogUtils.showIdiomDialog,
 * titled with the word itself. Rows display only the word; the other fields are read only when a
 * row is tapped.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean
import cn.cyroto.bladepoint.databean.IdiomSolitaireDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import java.util.ArrayList

class IdiomSolitaireAdapter(
    private val context :Context,
    private val list :ArrayList<IdiomSolitaireDataBean>):
    RecyclerView.Adapter<IdiomSolitaireAdapter.ViewHolder>() {

    inner class ViewHolder(view :View) :RecyclerView.ViewHolder(view){
        val text :TextView = view.findViewById(R.id.tv_item_idiom_solitaire)
        val bg :LinearLayout = view.findViewById(R.id.ly_item_idiom_solitaire_bg)
    }

    override fun onCreateViewHolder(parent :ViewGroup, viewType :Int) :ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_idiom_solitaire,parent,false)
        val viewHolder = ViewHolder(view)
        viewHolder.bg.setOnClickListener {
            // The position is read at tap time, so a recycled holder reports the row it currently
            // shows.
            val position = viewHolder.adapterPosition
            val data = list[position]
            // This local list shadows the adapter's list from here on. The tapped item was already
            // taken from the adapter's list on the line above.
            val list = ArrayList<IdiomLookupDataBean>()
            list.add(IdiomLookupDataBean("拼音：",data.pinyin))
            list.add(IdiomLookupDataBean("由来：",data.derivation))
            list.add(IdiomLookupDataBean("释义：",data.explanation))
            // Each "～" in the example is replaced by the word itself, case-sensitively; an example
            // without it is passed unchanged.
            list.add(IdiomLookupDataBean("示例：",data.example.replace("～",data.word,false)))
            // A new DialogUtils instance is created for every tap.
            DialogUtils().showIdiomDialog(context,data.word,list)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder :ViewHolder, position :Int) {
        val data = list[position]
        holder.text.text = data.word
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
