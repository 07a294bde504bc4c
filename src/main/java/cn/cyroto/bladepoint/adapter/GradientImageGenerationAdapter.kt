/*
 * Shows each color string in list as a swatch card filled with that color. Tapping a swatch asks
 * for confirmation through DialogUtils().showAffirmDialog, using the tips title and the
 * delete_color_hint message. Only the trailing lambda passed to that dialog calls
 * activity.deleteColor, so the list is left to the activity to change.
 */
package cn.cyroto.bladepoint.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.GradientImageGenerationActivity
import cn.cyroto.bladepoint.utils.DialogUtils
import com.google.android.material.card.MaterialCardView

class GradientImageGenerationAdapter(private val activity:GradientImageGenerationActivity, private val list:ArrayList<String>):RecyclerView.Adapter<GradientImageGenerationAdapter.ViewHolder>() {
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val bg:FrameLayout = view.findViewById(R.id.fl_item_gradient_image_generation_bg)
        val content:MaterialCardView = view.findViewById(R.id.cv_item_gradient_image_generation_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gradient_image_generation,parent,false)
        val holder = ViewHolder(view)
        holder.bg.setOnClickListener {
            DialogUtils().showAffirmDialog(activity,activity.getString(R.string.tips),activity.getString(R.string.delete_color_hint),true){
                // The position is read inside the callback, when the dialog is confirmed, rather
                // than at the moment the swatch was tapped.
                activity.deleteColor(holder.adapterPosition)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Color.parseColor turns the string, e.g. '#3366FF', into the card's ARGB color; an
        // unrecognized string throws IllegalArgumentException.
        holder.content.setCardBackgroundColor(Color.parseColor(list[position]))
    }

    override fun getItemCount() = list.size
}
