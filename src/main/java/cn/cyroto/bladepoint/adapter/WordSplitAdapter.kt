/*
 * Lists strings as cards that can be selected. Each bean's isSelect flag holds the selection, and
 * the card's stroke color shows it. Clicks and long clicks pass the card and its current adapter
 * position to an optional ItemClickListener. Callers change selection through select, which
 * updates the bean and redraws that one row.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.WordSplitDateBean

import com.google.android.material.card.MaterialCardView

import java.util.ArrayList

/**
 * 词语列表适配器
 */
class WordSplitAdapter(private val context: Context, private val list: ArrayList<WordSplitDateBean>) : RecyclerView.Adapter<WordSplitAdapter.ViewHolder>() {
    /**
     * Stays null until setClickListener is called. The safe calls below drop click events until
     * then.
     */
    private var mClickListener: ItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_word_split, parent, false)
        val holder = ViewHolder(view)
        holder.bg.setOnClickListener {
            val pos = holder.adapterPosition
            mClickListener?.onItemClick(holder.bg, pos)
        }
        holder.bg.setOnLongClickListener {
            val pos = holder.adapterPosition
            mClickListener?.onItemLongClick(holder.bg, pos)
            // Returns true whatever onItemLongClick returns, so every long press is consumed here.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.tv.text = bean.string
        // The theme_but stroke marks a selected bean and background_sub an unselected one. Both
        // branches set a color, so a reused holder never keeps a stale outline.
        holder.bg.strokeColor = if (bean.isSelect) ContextCompat.getColor(context, R.color.theme_but) else ContextCompat.getColor(context, R.color.background_sub)
    }

    /**
     * pos must be a valid index into list. For example, select(2, true) sets list[2].isSelect and
     * rebinds only row 2, giving it the theme_but stroke.
     */
    fun select(pos: Int, selected: Boolean) {
        list[pos].isSelect = selected
        notifyItemChanged(pos)
    }

    fun setClickListener(itemClickListener: ItemClickListener) {
        mClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bg: MaterialCardView = view.findViewById<MaterialCardView>(R.id.cv_item_word_split_bg)
        val tv = view.findViewById<TextView>(R.id.tv_item_word_split_str)
    }

    /**
     * Receives the clicked card and its adapter position for both tap and long-press events.
     */
    interface ItemClickListener {
        /**
         * 获取点击位置的状态，并且进行相应的处理
         * position 被点击的位置
         */
        fun onItemClick(view: View, position: Int)

        /**
         * 获取点击位置的状态，并且进行相应的处理
         * position 被点击的位置
         */
        fun onItemLongClick(view: View, position: Int): Boolean
    }
}
