/*
 * Shows a keypad of string keys in a RecyclerView for an entry screen whose number base is fixed
 * when the adapter is built. For bases 2, 8 and 10, onBindViewHolder greys out and disables each
 * key outside that base's allowed set, and the click listener checks the same set again before it
 * forwards the key text to the activity's adjustBase. Any other base value lets every key through
 * and never disables one.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.NumberBaseConversionActivity
import com.google.android.material.card.MaterialCardView

/**
 * The key list, base and activity are fixed per adapter instance, so switching base takes a new
 * adapter.
 */
class NumberBaseConversionAdapter(
    private val list: ArrayList<String>,
    private val base: Int,
    private val activity: NumberBaseConversionActivity
) : RecyclerView.Adapter<NumberBaseConversionAdapter.ViewHolder>() {

    /**
     * ViewHolder
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapterBa: MaterialCardView = view.findViewById(R.id.mcv_item_number_base_conversion)
        val adapterTv: TextView = view.findViewById(R.id.tv_item_number_base_conversion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_number_base_conversion, parent, false)
        val holder = ViewHolder(view)
        // The key is read from the list at click time through adapterPosition, not captured at
        // creation time, because the holder is reused for different keys.
        holder.adapterBa.setOnClickListener {
            val position = holder.adapterPosition
            val text = list[position]

            // Example: with base 8, a key "9" is not in the octal set, so the click does nothing;
            // "7", "CLR" and "DEL" are forwarded. With base 16 the else branch forwards every key.
            when (base) {
                2 -> if (arrayListOf("0", "1", "CLR", "DEL").contains(text)) activity.adjustBase(text)
                8 -> if (arrayListOf("0", "1", "2", "3", "4", "5", "6", "7", "CLR", "DEL").contains(text)) activity.adjustBase(text)
                10 -> if (arrayListOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "CLR", "DEL").contains(text)) activity.adjustBase(text)
                else -> activity.adjustBase(text)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = list[position]
        holder.adapterTv.text = text

        // Bind has no else branch, so for a base other than 2, 8 or 10 every key keeps its default
        // colour and stays enabled.
        when (base) {
            2 -> if (!arrayListOf("0", "1", "CLR", "DEL").contains(text)) {
                holder.adapterTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_empty))
                holder.adapterBa.isEnabled = false
            }
            8 -> if (!arrayListOf("0", "1", "2", "3", "4", "5", "6", "7", "CLR", "DEL").contains(text)) {
                holder.adapterTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_empty))
                holder.adapterBa.isEnabled = false
            }
            10 -> if (!arrayListOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "CLR", "DEL").contains(text)) {
                holder.adapterTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_empty))
                holder.adapterBa.isEnabled = false
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
