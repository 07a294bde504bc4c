/*
 * Edits a list of turntable option strings in place. Each row has an input box whose text is
 * written back into the shared list, and a close icon that removes its entry. The list passed in
 * is the one being changed, so the caller sees edits and removals directly.
 */
package cn.cyroto.bladepoint.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R

class EditTurntableAdapter(private val list:ArrayList<String>):RecyclerView.Adapter<EditTurntableAdapter.ViewHolder>() {
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val inputTurntable:EditText = view.findViewById(R.id.et_item_turntable_option_input)
        val close:ImageView = view.findViewById(R.id.iv_item_turntable_option_close)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_turntable_option,parent,false)
        val holder = ViewHolder(view)
        // Keep the list in sync with what the user types
        holder.inputTurntable.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The watcher is attached once per holder, not per bind, so reused rows do not gain
            // extra watchers. The setText call in onBindViewHolder also fires it, writing the
            // bound value back to the same index.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    list[holder.adapterPosition] = s.toString()
                }
            }
        })
        holder.close.setOnClickListener {
            list.removeAt(holder.adapterPosition)
            notifyDataSetChanged()
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.inputTurntable.setText(list[position])
    }

    override fun getItemCount() = list.size
}
