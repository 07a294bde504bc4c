/*
 * Lists anniversaries with the name, a day count relative to today, a coloured past, future or
 * today tip and the date followed by a weekday label. Binding orders today and the item date
 * through Utils.getDateRatio and measures the gap with dateDiscrepancy. A long press asks for
 * confirmation and then hands the item to AnniversaryActivity.removeAnniversary. Binding a past
 * repeating item calls activity.editAnniversary, so the activity is driven from inside
 * onBindViewHolder. Binding the last position fires the optional OnDataLoadedListener.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.AnniversaryActivity
import cn.cyroto.bladepoint.databean.AnniversaryDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.Utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AnniversaryAdapter(private val activity: AnniversaryActivity, private val list:ArrayList<AnniversaryDataBean>) : RecyclerView.Adapter<AnniversaryAdapter.ViewHolder>() {

    /**
     * Stays null until setOnDataLoadedListener is called. It fires on every bind of the last
     * position, which can happen more than once as rows scroll back into view.
     */
    private var dataLoadedListener: OnDataLoadedListener? = null

    fun interface OnDataLoadedListener {
        fun onDataLoaded()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val name: TextView = view.findViewById(R.id.tv_item_anniversary_name)
        val day: TextView = view.findViewById(R.id.tv_item_anniversary_day)
        val date: TextView = view.findViewById(R.id.tv_item_anniversary_date)
        val tip:CardView = view.findViewById(R.id.cv_item_anniversary_tips)
        val bg: CardView = view.findViewById(R.id.cv_item_anniversary_bg)
        val hint: TextView = view.findViewById(R.id.tv_item_anniversary_hint)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_anniversary,parent,false)
        val viewHolder = ViewHolder(view)

        viewHolder.bg.setOnLongClickListener {
            val dialog = DialogUtils()
            dialog.showAffirmDialog(activity,activity.getString(R.string.tips), activity.getString(R.string.delete_anniversary_hint),true,{
                // The position is looked up when the user confirms, not when the long press
                // happened, so it refers to whatever row this holder shows at that moment.
                val position = viewHolder.adapterPosition
                val item = list[position]
                activity.removeAnniversary(item)
            })
            // Returning true consumes the long press.
            true
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.apply {
            name.text = item.name
            val time :Date = Date()
            // Today is formatted with the same yyyy-MM-dd pattern as item.date, so the string
            // equality check below compares like with like.
            val now = SimpleDateFormat("yyyy-MM-dd").format(time)

            val tool = Utils()
            val strings = tool.getDateRatio(now,item.date)
            // When getDateRatio returns null, this block sets no day text, hint or tip colour, and
            // a recycled holder keeps the values from its previous row.
            if (strings != null) {
                // The pair comes back later date first, so the first element equalling today means
                // the anniversary date is earlier than today (already passed).
                val isPast = now == strings[0]

                // The later date is passed first. A result of 0 means the anniversary falls on
                // today, and that case is checked before the past and future cases even though
                // isPast is also true then.
                val dayTime :Long = tool.dateDiscrepancy("yyyy-MM-dd",strings[0],strings[1])
                day.text = if (dayTime == 0L) {
                    tip.setCardBackgroundColor(ContextCompat.getColor(activity,R.color.theme))
                    activity.getString(R.string.today)
                }else{
                    hint.text = if (isPast){
                        // A repeating anniversary that has passed hands its position to
                        // editAnniversary during binding. This branch sets no tip colour, but the
                        // hint still shows the past text.
                        if (item.isRepeat){
                            activity.editAnniversary(position)
                        }else{
                            tip.setCardBackgroundColor(ContextCompat.getColor(activity,R.color.theme_yellow))
                        }
                        activity.getString(R.string.formerly_anniversary)
                    }else{
                        tip.setCardBackgroundColor(ContextCompat.getColor(activity,R.color.theme_purple))
                        activity.getString(R.string.future_anniversary)
                    }
                    dayTime.toString()
                }
            }

            val calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            // parsedDate is turned into a weekday label that is appended after the date string,
            // separated by a space. A DAY_OF_WEEK value outside the seven constants appends an
            // empty label.
            val parsedDate = simpleDateFormat.parse(item.date)
            if (parsedDate != null) {
                calendar.time = parsedDate
                val weekday = "${item.date} ${when (calendar[Calendar.DAY_OF_WEEK]) {
                    Calendar.SUNDAY-> {
                        activity.getString(R.string.sun)
                    }
                    Calendar.MONDAY-> {
                        activity.getString(R.string.mon)
                    }
                    Calendar.TUESDAY-> {
                        activity.getString(R.string.tue)
                    }
                    Calendar.WEDNESDAY-> {
                        activity.getString(R.string.wed)
                    }
                    Calendar.THURSDAY-> {
                        activity.getString(R.string.thurs)
                    }
                    Calendar.FRIDAY-> {
                        activity.getString(R.string.fri)
                    }
                    Calendar.SATURDAY-> {
                        activity.getString(R.string.sat)
                    }
                    else -> ""
                }}"

                date.text = weekday
            }else{
                date.text = item.date
            }
        }
        // Treats binding the final position as the point where loading is complete.
        if (position == list.size - 1) {
            // 最后一项加载完毕，通知回调
            if (dataLoadedListener != null) {
                dataLoadedListener!!.onDataLoaded()
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setOnDataLoadedListener(listener: OnDataLoadedListener) {
        dataLoadedListener = listener
    }
}
