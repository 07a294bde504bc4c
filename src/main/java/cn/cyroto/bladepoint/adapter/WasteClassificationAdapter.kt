/*
 * Shows waste items in a RecyclerView. Each row shows a name, plus a category label and icon
 * chosen from the bean's integer category code. Tapping a row's card opens a tips dialog that
 * explains that category. Codes 1 and 16 both count as recyclable. Any other code sets neither
 * label nor icon, and tapping that row opens no dialog.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.WasteClassificationDataBean
import cn.cyroto.bladepoint.utils.DialogUtils

import com.google.android.material.card.MaterialCardView

import java.util.ArrayList

/**
 * 垃圾分类适配器
 */
class WasteClassificationAdapter(private val context: Context, private val list: ArrayList<WasteClassificationDataBean>) : RecyclerView.Adapter<WasteClassificationAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_waste_classification, parent, false)
        val holder = ViewHolder(view)
        // The listener is attached once per created holder. It reads adapterPosition when the tap
        // happens, so it follows whichever bean the holder is currently bound to.
        holder.bg.setOnClickListener(View.OnClickListener {
            val bean = list[holder.adapterPosition]
            // This dialog mapping must stay in step with the labels in onBindViewHolder. Codes 1
            // and 16 share one dialog just as they share one label and icon.
            when (bean.category) {
                1, 16 -> DialogUtils().showTipsDialog(context, "可回收物", "可回收物(再生资源)是指回收后经过再加工可以成为生产原料或者经过整理可以再利用的物品，主要包括废纸类、塑料类、玻璃类、金属类、电子废弃物类、织物类等。")
                2 -> DialogUtils().showTipsDialog(context, "有害垃圾", "有害垃圾，指生活垃圾中对人体健康或自然环境造成直接或潜在危害的物质。必须单独收集、运输、存贮，由环保部门认可的专业机构进行特殊安全处理。")
                4 -> DialogUtils().showTipsDialog(context, "湿(厨余)垃圾", "厨余垃圾是指居民日常生活及食品加工、饮食服务、单位供餐等活动中产生的垃圾，包括丢弃不用的菜叶、剩菜、剩饭、果皮、蛋壳、茶渣、骨头（鸡骨、鱼刺类）等，其主要来源为家庭厨房、餐厅、饭店、食堂、市场及其他与食品加工有关的行业。")
                8 -> DialogUtils().showTipsDialog(context, "干垃圾", "干垃圾即其它垃圾，指除可回收物、有害垃圾、湿(厨余)垃圾以外的其它生活废弃物。")
            }
        })
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.name.text = bean.name
        // The code picks the label and icon together, for example category 4 gives the text
        // 湿(厨余)垃圾 and the food_waste drawable. A code not listed here leaves both views untouched.
        when (bean.category) {
            1 -> {
                holder.category.text = "可回收物"
                holder.icon.setImageResource(R.drawable.recyclable)
            }
            2 -> {
                holder.category.text = "有害垃圾"
                holder.icon.setImageResource(R.drawable.harmful)
            }
            4 -> {
                holder.category.text = "湿(厨余)垃圾"
                holder.icon.setImageResource(R.drawable.food_waste)
            }
            8 -> {
                holder.category.text = "干垃圾"
                holder.icon.setImageResource(R.drawable.dry_refuse)
            }
            16 -> {
                holder.category.text = "可回收物"
                holder.icon.setImageResource(R.drawable.recyclable)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Finds the four row views once per inflated item, so each bind only sets values.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bg: MaterialCardView = view.findViewById<MaterialCardView>(R.id.cv_item_waste_classification_bg)
        val icon: ImageView = view.findViewById<ImageView>(R.id.iv_item_waste_classification_icon)
        val name: TextView = view.findViewById<TextView>(R.id.tv_item_waste_classification_name)
        val category: TextView = view.findViewById<TextView>(R.id.tv_item_waste_classification_category)
    }
}
