/*
 * Shows calculator history strings in a RecyclerView, one TextView per entry. The adapter holds
 * the RecyclerView it feeds so it can scroll that view when the last entry is bound.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R

import java.util.ArrayList

class CalculatorHistoryAdapter(
    private val list: ArrayList<String>,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<CalculatorHistoryAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv_item_calculator_history_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_calculator_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.content.text = list[position]
        // Whenever the final entry is bound, for example after a result is appended and notified,
        // the list smooth-scrolls so that entry is in view.
        if (position == list.size - 1) recyclerView.smoothScrollToPosition(position)
    }

    override fun getItemCount() = list.size
}
