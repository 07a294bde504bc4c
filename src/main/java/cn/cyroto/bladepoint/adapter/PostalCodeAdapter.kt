/*
 * Binds each PostalCodeDataBean in the given list to an item_postal_code row showing postcode,
 * address and village. The adapter reads the list directly by position and size, so changes to
 * that list show up once the adapter is notified.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.PostalCodeDataBean
import java.util.Locale

/**
 * Postcode results: the postcode (six digits, leading zeros kept), the address and the village.
 */
class PostalCodeAdapter(private val context: Context, private val list: ArrayList<PostalCodeDataBean>) :
    RecyclerView.Adapter<PostalCodeAdapter.ViewHolder>() {

    /**
     * Finds the three text views once per row, so binding only sets text.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val postcode: TextView = view.findViewById(R.id.tv_item_postal_code_postcode)
        val address: TextView = view.findViewById(R.id.tv_item_postal_code_address)
        val village: TextView = view.findViewById(R.id.tv_item_postal_code_village)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_postal_code, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        // %06d pads the number with zeros to six digits, so 10000 shows as 010000. Locale.US keeps
        // the digits ASCII whatever the device locale.
        holder.postcode.text = String.format(Locale.US, "%06d", data.postcode)
        holder.address.text = data.address
        holder.village.text = data.village
    }

    override fun getItemCount(): Int = list.size
}
